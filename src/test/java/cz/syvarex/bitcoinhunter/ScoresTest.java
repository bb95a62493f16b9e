/*
 * Drives the scores screen opened from the menu: four boards in a tabbed ViewPager, rows rendered
 * through the RecyclerView adapter, and the rank lookups in ScoresController. postScores seeds the
 * server once per class with four scores dated today and one from 2001, so the old score counts
 * only on the all-time board. Local scores and settings are written through GameDataStore before
 * start, so the YOUR page and the highlighted nick have data.
 */
package cz.syvarex.bitcoinhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;

public class ScoresTest extends GameTest {

    @BeforeClass
    public static void postScores() throws Exception {
        String today = LocalDate.now() + " 10:20:30";
        post("alice", 500000000, today);
        // The nick is written unencoded, so form decoding turns each + into a space and the board
        // shows it padded with spaces.
        post("+bob+", 300000000, today);
        post("carl", 800000000, "2001-01-01 10:20:30");
        post("dave", 50000000, today);
        post("eve", 20000000, today);
    }

    static void post(String nick, long score, String date) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/bitcoinhunter/s4.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            // A raw form body, with p1 the nick, p2 the score, p3 the date and p4 the version.
            o.write(("p1=" + nick + "&p2=" + score + "&p3=" + date + "&p4=1.0").getBytes());
        }
        assertEquals(200, c.getResponseCode());
    }

    /** Swipes to page p and gives its view. */
    static View page(MainActivity a, int p) {
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(p);
        // Idling lets the pager create the page before its fragment view is read.
        ShadowLooper.idleMainLooper();
        return a.scoresController.pagerAdapter.getItem(p).getView();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String alphas(MainActivity a) {
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        String s = "";
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab adds text=alpha; the selected tab's image is at 255 and the others at 80.
            s += tabs.getTabAt(i).getText() + "=" + ((ImageView) tabs.getTabAt(i).getCustomView().findViewById(R.id.image)).getImageAlpha() + " ";
        }
        return s;
    }

    static boolean bold(TextView v) {
        return v.getTypeface() != null && v.getTypeface().getStyle() == Typeface.BOLD;
    }

    /** Binds row i of the page's list as its RecyclerView does. */
    static ScoreViewHolder row(View page, int i) {
        RecyclerView rv = page.findViewById(R.id.my_recycler_view);
        // Creating and binding a holder directly gives what the list would show at position i,
        // without any layout.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, i);
        return (ScoreViewHolder) h;
    }

    @Test
    public void showsTheFourBoardsFromTheMenu() {
        GameDataStore store = new GameDataStore(RuntimeEnvironment.getApplication());
        store.saveSetting("lastNick", "bob", "String");
        store.saveSetting("overallScore", 250000000L, "long");
        store.saveSetting("playedGames", 7, "int");
        store.saveScore("bob", 300000000, "2020-01-01 00:00:00", "0.9");
        // No date or version; this is row 1 on the YOUR page.
        store.saveScore("old", 1, null, null);
        store.close();
        MainActivity a = start();
        tap(a, button(GameRenderer.SCORES));
        // The loader shows while the boards load in the background, and the banner is hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.loader).getVisibility());
        assertEquals(View.GONE, MainActivity.adView.getVisibility());
        waitFor(() -> a.findViewById(R.id.pager).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.loader).getVisibility());
        assertEquals("TODAYS=255 MONTH=80 ALL TIME=80 YOUR=80 ", alphas(a));

        View today = page(a, 0);
        // bob's 300000000 is second today, behind alice's 500000000.
        assertEquals("your best position:\n\n2", text(today, R.id.textLeft));
        Spanned left = (Spanned) ((TextView) today.findViewById(R.id.textLeft)).getText();
        // The heading plus two newlines is 21 characters, so the span from 21 to 22 covers the
        // digit, which is painted yellow.
        assertEquals(Color.YELLOW, left.getSpans(21, 22, ForegroundColorSpan.class)[0].getForegroundColor());
        // Each entry is position|name|score|name color|bold|highlight. Scores are divided by
        // 100000000 and shown with eight decimals, so 500000000 reads 5.00000000. First place is
        // yellow, second white and the rest ffdd7a00. Only fourth is not bold, and only bob's row
        // is highlighted.
        String[] rows = {"1.|alice| 5.00000000|ffffff00|true|0", "2.| bob | 3.00000000|ffffffff|true|22fdb600",
                "3.|dave| 0.50000000|ffdd7a00|true|0", "4.|eve| 0.20000000|ffdd7a00|false|0"};
        for (int i = 0; i < 4; i++) {
            ScoreViewHolder h = row(today, i);
            assertEquals(rows[i], h.positionView.getText() + "|" + h.nameView.getText() + "|" + h.scoreView.getText()
                    + "|" + Integer.toHexString(h.nameView.getCurrentTextColor()) + "|" + bold(h.nameView)
                    + "|" + Integer.toHexString(((ColorDrawable) h.highlightView.getBackground()).getColor()));
        }
        // The date keeps minutes but drops seconds, and the version follows after a slash.
        assertEquals(LocalDate.now() + " 10:20 / 1.0", row(today, 0).dateView.getText().toString());

        View month = page(a, 1);
        assertEquals("TODAYS=80 MONTH=255 ALL TIME=80 YOUR=80 ", alphas(a));
        month.findViewById(R.id.textLeft).performLongClick();
        // A long press on the left text toasts the last nick and the u preference.
        assertEquals("bob\n" + a.prefs.getString("u", null), ShadowToast.getTextOfLatestToast());

        View allTime = page(a, 2);
        // On the all-time board, carl's 800000000 from 2001 counts too, which pushes bob to third.
        assertEquals("your best position:\n\n3", text(allTime, R.id.textLeft));
        assertEquals("played games\n\n5", text(allTime, R.id.textRight));
        View yours = page(a, 3);
        // 250000000 prints as 2.50000000 on the same eight-decimal scale.
        assertEquals("overall score\n\n2.50000000\n\nBTC", text(yours, R.id.textLeft));
        assertEquals("played games\n\n7", text(yours, R.id.textRight));
        ScoreViewHolder h = row(yours, 1); // saved without a date, so it hides it
        assertEquals(View.INVISIBLE, h.dateView.getVisibility());
        ((RecyclerView) yours.findViewById(R.id.my_recycler_view)).getAdapter().bindViewHolder(h, 0);
        // Binding the same holder to a dated row makes the date visible again, so each bind sets
        // the visibility anew.
        assertEquals(View.VISIBLE, h.dateView.getVisibility());
        // The date part, such as 2020-01-01 00:00 followed by a space, a slash and a space, is 19
        // characters, so what remains is the version.
        assertEquals("0.9", h.dateView.getText().toString().substring(19));

        a.onBackPressed();
        assertEquals(2, MainActivity.gameRenderer.screen);
        assertEquals(View.GONE, a.findViewById(R.id.pager).getVisibility());
        assertEquals(View.VISIBLE, MainActivity.adView.getVisibility());

        // A second load changes the attached pager's pages only on the main thread.
        ScoresPagerAdapter pages = a.scoresController.pagerAdapter;
        Object first = pages.getItem(0);
        tap(a, button(GameRenderer.SCORES));
        // The main looper turning busy means the background load has posted its result, which has
        // not run yet.
        waitFor(() -> !ShadowLooper.shadowMainLooper().isIdle());
        assertSame(first, pages.getItem(0));
        waitFor(() -> a.findViewById(R.id.pager).getVisibility() == View.VISIBLE);
        assertNotSame(first, pages.getItem(0));
    }

    @Test
    public void ranksFromTheStatusThresholds() throws Exception {
        ScoresController s = start().scoresController;
        waitFor(() -> s.dailyRank(0) > 1); // daily is filled last
        // Against the five seeded scores: 900000000 beats all of them and ranks 1, 400000000
        // trails carl and alice and ranks 3, 1 trails all five and ranks 6, and -1 gets 1000000.
        assertEquals(1, s.allTimeRank(900000000));
        assertEquals(3, s.allTimeRank(400000000));
        assertEquals(6, s.allTimeRank(1));
        assertEquals(1000000, s.allTimeRank(-1));
        // Today and this month carl does not count, so 400000000 trails only alice.
        assertEquals(2, s.dailyRank(400000000));
        assertEquals(2, s.monthlyRank(400000000));
        TrollBoxTest.serve("[[100],[100],[100]]"); // shorter boards, as after a reset
        try {
            s.loadStatus();
        } finally {
            // Stops the fixed-response server and points the property back at StandInServer for
            // later tests.
            TrollBoxTest.fixed.stop(0);
            System.setProperty("server", server.url());
        }
        // Each board now holds a single 100, so 50 falls behind it and ranks 2 on every board.
        assertEquals("2 2 2", s.allTimeRank(50) + " " + s.monthlyRank(50) + " " + s.dailyRank(50));
    }

    @Test
    public void unreadableOrUnreachableServerReturnsToTheMenu() throws Exception {
        MainActivity a = start();
        TrollBoxTest.serve("oops");
        try {
            // The first URL is whatever the property holds after serve, which answers oops and
            // cannot be parsed; the second is loopback port 1, where the connection is expected to
            // fail.
            for (String url : new String[]{System.getProperty("server"), "http://127.0.0.1:1"}) {
                System.setProperty("server", url);
                // Reset so the toast read below comes from this attempt.
                ShadowToast.reset();
                tap(a, button(GameRenderer.SCORES));
                // Either failure returns to the menu with a Server error toast, hides the loader
                // and the pager, and brings the banner back.
                waitFor(() -> MainActivity.gameRenderer.screen == 2);
                assertEquals("Server error...", ShadowToast.getTextOfLatestToast());
                assertEquals(View.GONE, a.findViewById(R.id.loader).getVisibility());
                assertEquals(View.GONE, a.findViewById(R.id.pager).getVisibility());
                assertEquals(View.VISIBLE, MainActivity.adView.getVisibility());
            }
        } finally {
            TrollBoxTest.fixed.stop(0);
            System.setProperty("server", server.url());
        }
    }
}
