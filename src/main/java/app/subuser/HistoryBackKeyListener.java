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
        // drawerLayout.e(START) holds, drawerLayout.a(START) runs instead of leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (fragment.activity.drawerLayout.e(Gravity.START)) {
                fragment.activity.drawerLayout.a(Gravity.START);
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
