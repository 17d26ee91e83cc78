package payment.phonepe;

import android.view.View;

import com.payu.phonepe.callbacks.PayUPhonePeCallback;

/**
 * Holds what the steps of a PhonePe payment share: the merchant's callback, the view of the
 * payment screen, the payment server's URL and the header shown while waiting for it.
 */
public enum PaymentSession {
    SINGLETON;

    private PayUPhonePeCallback callback;
    private View view;
    private String url;
    private String paymentHeader;

    public PayUPhonePeCallback getCallback() {
        return callback;
    }

    public void setCallback(PayUPhonePeCallback callback) {
        this.callback = callback;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPaymentHeader() {
        return paymentHeader;
    }

    public void setPaymentHeader(String paymentHeader) {
        this.paymentHeader = paymentHeader;
    }
}
