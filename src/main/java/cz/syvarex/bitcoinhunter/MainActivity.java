/*
 * Hosts the GL view that draws the menu and the rounds, and everything laid around it: the costs
 * bar, the scores and troll box controllers, dialogs, sounds and ads. Each touch goes to
 * GameRenderer.touch, which calls back onMenuButton, onCoinHit or onMiss. A miss that pushes costs
 * above the score ends the round, which leads either to a reward dialog or to checkAutoSave, and
 * from there to saveScore or to the nick dialog. Screens switch through the shared static
 * gameRenderer's screen field, and the banner is hidden while a round or another screen is shown
 * and made visible again on return to the menu.
 */
package cz.syvarex.bitcoinhunter;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import app.listeners.CloseDialogClickListener;
import app.listeners.CloseDialogRestoreAdClickListener;
import app.listeners.DeviceIdRevealTouchListener;
import app.listeners.FcmTokenErrorListener;
import app.listeners.FcmTokenLogListener;
import app.listeners.FinishActivityClickListener;
import app.listeners.ProgressBarUpdateListener;
import app.listeners.RefreshMainActivityRunnable;
import app.listeners.RegisteredPlayersRunnable;
import app.listeners.ReviewRequestListener;
import app.listeners.ShowRewardDialogRunnable;
import app.listeners.SubmitRegistrationClickListener;
import util.ToastLogger;

/**
 * The start: a GL view drawing the menu and the rounds, with the scores pager, the troll box, the
 * dialogs and the ads around it.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Ad unit ids passed to every interstitial and rewarded ad load below.
     */
    private static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String REWARDED_ID = "ca-app-pub-3940256099942544/5224354917";

    /**
     * Static so the static helpers here, such as onServerError, can reach it; each onCreate
     * replaces it with a new renderer.
     */
    public static GameRenderer gameRenderer;
    public static AdView adView;

    public SharedPreferences prefs;
    public SoundPool soundPool;
    public ScoresController scoresController;
    TrollBoxController trollBoxController;
    public RewardedAd rewardedAd;
    public InterstitialAd interstitialAd;
    public AlertDialog activeDialog;
    /**
     * Reset to false at the end of each round and set to true by RewardEarnedListener when the
     * rewarded ad grants its reward.
     */
    public boolean rewardEarned;

    private GLSurfaceView glView;
    private ProgressBar costsBar;
    private int coinSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A random UUID made on first start and kept from then on; it is sent as the userId with
        // registrations and scores.
        if (prefs.getString("u", null) == null) {
            prefs.edit().putString("u", UUID.randomUUID().toString()).apply();
        }
        // At most four sounds play at once; coinSound keeps the id that load returns, which
        // PlaySoundRunnable later plays.
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        coinSound = soundPool.load(this, R.raw.coin, 1);

        gameRenderer = new GameRenderer(this);
        GameDataStore store = new GameDataStore(this);
        // The finally block closes the store even when a cast fails; each cast relies on
        // getSetting returning a value of the same boxed type as its default.
        try {
            gameRenderer.playedGames = (Integer) store.getSetting("playedGames", 0);
            gameRenderer.overallScore = (Long) store.getSetting("overallScore", 0L);
        } finally {
            store.close();
        }
        glView = findViewById(R.id.glView);
        // The renderer's shaders need an OpenGL ES 2.0 context.
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(gameRenderer);
        // Only ACTION_DOWN counts as a touch. The point is flipped and scaled into world units: on
        // a 1080 by 1920 view, a touch at (540, 480) becomes (240, 600). Returning true claims the
        // whole gesture, so its later events arrive and are ignored.
        glView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                gameRenderer.touch(new Vec2(event.getX() / v.getWidth() * GameRenderer.WIDTH,
                        (1 - event.getY() / v.getHeight()) * GameRenderer.HEIGHT));
            }
            return true;
        });
        costsBar = findViewById(R.id.costsBar);

        scoresController = new ScoresController(this);
        trollBoxController = new TrollBoxController(this, Color.WHITE, Color.parseColor("#F7931A"));
        // Loads the scores status on a new thread, off the UI thread.
        new Thread(new LoadStatusRunnable(this)).start();

        adView = findViewById(R.id.adView);
        adView.setAdListener(new BannerAdLoadListener(this));
        // Also starts loading a rewarded ad when none is held.
        loadBannerAd();
        InterstitialAd.load(this, INTERSTITIAL_ID, new AdRequest.Builder().build(), new InterstitialLoadListener(this));

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(FcmTokenLogListener.INSTANCE)
                .addOnCompleteListener(FcmTokenErrorListener.INSTANCE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    protected void onPause() {
        // The GL thread is paused before the activity itself.
        glView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back depends on the screen number that GameRenderer documents.
        switch (gameRenderer.screen) {
            case 2:
                new AlertDialog.Builder(this).setMessage("Quit the game?")
                        .setPositiveButton("Yes", new FinishActivityClickListener(this))
                        .setNegativeButton("No", null).show();
                // Returns early, so the screen stays on the menu and the banner is left as it is.
                return;
            case 7:
                scoresController.hidePager();
                scoresController.hideLoader();
                break;
            case 8:
                runOnUiThread(new HideTrollBoxRunnable(this));
                trollBoxController.hideLoader();
                break;
            // During a round this only hides the costs bar; the round is dropped without endRound,
            // so nothing is counted or saved.
            default:
                costsBar.setVisibility(View.GONE);
                break;
        }
        // Every case that did not return goes back to the menu and shows the banner again.
        gameRenderer.screen = 2;
        showAdBanner();
    }

    /** A menu button, told by its sprite's tag. */
    void onMenuButton(int tag) {
        switch (tag) {
            case GameRenderer.PLAY:
                adView.setVisibility(View.GONE);
                gameRenderer.startRound();
                costsBar.setProgress(0);
                costsBar.setVisibility(View.VISIBLE);
                break;
            case GameRenderer.SCORES:
                adView.setVisibility(View.GONE);
                gameRenderer.screen = 7;
                scoresController.showLoader();
                // The scores load on a new thread after the loader is shown.
                new Thread(new DispatchRunnable(this, 1)).start();
                break;
            case GameRenderer.TROLL_BOX:
                adView.setVisibility(View.GONE);
                gameRenderer.screen = 8;
                trollBoxController.showLoader();
                runOnUiThread(trollBoxController::setupViews);
                break;
            case GameRenderer.REGISTER:
                showRegisterDialog();
                break;
            case GameRenderer.QUIT:
                View view = getLayoutInflater().inflate(R.layout.dialog_quit, null);
                activeDialog = new AlertDialog.Builder(this).setView(view).create();
                view.findViewById(R.id.btnYes).setOnClickListener(new QuitDialogClickListener(this, activeDialog));
                view.findViewById(R.id.btnNo).setOnClickListener(new CloseDialogClickListener(activeDialog));
                activeDialog.show();
                break;
        }
    }

    private void showRegisterDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_register, null);
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = prefs.getString("u", "");
        // Not cancelable, so only its two buttons close it, and both go through activeDialog.
        activeDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        view.findViewById(R.id.textTitle).setOnTouchListener(
                new DeviceIdRevealTouchListener(new AtomicInteger(), view, deviceId, userId));
        view.findViewById(R.id.btnYes).setOnClickListener(
                new SubmitRegistrationClickListener(this, view.findViewById(R.id.email), deviceId, userId));
        view.findViewById(R.id.btnNo).setOnClickListener(new CloseDialogRestoreAdClickListener(this));
        adView.setVisibility(View.GONE);
        activeDialog.show();

        TextView label = view.findViewById(R.id.textPlayers);
        // Fetches the registered player count on a new thread and posts it to the label on the UI
        // thread; a failed request or a non-numeric reply is only printed, and the label stays as
        // it was.
        new Thread(() -> {
            try {
                String count = EntityUtils.toString(new DefaultHttpClient().execute(
                        new HttpGet(Utils.url("https://api.example/bitcoinhunter/players.php"))).getEntity());
                runOnUiThread(new RegisteredPlayersRunnable(label, Integer.parseInt(count.trim())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * The sound plays on the UI thread, and the bar grows toward the new score because its maximum
     * follows the score.
     */
    void onCoinHit() {
        runOnUiThread(new PlaySoundRunnable(this, coinSound, 1f, 1f));
        updateCostsBar();
    }

    void onMiss() {
        updateCostsBar();
        // A round ends on the first miss that takes costs above the score, which is the very first
        // miss when no coin has been hit yet.
        if (gameRenderer.costs > gameRenderer.score) {
            endRound();
        }
    }

    private void updateCostsBar() {
        // The maximum is the score, with a floor of 1 when the score is still 0, so the bar is
        // full once costs reach the score; the progress animates from its current value to the
        // costs over 300 ms.
        costsBar.setMax(Math.max(gameRenderer.score, 1));
        ValueAnimator animator = ValueAnimator.ofInt(costsBar.getProgress(), gameRenderer.costs);
        animator.setDuration(300);
        animator.addUpdateListener(new ProgressBarUpdateListener(costsBar));
        animator.start();
    }

    private void endRound() {
        GameDataStore store = new GameDataStore(this);
        try {
            // The counter is raised before it is saved, so the store holds the count including
            // this round.
            store.saveSetting("playedGames", ++gameRenderer.playedGames, "int");
        } finally {
            store.close();
        }
        int score = gameRenderer.score;
        // The score's daily, monthly and all-time ranks come from scoresController and are shown
        // together in one toast.
        ToastLogger.show(this, String.format(Locale.US, "daily rank: %d\nmonthly rank: %d\nall time rank: %d",
                scoresController.dailyRank(score), scoresController.monthlyRank(score), scoresController.allTimeRank(score)));
        // Cleared before the reward dialog so an earlier round's reward does not carry over;
        // without a loaded rewarded ad the round goes straight to checkAutoSave.
        rewardEarned = false;
        if (rewardedAd != null) {
            runOnUiThread(new ShowRewardDialogRunnable(this));
        } else {
            checkAutoSave();
        }
    }

    /** Ends the round: saves the score at once with auto-save and a nick, else asks for the nick. */
    public void checkAutoSave() {
        // The menu screen is set first, so later touches reach the menu buttons and not the
        // finished round.
        gameRenderer.screen = 2;
        costsBar.setVisibility(View.GONE);
        String nick = Utils.loadLastNick(this);
        GameDataStore store = new GameDataStore(this);
        boolean autoSave;
        try {
            autoSave = (Boolean) store.getSetting("autoSave", false);
        } finally {
            store.close();
        }
        // A nick made only of spaces counts as empty and brings up the dialog.
        if (autoSave && !nick.trim().isEmpty()) {
            saveScore(nick);
            runOnUiThread(new RefreshMainActivityRunnable(this));
        } else {
            runOnUiThread(new NickDialogRunnable(this));
        }
    }

    private void saveScore(String nick) {
        GameRenderer r = gameRenderer;
        // One timestamp string is shared by the local record and the submitted score.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String version = "";
        try {
            // The version stays empty when the package lookup fails.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        GameDataStore store = new GameDataStore(this);
        int savedGames;
        try {
            // overallScore adds this score, and savedGames counts saved rounds separately from
            // playedGames, which counts finished ones.
            store.saveScore(nick, r.score, date, version);
            r.overallScore += r.score;
            store.saveSetting("overallScore", r.overallScore, "long");
            savedGames = (Integer) store.getSetting("savedGames", 0) + 1;
            store.saveSetting("savedGames", savedGames, "int");
        } finally {
            store.close();
        }
        // The round length is in whole seconds: started at 10:00:00.000 and saved at 10:01:05.500
        // gives 65500 / 1000 = 65.
        new SubmitScoreTask().execute(nick, String.valueOf(r.score), date, version,
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), prefs.getString("u", ""),
                String.valueOf(r.playedGames), String.valueOf(r.overallScore), String.valueOf(r.coins),
                String.valueOf(r.misses), String.valueOf(r.costs), String.valueOf(r.price),
                String.valueOf((System.currentTimeMillis() - r.roundStart) / 1000), Build.MODEL,
                String.valueOf(Build.VERSION.SDK_INT));
        // A review is requested on every fifth saved game: the 5th, the 10th, and so on.
        if (savedGames % 5 == 0) {
            ReviewManager reviewManager = ReviewManagerFactory.create(this);
            reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewRequestListener(this, reviewManager));
        }
    }

    /**
     * Stores the nick and the auto-save choice before saving, so a later checkAutoSave with the
     * box ticked and a non-blank nick saves without asking.
     */
    public static void saveNickname(MainActivity activity, AlertDialog dialog, CheckBox checkBox) {
        String nick = ((EditText) dialog.findViewById(R.id.nick)).getText().toString();
        GameDataStore store = new GameDataStore(activity);
        try {
            store.saveSetting("lastNick", nick, "String");
            store.saveSetting("autoSave", checkBox.isChecked(), "boolean");
        } finally {
            store.close();
        }
        dialog.dismiss();
        activity.saveScore(nick);
        activity.maybeShowInterstitial();
        activity.showAdBanner();
    }

    /**
     * Sets costs to zero and animates the bar back down.
     */
    public void resetCosts() {
        gameRenderer.costs = 0;
        updateCostsBar();
    }

    /**
     * The next miss then costs START_PRICE again, and the price starts growing again from there.
     */
    public void updatePreferredPrice() {
        gameRenderer.price = GameRenderer.START_PRICE;
    }

    /**
     * An interstitial is shown only once: it is dropped after showing and a new one starts
     * loading; when none has loaded yet, nothing happens.
     */
    public void maybeShowInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd = null;
            InterstitialAd.load(this, INTERSTITIAL_ID, new AdRequest.Builder().build(), new InterstitialLoadListener(this));
        }
    }

    public void showAdBanner() {
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * A rewarded ad is loaded only while none is held.
     */
    public void loadBannerAd() {
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        if (rewardedAd == null) {
            RewardedAd.load(this, REWARDED_ID, request, new RewardedAdLoadListener(this));
        }
    }

    /**
     * The email is trimmed; when it is empty a toast asks for it and the dialog stays open,
     * otherwise FetchEmailTask starts and the dialog closes.
     */
    public static void submitRegistration(MainActivity activity, EditText editText, String deviceId, String userId) {
        String email = editText.getText().toString().trim();
        if (email.isEmpty()) {
            ToastLogger.show(activity, "Please enter your email.");
            return;
        }
        new FetchEmailTask().execute(deviceId, userId, email);
        closeDialogShowAd(activity);
    }

    /**
     * Dismisses whichever dialog activeDialog holds last, then shows an interstitial if one is
     * loaded.
     */
    public static void closeDialogShowAd(MainActivity activity) {
        activity.activeDialog.dismiss();
        activity.maybeShowInterstitial();
    }

    /**
     * Dismisses activeDialog and shows the banner instead of an interstitial.
     */
    public static void closeDialogRestoreAd(MainActivity activity) {
        activity.activeDialog.dismiss();
        activity.showAdBanner();
    }

    /**
     * Closes the scores screen and returns to the menu with the banner shown.
     */
    public static void onServerError(MainActivity activity) {
        ToastLogger.show(activity, "Server error...");
        activity.scoresController.hideLoader();
        activity.scoresController.hidePager();
        gameRenderer.screen = 2;
        activity.showAdBanner();
    }
}
