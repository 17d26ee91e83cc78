/*
 * Resets the order list to its initial state on swipe-to-refresh. After a 200 ms delay posted to
 * the calling thread's looper, it clears the date, search and filter fields and empties both order
 * lists. It then reloads page 1 and stops the refresh indicator.
 */
package app.order.ui;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.drarelor.krushnapetroleum.R;

import java.util.ArrayList;

public class OrderRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final OrderListFragment fragment;

    public OrderRefreshListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set before edtSearch is cleared so SearchTextWatcher doesn't send a request
                // alongside the loadOrders call below.
                fragment.reloading = true;
                fragment.dateFilter = "";
                fragment.pageNumber = 1;
                fragment.scrollState = null;
                fragment.searchText = "";
                fragment.filterCustomer = "";
                fragment.filterProduct = "";
                fragment.filterStatus = "";
                fragment.filterArea = "";
                fragment.filterCity = "";
                fragment.filterState = "";
                fragment.filterPlace = "";
                fragment.filterCode = "";
                fragment.edtSearch.setText("");
                fragment.ivFilter.setVisibility(View.GONE);
                fragment.ivSearch.setImageResource(R.drawable.ic_search_black);
                // Both lists are emptied because parseOrders appends to allOrders; without this
                // the old entries would stay ahead of the new page.
                fragment.orders = new ArrayList<>();
                fragment.allOrders = new ArrayList<>();
                fragment.loadOrders(true);
                // The indicator is stopped as soon as the request starts, not when its response
                // arrives.
                fragment.refreshLayout.setRefreshing(false);
                fragment.refreshLayout.destroyDrawingCache();
                fragment.refreshLayout.clearAnimation();
            }
        }, 200L);

    }

}
