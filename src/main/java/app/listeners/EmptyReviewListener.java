package app.listeners;

import android.util.Log;

import l5.a_2;
import l5.d_2;

public final class EmptyReviewListener implements a_2 {

    public static final EmptyReviewListener INSTANCE = new EmptyReviewListener();

    private EmptyReviewListener() {
    }

    @Override
    public void a(d_2 task) {
        // Ignores the result and only writes an empty debug log line.
        Log.d("", "");
    }
}
