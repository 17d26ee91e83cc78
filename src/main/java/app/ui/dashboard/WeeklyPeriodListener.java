/*
 * Switches the dashboard to period "2": it stores the period before fetching so the request uses
 * it, then gives the weekly tab level 0 and the other three tabs level 1.
 */
package app.ui.dashboard;

import android.view.View;

public class WeeklyPeriodListener implements View.OnClickListener {

    public final DashboardFragment fragment;

    public WeeklyPeriodListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.period = "2";
        fragment.fetchDashboardStats();

        fragment.weeklyAdText.getBackground().setLevel(0);
        fragment.monthlyAdText.getBackground().setLevel(1);
        fragment.todayEnqText.getBackground().setLevel(1);
        fragment.yearlyAdText.getBackground().setLevel(1);
    }
}
