/*
 * Stand-in for the Google Mobile Ads SDK: an ad service is not rebuilt here; this class only
 * gives the game the few members it calls, with ads that "load" at once and show nothing real.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    /** domain is accepted for the callers' sake and not kept. */
    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
