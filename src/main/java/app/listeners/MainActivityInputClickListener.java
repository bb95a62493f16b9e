package app.listeners;

import android.view.View;
import android.widget.EditText;

import cz.syvarex.bitcoinhunter.MainActivity;

public final class MainActivityInputClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public final EditText editText;

    public final String firstValue;

    public final String secondValue;

    public MainActivityInputClickListener(MainActivity activity, EditText editText, String firstValue, String secondValue) {
        this.activity = activity;
        this.editText = editText;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void onClick(View v) {
        // The two strings are fixed at construction, while the EditText is passed as a view and
        // read whenever submitRegistration reads it.
        MainActivity.submitRegistration(activity, editText, firstValue, secondValue);
    }
}
