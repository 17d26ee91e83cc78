/*
 * Moves the tab bar with scrolling content in a CoordinatorLayout. ScrollAwareBehavior fills
 * scrollOffset and nestedScrollOffset and calls the two change hooks, and each hook passes its
 * offset to slide, which animates translationY between 0 and the bar's height. layoutDependsOn
 * records the snackbar and floating button, onLayoutChild records the bar, and the offset and
 * layout listeners each receive this behavior together with the bar.
 */
package com.drarelor.krushnapetroleum.View.BottomTabView.behavior;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.View;
import android.view.ViewGroup;

import com.drarelor.krushnapetroleum.View.BottomTabView.ntb.NavigationTabBar;

import app.tabbar.listener.NavigationTabBarLayoutListener;
import app.tabbar.listener.NavigationTabBarOffsetListener;
import app.tabbar.listener.ScrollAwareBehavior;

/**
 * Slides the tab bar down out of sight while the content scrolls down and back up when it scrolls
 * up, keeping a snackbar (bottomLayout) and a floating button above the bar as it moves.
 */
public class NavigationTabBarBehavior extends ScrollAwareBehavior<NavigationTabBar> {

    /**
     * Length of each slide animation, in milliseconds.
     */
    public static final int ANIMATION_DURATION = 300;

    public NavigationTabBar bar;
    /**
     * Set at the start of an animation rather than its end, so repeated scroll events in the same
     * direction do not restart it.
     */
    public boolean hidden;

    public View bottomLayout;
    public float layoutBottomMargin;

    public View floatingButton;
    public float buttonBaseMargin;
    public float buttonBottomMargin;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, NavigationTabBar child, View dependency) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            bottomLayout = dependency;
            return true;
        }
        if (dependency instanceof FloatingActionButton) {
            // Margins are read only when a different button appears, so later calls for the same
            // button keep the values already stored.
            if (floatingButton != dependency && dependency.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                // The margin the layout gives the button is the one it keeps while the bar shows.
                buttonBaseMargin = ((ViewGroup.MarginLayoutParams) dependency.getLayoutParams()).bottomMargin;
                buttonBottomMargin = buttonBaseMargin;
            }
            floatingButton = dependency;
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, NavigationTabBar child, View dependency) {
        // Only changes of the recorded snackbar trigger an update; a fresh offset listener runs
        // once for the bar without any animator.
        if (dependency == bottomLayout) {
            new NavigationTabBarOffsetListener(this, child).onAnimationUpdate(child);
        }
        // Returning false tells CoordinatorLayout that this method did not move the bar itself.
        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, NavigationTabBar child, int layoutDirection) {
        // The layout listener is added only for a bar not seen before, so repeated layout passes
        // do not stack listeners on it.
        if (bar != child) {
            bar = child;
            child.addOnLayoutChangeListener(new NavigationTabBarLayoutListener(this, child));
        }
        // Returning false lets CoordinatorLayout lay the bar out in the normal way.
        return false;
    }

    @Override
    public void onScrollOffsetChanged() {
        slide(scrollOffset);
    }

    @Override
    public void onNestedScrollOffsetChanged() {
        slide(nestedScrollOffset);
    }

    @Override
    public boolean shouldAnimateOnFling() {
        return false;
    }

    /**
     * Hides the bar on a downward scroll (positive offset) and shows it on an upward one.
     */
    public void slide(int offset) {
        // Scrolls before the first layout of the bar are ignored.
        if (bar == null) {
            return;
        }
        // Example: offset 12 while the bar shows sets hidden and slides it down by its height (say
        // 147 px); further positive offsets do nothing until a negative one arrives, and an offset
        // of 0 changes nothing.
        if (offset > 0 && !hidden) {
            hidden = true;
            animateTo(bar.getBarHeight());
        } else if (offset < 0 && hidden) {
            hidden = false;
            animateTo(0);
        }
    }

    public void animateTo(float translationY) {
        // The update listener runs on every frame, so the dependent views follow the bar during
        // the slide and not only at its end.
        ViewCompat.animate(bar)
                .translationY(translationY)
                .setInterpolator(new LinearOutSlowInInterpolator())
                .setDuration(ANIMATION_DURATION)
                .setUpdateListener(new NavigationTabBarOffsetListener(this, bar))
                .start();
    }
}
