/*
 * Submits the typed text as a search when the search icon is clicked. It empties both lists and
 * resets paging and scroll state, so loadOrders fetches page 1 of the filtered results; it then
 * hides the keyboard.
 */
package app.order.ui;

import android.view.View;

import app.util.AppUtils;

import java.util.ArrayList;

public class SearchClickListener implements View.OnClickListener {

    public final OrderListFragment fragment;

    public SearchClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.orders = new ArrayList<>();
        fragment.allOrders = new ArrayList<>();
        fragment.searchText = fragment.edtSearch.getText().toString();
        // The back key clears an active search.
        fragment.searchActive = true;
        fragment.pageNumber = 1;
        fragment.scrollState = null;
        fragment.loadOrders(true);
        AppUtils.hideKeyboard(fragment.getContext(), fragment.edtSearch);
    }
}
