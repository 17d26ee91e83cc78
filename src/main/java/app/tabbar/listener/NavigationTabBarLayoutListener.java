/*
 * Keeps the floating button's bottom margin in step with the tab bar's vertical translation each
 * time the observed view is laid out again. The result is stored in the shared behavior's
 * buttonBottomMargin field as well as applied to the button.
 */
package app.tabbar.listener;

import android.view.View;
import android.view.ViewGroup;

import com.drarelor.krushnapetroleum.View.BottomTabView.behavior.NavigationTabBarBehavior;
import com.drarelor.krushnapetroleum.View.BottomTabView.ntb.NavigationTabBar;

public class NavigationTabBarLayoutListener implements View.OnLayoutChangeListener {

    public final NavigationTabBarBehavior behavior;
    public final NavigationTabBar bar;

    public NavigationTabBarLayoutListener(NavigationTabBarBehavior behavior, NavigationTabBar bar) {
        this.behavior = behavior;
        this.bar = bar;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (behavior.floatingButton != null && behavior.floatingButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // With a base margin of 16 and the bar translated down by 10, the margin becomes 6, so
            // the button moves down with the bar; the float is cut to an int when applied.
            behavior.buttonBottomMargin = behavior.buttonBaseMargin - bar.getTranslationY();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) behavior.floatingButton.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, (int) behavior.buttonBottomMargin);
            behavior.floatingButton.requestLayout();
        }
    }
}
