package app.listeners;

import cz.syvarex.bitcoinhunter.MainActivity;

/**
 * Carries the activity into the rewarded ad call made by RewardAdClickListener.
 */
public final class ActivityHolder {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
