package app.gpay.handlers.sdk;

import android.view.View;

import com.payu.gpay.callbacks.PayUGPayCallback;

/**
 * Holds what the steps of a Google Pay payment share: the merchant's callback, the payment server's
 * post URL, the view of the waiting dialog and which Google Pay methods the merchant takes.
 */
public enum PayUSdkHolder {
    SINGLETON;

    /** The Google Pay methods a merchant takes: UPI, cards, or both (cards first when ready). */
    public enum PaymentType {
        UPI_ONLY, CARDS_ONLY, CARDS_UPI_BOTH
    }

    private PayUGPayCallback payUGPayCallback;
    private String postUrl;
    private View payUCustomDialogView;
    private PaymentType paymentTypeForMerchant = PaymentType.UPI_ONLY;

    public PayUGPayCallback getPayUGPayCallback() {
        return payUGPayCallback;
    }

    public void setPayUGPayCallback(PayUGPayCallback payUGPayCallback) {
        this.payUGPayCallback = payUGPayCallback;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public View getPayUCustomDialogView() {
        return payUCustomDialogView;
    }

    public void setPayUCustomDialogView(View payUCustomDialogView) {
        this.payUCustomDialogView = payUCustomDialogView;
    }

    public PaymentType getPaymentTypeForMerchant() {
        return paymentTypeForMerchant;
    }

    public void setPaymentTypeForMerchant(PaymentType paymentTypeForMerchant) {
        this.paymentTypeForMerchant = paymentTypeForMerchant;
    }
}
