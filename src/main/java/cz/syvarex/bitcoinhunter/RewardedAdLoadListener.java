package cz.syvarex.bitcoinhunter;

import android.util.Log;

final class RewardedAdLoadListener extends b3.b_2 {
    final MainActivity activity;

    RewardedAdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(m2.l_2 loadAdError) {
        Log.d("", loadAdError.c());
        // Null marks that no rewarded ad is ready.
        activity.rewardedAd = null;
    }

    @Override
    public void onAdLoaded(b3.a_2 rewardedAd) {
        activity.rewardedAd = rewardedAd;
        Log.d("", "Ad was loaded.");
        // Callbacks are attached on every load because each load yields a new ad object.
        activity.rewardedAd.a(new FullScreenContentListener(activity));
    }
}
