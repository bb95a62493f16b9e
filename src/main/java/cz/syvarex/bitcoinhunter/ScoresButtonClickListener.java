package cz.syvarex.bitcoinhunter;

import android.view.View;

public final class ScoresButtonClickListener implements View.OnClickListener {
    public final TrollBoxController menu;

    public ScoresButtonClickListener(TrollBoxController menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        // Calls TrollBoxController.sendMessage on any click; the clicked view is unused.
        TrollBoxController.sendMessage(this.menu);
    }
}
