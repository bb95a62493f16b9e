/*
 * Closes the stored dialog, then makes the same two ad calls as RefreshMainActivityRunnable:
 * maybeShowInterstitial followed by showAdBanner on the stored activity.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import cz.syvarex.bitcoinhunter.MainActivity;

public final class DismissAndRefreshClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public final AlertDialog dialog;

    public DismissAndRefreshClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.maybeShowInterstitial();
        activity.showAdBanner();
    }
}
