/*
 * Holds the activity, a text field and two id strings captured at construction. On click it passes
 * all four to the static MainActivity.submitRegistration; the clicked view is not passed on.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import cz.syvarex.bitcoinhunter.MainActivity;

public final class SubmitRegistrationClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public final EditText editText;

    public final String deviceId;

    public final String userId;

    public SubmitRegistrationClickListener(MainActivity activity, EditText editText, String deviceId, String userId) {
        this.activity = activity;
        this.editText = editText;
        this.deviceId = deviceId;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        MainActivity.submitRegistration(activity, editText, deviceId, userId);
    }
}
