/*
 * Forwards each click to the static TrollBoxController.showNickDialog, passing the controller
 * fixed at construction; which view was clicked is ignored.
 */
package cz.syvarex.bitcoinhunter;

import android.view.View;

public final class UserButtonClickListener implements View.OnClickListener {
    public final TrollBoxController controller;

    public UserButtonClickListener(TrollBoxController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        TrollBoxController.showNickDialog(this.controller);
    }
}
