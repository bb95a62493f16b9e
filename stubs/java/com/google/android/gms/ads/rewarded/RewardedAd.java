/*
 * Stand-in for the Google Mobile Ads SDK: an ad service is not rebuilt here; this class only
 * gives the game the few members it calls, with ads that "load" at once and show nothing real.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandIn;

public class RewardedAd {
    private FullScreenContentCallback callback;

    RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            final RewardedAdLoadCallback loadCallback) {
        StandIn.deliver(loadCallback, new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** In order: shown, reward (unless StandIn.rewardEarned is false), dismissed. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        FullScreenContentCallback c = callback;
        if (StandIn.showFails) {
            if (c != null) {
                c.onAdFailedToShowFullScreenContent(
                        new AdError(0, "stand-in show failed", "stand-in"));
            }
            return;
        }
        if (c != null) {
            c.onAdShowedFullScreenContent();
        }
        if (StandIn.rewardEarned && listener != null) {
            listener.onUserEarnedReward(new RewardItem());
        }
        if (c != null) {
            c.onAdDismissedFullScreenContent();
        }
    }
}
