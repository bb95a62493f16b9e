/*
 * Covers leaving the game and when ads appear: the quit dialog from the menu button and from the
 * back key, the banner staying hidden while a dialog is open or a round runs, and the interstitial
 * replaced after it is shown.
 */
package cz.syvarex.bitcoinhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.gms.ads.StandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class QuitAndAdsTest extends GameTest {

    @Test
    public void quits() {
        MainActivity a = start();
        tap(a, button(GameRenderer.QUIT));
        AlertDialog d = a.activeDialog;
        // No only dismisses the dialog; the activity keeps running.
        d.findViewById(R.id.btnNo).performClick();
        assertFalse(d.isShowing());
        tap(a, button(GameRenderer.PLAY));
        // Back during a round returns to the menu instead of quitting.
        a.onBackPressed();
        assertEquals(2, MainActivity.gameRenderer.screen);
        tap(a, button(GameRenderer.QUIT));
        a.activeDialog.findViewById(R.id.btnYes).performClick();
        // Yes sets screen 1 and finishes the activity.
        assertEquals(1, MainActivity.gameRenderer.screen);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backOnTheMenuAsksToQuit() {
        MainActivity a = start();
        a.onBackPressed();
        // On the menu, back opens a dialog whose standard positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    @Test
    public void bannerLoadedUnderADialogOrOffTheMenuStaysHidden() {
        MainActivity a = start();
        tap(a, button(GameRenderer.REGISTER));
        // A banner that loads while the register dialog is open stays hidden, and likewise during
        // a round.
        a.loadBannerAd();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, MainActivity.adView.getVisibility());
        a.activeDialog.dismiss();
        tap(a, button(GameRenderer.PLAY));
        a.loadBannerAd();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, MainActivity.adView.getVisibility());
    }

    @Test
    public void interstitialShownThenReloadedAndAFailedLoadLeavesNone() {
        MainActivity a = start();
        Object ad = a.interstitialAd;
        assertNotNull(ad);
        a.maybeShowInterstitial();
        ShadowLooper.idleMainLooper();
        // After it is shown, a newly loaded interstitial takes its place.
        assertNotSame(ad, a.interstitialAd);
        try {
            StandIn.loadFails = true;
            a.maybeShowInterstitial();
            ShadowLooper.idleMainLooper();
            // When that reload fails, the field ends up null rather than keeping the shown ad.
            assertNull(a.interstitialAd);
        } finally {
            StandIn.loadFails = false;
        }
    }
}
