/*
 * Swallows every touch. onTouch always returns true, so the view reports each event as handled.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {

    /**
     * The listener holds no state, so this one shared instance can serve every view.
     */
    public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    private ConsumeTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
