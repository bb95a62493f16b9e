/*
 * Sets the two text views that DeviceIdRevealTouchListener reveals to GONE, which also frees their
 * layout space, unlike INVISIBLE. That listener posts this runnable after each reveal.
 */
package app.listeners;

import android.view.View;

import cz.syvarex.bitcoinhunter.R;

public final class HideDeviceIdRunnable implements Runnable {
    public final View view;

    public HideDeviceIdRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.findViewById(R.id.textDeviceId).setVisibility(View.GONE);
        view.findViewById(R.id.textUx).setVisibility(View.GONE);
    }
}
