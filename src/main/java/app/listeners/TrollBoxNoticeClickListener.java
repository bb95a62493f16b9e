/*
 * Shows a toast through ToastLogger that points to the Troll box section for name changes. It does
 * so only when the stored check box is checked at click time; if the box is unchecked, the click
 * does nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.CheckBox;

import cz.syvarex.bitcoinhunter.MainActivity;
import util.ToastLogger;

public final class TrollBoxNoticeClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public final CheckBox checkBox;

    public TrollBoxNoticeClickListener(MainActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        if (checkBox.isChecked()) {
            ToastLogger.show(activity, "Then you can change your name in the Troll box section.");
        }
    }
}
