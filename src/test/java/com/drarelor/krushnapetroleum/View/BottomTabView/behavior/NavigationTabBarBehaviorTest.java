/*
 * Checks that a NavigationTabBar placed at the bottom of a CoordinatorLayout slides away by its
 * own height on a downward nested scroll and returns on an upward one. A bottom-anchored floating
 * button and a Snackbar are moved with it so they stay clear of the bar. The screen is built in
 * code on a bare AppCompatActivity; scroll() sends CoordinatorLayout the nested-scroll calls a
 * scrolling child would, and bottomMargin() reads the margins that get adjusted.
 */
package com.drarelor.krushnapetroleum.View.BottomTabView.behavior;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.drarelor.krushnapetroleum.View.BottomTabView.ntb.NavigationTabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavigationTabBarBehaviorTest {

    static void scroll(CoordinatorLayout root, View list, int dy) {
        // Start, accept, pre-scroll and stop must come in this order: CoordinatorLayout only
        // passes the pre-scroll on to behaviours that accepted the start. Idling a second
        // afterwards lets any animation begun on stop finish before the caller asserts.
        root.onStartNestedScroll(list, list, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        root.onNestedScrollAccepted(list, list, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        // A positive dy is a scroll down; the consumed array is a scratch output the test never
        // reads.
        root.onNestedPreScroll(list, 0, dy, new int[2], ViewCompat.TYPE_TOUCH);
        root.onStopNestedScroll(list, ViewCompat.TYPE_TOUCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static int bottomMargin(View view) {
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
    }

    @Test
    public void barSlidesAwayOnScrollDownAndBackOnScrollUpKeepingButtonAndSnackbarAboveIt() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CoordinatorLayout root = new CoordinatorLayout(activity);
        View list = new View(activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        root.addView(list, new CoordinatorLayout.LayoutParams(-1, -1));
        NavigationTabBar bar = new NavigationTabBar(activity);
        CoordinatorLayout.LayoutParams barParams = new CoordinatorLayout.LayoutParams(-1, -2);
        barParams.gravity = Gravity.BOTTOM;
        root.addView(bar, barParams);
        FloatingActionButton button = new FloatingActionButton(activity);
        CoordinatorLayout.LayoutParams buttonParams = new CoordinatorLayout.LayoutParams(-2, -2);
        buttonParams.gravity = Gravity.BOTTOM | Gravity.END;
        buttonParams.bottomMargin = 200;
        root.addView(button, buttonParams);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        int height = bar.getBarHeight();

        Snackbar.make(root, "Saved", Snackbar.LENGTH_INDEFINITE).show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The snackbar's view is added to the CoordinatorLayout after list, bar and button, so it
        // is child 3.
        View snackbar = root.getChildAt(3);
        assertEquals(height, bottomMargin(snackbar));

        scroll(root, list, 30);
        assertEquals(height, bar.getTranslationY(), 0);
        // With the bar hidden the button's margin drops by the bar's height: for a 56-pixel bar,
        // 200 - 56 = 144. The snackbar's margin goes from that height to 0.
        assertEquals(200 - height, bottomMargin(button));
        assertEquals(0, bottomMargin(snackbar));

        scroll(root, list, -30);
        assertEquals(0, bar.getTranslationY(), 0);
        assertEquals(200, bottomMargin(button));
        assertEquals(height, bottomMargin(snackbar));
    }
}

