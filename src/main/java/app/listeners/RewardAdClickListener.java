/*
 * Yes-button handler of the reward dialog. It closes the dialog, then shows the activity's
 * rewarded ad with a RewardEarnedListener if one is loaded.
 */
package app.listeners;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import cz.syvarex.bitcoinhunter.MainActivity;

public final class RewardAdClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public final AlertDialog dialog;

    public RewardAdClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // A null rewardedAd means no ad is loaded, and only a log line follows. The dialog is
        // already gone in either case.
        if (activity.rewardedAd != null) {
            long timestamp = System.currentTimeMillis();
            // The click time is saved to prefs under "rewardTimestamp" before the ad appears,
            // whether or not the reward is earned later.
            activity.prefs.edit().putLong("rewardTimestamp", timestamp).apply();
            activity.rewardedAd.show(activity, new RewardEarnedListener(activity));
        } else {
            Log.d("", "The rewarded ad wasn't ready yet.");
        }
    }
}
