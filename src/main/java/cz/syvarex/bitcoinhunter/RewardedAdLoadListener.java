/*
 * Rewarded ad load callback that stores the loaded ad on MainActivity, or null on failure. It
 * attaches a new FullScreenContentListener to every loaded ad before the ad can be shown.
 */
package cz.syvarex.bitcoinhunter;

import android.util.Log;

final class RewardedAdLoadListener extends com.google.android.gms.ads.rewarded.RewardedAdLoadCallback {
    final MainActivity activity;

    RewardedAdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
        Log.d("", loadAdError.getMessage());
        activity.rewardedAd = null;
    }

    @Override
    public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd rewardedAd) {
        activity.rewardedAd = rewardedAd;
        Log.d("", "Ad was loaded.");
        activity.rewardedAd.setFullScreenContentCallback(new FullScreenContentListener(activity));
    }
}
