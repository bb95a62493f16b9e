package cz.syvarex.bitcoinhunter;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TrollBoxTest extends GameTest {
    static HttpServer fixed;
    static String body;
    /**
     * With a count of 0, await returns at once; parse swaps in a count-1 latch to hold every
     * response until the test counts it down, and the handler waits at most 5 seconds.
     */
    static CountDownLatch gate = new CountDownLatch(0);

    @After
    public void restore() {
        // Releases any handler still blocked on the gate, then points the app back at the shared
        // server for the next test.
        gate.countDown();
        if (fixed != null) fixed.stop(0);
        fixed = null;
        System.setProperty("server", server.url());
    }

    /** Points the game at a server answering every call with body. */
    static void serve(String b) throws Exception {
        body = b;
        fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", ex -> {
            try {
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] out = body.getBytes();
            // An empty body is sent with length -1, meaning no body; parse relies on this when it
            // sets body to "".
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        fixed.start();
        System.setProperty("server", "http://127.0.0.1:" + fixed.getAddress().getPort());
    }

    static MainActivity open() {
        MainActivity a = start();
        tap(a, button(GameRenderer.TROLL_BOX));
        waitFor(() -> a.findViewById(R.id.loader).getVisibility() == View.GONE);
        return a;
    }

    static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        waitFor(() -> a.findViewById(R.id.loader).getVisibility() == View.GONE);
    }

    static ListView list(MainActivity a) {
        return a.findViewById(R.id.listView);
    }

    static View row(MainActivity a, int i, int id) {
        // Passing a null convertView inflates a fresh row on every call, so each lookup reflects
        // the adapter's current data.
        return list(a).getAdapter().getView(i, null, list(a)).findViewById(id);
    }

    static String text(MainActivity a, int i, int id) {
        return ((TextView) row(a, i, id)).getText().toString();
    }

    static int bg(MainActivity a, int i) {
        return ((ColorDrawable) row(a, i, R.id.rowLayout).getBackground()).getColor();
    }

    static EditText nick(MainActivity a) {
        a.findViewById(R.id.btnUser).performClick();
        return (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.nick);
    }

    static void send(MainActivity a, String text) {
        ((EditText) a.findViewById(R.id.editTextMessage)).setText(text);
        click(a, R.id.btnSend);
    }

    static void assertChat(MainActivity a, int visibility) {
        assertEquals(visibility, a.findViewById(R.id.trollBoxContainer).getVisibility());
        // The container being hidden is expected to go with renderer screen 2 and a visible
        // banner, and the container being shown with screen 8 and a hidden banner.
        assertEquals(visibility == View.GONE ? 2 : 8, MainActivity.gameRenderer.screen);
        assertEquals(visibility == View.GONE, MainActivity.adView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void chat() {
        MainActivity a = open();
        assertChat(a, View.VISIBLE);
        assertEquals(1, list(a).getCount()); // the footer only: the stand-in sends null
        // A blank message is not posted and stays in the field, which is why only two messages
        // reach the server below.
        send(a, " ");
        assertEquals(" ", ((EditText) a.findViewById(R.id.editTextMessage)).getText().toString());
        send(a, "hi");
        nick(a).setText("Bob");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnYes).performClick();
        send(a, "\u010dau");
        // The message sent before a nick was saved goes out as "Guest".
        assertEquals("Guest", server.messages.get(0).get("nick"));
        assertEquals("Bob", server.messages.get(1).get("nick"));
        assertEquals(2, server.messages.size());
        assertEquals("\u010dau", server.messages.get(1).get("text"));
        assertEquals("Guest: hi", text(a, 0, R.id.textMessage));
        assertEquals("Bob: \u010dau", text(a, 1, R.id.textMessage));
        assertEquals(1, list(a).getSelectedItemPosition());
        Spanned s = (Spanned) ((TextView) row(a, 0, R.id.textMessage)).getText();
        Object span = s.getSpans(0, 9, ForegroundColorSpan.class)[0];
        assertEquals(0xFFF7931A, ((ForegroundColorSpan) span).getForegroundColor());
        // The coloured span ends at 6, so in "Guest: hi" it covers exactly "Guest:".
        assertEquals(6, s.getSpanEnd(span));
        s = (Spanned) ((TextView) row(a, 0, R.id.textGame)).getText();
        span = s.getSpans(0, s.length(), RelativeSizeSpan.class)[0];
        assertEquals("(1.0)", s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString());
        assertTrue(text(a, 0, R.id.textTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        EditText nick = nick(a);
        assertEquals("Bob", nick.getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        Object adapter = list(a).getAdapter();
        click(a, R.id.btnRefresh);
        // Refreshing installs a new adapter rather than updating the old one.
        assertNotSame(adapter, list(a).getAdapter());
        a.onBackPressed();
        assertChat(a, View.GONE);
    }

    @Test
    public void parse() throws Exception {
        String m = "{\"nick\":\"%s\",\"text\":\"t\",\"game\":\"g\",\"timestamp\":1000000000%s},";
        // The entries are c, b with a null highlight, a with highlight 1, a nick-only entry, y,
        // and an empty object.
        serve("[" + String.format(m, "c", "") + String.format(m, "b", ",\"highlight\":null")
                + String.format(m, "a", ",\"highlight\":1") + "{\"nick\":\"x\"}," + String.format(m, "y", "") + "{}]");
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            gate = new CountDownLatch(1);
            MainActivity a = start();
            tap(a, button(GameRenderer.TROLL_BOX));
            assertEquals(View.VISIBLE, a.findViewById(R.id.loader).getVisibility()); // not fetched on the main thread
            gate.countDown();
            waitFor(() -> a.findViewById(R.id.loader).getVisibility() == View.GONE);
            // Four items are three rows plus the footer: nothing from the nick-only entry onward
            // is shown, and the rows come out in reverse, with a first.
            assertEquals(4, list(a).getCount());
            assertEquals("a: t", text(a, 0, R.id.textMessage));
            assertEquals("c: t", text(a, 2, R.id.textMessage));
            // 1000000000 seconds is 2001-09-09 01:46:40 in UTC, which the UTC default set above
            // makes stable; seconds are dropped.
            assertEquals("2001-09-09 01:46", text(a, 0, R.id.textTime));
            // Highlight 1 gives a translucent red background, while a null or absent highlight
            // gives alpha 0.
            assertEquals(0x50FF0000, bg(a, 0));
            assertEquals(0, bg(a, 1) >>> 24);
            assertEquals(0, bg(a, 2) >>> 24);
            body = "";
            click(a, R.id.btnRefresh);
            // An empty body leaves only the footer and keeps the chat open.
            assertEquals(1, list(a).getCount());
            assertChat(a, View.VISIBLE);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void serverError() throws Exception {
        serve("null");
        MainActivity a = open();
        assertChat(a, View.VISIBLE);
        // A JSON object where an array is expected makes the app show an error toast and close the
        // chat, unlike "null", which opened it empty.
        body = "{}";
        click(a, R.id.btnRefresh);
        assertEquals("Server error...", ShadowToast.getTextOfLatestToast());
        assertChat(a, View.GONE);
        ShadowToast.reset();
        // Pointing the app at an unreachable address makes the fetch fail, which shows the same
        // toast.
        System.setProperty("server", "http://127.0.0.1:1");
        tap(a, button(GameRenderer.TROLL_BOX));
        // The wait is on the screen number rather than the loader, because a failed fetch closes
        // the chat.
        waitFor(() -> MainActivity.gameRenderer.screen == 2);
        assertEquals("Server error...", ShadowToast.getTextOfLatestToast());
        assertChat(a, View.GONE);
    }
}
