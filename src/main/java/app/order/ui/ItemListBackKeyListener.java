/*
 * Handles the back key on the order item list. When the key is released, it closes the activity's
 * start drawer if that is open. Otherwise it swaps in a fresh OrderListFragment.
 */
package app.order.ui;

import android.support.v4.view.GravityCompat;
import android.view.KeyEvent;
import android.view.View;

public class ItemListBackKeyListener implements View.OnKeyListener {

    public final OrderItemListFragment fragment;

    public ItemListBackKeyListener(OrderItemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acting only on ACTION_UP keeps one press from acting twice; the matching down event
            // falls through and returns false.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (fragment.activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    fragment.activity.drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    fragment.activity.replaceFragment(new OrderListFragment());
                }
                // Returning true consumes the release so the view's default back handling doesn't
                // also run.
                return true;
            }
        }
        return false;
    }
}
