/*
 * Handles swipe-to-refresh on the wallet fragment. After a 200 ms delay, it empties the all, debit
 * and credit lists, clears the date filter and hides its icon. It then stops the spinner and asks
 * loadTransactions for a fresh load.
 */
package app.home;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import java.util.ArrayList;

public class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final WalletFragment fragment;

    public HomeRefreshListener(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The Handler is bound to the calling thread's looper, and onRefresh arrives on the UI
        // thread, so the view changes below also run there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The lists and filter are reset before loadTransactions(true) runs, so the reload
                // starts from empty state.
                fragment.isLoading = true;
                fragment.allList = new ArrayList<>();
                fragment.debitList = new ArrayList<>();
                fragment.creditList = new ArrayList<>();
                fragment.dateFilter = "";
                fragment.filterIcon.setVisibility(View.GONE);
                fragment.swipeRefresh.setRefreshing(false);
                fragment.swipeRefresh.destroyDrawingCache();
                fragment.swipeRefresh.clearAnimation();
                fragment.loadTransactions(true);
            }
        }, 200);
    }
}
