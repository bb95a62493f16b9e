/*
 * Runnable that builds and shows a non-cancelable nick dialog from the dialog_name layout on the
 * given MainActivity. It wires the auto-save check box and both buttons to listeners that receive
 * the activity and the dialog. It then fills the nick field with the last saved nick and selects
 * it.
 */
package cz.syvarex.bitcoinhunter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import app.listeners.CheckBoxSaveClickListener;
import app.listeners.DismissAndRefreshClickListener;
import app.listeners.TrollBoxNoticeClickListener;

public final class NickDialogRunnable implements Runnable {
    public final MainActivity activity;

    public NickDialogRunnable(MainActivity context) {
        this.activity = context;
    }

    @Override
    public void run() {
        LayoutInflater li = activity.getLayoutInflater();
        @SuppressLint("InflateParams") View v =
                li.inflate(R.layout.dialog_name, null);

        String lastNick = Utils.loadLastNick(activity);

        // Because the dialog is not cancelable, back presses and outside touches do not close it.
        AlertDialog adb = new AlertDialog.Builder(activity)
                .setView(v).setCancelable(false).create();

        CheckBox checkAutoSave = v.findViewById(R.id.checkAutoSave);
        checkAutoSave.setVisibility(View.VISIBLE);
        checkAutoSave.setOnClickListener(new TrollBoxNoticeClickListener(activity, checkAutoSave));

        Button btnNo = v.findViewById(R.id.btnNo);
        Button btnOk = v.findViewById(R.id.btnYes);

        btnNo.setOnClickListener(new DismissAndRefreshClickListener(activity, adb));
        btnOk.setOnClickListener(new CheckBoxSaveClickListener(activity, adb, checkAutoSave));

        // The nick field is filled after show(), when the dialog's window holds the inflated view,
        // so adb.findViewById can reach it.
        adb.show();
        EditText editText = adb.findViewById(R.id.nick);
        editText.setText(lastNick);
        editText.selectAll();
    }
}
