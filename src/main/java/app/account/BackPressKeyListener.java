package app.account;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

public class BackPressKeyListener implements View.OnKeyListener {
    private final ChangePasswordFragment fragment;

    public BackPressKeyListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on ACTION_UP, so one press runs once. ACTION_DOWN returns false and is passed
        // on.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            // The open-drawer check comes first, and popBackStack() on the fragment manager runs only
            // when it is false.
            if (fragment.mainActivity.drawerLayout.isDrawerOpen(Gravity.START)) {
                fragment.mainActivity.drawerLayout.closeDrawer(Gravity.START);
            } else fragment.getFragmentManager().popBackStack();
            return true;
        } else return false;
    }
}
