package app.listeners;

import android.view.View;

import cz.syvarex.bitcoinhunter.ScoresFragment;

public final class LongClickTargetListener implements View.OnLongClickListener {
    public final ScoresFragment target;

    public LongClickTargetListener(ScoresFragment target) {
        this.target = target;
    }

    @Override
    public boolean onLongClick(View v) {
        ScoresFragment.shareResult(target);
        // Returning true marks the long click as handled, so no regular click follows.
        return true;
    }
}
