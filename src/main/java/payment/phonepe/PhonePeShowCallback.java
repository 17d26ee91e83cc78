/*
 * Forwards the PhonePe SDK's show decision to the manager: true fetches a server payment request,
 * and false opens the activity directly.
 */
package payment.phonepe;

import com.phonepe.intent.sdk.api.ShowPhonePeCallback;

public final class PhonePeShowCallback implements ShowPhonePeCallback {
    public final PhonePePaymentManager flow;

    public PhonePeShowCallback(PhonePePaymentManager paymentManager) {
        flow = paymentManager;
    }

    @Override
    public void onResponse(boolean appFeatureEnabled) {
        flow.dispatchPayment(appFeatureEnabled);
    }
}
