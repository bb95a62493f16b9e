package cz.syvarex.bitcoinhunter;

/**
 * Keeps the activity's interstitial slot current: the loaded ad, or null after a failed load.
 */
final class InterstitialLoadListener extends v2.b_2 {
    final MainActivity activity;

    InterstitialLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(v2.a_2 interstitialAd) {
        activity.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(m2.l_2 loadAdError) {
        activity.interstitialAd = null;
    }
}
