/*
 * Stand-in for the Google Mobile Ads SDK: an ad service is not rebuilt here; this class only
 * gives the game the few members it calls, with ads that "load" at once and show nothing real.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandIn;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback loadCallback) {
        final boolean fail = StandIn.loadFails;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "stand-in"));
                } else {
                    loadCallback.onAdLoaded(new InterstitialAd());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback c = callback;
        if (c == null) {
            return;
        }
        if (StandIn.showFails) {
            c.onAdFailedToShowFullScreenContent(new AdError(0, "stand-in show failed", "stand-in"));
            return;
        }
        c.onAdShowedFullScreenContent();
        c.onAdDismissedFullScreenContent();
    }
}
