/*
 * Handles the result of an in-app review request. On success it starts the Play review flow for
 * the stored activity with the returned ReviewInfo and hands completion to EmptyReviewListener. A
 * failed request or any exception ends in an empty debug log, so no error leaves this callback.
 */
package app.listeners;

import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import cz.syvarex.bitcoinhunter.MainActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ReviewRequestListener implements OnCompleteListener {

    public final MainActivity activity;

    public final ReviewManager reviewManager;

    public ReviewRequestListener(MainActivity activity, ReviewManager reviewManager) {
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public void onComplete(Task task) {
        // The try also catches a ClassCastException from the cast and any exception that
        // launchReviewFlow throws.
        try {
            // When isSuccessful() is true, getResult() is cast to ReviewInfo and passed to launchReviewFlow, whose
            // result goes to a listener that only logs.
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                OnCompleteListener emptyReviewListener = EmptyReviewListener.INSTANCE;
                reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(emptyReviewListener);
            } else {
                Log.d("", "");
            }
        } catch (Exception e) {
            Log.d("", "");
        }
    }
}
