package app.listeners;

import android.util.Log;

import g4.c_2;
import g4.g_2;

public final class FcmTokenLogListener implements c_2 {

    public static final FcmTokenLogListener INSTANCE = new FcmTokenLogListener();

    private FcmTokenLogListener() {
    }

    @Override
    public void a(g_2 task) {
        // Both branches log at debug level only.
        if (!task.o()) {
            Log.d("FCM TOKEN", "Fetching FCM registration token failed", task.j());
        } else {
            // k() is cast to String; any other result type throws ClassCastException here.
            Log.d("FCM TOKEN", (String) task.k());
        }
    }
}
