package cz.syvarex.bitcoinhunter;

/**
 * Wraps scoresController.loadStatus so it can be queued as a Runnable.
 */
public final class ActivityUpdateRunnable implements Runnable {
    public final MainActivity activity;

    public ActivityUpdateRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        this.activity.scoresController.loadStatus();
    }
}
