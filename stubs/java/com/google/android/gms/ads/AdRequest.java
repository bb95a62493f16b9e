/*
 * Stand-in for the Google Mobile Ads SDK: an ad service is not rebuilt here; this class only
 * gives the game the few members it calls, with ads that "load" at once and show nothing real.
 */
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
