/*
 * Handles a pull to refresh on the sub user history. After a 200 ms delay it empties the three
 * transaction lists, clears the date filter and hides the filter icon. It then stops the spinner
 * and reloads unfiltered with the progress bar shown.
 */
package app.subuser;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import java.util.ArrayList;

public class HistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final SubUserHistoryFragment history;

    public HistoryRefreshListener(SubUserHistoryFragment history) {
        this.history = history;
    }

    @Override
    public void onRefresh() {
        // new Handler() binds to the calling thread's Looper, so the reset and reload run on the
        // thread that delivered onRefresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                history.loading = true;
                history.transactions = new ArrayList<>();
                history.debitTransactions = new ArrayList<>();
                history.creditTransactions = new ArrayList<>();

                history.date = "";

                history.filterButton.setVisibility(View.GONE);

                history.refreshLayout.setRefreshing(false);
                history.refreshLayout.destroyDrawingCache();
                history.refreshLayout.clearAnimation();

                history.loadTransactions(true);
            }
        }, 200);
    }
}
