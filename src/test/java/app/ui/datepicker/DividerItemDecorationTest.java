/*
 * Checks that DividerItemDecoration reserves room after each item and draws its divider inset at
 * both ends, in both a vertical and a horizontal list. The list helper builds a 400 by 400
 * RecyclerView with two 100 by 100 items and attaches the decoration. It then idles the main
 * looper so layout runs, and draws once onto a bitmap so the decoration sets the drawable's
 * bounds. The test then reads the children's offsets and those bounds.
 */
package app.ui.datepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DividerItemDecorationTest {

    /**
     * The layout manager, adapter and decoration must all be attached before setContentView, so
     * that the first layout pass already applies the decoration's offsets.
     */
    static RecyclerView list(AppCompatActivity activity, int orientation, DividerItemDecoration divider) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, orientation, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                text.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(text) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Two items are enough: the second child's start shows the offset that the
                // decoration added after the first.
                return 2;
            }
        });
        list.addItemDecoration(divider);
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 400));
        // Layout is posted to the main looper, so without this idle the list would have no
        // children to measure.
        shadowOf(Looper.getMainLooper()).idle();
        // Drawing runs the decoration's draw step, which sets the divider's bounds. The bounds
        // read afterwards are those of the last divider drawn, the one after the second item.
        list.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        return list;
    }

    @Test
    public void dividerFollowsEachItemInsetAtBothEnds() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // 16 dp converted to pixels and rounded. At density 1 this is 16, so the expected bounds
        // run from 16 to 384.
        int inset = Math.round(16 * activity.getResources().getDisplayMetrics().density);

        DividerItemDecoration vertical = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL, 16);
        RecyclerView list = list(activity, LinearLayoutManager.VERTICAL, vertical);
        int thickness = vertical.divider.getIntrinsicHeight();
        assertEquals(thickness, list.getLayoutManager().getBottomDecorationHeight(list.getChildAt(0)));
        // The second item starts after the first item's 100 px plus the divider thickness.
        assertEquals(100 + thickness, list.getChildAt(1).getTop());
        assertEquals(inset, vertical.divider.getBounds().left);
        assertEquals(400 - inset, vertical.divider.getBounds().right);
        // The bounds belong to the divider below the second item. That item's bottom is 100 +
        // thickness + 100, which is 200 + thickness.
        assertEquals(200 + thickness, vertical.divider.getBounds().top);

        DividerItemDecoration horizontal = new DividerItemDecoration(activity, LinearLayoutManager.HORIZONTAL, 16);
        // The same checks are repeated across the width: the thickness is now the drawable's
        // intrinsic width, and the inset moves to the top and bottom.
        list = list(activity, LinearLayoutManager.HORIZONTAL, horizontal);
        thickness = horizontal.divider.getIntrinsicWidth();
        assertEquals(thickness, list.getLayoutManager().getRightDecorationWidth(list.getChildAt(0)));
        assertEquals(100 + thickness, list.getChildAt(1).getLeft());
        assertEquals(inset, horizontal.divider.getBounds().top);
        assertEquals(400 - inset, horizontal.divider.getBounds().bottom);
    }
}

