package android.support.v7.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.text.TextHelper;

/**
 * Forwards ChildHelper's child operations straight to the wrapped RecyclerView.
 */
public class RecyclerChildCallback extends RecyclerChildOperations {
    public final RecyclerView recyclerView;

    public RecyclerChildCallback(RecyclerView recyclerView2) {
        this.recyclerView = recyclerView2;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public View getChildAt(int offset) {
        return this.recyclerView.getChildAt(offset);
    }

    public int getChildCount() {
        return this.recyclerView.getChildCount();
    }

    public void onLeftHiddenState(View child) {
        RecyclerView.ViewHolder vh = RecyclerView.getChildViewHolderInt(child);
        if (vh != null) {
            // Hands back the importance the holder kept on hiding, then resets it.
            vh.onLeftHiddenState(this.recyclerView);
        }
    }

    public void removeViewAt(int index) {
        View view = this.recyclerView.getChildAt(index);
        // A null child skips the pre-removal calls, but removeViewAt still runs with the same
        // index.
        if (view != null) {
            this.recyclerView.dispatchChildDetached(view);
            view.clearAnimation();
        }
        this.recyclerView.removeViewAt(index);
    }

    public RecyclerView.ViewHolder getChildViewHolder(View child) {
        return RecyclerView.getChildViewHolderInt(child);
    }

    public void attachViewToParent(View child, int index, ViewGroup.LayoutParams layoutParams) {
        RecyclerView.ViewHolder vh = RecyclerView.getChildViewHolderInt(child);
        if (vh != null) {
            // Only a holder that is detached or ignored may be attached; any other holder throws.
            // Views without a holder skip this check.
            if (vh.isTmpDetached() || vh.shouldIgnore()) {
                // Only FLAG_TMP_DETACHED of mFlags is cleared.
                vh.mFlags &= ~RecyclerView.ViewHolder.FLAG_TMP_DETACHED;
            } else {
                StringBuilder builder = new StringBuilder().append("Called attach on a child which is not detached: ")
                        .append(vh);
                throw new IllegalArgumentException(TextHelper.build(this.recyclerView, builder));
            }
        }
        this.attachToParent(child, index, layoutParams);
    }

    public void onEnteredHiddenState(View child) {
        RecyclerView.ViewHolder vh = RecyclerView.getChildViewHolderInt(child);
        if (vh != null) {
            // The holder keeps the child's importance, then hides it from accessibility.
            vh.onEnteredHiddenState(this.recyclerView);
        }
    }
}
