/*
 * CoordinatorLayout behavior base that accepts only vertical nested scrolls and turns them into
 * two running totals for subclasses. nestedScrollOffset sums the dy offered before the scrolling
 * view consumes any of it, and scrollOffset sums what the view left unconsumed. A subclass hook
 * runs after every update to either total. Flings are not intercepted before the scrolling view,
 * and the subclass decides what onNestedFling reports.
 */
package app.tabbar.listener;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import android.support.v4.view.WindowInsetsCompat;

public abstract class ScrollAwareBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public int scrollOffset = 0;
    public int nestedScrollOffset = 0;

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes);
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
        // No state is saved, so both totals are not carried over when the view is recreated.
        return View.BaseSavedState.EMPTY_STATE;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // Restart the accumulated offset when the scroll direction changes.
        if (dyUnconsumed > 0 && this.scrollOffset < 0) {
            this.scrollOffset = 0;
        } else if (dyUnconsumed < 0 && this.scrollOffset > 0) {
            this.scrollOffset = 0;
        }
        // With scrollOffset at -30, a dyUnconsumed of 10 first resets it to 0 and leaves 10; a
        // dyUnconsumed of 0 adds nothing but still runs the hook.
        this.scrollOffset += dyUnconsumed;
        this.onScrollOffsetChanged();
    }

    public abstract void onScrollOffsetChanged();

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        // Restart the accumulated offset when the scroll direction changes.
        if (dy > 0 && this.nestedScrollOffset < 0) {
            this.nestedScrollOffset = 0;
        } else if (dy < 0 && this.nestedScrollOffset > 0) {
            this.nestedScrollOffset = 0;
        }
        // Pre-scroll dy values of 5, 8 and then -3 give 5, 13, and then a reset to 0 followed by
        // -3.
        this.nestedScrollOffset += dy;
        this.onNestedScrollOffsetChanged();

    }

    public abstract void onNestedScrollOffsetChanged();

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, boolean consumed) {
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);

        // The super call's result is dropped; the returned value comes only from the subclass.
        return this.shouldAnimateOnFling();
    }

    public abstract boolean shouldAnimateOnFling();

    @Override
    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, V child, WindowInsetsCompat insets) {
        super.onApplyWindowInsets(coordinatorLayout, child, insets);
        return insets;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        // Returning false leaves the fling to the scrolling view itself.
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        // Horizontal-only scrolls are refused here, so none of the scroll or fling callbacks above
        // run for them.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }
}
