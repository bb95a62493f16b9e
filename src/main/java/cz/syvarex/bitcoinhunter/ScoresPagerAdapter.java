/*
 * Serves pager pages from two parallel lists, fragments and titles, that addPage and clearPages
 * keep the same length, so getItem and getPageTitle agree for any position. getItemPosition always
 * answers POSITION_NONE, so each adapter refresh recreates every page. restoreState does nothing,
 * so saved page state is dropped and pages come only from addPage.
 */
package cz.syvarex.bitcoinhunter;

import android.os.Parcelable;
import android.view.ViewGroup;

import java.util.ArrayList;

final class ScoresPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private final ArrayList<androidx.fragment.app.Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public ScoresPagerAdapter(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final androidx.fragment.app.Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    final void addPage(androidx.fragment.app.Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    final void clearPages() {
        fragments.clear();
        titles.clear();
    }

    @Override
    public final int getItemPosition(Object object){
        return POSITION_NONE;
    }
}
