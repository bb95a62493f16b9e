/*
 * Hands every click of the troll box's refresh button to TrollBoxController.refreshAsync for the
 * controller given at construction.
 */
package cz.syvarex.bitcoinhunter;

import android.view.View;

public final class RefreshButtonClickListener implements View.OnClickListener {
    public final TrollBoxController controller;

    public RefreshButtonClickListener(TrollBoxController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // Any click starts TrollBoxController.refreshAsync; the clicked view is ignored.
        TrollBoxController.refreshAsync(this.controller);
    }
}
