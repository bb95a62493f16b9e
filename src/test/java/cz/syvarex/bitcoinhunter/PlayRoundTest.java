/*
 * Plays rounds through taps and frames, then checks what follows a round: the reward offer, the
 * nick dialog, auto-save, and the score posted to the server and stored locally. toEnd takes a
 * round to its end, after which the latest AlertDialog is the one that click and nick act on. The
 * server's score list is shared across the class, so tests compare against its size taken before
 * they play.
 */
package cz.syvarex.bitcoinhunter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.android.gms.ads.StandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PlayRoundTest extends GameTest {

    /** Taps a world point no coin covers. */
    static void miss(MainActivity a) {
        // Walks up the x = 240 column in steps of 10 and taps the first spot where no play sprite
        // is within 40 units on both axes.
        for (float y = 10; ; y += 10) {
            boolean free = true;
            for (Object o : MainActivity.gameRenderer.play.children) {
                Sprite s = (Sprite) o;
                free &= Math.abs(s.x - 240) > 40 || Math.abs(s.y - y) > 40;
            }
            if (free) {
                tap(a, 240, y);
                return;
            }
        }
    }

    /** From the menu PLAY and a hit; then misses until the round ends. */
    static void toEnd(MainActivity a) {
        GameRenderer r = MainActivity.gameRenderer;
        // It starts a round with a hit only from the menu; if called mid-round, it just keeps
        // missing.
        if (r.screen == 2) {
            tap(a, button(GameRenderer.PLAY));
            tap(a, r.play.getChild(0));
        }
        // playedGames rises once a round ends, and the misses that follow go on until then.
        int played = r.playedGames;
        while (r.playedGames == played) miss(a);
    }

    /** The round's score as its digit sprites read. */
    static String digits() {
        StringBuilder digits = new StringBuilder();
        for (Object digit : MainActivity.gameRenderer.scoreDigits.children) {
            digits.append(((Sprite) digit).variant);
        }
        return digits.toString();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(int id) {
        dialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void nick(String nick) {
        ((EditText) dialog().findViewById(R.id.nick)).setText(nick);
    }

    @Test
    public void playsARoundAndSavesTheScoreUnderTheNick() {
        MainActivity a = start();
        GameRenderer r = MainActivity.gameRenderer;
        tap(a, button(GameRenderer.PLAY));
        assertEquals(View.GONE, MainActivity.adView.getVisibility());
        assertTrue(r.play.children.contains(r.scoreDigits));
        assertEquals("0", digits());
        Sprite coin = r.play.getChild(0);
        float x = coin.x, y = coin.y;
        r.onDrawFrame(null);
        // One frame is enough to move the first coin.
        assertTrue(coin.x != x || coin.y != y);
        tap(a, coin);
        assertEquals(GameRenderer.COIN_VALUE, r.score);
        // One hit adds COIN_VALUE, which the digit sprites read back as 1000000.
        assertEquals("1000000", digits());
        assertTrue(shadowOf(a.soundPool).wasResourcePlayed(R.raw.coin));
        for (int i = 0; i < 50; i++) r.onDrawFrame(null);
        // Fifty frames after the hit the play screen has seven children; forty more frames take it
        // back to six.
        assertEquals(7, r.play.children.size());
        for (int i = 0; i < 40; i++) r.onDrawFrame(null);
        assertEquals(6, r.play.children.size()); // the hit animation is over
        miss(a);
        // Advancing the clock one second lets the costs bar show START_PRICE after the miss.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(GameRenderer.START_PRICE, ((ProgressBar) a.findViewById(R.id.costsBar)).getProgress());
        toEnd(a);
        assertEquals(1, r.playedGames);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("daily rank: "));
        int posted = server.scores.size();
        Object interstitial = a.interstitialAd;
        // Declining the first end dialog brings up the nick dialog.
        click(R.id.btnNo);
        nick("bob");
        click(R.id.btnYes);
        assertEquals(2, r.screen);
        assertEquals(View.VISIBLE, MainActivity.adView.getVisibility());
        assertNotSame(interstitial, a.interstitialAd);
        waitFor(() -> server.scores.size() > posted);
        Map<String, String> s = server.scores.get(posted);
        // The posted form's fields joined with spaces; p1 and p2 carry the nick and the score.
        assertEquals("bob 1000000 1 1000000 1 5", s.get("p1") + " " + s.get("p2") + " " + s.get("p7") + " "
                + s.get("p8") + " " + s.get("p9") + " " + s.get("p10"));
        GameDataStore store = new GameDataStore(a);
        ScoreRecord row = (ScoreRecord) store.getTopScores().get(0);
        assertEquals("bob 1000000", row.nick + " " + row.score);
        assertEquals(1000000L, store.getSetting("overallScore", 0L));
        store.close();
    }

    @Test
    public void aRewardGoesOnWithTheRoundAFailedShowOnlyResetsCosts() {
        MainActivity a = start();
        GameRenderer r = MainActivity.gameRenderer;
        toEnd(a);
        click(R.id.btnYes);
        // An earned reward stores a timestamp, zeroes costs, resets price to START_PRICE and loads
        // the next rewarded ad.
        assertTrue(a.prefs.getLong("rewardTimestamp", 0) > 0);
        assertEquals(0, r.costs);
        assertEquals(GameRenderer.START_PRICE, r.price);
        assertNotNull(a.rewardedAd); // the next one
        miss(a);
        // The round goes on rather than ending: after a miss the screen is still 3 and the banner
        // stays hidden.
        assertEquals(3, r.screen);
        assertEquals(View.GONE, MainActivity.adView.getVisibility());
        toEnd(a);
        int price = r.price;
        try {
            StandIn.showFails = true;
            click(R.id.btnYes);
            // A failed show still zeroes costs but leaves the price unchanged.
            assertEquals(0, r.costs);
            assertEquals(price, r.price);
            StandIn.showFails = false;
            StandIn.rewardEarned = false;
            toEnd(a);
            click(R.id.btnYes);
            assertTrue(r.costs > r.score); // no reward this time
        } finally {
            // The StandIn flags are static; restoring them keeps later tests on the succeeding
            // path.
            StandIn.showFails = false;
            StandIn.rewardEarned = true;
        }
    }

    @Test
    public void withoutALoadedAdYesJustClosesAndTheNextEndAsksTheNick() {
        MainActivity a = start();
        GameRenderer r = MainActivity.gameRenderer;
        toEnd(a);
        AlertDialog reward = dialog();
        // With no loaded rewarded ad, Yes only closes the dialog, and costs and the timestamp
        // preference stay untouched.
        a.rewardedAd = null;
        int costs = r.costs;
        click(R.id.btnYes);
        assertFalse(reward.isShowing());
        assertEquals(costs, r.costs);
        assertFalse(a.prefs.contains("rewardTimestamp"));
        toEnd(a);
        assertNotNull(dialog().findViewById(R.id.nick));
    }

    @Test
    public void autoSaveSavesAtOnceAndEveryFifthSaveAsksForAReview() {
        MainActivity a = start();
        int posted = server.scores.size();
        toEnd(a);
        click(R.id.btnNo);
        nick("ann");
        click(R.id.btnYes); // save 1
        toEnd(a);
        click(R.id.btnNo);
        // The second time, the nick dialog comes filled with the last nick.
        assertEquals("ann", ((EditText) dialog().findViewById(R.id.nick)).getText().toString());
        Object interstitial = a.interstitialAd;
        // Declining the nick dialog saves nothing, yet it still reloads the interstitial and shows
        // the banner.
        click(R.id.btnNo); // nothing saved
        assertNotSame(interstitial, a.interstitialAd);
        assertEquals(View.VISIBLE, MainActivity.adView.getVisibility());
        toEnd(a);
        click(R.id.btnNo);
        dialog().findViewById(R.id.checkAutoSave).performClick();
        assertEquals("Then you can change your name in the Troll box section.", ShadowToast.getTextOfLatestToast());
        click(R.id.btnYes); // save 2, auto-save on
        for (int save = 3; save <= 5; save++) {
            toEnd(a);
            click(R.id.btnNo); // saved at once
            // With auto-save on, No on the first dialog saves at once and no nick dialog appears.
            assertNull(dialog().findViewById(R.id.nick));
            // Each save so far posted one score, so after the third save the count is posted + 3.
            int n = posted + save;
            waitFor(() -> server.scores.size() == n);
            ShadowLooper.idleMainLooper();
            // ReviewRequestListener logs an empty line
            assertEquals(save == 5, ShadowLog.getLogsForTag("").stream().anyMatch(l -> l.msg.isEmpty()));
        }
    }
}
