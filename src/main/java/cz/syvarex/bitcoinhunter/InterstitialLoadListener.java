/*
 * Interstitial load callback that keeps MainActivity.interstitialAd in step with the last load
 * attempt: the loaded ad on success and null on failure, so callers can test it for null.
 */
package cz.syvarex.bitcoinhunter;

final class InterstitialLoadListener extends com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback {
    final MainActivity activity;

    InterstitialLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
        activity.interstitialAd = null;
    }
}
