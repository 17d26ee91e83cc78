/*
 * Opens the order list's date-range dialog on click by handing the held fragment to
 * OrderListFragment.openDateDialog.
 */
package app.order.ui;

import android.view.View;

public class DateFilterClickListener implements View.OnClickListener {

    public final OrderListFragment fragment;

    public DateFilterClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OrderListFragment.openDateDialog(fragment);
    }
}
