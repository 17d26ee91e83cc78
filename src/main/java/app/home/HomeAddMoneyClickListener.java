/*
 * Answers a tap by showing a fixed message in the wallet fragment's activity, telling the user to
 * add balance at a petrol pump.
 */
package app.home;

import android.view.View;

import app.util.AppUtils;

public class HomeAddMoneyClickListener implements View.OnClickListener {
    private final WalletFragment fragment;

    public HomeAddMoneyClickListener( WalletFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showMessage(fragment.getActivity(), "if you want to add money go to petrol pump to add balance.");
    }
}
