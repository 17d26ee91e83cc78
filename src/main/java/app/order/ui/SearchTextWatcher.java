/*
 * Reloads the unfiltered list whenever the search box becomes empty or whitespace-only, resetting
 * both lists, the search text and paging first. Non-blank text sends nothing until a search is
 * submitted.
 */
package app.order.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

public class SearchTextWatcher implements TextWatcher {

    public final OrderListFragment fragment;

    public SearchTextWatcher(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (String.valueOf(s).trim().equals("")) {
            fragment.orders = new ArrayList<>();
            fragment.allOrders = new ArrayList<>();
            // The raw text is kept, so whitespace-only input such as two spaces is sent as the
            // filter unchanged.
            fragment.searchText = String.valueOf(s);
            fragment.pageNumber = 1;
            fragment.scrollState = null;
            // Code that clears the box and loads by itself sets reloading first; the list reset
            // above still happens.
            if (!fragment.reloading) fragment.loadOrders(true);
        }
    }
}
