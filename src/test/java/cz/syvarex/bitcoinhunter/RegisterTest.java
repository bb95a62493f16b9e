/*
 * Tests the email registration dialog opened from the menu. It covers the player count fetched
 * into the dialog, trimming the email and sending it to the server, keeping an email the server
 * already has, the empty-email check and a hidden id readout. The server files each email under
 * key: the device id and the u preference joined by a slash.
 */
package cz.syvarex.bitcoinhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RegisterTest extends GameTest {

    static AlertDialog ok(MainActivity a, String email) {
        tap(a, button(GameRenderer.REGISTER));
        AlertDialog d = a.activeDialog;
        ((EditText) d.findViewById(R.id.email)).setText(email);
        d.findViewById(R.id.btnYes).performClick();
        return d;
    }

    /** The key the stand-in files the player's email under. */
    static String key(MainActivity a) {
        String id = Settings.Secure.getString(a.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string, so the key always has a part before the
        // slash.
        return (id == null ? "" : id) + "/" + a.prefs.getString("u", null);
    }

    @Test
    public void registersAnEmail() {
        MainActivity a = start();
        int count = server.emails.size();
        tap(a, button(GameRenderer.REGISTER));
        AlertDialog d = a.activeDialog;
        assertTrue(d.isShowing());
        assertEquals(View.GONE, MainActivity.adView.getVisibility());
        TextView players = d.findViewById(R.id.textPlayers);
        // The count arrives from the server asynchronously, so it is polled.
        waitFor(() -> players.getText().toString().equals("(registered players: " + count + ")"));
        Object ad = a.interstitialAd;
        ((EditText) d.findViewById(R.id.email)).setText(" me@x.org ");
        d.findViewById(R.id.btnYes).performClick();
        assertFalse(d.isShowing());
        waitFor(() -> "me@x.org".equals(server.emails.get(key(a))));
        assertEquals(count + 1, server.emails.size());
        assertNotNull(a.interstitialAd);
        // Confirming also loads a new interstitial.
        assertNotSame(ad, a.interstitialAd);
    }

    @Test
    public void keepsAKnownEmail() {
        MainActivity a = start();
        // A limit of -1 keeps empty parts, so k has both entries even if one side is empty.
        String[] k = key(a).split("/", -1);
        new RegisterTask().execute(k[0], k[1], "old@x.org");
        waitFor(() -> server.emails.containsKey(key(a)));
        assertFalse(ok(a, "new@x.org").isShowing());
        // FetchEmailTask, then whatever it starts, run on the serial executor
        for (int i = 0; i < 2; i++) {
            AtomicBoolean done = new AtomicBoolean();
            // SERIAL_EXECUTOR runs tasks in order, so this marker finishing means everything
            // queued before it has run. Idling then delivers their results, and the second pass
            // covers any task the first one queued.
            AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
            waitFor(done::get);
            ShadowLooper.idleMainLooper();
        }
        // The server still holds the first email, so the new one did not replace it.
        assertEquals("old@x.org", server.emails.get(key(a)));
    }

    @Test
    public void emptyEmailKeepsTheDialogAndNoBringsTheBannerBack() {
        MainActivity a = start();
        int count = server.emails.size();
        // Two spaces trim to nothing, so a toast appears and the dialog stays open.
        AlertDialog d = ok(a, "  ");
        assertEquals("Please enter your email.", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        d.findViewById(R.id.btnNo).performClick();
        assertFalse(d.isShowing());
        assertEquals(View.VISIBLE, MainActivity.adView.getVisibility());
        assertEquals(count, server.emails.size());
    }

    @Test
    public void fiveTapsOnTheTitleRevealTheIdsForFiveSeconds() {
        MainActivity a = start();
        tap(a, button(GameRenderer.REGISTER));
        View v = a.activeDialog.findViewById(R.id.textTitle);
        TextView id = a.activeDialog.findViewById(R.id.textDeviceId);
        TextView user = a.activeDialog.findViewById(R.id.textUx);
        // Each ACTION_DOWN on the title counts, and the ids stay hidden through the first four
        // taps.
        for (int i = 1; i <= 5; i++) {
            assertEquals(View.GONE, id.getVisibility());
            long now = SystemClock.uptimeMillis();
            MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        assertEquals(View.VISIBLE, id.getVisibility());
        assertEquals(View.VISIBLE, user.getVisibility());
        // The revealed texts rebuild the key, with the device id before the slash and u after it.
        assertEquals(key(a), id.getText() + "/" + user.getText());
        // The ids are still shown at 4 s and hidden again once 5 s have passed.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, id.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, id.getVisibility());
        assertEquals(View.GONE, user.getVisibility());
    }
}
