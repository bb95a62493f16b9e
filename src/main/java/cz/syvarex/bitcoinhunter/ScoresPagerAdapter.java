package cz.syvarex.bitcoinhunter;

import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager over two parallel lists filled by addPage. The fragment and title at the same index belong
 * to one page. The page count comes from the fragments list alone.
 */
final class ScoresPagerAdapter extends androidx.fragment.app.o0_2 {

    private final ArrayList fragments = new ArrayList();
    private final ArrayList titles = new ArrayList();

    public ScoresPagerAdapter(androidx.fragment.app.h0_2 fm) {
        super(fm);
    }

    @Override
    public final Object f(ViewGroup container, int position) {
        Object obj = super.f(container, position);
        androidx.fragment.app.j_2 fragment = (androidx.fragment.app.j_2) obj;
        return obj;
    }

    @Override
    public final void i() {
    }

    @Override
    public final androidx.fragment.app.j_2 n(int position) {
        return (androidx.fragment.app.j_2)fragments.get(position);
    }

    @Override
    public final int c() {
        return fragments.size();
    }

    @Override
    public final CharSequence e(int position) {
        return (CharSequence) titles.get(position);
    }

    /**
     * Call in display order; the index of each page is its tab position.
     */
    final void addPage(androidx.fragment.app.j_2 fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    final void clearPages() {
        fragments.clear();
    }

    @Override
    public final int d(){
        return -2;
    }
}
