/*
 * Implements load-more paging for the order list. On each scroll it checks whether the last item
 * is visible and, if so, saves the scroll position and asks the fragment for the next page. The
 * static canLoadMore flag stops repeated scroll callbacks at the bottom from firing again until
 * parseOrders sets it back.
 */
package app.order.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class OrderScrollListener extends RecyclerView.OnScrollListener {

    public final OrderListFragment fragment;

    public final RecyclerView.LayoutManager layoutManager;

    public OrderScrollListener(OrderListFragment fragment, RecyclerView.LayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // The cast relies on the LinearLayoutManager set in onViewCreated. With 8 children visible
        // from position 12 and 20 items in all, 8 + 12 >= 20 triggers a load.
        int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        // Request the next page once the end of the list is reached
        if (visibleItemCount + firstVisibleItem >= totalItemCount) {
            if (OrderListFragment.canLoadMore) {
                OrderListFragment.canLoadMore = false;
                fragment.scrollState = fragment.rvquot.getLayoutManager().onSaveInstanceState();
                // A next-page request goes out only when the last response's showload was 1.
                if (fragment.showLoad == 1) {
                    fragment.pageNumber++;
                    fragment.loadOrders(true);
                }
            }
        }
    }

}
