/*
 * Sends a click to the static MainActivity.closeDialogShowAd with the stored activity. Which view
 * was clicked is not used.
 */
package app.listeners;

import android.view.View;

import cz.syvarex.bitcoinhunter.MainActivity;

public final class CloseDialogShowAdClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CloseDialogShowAdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.closeDialogShowAd(activity);
    }
}
