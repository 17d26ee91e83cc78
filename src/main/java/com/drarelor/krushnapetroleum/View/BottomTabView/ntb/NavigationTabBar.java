/*
 * Draws a row of equal-width tab cells and keeps the selected cell in step with a ViewPager.
 * modelIndex is the shared state: setModelIndex (from a tap or from setViewPager), onPageSelected
 * and the adapter-change callback all write it and invalidate, and onDraw reads it to pick the
 * filled cell. Page events are forwarded to the optional onPageChangeListener, with onPageSelected
 * updating the bar first. getBehavior gives CoordinatorLayout a NavigationTabBarBehavior, which
 * slides the bar by getBarHeight.
 */
package com.drarelor.krushnapetroleum.View.BottomTabView.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.drarelor.krushnapetroleum.View.BottomTabView.behavior.NavigationTabBarBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: one cell per model with its icon and title; the selected cell is filled with its
 * model's colour. It follows the attached ViewPager's page and a tap on a cell turns the pager to
 * that page. Inside a CoordinatorLayout it slides away while the content scrolls down.
 */
public class NavigationTabBar extends View implements ViewPager.OnPageChangeListener, CoordinatorLayout.AttachedBehavior {

    /**
     * The list is kept by reference, so changes made through getModels show only after an
     * invalidate; a null list would fail in onTouchEvent and onDraw.
     */
    public List<Model> models = new ArrayList<>();
    /**
     * Not checked against the model count; an index out of range only means that no cell is
     * filled.
     */
    public int modelIndex = 0;
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener onPageChangeListener;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 56 dp and 24 dp in pixels; at density 3 these are 168 and 72.
     */
    public final int defaultHeight;
    public final int iconSize;

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultHeight = dpToPx(56);
        iconSize = dpToPx(24);
        paint.setTextAlign(Paint.Align.CENTER);
        // The 12 sp text size also serves as the text's height in the vertical layout of onDraw.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public final int dpToPx(int dp) {
        // Example: 56 dp at density 2.625 is 147 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    public List<Model> getModels() {
        return models;
    }

    public void setModels(List<Model> models) {
        this.models = models;
        invalidate();
    }

    public int getBarHeight() {
        // This is the laid-out height, so it is 0 before the first layout.
        return getHeight();
    }

    /**
     * Attaches the pager: the bar shows the pager's page and turns it to the tapped cell.
     */
    public void setViewPager(ViewPager pager, int index) {
        if (viewPager != null) {
            // Detaching from the previous pager stops its page changes from moving this bar.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                // A new adapter starts the pager again at its current item without a page event.
                modelIndex = pager.getCurrentItem();
                invalidate();
            }
        });
        // Applied after attaching, so the pager is turned to the requested page as well.
        setModelIndex(index);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void setModelIndex(int index) {
        // The pager is turned without animation and only when it shows another page; its page
        // event then comes back through onPageSelected with the same index.
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false);
        }
        modelIndex = index;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        modelIndex = position;
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @NonNull
    @Override
    public CoordinatorLayout.Behavior getBehavior() {
        // A new behavior object is returned on each call.
        return new NavigationTabBarBehavior();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An exact height is used as given; any other mode, including AT_MOST, gets the 56 dp
        // default, while the width is always the spec's size.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : defaultHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no models, touches are not consumed, so they reach the views below.
        if (models.isEmpty()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: width 1080 with 4 models gives cells of 270; a tap at x 600 selects 2, and
            // x 1080 gives 4, clamped to 3.
            int index = (int) (event.getX() / ((float) getWidth() / models.size()));
            setModelIndex(Math.max(0, Math.min(models.size() - 1, index)));
            performClick();
        }
        // Consuming every event, including ACTION_DOWN, is what makes the matching ACTION_UP
        // arrive here.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (models.isEmpty()) {
            return;
        }
        float cellWidth = (float) getWidth() / models.size();
        int height = getHeight();
        // Centres the icon and text as one block. Example: height 147, icon 63 and text 31 give
        // (147 - 63 - 31) / 2 = 26.
        int iconTop = (height - iconSize - (int) paint.getTextSize()) / 2;
        for (int i = 0; i < models.size(); i++) {
            Model model = models.get(i);
            float left = i * cellWidth;
            boolean selected = i == modelIndex;
            if (selected) {
                // Only the selected cell gets a background; the others stay transparent.
                paint.setColor(model.color);
                canvas.drawRect(left, 0, left + cellWidth, height, paint);
            }
            if (model.icon != null) {
                int iconLeft = (int) (left + (cellWidth - iconSize) / 2);
                model.icon.setBounds(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
                // Unselected icons are dimmed to alpha 140 of 255.
                model.icon.setAlpha(selected ? 255 : 140);
                model.icon.draw(canvas);
            }
            if (model.title != null) {
                // White text sits on the coloured fill, and the model's colour is used on the
                // plain background.
                paint.setColor(selected ? Color.WHITE : model.color);
                // The baseline is placed one text size below the icon's bottom edge.
                canvas.drawText(model.title, left + cellWidth / 2, iconTop + iconSize + paint.getTextSize(), paint);
            }
        }
    }

    /**
     * One tab: icon, colour of its selected cell and title.
     */
    public static class Model {

        public Drawable icon;
        public int color;
        public String title;

        public Model(Builder builder) {
            // Mutating gives this model its own drawable state, so setAlpha in onDraw does not
            // change other drawables from the same resource.
            icon = builder.icon == null ? null : builder.icon.mutate();
            color = builder.color;
            // The Builder's constructor sets no title, so it stays null, and no text is drawn,
            // unless the field is set directly.
            title = builder.title;
        }

        public static class Builder {

            public Drawable icon;
            public int color;
            public String title;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }
        }
    }
}
