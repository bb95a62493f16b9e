package app.listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class FcmTokenErrorListener implements OnCompleteListener {

    public static final FcmTokenErrorListener INSTANCE = new FcmTokenErrorListener();

    private FcmTokenErrorListener() {
    }

    @Override
    public void onComplete(Task task) {
        // Logs only when isSuccessful() is false, with getException() attached as the throwable; otherwise silent.
        if (!task.isSuccessful()) {
            Log.e("", "Fetching FCM registration token failed", task.getException());
        }
    }
}
