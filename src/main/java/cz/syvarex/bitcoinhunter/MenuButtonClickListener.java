package cz.syvarex.bitcoinhunter;

import android.view.View;

public final class MenuButtonClickListener implements View.OnClickListener {
    public final TrollBoxController menu;

    public MenuButtonClickListener(TrollBoxController menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        // Any click starts TrollBoxController.refreshAsync; the clicked view is ignored.
        TrollBoxController.refreshAsync(this.menu);
    }
}
