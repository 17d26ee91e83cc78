package app.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.text.CurrencyFormatter;
import app.view.ViewCompatHelper;

/**
 * Forwards ChildHelper's child operations straight to the wrapped RecyclerView.
 */
public class RecyclerChildCallback implements ChildHelper.ChildHelperCallback {
    public final RecyclerView recyclerView;

    public RecyclerChildCallback(RecyclerView recyclerView2) {
        this.recyclerView = recyclerView2;
    }

    public View getChildAt(int offset) {
        return this.recyclerView.getChildAt(offset);
    }

    public int getChildCount() {
        return this.recyclerView.getChildCount();
    }

    public void restoreChild(View child) {
        RecyclerView.c0 vh = RecyclerView.i(child);
        if (vh != null) {
            // Hands back the value hideChild stored in p, then zeroes it so a second restore
            // passes 0.
            this.recyclerView.a(vh, vh.p);
            vh.p = 0;
        }
    }

    public void removeViewAt(int index) {
        View view = this.recyclerView.getChildAt(index);
        // A null child skips the pre-removal calls, but removeViewAt still runs with the same
        // index.
        if (view != null) {
            this.recyclerView.b(view);
            view.clearAnimation();
        }
        this.recyclerView.removeViewAt(index);
    }

    public RecyclerView.c0 getChildHolder(View child) {
        return RecyclerView.i(child);
    }

    public void attachViewToParent(View child, int index, ViewGroup.LayoutParams layoutParams) {
        RecyclerView.c0 vh = RecyclerView.i(child);
        if (vh != null) {
            // Only a holder for which k() or n() is true may be attached; any other holder throws.
            // Views without a holder skip this check.
            if (vh.k() || vh.n()) {
                // -257 is ~256, so only bit 0x100 of j is cleared.
                vh.j &= -257;
            } else {
                StringBuilder builder = new StringBuilder().append("Called attach on a child which is not detached: ")
                        .append(vh);
                throw new IllegalArgumentException(CurrencyFormatter.build(this.recyclerView, builder));
            }
        }
        RecyclerView.a(this.recyclerView, child, index, layoutParams);
    }

    public void hideChild(View child) {
        RecyclerView.c0 vh = RecyclerView.i(child);
        if (vh != null) {
            // q_2 is used when it is not -1; otherwise the view's current accessibility importance
            // is stored.
            vh.p = vh.q_2 != -1 ? vh.q_2 : ViewCompatHelper.getImportantForAccessibility(vh.a);
            // 4: hide the child and its descendants from accessibility
            this.recyclerView.a(vh, 4);
        }
    }
}
