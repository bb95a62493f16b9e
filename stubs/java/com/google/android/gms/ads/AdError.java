/*
 * Stand-in for the Google Mobile Ads SDK: an ad service is not rebuilt here; this class only
 * gives the game the few members it calls, with ads that "load" at once and show nothing real.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /** Only the message is kept: it is all the game reads. */
    public AdError(int code, String message, String domain) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
