/*
 * Handles the back key on the wallet fragment's view, and acts only when the key is released. With
 * the navigation drawer shut, it zeroes WalletFragment's static requestCount, swaps in the
 * dashboard, blanks the saved datefilter preference and consumes the event. With the drawer open,
 * it closes the drawer instead.
 */
package app.home;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import app.ui.dashboard.DashboardFragment;
import app.util.PreferenceHelper;

public class HomeBackKeyListener implements View.OnKeyListener{
    private final WalletFragment fragment;

    public HomeBackKeyListener(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP )
        {
            if(!fragment.activity.drawerLayout.isDrawerOpen(Gravity.START))
            {
                WalletFragment.requestCount = 0;
                fragment.activity.replaceFragment(new DashboardFragment());
                PreferenceHelper.putString(fragment.getContext(),"datefilter","");
                return true;
            }
            // Closing the drawer leaves the key event unconsumed.
            fragment.activity.drawerLayout.closeDrawer(Gravity.START);
        }
        return false;

    }

}
