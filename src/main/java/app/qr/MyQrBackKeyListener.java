/*
 * Handles the back key on the QR fragment's view, and acts only when the key is released. If the
 * navigation drawer is open, it closes it. Otherwise it returns to the dashboard and starts the
 * activity's WalletBalanceTask. In both cases the release is consumed.
 */
package app.qr;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import app.ui.dashboard.DashboardFragment;

public class MyQrBackKeyListener implements View.OnKeyListener {
    private final MyQrFragment fragment;

    public MyQrBackKeyListener( MyQrFragment myQrFragment ) {
        fragment = myQrFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ) {
            if (fragment.activity.drawerLayout.isDrawerOpen(Gravity.START)) {
                fragment.activity.drawerLayout.closeDrawer(Gravity.START);
            } else {
                fragment.activity.replaceFragment(new DashboardFragment());
                fragment.activity.new WalletBalanceTask().execute();
            }
            return true;
        }
        // Key-down events and all other keys fall through to default handling.
        return false;
    }
}
