package cz.syvarex.bitcoinhunter;

/**
 * Wraps trollBoxController.hideContainer so it can be queued as a Runnable.
 */
public final class ActivityRenderRunnable implements Runnable {
    public final MainActivity activity;

    public ActivityRenderRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        this.activity.trollBoxController.hideContainer();
    }
}
