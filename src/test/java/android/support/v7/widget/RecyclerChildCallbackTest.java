/*
 * Checks that a ChildHelper built on a RecyclerChildCallback applies its hide, unhide, detach and
 * attach operations to a real RecyclerView under Robolectric. Each test gets an item view from
 * itemView, which carries RecyclerView layout params holding a view holder. It then drives the
 * helper and reads the result back from the RecyclerView and from the child.
 */
package android.support.v7.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecyclerChildCallbackTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final RecyclerView recyclerView = new RecyclerView(this.context);
    private final ChildHelper helper = new ChildHelper(new RecyclerChildCallback(this.recyclerView));

    @Test
    public void hidesDetachesAndAttachesChildrenOfTheRecyclerView() {
        View child = this.itemView();
        child.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Adding with the hidden flag set puts the child in the RecyclerView but leaves it out of
        // the helper's visible count, so the two counts differ: 1 against 0.
        this.helper.addView(child, true);
        assertEquals(1, this.recyclerView.getChildCount());
        assertEquals(0, this.helper.getChildCount());
        // Hiding also shuts the child out of accessibility, and unhiding must restore the YES
        // value set before the add.
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, child.getImportantForAccessibility());
        this.helper.unhide(child);
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_YES, child.getImportantForAccessibility());

        // Detaching index 0 removes the child from the RecyclerView's count. Attaching it back at
        // 0 must clear the holder's temporary-detach mark.
        this.helper.detachViewFromParent(0);
        assertEquals(0, this.recyclerView.getChildCount());
        this.helper.attachViewToParent(child, 0, child.getLayoutParams(), false);
        assertSame(child, this.recyclerView.getChildAt(0));
        assertFalse(RecyclerView.getChildViewHolderInt(child).isTmpDetached());
    }

    @Test(expected = IllegalArgumentException.class)
    public void attachingAChildThatIsNotDetachedFails() {
        View child = this.itemView();
        // The child is added but never detached, so the attach below is expected to throw
        // IllegalArgumentException.
        this.helper.addView(child, false);
        this.helper.attachViewToParent(child, 0, child.getLayoutParams(), false);
    }

    private View itemView() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        View child = new View(this.context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(10, 10);
        // getChildViewHolderInt reads the holder from these params, so every child needs one. The
        // empty anonymous subclass is there because ViewHolder is abstract.
        params.mViewHolder = new RecyclerView.ViewHolder(child) {
        };
        child.setLayoutParams(params);
        return child;
    }
}
