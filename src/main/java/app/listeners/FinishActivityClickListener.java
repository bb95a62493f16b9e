/*
 * Dialog-button callback that closes the stored activity with finish(), whatever button index
 * arrives in which. The dialog argument is not used.
 */
package app.listeners;

import android.content.DialogInterface;

import cz.syvarex.bitcoinhunter.MainActivity;

public final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public FinishActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
