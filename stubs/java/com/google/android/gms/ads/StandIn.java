/*
 * Stand-in for the Google Mobile Ads SDK: an ad service is not rebuilt here; this class only
 * gives the game the few members it calls, with ads that "load" at once and show nothing real.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Switches for tests only. Defaults: loads succeed, shows succeed, the reward is earned. */
public final class StandIn {
    public static volatile boolean loadFails;
    public static volatile boolean showFails;
    public static volatile boolean rewardEarned = true;

    private StandIn() {
    }

    /** Hands a loaded ad, or with loadFails a "No fill." error, to the callback on the main looper. */
    public static <T> void deliver(final AdLoadCallback<T> callback, final T ad) {
        final boolean fail = loadFails;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "stand-in"));
                } else {
                    callback.onAdLoaded(ad);
                }
            }
        });
    }
}
