/*
 * Builds and shows the reward offer dialog from R.layout.dialog_reward. No goes to
 * DismissAndUpdateClickListener and Yes goes to RewardAdClickListener, and each of them dismisses
 * the dialog itself.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import cz.syvarex.bitcoinhunter.MainActivity;
import cz.syvarex.bitcoinhunter.R;

public final class ShowRewardDialogRunnable implements Runnable {

    public final MainActivity activity;

    public ShowRewardDialogRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_reward, null);
        // setCancelable(false) blocks the back key and outside taps, so the dialog closes only
        // through one of its two buttons.
        AlertDialog dialog = new AlertDialog.Builder(activity).setCancelable(false).setView(view).create();
        Button btnNo = view.findViewById(R.id.btnNo);
        Button btnYes = view.findViewById(R.id.btnYes);

        btnNo.setOnClickListener(new DismissAndUpdateClickListener(activity, dialog));
        btnYes.setOnClickListener(new RewardAdClickListener(activity, dialog));

        dialog.show();
    }
}
