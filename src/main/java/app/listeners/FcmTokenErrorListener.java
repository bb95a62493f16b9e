package app.listeners;

import android.util.Log;

import g4.c_2;
import g4.g_2;

public final class FcmTokenErrorListener implements c_2 {

    public static final FcmTokenErrorListener INSTANCE = new FcmTokenErrorListener();

    private FcmTokenErrorListener() {
    }

    @Override
    public void a(g_2 task) {
        // Logs only when o() is false, with j() attached as the throwable; otherwise silent.
        if (!task.o()) {
            Log.e("", "Fetching FCM registration token failed", task.j());
        }
    }
}
