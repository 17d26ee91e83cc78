/*
 * Handles the back key for the send-money screen on key-up: it closes the open navigation drawer
 * first, and otherwise stops QR polling and returns to the wallet.
 */
package app.home;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {

    public final SendMoneyFragment fragment;

    public BackKeyListener(SendMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP )
        {
            if( fragment.drawerLayout.isDrawerOpen( Gravity.START) )
            {
                fragment.drawerLayout.closeDrawer(Gravity.START);
            }
            else
            {
               // Clearing transQrNum stops the timer ticks from polling checkTransaction before
               // the fragment is replaced.
               fragment.transQrNum = null;
                WalletFragment.requestCount = 1;
               fragment.mainActivity.replaceFragment(new WalletFragment());
            }
            return true;
        }
        return false;
    }
}
