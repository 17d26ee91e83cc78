package app.subuser;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import app.util.PreferenceHelper;

public class HistoryBackKeyListener implements View.OnKeyListener {

    public final SubUserHistoryFragment fragment;

    public HistoryBackKeyListener(SubUserHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the back key's ACTION_UP acts, so one press is handled once; if
        // the drawer is open, it is closed instead of leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (fragment.activity.drawerLayout.isDrawerOpen(Gravity.START)) {
                fragment.activity.drawerLayout.closeDrawer(Gravity.START);
            } else {
                fragment.activity.replaceFragment(new SubUserListFragment());
            }

            // The stored date filter is cleared whether the drawer branch or the screen change
            // runs.
            PreferenceHelper.putString(fragment.getContext(),"datefilter","");

            return true;
        } else {
            return false;
        }
    }
}
