/*
 * Dims a tab's icon to image alpha 80 when the tab is deselected and restores it to 255 when it is
 * selected. The icon is the ImageView R.id.image inside the tab's custom view in owner.tabLayout.
 * Tabs without a custom view are left unchanged, and reselection does nothing.
 */
package cz.syvarex.bitcoinhunter;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;

final class TabAlphaListener implements TabLayout.OnTabSelectedListener {
    final ScoresController owner;

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        TabLayout tabLayout = owner.tabLayout;
        // The custom view must contain R.id.image for the alpha change to apply.
        View view = tabLayout.getTabAt(pos).getCustomView();

        if (view != null) {
            ImageView icon = view.findViewById(R.id.image);
            icon.setImageAlpha(80);
        }
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        TabLayout tabLayout = owner.tabLayout;
        View view = tabLayout.getTabAt(pos).getCustomView();

        if (view != null) {
            ImageView icon = view.findViewById(R.id.image);
            icon.setImageAlpha(255);
        }
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    TabAlphaListener(ScoresController owner) {
        this.owner = owner;
    }
}
