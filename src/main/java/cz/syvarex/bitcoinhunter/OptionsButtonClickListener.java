package cz.syvarex.bitcoinhunter;

import android.view.View;

public final class OptionsButtonClickListener implements View.OnClickListener {
    public final TrollBoxController menu;

    public OptionsButtonClickListener(TrollBoxController menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        // Opens the nick dialog through TrollBoxController.showNickDialog; the clicked view is
        // unused.
        TrollBoxController.showNickDialog(this.menu);
    }
}
