/*
 * Volley string request for the wallet balance whose POST body comes from getParams: the
 * fragment's apiKey and userId plus the walletbalance action. The fields are read when Volley
 * builds the body, so they must be set before the request is queued.
 */
package app.home;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class WalletBalanceRequest extends StringRequest {

    public final SendMoneyFragment fragment;

    public WalletBalanceRequest(SendMoneyFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    /**
     * @return the POST parameters of the wallet balance request.
     */
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("key",fragment.apiKey);
        params.put("uid",fragment.userId);
        params.put("action", "walletbalance");
        return params;
    }
}
