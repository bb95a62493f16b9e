package app.listeners;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import cz.syvarex.bitcoinhunter.MainActivity;

/**
 * Carries the activity into the rewarded ad call made by RewardAdClickListener.
 */
public final class ActivityHolder implements OnUserEarnedRewardListener {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        activity.rewardEarned = true;
    }
}
