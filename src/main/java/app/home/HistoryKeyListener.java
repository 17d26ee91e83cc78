/*
 * Handles the back key for a history list page: on key release it closes the start-side drawer if
 * open, otherwise swaps in a new dashboard screen.
 */
package app.home;

import android.support.v4.view.GravityCompat;
import android.view.KeyEvent;
import android.view.View;

import app.ui.dashboard.DashboardFragment;

public class HistoryKeyListener implements View.OnKeyListener {
    public final HistoryListFragment fragment;

    public HistoryKeyListener(HistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP is acted on, so one press triggers once; the key-down returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (fragment.activity.drawerLayout.isDrawerOpen(GravityCompat.START))
                fragment.activity.drawerLayout.closeDrawer(GravityCompat.START);
            else
                fragment.activity.replaceFragment(new DashboardFragment());
            return true;
        }
        return false;
    }
}
