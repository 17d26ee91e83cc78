/*
 * Switches the dashboard back to period "1": it stores the period before fetching so the request
 * uses it, then gives the today tab level 0 and the other three level 1.
 */
package app.ui.dashboard;

import android.view.View;

public class TodayPeriodListener implements View.OnClickListener {

    public final DashboardFragment fragment;

    public TodayPeriodListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.period = "1";
        fragment.fetchDashboardStats();
        fragment.weeklyAdText.getBackground().setLevel(1);
        fragment.monthlyAdText.getBackground().setLevel(1);
        fragment.yearlyAdText.getBackground().setLevel(1);
        fragment.todayEnqText.getBackground().setLevel(0);
    }
}
