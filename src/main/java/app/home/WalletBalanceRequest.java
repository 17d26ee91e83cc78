package app.home;

import java.util.HashMap;
import java.util.Map;

/**
 * Wallet balance request. Its parameters are read from the fragment when the queue asks for them,
 * so apiKey and userId must be set before it is queued.
 */
public class WalletBalanceRequest extends e.a.c.q.c_2 {

    public final SendMoneyFragment fragment;

    public WalletBalanceRequest(SendMoneyFragment fragment, int method, String url, e.a.c.k_2.b_2 listener, e.a.c.k_2.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    /**
     * @return the POST parameters of the wallet balance request.
     */
    @Override
    public Map<String, String> h() throws e.a.c.o.a_2 {
        Map<String, String> params = new HashMap<>();
        params.put("key",fragment.apiKey);
        params.put("uid",fragment.userId);
        params.put("action", "walletbalance");
        return params;
    }
}
