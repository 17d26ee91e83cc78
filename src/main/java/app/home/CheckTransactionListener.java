/*
 * Turns the JSON reply to a scanned-code check into feedback for the user, working through the
 * WalletFragment passed at construction for its activity, its reload methods and the host
 * activity's balance task.
 */
package app.home;

import app.util.AppUtils;
import app.util.ResponseListener;

import org.json.JSONObject;

/**
 * Handles the "checktransaction" reply. Status 1 shows the message, then reloads balance and
 * history. Any other status, -1 included, only shows the message.
 */
public class CheckTransactionListener implements ResponseListener {
    public final WalletFragment walletFragment;

    public CheckTransactionListener(WalletFragment walletFragment) {
        this.walletFragment = walletFragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            // A missing key or a body that is not JSON throws here, so the catch only logs it and
            // no message is shown.
            String message = jsonObj.getString("message");
            int status = jsonObj.getInt("status");

            if (status == 1) {
                AppUtils.showMessage(walletFragment.getActivity(), message);
                walletFragment.loadWalletBalance(true);
                walletFragment.loadTransactions(true);
                // The activity field is set in WalletFragment.onCreate and must be non-null to
                // create the inner task.
                walletFragment.activity.new WalletBalanceTask().execute();
            } else {
                AppUtils.showMessage(walletFragment.getActivity(), message);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
