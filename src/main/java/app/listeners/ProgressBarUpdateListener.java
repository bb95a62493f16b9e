/*
 * Copies each animation frame's value into the progress bar. The cast needs an Integer animated
 * value, as an int animator gives; a Float would throw ClassCastException.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

public final class ProgressBarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressBar progressBar;

    public ProgressBarUpdateListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progressBar.setProgress((int)animation.getAnimatedValue());
    }
}
