package util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Shows a notice to the player and keeps it in the log.
 */
public final class ToastLogger {

    private ToastLogger() {
    }

    public static void show(Context context, String text) {
        Log.d("NOTICE", text);
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
