/*
 * On pull-to-refresh, waits 200 ms on the current thread's looper, then reloads the general
 * notifications and stops the spinner.
 */
package app.notification.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

public class GeneralRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final GeneralNotificationFragment fragment;

    public GeneralRefreshListener(GeneralNotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.loadGeneralNotifications();

                // The spinner is stopped right after the load call returns rather than from the
                // response callback.
                fragment.swipeRefresh.setRefreshing(false);
                fragment.swipeRefresh.destroyDrawingCache();
                fragment.swipeRefresh.clearAnimation();
            }
        }, 200);
    }
}
