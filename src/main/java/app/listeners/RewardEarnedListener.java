package app.listeners;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import cz.syvarex.bitcoinhunter.MainActivity;

/**
 * Marks the reward earned when the rewarded ad that RewardAdClickListener shows grants it.
 */
public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final MainActivity activity;

    public RewardEarnedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        activity.rewardEarned = true;
    }
}
