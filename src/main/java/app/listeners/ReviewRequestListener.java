package app.listeners;

import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.c_2;

import cz.syvarex.bitcoinhunter.MainActivity;

import l5.a_2;
import l5.d_2;

public final class ReviewRequestListener implements a_2 {

    public final MainActivity activity;

    public final c_2 reviewManager;

    public ReviewRequestListener(MainActivity activity, c_2 reviewManager) {
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public void a(d_2 task) {
        // Any exception, including a failed cast, is caught and logged, never rethrown.
        try {
            // When g() is true, e() is cast to ReviewInfo and passed to reviewManager.a, whose
            // result goes to a listener that only logs.
            if (task.g()) {
                ReviewInfo reviewInfo = (ReviewInfo) task.e();
                a_2 emptyReviewListener = EmptyReviewListener.INSTANCE;
                reviewManager.a(activity, reviewInfo).a(emptyReviewListener);
            } else {
                Log.d("", "");
            }
        } catch (Exception e) {
            Log.d("", "");
        }
    }
}
