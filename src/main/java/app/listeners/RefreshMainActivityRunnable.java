/*
 * Runnable that makes the activity's two ad calls in order, maybeShowInterstitial then
 * showAdBanner. DismissAndRefreshClickListener makes the same pair after dismissing.
 */
package app.listeners;

import cz.syvarex.bitcoinhunter.MainActivity;

public final class RefreshMainActivityRunnable implements Runnable {
    public final MainActivity activity;

    public RefreshMainActivityRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.maybeShowInterstitial();
        activity.showAdBanner();
    }
}
