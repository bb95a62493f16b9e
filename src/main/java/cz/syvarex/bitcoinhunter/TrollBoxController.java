/*
 * Drives a chat screen. The constructor finds the container and loader and paints two header
 * gradients, and setupViews styles the list, wires the send, refresh and nick buttons and starts
 * the first fetch. loadMessages runs off the main thread, reads a JSON array over HTTP GET, builds
 * ChatMessage objects in reverse order and passes them to showMessages, which attaches a new
 * adapter on the main looper; on failure it posts DispatchRunnable with code 0 instead.
 * sendMessage posts the text with the stored nick in the background and then reloads. setupViews
 * must run before sendMessage or showMessages, which use messageInput and messageList.
 */
package cz.syvarex.bitcoinhunter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.github.ybq.android.spinkit.SpinKitView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.DismissDialogClickListener;

final class TrollBoxController {
    /**
     * Expected to be a MainActivity, since most methods cast it to one.
     */
    final Context context;
    final int accentColor, textColor;

    /**
     * Keeps its layout visibility until showMessages makes it visible, fading it in over 500 ms.
     */
    private final RelativeLayout container;
    private final SpinKitView loader;

    private EditText messageInput;
    private ListView messageList;
    /**
     * Replaced by a new adapter on every successful load.
     */
    private TrollBoxAdapter adapter;

    /**
     * Throws ClassCastException unless ctx is a MainActivity.
     */
    TrollBoxController(Context ctx, int textColor, int accentColor) {
        context = ctx;
        this.textColor = textColor;
        this.accentColor = accentColor;

        MainActivity activity = (MainActivity) ctx;
        container = activity.findViewById(R.id.trollBoxContainer);
        loader = activity.findViewById(R.id.loader);

        ((TextView) activity.findViewById(R.id.textHead)).setText(String.format("%s - Troll Box", "Bitcoin Hunter"));

        // drawable1 runs from opaque black at the top to accentColor at the bottom; drawable2 runs
        // the other way, with black at the bottom.
        GradientDrawable drawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#FF000000"), accentColor});

        GradientDrawable drawable2 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor("#FF000000"), accentColor});

        activity.findViewById(R.id.headerGradient1).setBackground(drawable1);
        activity.findViewById(R.id.headerGradient2).setBackground(drawable2);
    }

    final void setupViews() {
        messageList = ((MainActivity) context).findViewById(R.id.listView);

        // The divider shades accentColor at alpha 0xdc, 0x80 and 0x32. With RIGHT_LEFT the first
        // of these sits at the right edge, so the 1 px line fades toward the left.
        final int[] colors = {
                ColorUtils.setAlphaComponent(accentColor, 0xdc),
                ColorUtils.setAlphaComponent(accentColor, 0x80),
                ColorUtils.setAlphaComponent(accentColor, 0x32)
        };
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        messageList.setDivider(gradientDrawable);
        messageList.setDividerHeight(1);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View footer = inflater.inflate(R.layout.troll_box_footer, null, false);
        // Guarded so that a second setupViews call does not add a second footer.
        if (messageList.getFooterViewsCount() == 0) {
            messageList.addFooterView(footer);
        }

        messageInput = ((MainActivity) context).findViewById(R.id.editTextMessage);
        messageInput.setHintTextColor(accentColor);
        messageInput.setTextColor(textColor);

        ((MainActivity) context).findViewById(R.id.btnSend).setOnClickListener(new SendButtonClickListener(this));
        ((MainActivity) context).findViewById(R.id.btnRefresh).setOnClickListener(new RefreshButtonClickListener(this));
        ((MainActivity) context).findViewById(R.id.btnUser).setOnClickListener(new UserButtonClickListener(this));

        // The fetch runs on the AsyncTask pool; loadMessages posts its results to the main looper.
        AsyncTask.execute(this::loadMessages);
    }

    /**
     * Saves the text of the dialog's R.id.nick field as the "lastNick" setting of type "String".
     * The finally block closes the store even if saving throws.
     */
    public static void saveNick(TrollBoxController owner, AlertDialog dialog) {
        dialog.dismiss();
        GameDataStore gdh = new GameDataStore(owner.context);
        try {
            // uložení nového přezdívky
            gdh.saveSetting("lastNick", ((EditText)dialog.findViewById(R.id.nick)).getText().toString(), "String");
        } finally {
            gdh.close();
        }
    }

    final void hideLoader() {
        loader.setVisibility(View.GONE);
    }

    final void hideContainer() {
        container.setVisibility(View.GONE);
    }

    final void showLoader() {
        loader.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loader first, so it stays visible during the background fetch; showMessages hides
     * it on success.
     */
    public static void refreshAsync(TrollBoxController owner) {
        owner.showLoader();
        AsyncTask.execute(owner::loadMessages);
    }

    /**
     * The dialog is not cancelable, so only its two buttons close it.
     */
    public static void showNickDialog(TrollBoxController owner) {
        View view = ((Activity) owner.context).getLayoutInflater().inflate(R.layout.dialog_name, null);

        String nick = Utils.loadLastNick(owner.context);

        AlertDialog nickDialog = new AlertDialog.Builder(owner.context).setView(view).setCancelable(false).create();

        Button noBtn = view.findViewById(R.id.btnNo);
        Button yesBtn = view.findViewById(R.id.btnYes);

        noBtn.setOnClickListener(new DismissDialogClickListener(nickDialog));
        yesBtn.setOnClickListener(new DialogConfirmClickListener(owner, nickDialog));

        nickDialog.show();
        // Filled after show(), since the dialog's content views are created when it is first
        // shown. selectAll lets typing replace the old nick.
        EditText nickEdit = nickDialog.findViewById(R.id.nick);
        nickEdit.setText(nick);
        nickEdit.selectAll();
    }

    /**
     * Runs on a background thread, because blocking HTTP must stay off the main thread. It sends
     * the nick, the message and a user-agent text carrying the app's version name (empty if the
     * lookup fails) as a UTF-8 form, with 15 s connect and read timeouts. Whatever the outcome, it
     * then calls loadMessages on the same thread, so the list and loader are refreshed either way.
     */
    public static void postMessage(TrollBoxController owner, String nick, String message) {
        String version = "";
        try {
            version = owner.context.getPackageManager().getPackageInfo(owner.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        String ua = "Bitcoin Hunter (" + version + ")";
        HttpClient client;
        List<NameValuePair> nameValuePairs = new ArrayList<>(14);
        nameValuePairs.add(new BasicNameValuePair("p1", nick));
        nameValuePairs.add(new BasicNameValuePair("p2", message));
        nameValuePairs.add(new BasicNameValuePair("p3", ua));

        try {
            int timeoutConnection = 15000;

            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

            int timeoutSocket = 15000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            client = new DefaultHttpClient(httpParameters);
            ClientConnectionManager mgr = client.getConnectionManager();
            HttpParams params = client.getParams();
            client = new DefaultHttpClient(mgr, params);
            final String URL = Utils.url("https://trollbox-server.example/trollbox/save.php");
            HttpPost post = new HttpPost(URL);
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse response = client.execute(post);

            Log.d("", String.valueOf(response.getStatusLine().getStatusCode()));
            // Releases the connection; this line is reached only when execute returned.
            mgr.shutdown();
        } catch (Exception e) {
            Log.e("", "");
        }
        owner.loadMessages();
    }

    /**
     * Text that is empty or only whitespace returns at once and leaves the input and loader
     * untouched. A blank stored nick is sent as "Guest".
     */
    public static void sendMessage(TrollBoxController owner) {
        String message = owner.messageInput.getText().toString();

        if (message.trim().isEmpty()) {
            return;
        }

        String nick = Utils.loadLastNick(owner.context);

        if (nick.trim().isEmpty()) {
            nick = "Guest";
        }

        // Cleared before the post starts, so the text is gone even if sending fails.
        owner.messageInput.setText("");

        owner.showLoader();

        // Copied into an effectively final local because the lambda cannot capture nick, which is
        // reassigned above.
        String finalNick = nick;
        AsyncTask.execute(() -> postMessage(owner, finalNick, message));

        // schovej klávesnici
        View view = ((MainActivity) owner.context).getCurrentFocus();
        // The keyboard is hidden through the focused view's window token; with nothing focused, no
        // call is made.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called on the loading thread. The adapter is built there but attached only on the main
     * looper. The result is dropped unless MainActivity.gameRenderer.screen is 8.
     */
    static void showMessages(TrollBoxController owner, List messages) {
        if (MainActivity.gameRenderer.screen != 8) {
            return;
        }

        // Built on the calling thread; only setAdapter and later view work go through the main
        // looper, since Android views may be touched only there.
        owner.adapter = new TrollBoxAdapter(owner, owner.context, messages);
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(() -> {
            owner.messageList.setAdapter(owner.adapter);

            // scroll na poslední přidanou zprávu
            owner.messageList.setSelection(owner.adapter.getCount() - 1);

            // skryj loader
            owner.hideLoader();

            // The fade runs only when the container is not already visible, so later refreshes
            // skip the animation.
            if (owner.container.getVisibility() != View.VISIBLE) {
                owner.container.setVisibility(View.VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(500);
                owner.container.startAnimation(animation);
            }

            // This Handler binds to the main looper because the enclosing lambda runs there. After
            // 500 ms it scrolls the list up by 100 px over 2 s.
            new Handler().postDelayed(() -> owner.messageList.smoothScrollBy(-100, 2000), 500);
        });
    }

    /**
     * Runs on a background thread with 10 s connect and read timeouts. A failed request, or a
     * failed read or parse, posts DispatchRunnable(ownerHolder, 0) to the main looper instead of
     * calling showMessages.
     */
    private void loadMessages() {
        HttpClient client;

        List messages;
        InputStream is;
        final String URL = Utils.url("https://trollbox-server.example/trollbox/getdata2.php");
        OwnerHolder ownerHolder = new OwnerHolder(this);

        try {
            int timeoutConnection = 10000;

            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

            int timeoutSocket = 10000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            client = new DefaultHttpClient(httpParameters);
            ClientConnectionManager mgr = client.getConnectionManager();
            HttpParams params = client.getParams();
            client = new DefaultHttpClient(mgr, params);
            HttpGet httpget = new HttpGet(new URI(URL));
            HttpResponse response = client.execute(httpget);

            is = response.getEntity().getContent();
        } catch (Exception e) {
            e.printStackTrace();

            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new DispatchRunnable(ownerHolder, 0));

            return;
        }

        // read response content
        BufferedReader reader = null;
        try {
            // The first readLine is appended without a null check, so an empty body becomes
            // "null\n", the same text as a body of just "null". Both give an empty list below.
            reader = new BufferedReader(new InputStreamReader(is, Charset.defaultCharset()), 8);
            StringBuilder sb = new StringBuilder();

            String line;
            sb.append(reader.readLine()).append("\n");
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            is.close();
            client.getConnectionManager().shutdown();

            String json = sb.toString();

            // Collections.reverse turns the server array [a, b, c] into the list [c, b, a].
            if (!json.equals("null\n")) {
                messages = parseMessages(new JSONArray(json));

                // reverzne všechny přidané zprávy
                Collections.reverse(messages);
            } else {
                messages = new ArrayList();
            }

            // Called on this background thread; showMessages itself moves view work to the main
            // looper.
            showMessages(ownerHolder.owner, messages);
        } catch (Exception e) {
            e.printStackTrace();

            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new DispatchRunnable(ownerHolder, 0));
        }
    }

    /**
     * Each element needs string fields nick, text and game and an int timestamp. highlight stays
     * null when it is absent or reads "null" in any letter case. A JSONException ends the loop but
     * keeps the earlier entries: if the third element lacks nick, the first two are returned.
     */
    private List parseMessages(JSONArray jsonMessages) {
        List messages = new ArrayList();
        try {
            for (int i = 0; i < jsonMessages.length(); i++) {
                JSONObject jsonMessage = jsonMessages.getJSONObject(i);
                String nick = jsonMessage.getString("nick");
                String message = jsonMessage.getString("text");
                String gameVer = jsonMessage.getString("game");
                Integer highlight = null;

                if (jsonMessage.has("highlight") && !jsonMessage.getString("highlight").equalsIgnoreCase("null")) {
                    highlight = jsonMessage.getInt("highlight");
                }
                // getInt limits timestamp to the int range before it is widened to long.
                long timestamp = jsonMessage.getInt("timestamp");

                ChatMessage msgObj = new ChatMessage(nick, message, gameVer, timestamp, highlight);
                messages.add(msgObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return messages;
    }
}
