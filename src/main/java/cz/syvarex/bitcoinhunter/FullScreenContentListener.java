/*
 * Full-screen callback attached to each loaded rewarded ad. Once the ad is shown, it clears the
 * activity's rewardedAd. On dismissal it restores costs and the preferred price only if a reward
 * was earned, then reloads the banner. A failed show just resets costs.
 */
package cz.syvarex.bitcoinhunter;

import android.util.Log;

final class FullScreenContentListener extends com.google.android.gms.ads.FullScreenContentCallback {
    final MainActivity activity;

    FullScreenContentListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (activity.rewardEarned) {
            activity.resetCosts();
            activity.updatePreferredPrice();
        }
        Log.d("", "Ad was dismissed.");
        activity.loadBannerAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError e) {
        Log.d("", "Ad failed to show.");
        activity.resetCosts();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("", "Ad was shown.");
        activity.rewardedAd = null;
    }
}
