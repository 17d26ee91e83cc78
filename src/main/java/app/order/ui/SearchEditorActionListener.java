/*
 * Runs the same search submission as SearchClickListener when the keyboard's search action is
 * pressed. It returns true to consume that action; any other action returns false and falls
 * through to default handling.
 */
package app.order.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.AppUtils;

import java.util.ArrayList;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final OrderListFragment fragment;

    public SearchEditorActionListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.orders = new ArrayList<>();
            // Both lists are emptied because parseOrders appends to allOrders; without this the
            // results would be merged after the unfiltered list.
            fragment.allOrders = new ArrayList<>();
            fragment.searchText = fragment.edtSearch.getText().toString();
            // The back key clears an active search.
            fragment.searchActive = true;
            fragment.pageNumber = 1;
            // A null scrollState stops parseOrders from restoring an old scroll position onto the
            // new results.
            fragment.scrollState = null;
            fragment.loadOrders(true);
            AppUtils.hideKeyboard(fragment.getContext(), fragment.edtSearch);
            return true;
        }
        return false;
    }
}
