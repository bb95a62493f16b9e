/*
 * Closes the stored dialog and then calls checkAutoSave on the activity. ShowRewardDialogRunnable
 * attaches this listener to the No button, so declining the reward ends here.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import cz.syvarex.bitcoinhunter.MainActivity;

public final class DismissAndUpdateClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public final AlertDialog dialog;

    public DismissAndUpdateClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.checkAutoSave();
    }
}
