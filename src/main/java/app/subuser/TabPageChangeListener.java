/*
 * Keeps the activity title in step with the sub user history pager. Each scroll callback sets the
 * title of the tab model at that position, and the other two callbacks do nothing.
 */
package app.subuser;

import android.support.v4.view.ViewPager;

import com.drarelor.krushnapetroleum.View.BottomTabView.ntb.NavigationTabBar;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    public final SubUserHistoryFragment history;

    public TabPageChangeListener(SubUserHistoryFragment history) {
        this.history = history;
    }

    @Override
    public void onPageScrollStateChanged(int value) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page left of the scroll offset, so during a swipe the title stays on
        // that page. The tab bar holds one model per page, so the index is in range.
        final NavigationTabBar.Model model = history.tabBar.getModels().get(position);
        history.getActivity().setTitle(model.title);
    }

    @Override
    public void onPageSelected(int value) {

    }
}
