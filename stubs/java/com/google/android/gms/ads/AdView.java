/*
 * Stand-in for the Google Mobile Ads SDK: an ad service is not rebuilt here; this class only
 * gives the game the few members it calls, with ads that "load" at once and show nothing real.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner slot that shows a plain "AD" placeholder; loadAd reports to the listener later. */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        addPlaceholder(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPlaceholder(context);
    }

    private void addPlaceholder(Context context) {
        TextView text = new TextView(context);
        text.setText("AD");
        text.setTextColor(Color.DKGRAY);
        text.setBackgroundColor(Color.LTGRAY);
        text.setGravity(Gravity.CENTER);
        text.setPadding(8, 8, 8, 8);
        addView(text, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean fail = StandIn.loadFails;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener == null) {
                    return;
                }
                if (fail) {
                    listener.onAdFailedToLoad(new LoadAdError(3, "No fill.", "stand-in"));
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
