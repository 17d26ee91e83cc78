/*
 * Handles the back key on the notification screen. When the key is released, it closes the start
 * drawer if that is open; otherwise it replaces the screen with the dashboard fragment.
 */
package app.notification;

import android.support.v4.view.GravityCompat;
import android.view.KeyEvent;
import android.view.View;

import app.ui.dashboard.DashboardFragment;

public class BackKeyListener implements View.OnKeyListener {
    public final NotificationFragment fragment;

    public BackKeyListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Matching only ACTION_UP runs this once per press, and the key-down event returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (fragment.activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                fragment.activity.drawerLayout.closeDrawer(GravityCompat.START);
            } else {

                fragment.activity.replaceFragment(new DashboardFragment());
            }
            return true;
        } else {
            return false;
        }
    }
}
