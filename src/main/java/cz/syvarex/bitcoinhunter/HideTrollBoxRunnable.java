package cz.syvarex.bitcoinhunter;

/**
 * Wraps trollBoxController.hideContainer so it can be queued as a Runnable.
 */
public final class HideTrollBoxRunnable implements Runnable {
    public final MainActivity activity;

    public HideTrollBoxRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        this.activity.trollBoxController.hideContainer();
    }
}
