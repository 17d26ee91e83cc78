/*
 * Runs on each frame of a property animation and moves two views held by the shared behavior with
 * it. The bottom layout's margin keeps it clear of the part of the bar still on screen, and the
 * floating button shifts by the animated translation. Both results are written back to the
 * behavior's fields. Each view is skipped when it is absent or its layout parameters carry no
 * margins.
 */
package app.tabbar.listener;

import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.ViewPropertyAnimatorUpdateListener;

import com.drarelor.krushnapetroleum.View.BottomTabView.behavior.NavigationTabBarBehavior;
import com.drarelor.krushnapetroleum.View.BottomTabView.ntb.NavigationTabBar;

public class NavigationTabBarOffsetListener implements ViewPropertyAnimatorUpdateListener {

    public final NavigationTabBarBehavior behavior;
    public final NavigationTabBar bar;

    public NavigationTabBarOffsetListener(NavigationTabBarBehavior behavior, NavigationTabBar bar) {
        this.behavior = behavior;
        this.bar = bar;
    }

    @Override
    public void onAnimationUpdate(View view) {

        if (behavior.bottomLayout != null && (behavior.bottomLayout.getLayoutParams()) instanceof ViewGroup.MarginLayoutParams) {
            // A bar 56 high translated down by 20 leaves a margin of 36, and a fully hidden bar
            // leaves 0; the translation is read from the animated view rather than from bar.
            behavior.layoutBottomMargin = bar.getBarHeight() - view.getTranslationY();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) behavior.bottomLayout.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, (int) behavior.layoutBottomMargin);
            // setMargins only changes the parameters, so requestLayout is needed for the new
            // margin to take effect on the next layout pass.
            behavior.bottomLayout.requestLayout();
        }

        if (behavior.floatingButton != null && (behavior.floatingButton.getLayoutParams()) instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) behavior.floatingButton.getLayoutParams();
            behavior.buttonBottomMargin = behavior.buttonBaseMargin - view.getTranslationY();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, (int) behavior.buttonBottomMargin);
            behavior.floatingButton.requestLayout();
        }

    }
}
