/*
 * Runnable that does one of two jobs, chosen by an int type, and casts its payload to match. Type
 * 0 expects an OwnerHolder. It reports a server error, hides the controller's container and
 * loader, and returns the game to screen 2 with the banner ad visible and enabled. Any other type
 * expects the MainActivity and loads scores, which are shown only when the renderer is on screen
 * 7.
 */
package cz.syvarex.bitcoinhunter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import util.ToastLogger;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object payload;

    public DispatchRunnable(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Type 0 reports a server error; any other type shows the scores
        switch (this.type) {
            // The payload must match the type; a MainActivity passed with type 0 would throw
            // ClassCastException on this cast.
            case 0: {
                OwnerHolder holder = (OwnerHolder) payload;
                ToastLogger.show(holder.owner.context, "Server error...");
                holder.owner.hideContainer();
                holder.owner.hideLoader();
                MainActivity.gameRenderer.screen = 2;
                MainActivity.adView.setVisibility(View.VISIBLE);
                MainActivity.adView.setEnabled(true);
                break;
            }
            default: {
                MainActivity activity = (MainActivity) payload;
                if (activity.scoresController.loadScores()) {
                    // Loaded scores are shown only if the player is still on screen 7; otherwise
                    // the load is just logged.
                    if (MainActivity.gameRenderer.screen == 7) {
                        Log.d("**********", "Scores -> SHOW");
                        activity.scoresController.showResults(MainActivity.gameRenderer.overallScore);
                    } else {
                        Log.d("**********", "Scores -> NOTHING");
                    }
                } else {
                    // A failed load is reported as a server error, through the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(() -> MainActivity.onServerError(activity));
                }
                break;
            }
        }
    }
}
