/*
 * A long press calls the static ScoresFragment.shareResult for the stored fragment. Returning true
 * marks the long click as consumed, so no ordinary click follows it.
 */
package app.listeners;

import android.view.View;

import cz.syvarex.bitcoinhunter.ScoresFragment;

public final class ShareResultLongClickListener implements View.OnLongClickListener {
    public final ScoresFragment fragment;

    public ShareResultLongClickListener(ScoresFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        ScoresFragment.shareResult(fragment);
        return true;
    }
}
