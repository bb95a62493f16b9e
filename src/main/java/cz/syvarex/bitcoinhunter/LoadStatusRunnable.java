package cz.syvarex.bitcoinhunter;

/**
 * Wraps scoresController.loadStatus so it can be queued as a Runnable.
 */
public final class LoadStatusRunnable implements Runnable {
    public final MainActivity activity;

    public LoadStatusRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        this.activity.scoresController.loadStatus();
    }
}
