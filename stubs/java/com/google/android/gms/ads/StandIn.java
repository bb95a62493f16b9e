/*
 * Stand-in for the Google Mobile Ads SDK: an ad service is not rebuilt here; this class only
 * gives the game the few members it calls, with ads that "load" at once and show nothing real.
 */
package com.google.android.gms.ads;

/** Switches for tests only. Defaults: loads succeed, shows succeed, the reward is earned. */
public final class StandIn {
    public static volatile boolean loadFails;
    public static volatile boolean showFails;
    public static volatile boolean rewardEarned = true;

    private StandIn() {
    }
}
