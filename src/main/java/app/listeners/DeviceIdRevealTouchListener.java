/*
 * Counts finger-down events on a view. On the fifth one it fills and shows two text views in
 * rootView with the stored strings, then schedules HideDeviceIdRunnable on the main looper to hide
 * them again. The counter is passed in rather than created here, so its state lives outside this
 * listener.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cz.syvarex.bitcoinhunter.R;

import java.util.concurrent.atomic.AtomicInteger;

public final class DeviceIdRevealTouchListener implements View.OnTouchListener {

    public final AtomicInteger tapCounter;

    public final View rootView;

    public final String deviceIdText;

    public final String userIdText;

    public DeviceIdRevealTouchListener(AtomicInteger tapCounter, View rootView, String deviceIdText,
            String userIdText) {
        this.tapCounter = tapCounter;
        this.rootView = rootView;
        this.deviceIdText = deviceIdText;
        this.userIdText = userIdText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is counted, so a touch adds one however many move or up events
            // follow it.
            tapCounter.getAndIncrement();
            // After the fifth tap show the device id and user id, then hide them again after five seconds
            if (tapCounter.get() > 4) {
                ((TextView) rootView.findViewById(R.id.textDeviceId)).setText(deviceIdText);
                ((TextView) rootView.findViewById(R.id.textUx)).setText(userIdText);

                rootView.findViewById(R.id.textDeviceId).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.textUx).setVisibility(View.VISIBLE);

                // Resetting to zero means each reveal needs five fresh taps: the counter goes 1,
                // 2, 3, 4, 5, then the views are revealed and it goes back to 0.
                tapCounter.set(0);
                new Handler(Looper.getMainLooper()).postDelayed(new HideDeviceIdRunnable(rootView), 5000);
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
