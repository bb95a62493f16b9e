/*
 * Forwards each click to the static TrollBoxController.sendMessage, passing the controller fixed
 * at construction; which view was clicked is ignored.
 */
package cz.syvarex.bitcoinhunter;

import android.view.View;

public final class SendButtonClickListener implements View.OnClickListener {
    public final TrollBoxController controller;

    public SendButtonClickListener(TrollBoxController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        TrollBoxController.sendMessage(this.controller);
    }
}
