/*
 * Handles swipe-refresh for the transaction list: after a 200 ms delay on the current looper, it
 * reloads the list and then hides the refresh indicator.
 */
package app.notification.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

public class TransactionRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final TransactionNotificationFragment fragment;

    public TransactionRefreshListener(TransactionNotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.loadTransactionNotifications();

                // The indicator is hidden right after the reload call returns, without waiting for
                // the response callback.
                fragment.swipeRefresh.setRefreshing(false);
                fragment.swipeRefresh.destroyDrawingCache();
                fragment.swipeRefresh.clearAnimation();
            }
        }, 200);
    }
}
