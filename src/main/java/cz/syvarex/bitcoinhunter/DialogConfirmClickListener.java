/*
 * Click handler that keeps a TrollBoxController and an AlertDialog from construction and passes
 * both to the static TrollBoxController.saveNick on each click.
 */
package cz.syvarex.bitcoinhunter;

import android.app.AlertDialog;
import android.view.View;

public final class DialogConfirmClickListener implements View.OnClickListener {
    public final TrollBoxController owner;
    public final AlertDialog dialog;

    public DialogConfirmClickListener(TrollBoxController owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TrollBoxController.saveNick(owner, dialog);
    }
}
