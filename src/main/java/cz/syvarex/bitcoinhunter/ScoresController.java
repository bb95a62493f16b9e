/*
 * Loads leaderboard data over HTTP and shows it as four pager pages. loadScores fills the
 * all-time, daily and monthly ScoreRecord lists, the world-played count and the local top scores,
 * while loadStatus separately fills three threshold arrays that the rank methods search. Both
 * block and belong on a worker thread; showResults posts all view work to the main thread.
 * showResults reads whatever the lists hold when its posted task runs, so a failed or skipped
 * loadScores leaves those pages with null or stale lists. Until loadStatus has filled the
 * thresholds, each rank method returns 1 for any non-negative score.
 */
package cz.syvarex.bitcoinhunter;

import android.content.Context;
import android.net.ParseException;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.ConsumeTouchListener;

public final class ScoresController {

    private final Context context;
    private final SpinKitView loader;
    private final ViewPager pager;
    final ScoresPagerAdapter pagerAdapter;
    final TabLayout tabLayout;

    /**
     * The context must be a MainActivity whose layout holds the loader, pager and tab_layout
     * views. setupWithViewPager links the tabs to the pager, so tab titles later come from the
     * pager adapter's page titles.
     */
    ScoresController(Context context){
        this.context = context;

        MainActivity activity = ((MainActivity)context);
        loader = activity.findViewById(R.id.loader);
        pager = activity.findViewById(R.id.pager);

        pagerAdapter = new ScoresPagerAdapter(activity.getSupportFragmentManager());
        tabLayout = activity.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(pager);
        tabLayout.addOnTabSelectedListener(new TabAlphaListener(this));
    }

    /**
     * Set only by loadScores and null until its first success; each list holds ScoreRecord entries
     * in the order the server sent them.
     */
    private ArrayList dailyScores;
    private ArrayList monthlyScores;
    private ArrayList allTimeScores;

    /**
     * Read from the local GameDataStore, not from the server.
     */
    ArrayList worldScores;
    private int worldPlayed;

    /**
     * Each array holds 1,000,000 longs, about 8 MB apiece. All are allocated with the controller
     * and stay zero until loadStatus writes them.
     */
    private final long[] dailyThresholds = new long[1000000];
    private final long[] monthlyThresholds = new long[1000000];
    private final long[] allTimeThresholds = new long[1000000];

    /**
     * Scans from the last slot toward slot 0, stops at the first slot it meets whose threshold
     * exceeds the value, and returns that index plus two. With thresholds 500, 300, 100 and zeros
     * after them, 200 stops at index 1 and ranks 3, 50 stops at index 2 and ranks 4, and 600 never
     * stops and ranks 1. A stop in the last slot is capped at 1,000,000, which is where a negative
     * value lands when the tail is zero. A score above every threshold walks all 1,000,000 slots.
     */
    private int positionIn(int value, long[] thresholds){

        for (int i = thresholds.length-1; i>=0; i--){
            if (value < thresholds[i]) {
                return (i == 999999) ? 1000000: i + 2;
            }
        }
        return 1;
    }

    /**
     * Returns the 1-based index of the first record whose trimmed nick equals the trimmed
     * argument, or -1 when there is none or the list is null. The argument must not be null.
     */
    private int findNickPosition(String nick, ArrayList scores){

        if (scores != null) {
            for (int i = 0; i < scores.size(); i++) {
                if (((ScoreRecord) scores.get(i)).nick.trim().equals(nick.trim()))
                    return i + 1;
            }
        }
        return -1;
    }

    /**
     * Blocking, so keep it off the main thread. Returns false when the request, reading the body or
     * parsing it fails.
     */
    final boolean loadScores() {

        InputStream is;
        try {
            // Both connecting and waiting for data time out after 10 seconds; a timeout surfaces
            // as an exception in this block and the method returns false.
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            DefaultHttpClient hc1 = new DefaultHttpClient(params);

            ClientConnectionManager connectionManager = hc1.getConnectionManager();
            // The second client reuses the first one's connection manager and parameters, so it
            // carries the same timeouts.
            DefaultHttpClient hc2 = new DefaultHttpClient(
                    connectionManager, hc1.getParams());

            HttpGet request = new HttpGet(new URI(Utils.url("https://game-server.example/bitcoinhunter/getscores21.php")));

            HttpResponse response = hc2.execute(request);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        String json;

        try{
            // The reader uses an 8-character buffer. The first line is appended before the loop,
            // so an empty body becomes the text "null" plus a newline, which then fails JSON
            // parsing and returns false.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            line = reader.readLine();
            sb.append(line).append("\n");
            while ((line = reader.readLine()) != null)
            {
                sb.append(line).append("\n");
            }
            is.close();
            json = sb.toString();
        }
        catch(Exception e){
            e.printStackTrace();
            return false;
        }

        try {
            // The top-level array holds all-time scores at index 0, daily at 1, monthly at 2 and,
            // at 3, an array whose last object carries worldplayed. Each list field is replaced
            // when its own section starts, so a JSONException partway leaves the lists handled so
            // far replaced (the current one possibly half filled) and the rest, worldPlayed and
            // worldScores as they were.
            JSONArray array = new JSONArray(json);

            allTimeScores = new ArrayList();
            int n1 = array.getJSONArray(0).length();
            for (int i = 0; i < n1; i++) {
                JSONObject object = array.getJSONArray(0).getJSONObject(i);
                ScoreRecord scoreRecord = new ScoreRecord();
                // Each entry needs nick, score, date and ver; a missing key throws JSONException
                // and fails the whole load.
                scoreRecord.nick = object.getString("nick");
                scoreRecord.score = object.getInt("score");
                scoreRecord.date = object.getString("date");
                scoreRecord.version = object.getString("ver");
                allTimeScores.add(scoreRecord);
            }

            monthlyScores = new ArrayList();
            int n3 = array.getJSONArray(2).length();
            for (int i = 0; i < n3; i++) {
                JSONObject object = array.getJSONArray(2).getJSONObject(i);
                ScoreRecord scoreRecord = new ScoreRecord();
                scoreRecord.nick = object.getString("nick");
                scoreRecord.score = object.getInt("score");
                scoreRecord.date = object.getString("date");
                scoreRecord.version = object.getString("ver");
                monthlyScores.add(scoreRecord);
            }

            dailyScores = new ArrayList();
            int n2 = array.getJSONArray(1).length();
            for (int i = 0; i < n2; i++) {
                JSONObject object = array.getJSONArray(1).getJSONObject(i);
                ScoreRecord scoreRecord = new ScoreRecord();
                scoreRecord.nick = object.getString("nick");
                scoreRecord.score = object.getInt("score");
                scoreRecord.date = object.getString("date");
                scoreRecord.version = object.getString("ver");
                dailyScores.add(scoreRecord);
            }

            // An empty index-3 array makes the index -1, which throws JSONException and returns
            // false.
            worldPlayed = array.getJSONArray(3).getJSONObject(array.getJSONArray(3).length() - 1).getInt("worldplayed");

            GameDataStore db = new GameDataStore(context);
            // The store is closed even when getTopScores throws.
            try {
                worldScores = db.getTopScores();
            } finally {
                db.close();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        // Reached only after all three lists, the world-played count and the local scores were
        // set.
        return true;
    }

    /**
     * Blocks like loadScores, but failures are only logged. A failed request or read returns early
     * without the timing log; a JSON error stops partway and still logs. Either way, arrays not
     * yet rewritten keep their previous values.
     */
    final void loadStatus() {

        InputStream is;

        Log.d("******","##### Processing status data from API");
        long now = System.currentTimeMillis();

        try {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            DefaultHttpClient hc1 = new DefaultHttpClient(params);

            ClientConnectionManager connectionManager = hc1.getConnectionManager();
            DefaultHttpClient hc2 = new DefaultHttpClient(
                    connectionManager, hc1.getParams());

            HttpGet request = new HttpGet(new URI(Utils.url("https://game-server.example/bitcoinhunter/getstatus2.php")));

            HttpResponse response = hc2.execute(request);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String json;

        try{
            BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            line = reader.readLine();
            sb.append(line).append("\n");
            while ((line = reader.readLine()) != null)
            {
                sb.append(line).append("\n");
            }
            is.close();
            json = sb.toString();
        }
        catch(Exception e){
            e.printStackTrace();
            return;
        }

        try {
            JSONArray array = new JSONArray(json);

            // Same index mapping as loadScores: 0 all-time, 1 daily, 2 monthly. The slots past a
            // list's length are set back to 0. More than 1,000,000 entries throws
            // ArrayIndexOutOfBoundsException, which is not caught here.
            int n1 = array.getJSONArray(0).length();
            for (int i = 0; i < n1; i++) {
                long score = array.getJSONArray(0).getLong(i);
                allTimeThresholds[i] = score;
            }
            Arrays.fill(allTimeThresholds, n1, allTimeThresholds.length, 0);

            int n3 = array.getJSONArray(2).length();
            for (int i = 0; i < n3; i++) {
                long score = array.getJSONArray(2).getLong(i);
                monthlyThresholds[i] = score;
            }
            Arrays.fill(monthlyThresholds, n3, monthlyThresholds.length, 0);

            int n2 = array.getJSONArray(1).length();
            for (int i = 0; i < n2; i++) {
                long score = array.getJSONArray(1).getLong(i);
                dailyThresholds[i] = score;
            }
            Arrays.fill(dailyThresholds, n2, dailyThresholds.length, 0);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("******","##### Done in " + (System.currentTimeMillis() - now) + "ms.............");
    }

    /**
     * The int score is widened to long for each comparison; positionIn explains how the rank is
     * counted.
     */
    final int monthlyRank(int score){
        return positionIn(score, monthlyThresholds);
    }

    final int allTimeRank(int score){
        return positionIn(score, allTimeThresholds);
    }

    final int dailyRank(int score){
        return  positionIn(score, dailyThresholds);
    }

    /**
     * Meant to follow a successful loadScores: the positions, the world-played count and the page
     * lists all come from it, and the player's nick comes from Utils.loadLastNick.
     */
    final void showResults(long overallScore) {

        String playerName = Utils.loadLastNick(context);

        int day = findNickPosition(playerName, dailyScores);

        int month = findNickPosition(playerName, monthlyScores);

        int allTime = findNickPosition(playerName, allTimeScores);

        // Each left text is either "your best position:", two newlines and the position, or the
        // not-listed message; ScoresFragment enlarges what follows the colon and the two newlines.
        final String leftDay = day > 0 ? "your best position:\n\n" + day : "you are not\nin this score board\nyet :-)";
        final String leftMonth = month > 0 ? "your best position:\n\n" + month : "you are not\nin this score board\nyet :-)";
        final String leftAllTime = allTime > 0 ? "your best position:\n\n" + allTime : "you are not\nin this score board\nyet :-)";
        // Uses the same division by 100,000,000 as the rows but in the default locale, so the
        // decimal mark may differ: 250000000 gives 2.50000000 in a US locale.
        final String leftOverall = String.format(Locale.getDefault(), "overall score\n\n%.8f\n\nBTC", (double) overallScore / 100000000d);
        // Grouped by the default locale, for example 1234567 as 1,234,567 in a US locale.
        final String rightPlayed = String.format(Locale.getDefault(), "%,d", worldPlayed);
        final String rightDay = "You can swipe\nto side";
        // The monthly page's right text is empty, which is what makes ScoresFragment attach the
        // share long-click to its left text.
        final String rightMonth = "";
        final String rightAllTime = "played games\n\n" + rightPlayed;
        final String rightOverall = "played games\n\n" + String.format(Locale.getDefault(), "%,d", MainActivity.gameRenderer.playedGames);

        // All view changes are posted to the main looper because Android views may only be touched
        // on the UI thread, which lets showResults be called from a worker thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(new Runnable() {

            @Override
            public void run() {

                // Pages are cleared and re-added on every call, and the adapter answers
                // POSITION_NONE for each item, so all four fragments are rebuilt. The list fields
                // are read when this task runs, not when it was posted.
                pagerAdapter.clearPages();
                pagerAdapter.addPage(ScoresFragment.newInstance(leftDay, rightDay, dailyScores, playerName), "TODAYS");
                pagerAdapter.addPage(ScoresFragment.newInstance(leftMonth, rightMonth, monthlyScores, playerName), "MONTH");
                pagerAdapter.addPage(ScoresFragment.newInstance(leftAllTime, rightAllTime, allTimeScores, playerName), "ALL TIME");
                // The local list is passed with player name "-1". That turns off the colon styling
                // in ScoresFragment, and rows are highlighted only when their nick trims to "-1".
                pagerAdapter.addPage(ScoresFragment.newInstance(leftOverall, rightOverall, worldScores, "-1"), "YOUR");
                pager.setAdapter(pagerAdapter);   // SetUpAdapter
                // Custom tab views are set after setAdapter, because the linked TabLayout
                // recreates its tabs from the adapter's titles when the adapter is set, and views
                // set earlier would be lost. Tab 0 keeps full icon alpha; tabs 1 to 3 start at 80
                // of 255.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    tabLayout.getTabAt(i).setCustomView(R.layout.score_tab_item);
                    switch (i) {
                        case 0: {
                            ((ImageView)(tabLayout.getTabAt(i).getCustomView().findViewById(R.id.image))).setImageResource(R.drawable.scores_daily);
                            break;
                        }
                        case 1: {
                            ((ImageView)(tabLayout.getTabAt(i).getCustomView().findViewById(R.id.image))).setImageResource(R.drawable.scores_monthly);
                            ((ImageView)(tabLayout.getTabAt(i).getCustomView().findViewById(R.id.image))).setImageAlpha(80);
                            break;
                        }
                        case 2: {
                            ((ImageView)(tabLayout.getTabAt(i).getCustomView().findViewById(R.id.image))).setImageResource(R.drawable.scores_lifetime);
                            ((ImageView)(tabLayout.getTabAt(i).getCustomView().findViewById(R.id.image))).setImageAlpha(80);
                            break;
                        }
                        case 3: {
                            ((ImageView)(tabLayout.getTabAt(i).getCustomView().findViewById(R.id.image))).setImageResource(R.drawable.scores_yours);
                            ((ImageView)(tabLayout.getTabAt(i).getCustomView().findViewById(R.id.image))).setImageAlpha(80);
                            break;
                        }
                    }
                }
                // Loader and pager are swapped only once the pages exist.
                loader.setVisibility(View.GONE);
                pager.setVisibility(View.VISIBLE);

                // The cast relies on the TabLayout's first child being a LinearLayout with one
                // child per tab; each tab view gets the shared ConsumeTouchListener instance.
                ViewGroup vg = (LinearLayout)tabLayout.getChildAt(0);
                for(int i = 0; i < vg.getChildCount(); i++) {
                    vg.getChildAt(i).setOnTouchListener(ConsumeTouchListener.INSTANCE);
                }
            }
        });
    }

    /**
     * These toggles touch views, so callers must be on the main thread.
     */
    final void hidePager() {
        pager.setVisibility(View.GONE);
    }

    final void hideLoader() {
        loader.setVisibility(View.GONE);
    }

    final void showLoader() {
        loader.setVisibility(View.VISIBLE);
    }
}
