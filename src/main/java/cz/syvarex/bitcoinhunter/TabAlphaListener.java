package cz.syvarex.bitcoinhunter;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;

import tabs.TabSelectedListener;

/**
 * Dims a tab's icon to alpha 80 of 255 when the tab loses selection and restores 255 when it is
 * selected. If the view found for the tab is null, the tab is left unchanged.
 */
final class TabAlphaListener implements TabSelectedListener {
    final ScoresController owner;

    @Override
    public final void onTabUnselected(com.google.android.material.tabs.j_2 tab) {
        int pos = tab.f();
        TabLayout tabLayout = owner.tabLayout;
        View view = tabLayout.i(pos).d();

        if (view != null) {
            ImageView icon = view.findViewById(R.id.image);
            icon.setImageAlpha(80);
        }
    }

    @Override
    public final void onTabSelected(com.google.android.material.tabs.j_2 tab) {
        int pos = tab.f();
        TabLayout tabLayout = owner.tabLayout;
        View view = tabLayout.i(pos).d();

        if (view != null) {
            ImageView icon = view.findViewById(R.id.image);
            icon.setImageAlpha(255);
        }
    }

    @Override
    public final void onTabReselected() {
    }

    TabAlphaListener(ScoresController owner) {
        this.owner = owner;
    }
}
