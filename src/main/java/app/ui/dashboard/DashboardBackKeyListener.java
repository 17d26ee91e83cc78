/*
 * Handles the back key on the dashboard's root view: when the key is released, it closes the start
 * drawer if that is open, or else hands the back action to the activity.
 */
package app.ui.dashboard;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

public class DashboardBackKeyListener implements View.OnKeyListener {

    public final DashboardFragment fragment;

    public DashboardBackKeyListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (fragment.activity.drawerLayout.isDrawerOpen(Gravity.START)) {
                fragment.activity.drawerLayout.closeDrawer(Gravity.START);
            } else {
                fragment.activity.onBackPressed();
            }

            // Returning true consumes the release; the back key's press and all other keys return
            // false and pass on.
            return true;
        }
        return false;
    }
}
