/*
 * Stand-in for the Google Mobile Ads SDK: an ad service is not rebuilt here; this class only
 * gives the game the few members it calls, with ads that "load" at once and show nothing real.
 */
package com.google.android.gms.ads.rewarded;

/** The reward handed to the listener; the game reads nothing from it. */
public class RewardItem {
}
