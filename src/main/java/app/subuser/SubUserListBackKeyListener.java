package app.subuser;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import app.ui.dashboard.DashboardFragment;

public class SubUserListBackKeyListener implements View.OnKeyListener {

    public final SubUserListFragment fragment;

    public SubUserListBackKeyListener(SubUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the back key's ACTION_UP acts, so one press goes back once, to the dashboard,
        // unless the drawer is open (it is closed then); the event is then consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (fragment.activity.drawerLayout.isDrawerOpen(Gravity.START)) {
                fragment.activity.drawerLayout.closeDrawer(Gravity.START);
            } else {
                fragment.activity.replaceFragment(new DashboardFragment());
            }

            return true;
        } else {
            return false;
        }
    }
}
