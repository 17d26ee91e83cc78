/*
 * Draws the theme's list divider after each RecyclerView child and reserves room for it.
 * getItemOffsets adds the drawable's intrinsic height below each item in vertical lists, or its
 * intrinsic width to the right in horizontal ones. onDraw paints the drawable into that gap,
 * shortened at both ends by the dp inset, which dpToPx converts to pixels on every draw.
 */
package app.ui.datepicker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Asks the current theme for its listDivider attribute; the constructor reads index 0 of the
     * styled array.
     */
    public static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    public int inset;
    public Drawable divider;
    public int orientation;
    public Context context;

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context, int orientation, int insetB) {
        this.context = context;
        // The inset is kept in dp and converted to pixels in onDraw.
        this.inset = insetB;
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        // Only the two LinearLayoutManager orientations are accepted; any other value throws,
        // after the drawable has already been read.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * Get dp to px for set inset
     */
    public final int dpToPx(int dp) {
        Resources r = context.getResources();
        // Example: 16 dp on a display with density 2.0 gives 32 px, and Math.round turns
        // fractional results into whole pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Overriding getItemOffsets to create space for the inset view.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The space reserved equals the drawable's intrinsic size, which matches the thickness
        // drawn in onDraw.
        if (orientation == LinearLayoutManager.VERTICAL) //setting space at the bottom for vertical orientation.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        else
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0); //setting space to right for horizontal orientation
    }

    /**
     * Draws the divider after each child, inset on both ends.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        if (orientation == LinearLayoutManager.VERTICAL) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts below the child's bottom margin and is as tall as the
                // drawable's intrinsic height, the same space getItemOffsets reserved.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                // Example: a 1080 px wide list without padding and an inset of 16 dp at density
                // 2.0 gets bounds from 32 to 1048 px.
                divider.setBounds(left + dpToPx(inset), top, right - dpToPx(inset), bottom);
                divider.draw(c);
            }
        } else {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Horizontal mirror of the vertical case: the divider sits right of the child's
                // margin, and the inset trims its top and bottom.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + divider.getIntrinsicWidth();
                divider.setBounds(left, top + dpToPx(inset), right, bottom - dpToPx(inset));
                divider.draw(c);
            }
        }
    }
}
