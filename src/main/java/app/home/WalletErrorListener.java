/*
 * Volley error handler for the balance request: it hides the progress indicator and shows the
 * message AppComponent derives from the error.
 */
package app.home;

import app.util.AppUtils;
import app.component.AppComponent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class WalletErrorListener implements Response.ErrorListener {

    public final SendMoneyFragment fragment;

    public WalletErrorListener(SendMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.hideProgress();
        String errorMsg = AppComponent.getErrorMessage(error, fragment.getActivity());
        // When the message is null nothing is shown; the progress is already hidden.
        if (errorMsg != null) {
            AppUtils.showMessage(fragment.getActivity(), errorMsg);
        }
    }
}
