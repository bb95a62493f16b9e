/*
 * Forwards a click to the static MainActivity.saveNickname with the activity, dialog and check box
 * captured at construction. The nickname logic stays in that method, and the clicked view is not
 * passed on.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import cz.syvarex.bitcoinhunter.MainActivity;

public final class CheckBoxSaveClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public final AlertDialog dialog;

    public final CheckBox checkBox;

    public CheckBoxSaveClickListener(MainActivity activity, AlertDialog dialog, CheckBox checkBox) {
        this.activity = activity;
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        MainActivity.saveNickname(activity, dialog, checkBox);
    }
}
