/*
 * Logs the outcome of a Firebase Cloud Messaging token fetch under the "FCM TOKEN" tag: the
 * failure with its exception, or the token itself on success. One instance holds no state and is
 * shared.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class FcmTokenLogListener implements OnCompleteListener {

    public static final FcmTokenLogListener INSTANCE = new FcmTokenLogListener();

    private FcmTokenLogListener() {
    }

    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful()) {
            Log.d("FCM TOKEN", "Fetching FCM registration token failed", task.getException());
        } else {
            // getResult() is cast to String; any other result type throws ClassCastException here.
            Log.d("FCM TOKEN", (String) task.getResult());
        }
    }
}
