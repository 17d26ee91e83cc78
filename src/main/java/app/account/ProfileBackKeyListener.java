package app.account;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import app.ui.dashboard.DashboardFragment;

public class ProfileBackKeyListener implements View.OnKeyListener {
    private final ProfileFragment profileFragment;

    public ProfileBackKeyListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Handles only ACTION_UP. Back from this screen opens a new DashboardFragment unless
        // the drawer is open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            // When this is true, the drawer is closed and the dashboard is not opened.
            if (profileFragment.mainActivity.drawerLayout.isDrawerOpen(Gravity.START))
                profileFragment.mainActivity.drawerLayout.closeDrawer(Gravity.START);
            else profileFragment.mainActivity.replaceFragment(new DashboardFragment());
            return true;
        } else return false;
    }
}
