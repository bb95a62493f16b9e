/*
 * Stand-in for the Google Mobile Ads SDK: an ad service is not rebuilt here; this class only
 * gives the game the few members it calls, with ads that "load" at once and show nothing real.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandIn;

public class RewardedAd {
    private FullScreenContentCallback callback;

    RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            final RewardedAdLoadCallback loadCallback) {
        final boolean fail = StandIn.loadFails;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "stand-in"));
                } else {
                    loadCallback.onAdLoaded(new RewardedAd());
                }
            }
        });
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
            listener.onUserEarnedReward(new RewardItem(1, "reward"));
        }
        if (c != null) {
            c.onAdDismissedFullScreenContent();
        }
    }
}
