/*
 * Switches the dashboard to period "3": it stores the period before fetching so the request uses
 * it, then gives the monthly tab level 0 and the other three tabs level 1.
 */
package app.ui.dashboard;

import android.view.View;

public class MonthlyPeriodListener implements View.OnClickListener {

    public final DashboardFragment fragment;

    public MonthlyPeriodListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.period = "3";
        fragment.fetchDashboardStats();
        fragment.weeklyAdText.getBackground().setLevel(1);
        fragment.monthlyAdText.getBackground().setLevel(0);
        fragment.todayEnqText.getBackground().setLevel(1);
        fragment.yearlyAdText.getBackground().setLevel(1);
    }
}
