/*
 * Forwards a tap on its view to the wallet fragment's showDateFilterDialog, and keeps no state of
 * its own.
 */
package app.home;

import android.view.View;

public class HomeDateFilterClickListener implements View.OnClickListener {
    private final WalletFragment fragment;

    public HomeDateFilterClickListener( WalletFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDateFilterDialog();
    }
}
