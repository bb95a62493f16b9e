/*
 * Banner ad load callback that makes the shared banner view visible once an ad arrives, but only
 * while the renderer is on screen 2 and no dialog is showing.
 */
package cz.syvarex.bitcoinhunter;

import android.util.Log;
import android.view.View;

final class BannerAdLoadListener extends com.google.android.gms.ads.AdListener {

    final MainActivity activity;

    BannerAdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        Log.d("ADMOB", "..... loaded");
        if (MainActivity.gameRenderer.screen == 2
                && (activity.activeDialog == null || !activity.activeDialog.isShowing())) {
            MainActivity.adView.setVisibility(View.VISIBLE);
        }
    }

}
