package app.home;

import app.util.AppUtils;

import com.android.volley.Response;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the wallet balance reply. It shows the balance, copies it to the activity, and parses it
 * into fragment.balance on status 1.
 */
public class WalletBalanceListener implements Response.Listener<String> {

    public final SendMoneyFragment fragment;

    public WalletBalanceListener(SendMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String res) {
        try {
            AppUtils.hideProgress();
            JSONObject jsonObject = new JSONObject(res);
            int status = jsonObject.getInt("status");
            String message = jsonObject.getString("message");
            // Read before status is checked. A reply without walletbalance gives "", so a status-0
            // message is still shown.
            fragment.walletBalance = jsonObject.optString("walletbalance");
            fragment.balanceText.setText("\u20B9 "+fragment.walletBalance);
            fragment.mainActivity.walletBalance = fragment.walletBalance;
            fragment.mainActivity.new WalletBalanceTask().execute();
            if (status == 0) {
                AppUtils.hideProgress();
                AppUtils.showMessage(fragment.getActivity(), message);
            }
            if (status == 1) {
                AppUtils.hideProgress();
                fragment.balanceText.setText("\u20B9 "+fragment.walletBalance);
                try
                {
                    // The server writes the balance with a dot, so it is parsed in the US locale
                    // whatever the device's: "1,250.50" gives 1250.5. On ParseException, balance
                    // keeps its previous value, which is 0.0 on first load.
                    fragment.numberFormat = NumberFormat.getInstance(Locale.US);
                    fragment.balance = fragment.numberFormat.parse(fragment.walletBalance).doubleValue();
                }
                catch (NumberFormatException e)
                {
                    fragment.balance = 0.0;
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
