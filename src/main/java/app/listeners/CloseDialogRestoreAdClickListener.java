/*
 * Sends a click to the static MainActivity.closeDialogRestoreAd with the activity held since
 * construction. The clicked view itself is ignored.
 */
package app.listeners;

import android.view.View;

import cz.syvarex.bitcoinhunter.MainActivity;

public final class CloseDialogRestoreAdClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CloseDialogRestoreAdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.closeDialogRestoreAd(activity);
    }
}
