/*
 * Completion callback for the review flow started by ReviewRequestListener. It ignores the task's
 * outcome and writes one empty debug log entry.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class EmptyReviewListener implements OnCompleteListener {

    public static final EmptyReviewListener INSTANCE = new EmptyReviewListener();

    private EmptyReviewListener() {
    }

    @Override
    public void onComplete(Task task) {
        Log.d("", "");
    }
}
