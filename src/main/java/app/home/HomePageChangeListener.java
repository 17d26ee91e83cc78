/*
 * Keeps the activity title in step with the wallet fragment's pager by retitling on every scroll
 * callback.
 */
package app.home;

import android.support.v4.view.ViewPager;

public class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    private final WalletFragment fragment;

    public HomePageChangeListener(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, position is the first page on screen, so the title follows that tab's
        // model until the scroll settles.
        fragment.getActivity().setTitle(fragment.tabBar.getModels().get(position).title);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
