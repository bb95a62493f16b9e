/*
 * Handles the quit button: it dismisses the dialog, sets the shared renderer's screen field to 1,
 * then finishes the activity, in that order.
 */
package cz.syvarex.bitcoinhunter;

import android.app.AlertDialog;
import android.view.View;

public final class QuitDialogClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public QuitDialogClickListener(MainActivity mainActivity, AlertDialog alertDialog) {
        this.activity = mainActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        MainActivity.gameRenderer.screen = 1;
        activity.finish();
    }
}
