package cz.syvarex.bitcoinhunter;

import android.util.Log;

final class FullScreenContentListener extends m2.k_2 {
    final MainActivity activity;

    FullScreenContentListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Costs reset here only if the reward was earned, but a failed show resets them
        // regardless.
        if (activity.rewardEarned) {
            activity.resetCosts();
            activity.updatePreferredPrice();
        }
        Log.d("", "Ad was dismissed.");
        activity.loadBannerAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(m2.a_2 e) {
        Log.d("", "Ad failed to show.");
        activity.resetCosts();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("", "Ad was shown.");
        // Cleared as soon as it shows, so the same ad object is never shown twice.
        activity.rewardedAd = null;
    }
}
