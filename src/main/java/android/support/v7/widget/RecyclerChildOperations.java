package android.support.v7.widget;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

import app.text.TextHelper;

/**
 * The ChildHelper.Callback members that add, find, remove all and detach children of a RecyclerView,
 * done as RecyclerView's own callback does them; RecyclerChildCallback forwards the others.
 */
public abstract class RecyclerChildOperations implements ChildHelper.Callback {

    public abstract RecyclerView getRecyclerView();

    public void addView(View child, int index) {
        this.getRecyclerView().addView(child, index);
        this.getRecyclerView().dispatchChildAttached(child);
    }

    public int indexOfChild(View view) {
        return this.getRecyclerView().indexOfChild(view);
    }

    public void removeAllViews() {
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            this.getRecyclerView().dispatchChildDetached(child);
            child.clearAnimation();
        }
        this.getRecyclerView().removeAllViews();
    }

    public void detachViewFromParent(int offset) {
        View view = this.getChildAt(offset);
        if (view != null) {
            RecyclerView.ViewHolder vh = RecyclerView.getChildViewHolderInt(view);
            if (vh != null) {
                // A holder may be detached only once, unless it is ignored.
                if (vh.isTmpDetached() && !vh.shouldIgnore()) {
                    StringBuilder builder = new StringBuilder().append("called detach on an already detached child ")
                            .append(vh);
                    throw new IllegalArgumentException(TextHelper.build(this.getRecyclerView(), builder));
                }
                vh.addFlags(RecyclerView.ViewHolder.FLAG_TMP_DETACHED);
            }
        }
        this.callProtected("detachViewFromParent", new Class[]{int.class}, offset);
    }

    public void attachToParent(View child, int index, ViewGroup.LayoutParams layoutParams) {
        this.callProtected("attachViewToParent", new Class[]{View.class, int.class, ViewGroup.LayoutParams.class}, child, index, layoutParams);
    }

    // ViewGroup keeps attachViewToParent and detachViewFromParent protected; RecyclerView's own
    // callback reaches them as its inner class, this one through reflection.
    private void callProtected(String name, Class<?>[] types, Object... args) {
        try {
            Method method = ViewGroup.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(this.getRecyclerView(), args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
