/*
 * Handles back in the search box by dropping its focus and focusing the given root view. It
 * consumes the key so the root's own back listener handles the next press.
 */
package app.order.ui;

import android.view.KeyEvent;
import android.view.View;

public class SearchBackKeyListener implements View.OnKeyListener{

    public final OrderListFragment fragment;

    public final View view;

    public SearchBackKeyListener(OrderListFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.edtSearch.clearFocus();
            view.requestFocus();
            return true;
        }
        return false;
    }
}
