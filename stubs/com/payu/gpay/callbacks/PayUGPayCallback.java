package com.payu.gpay.callbacks;

/**
 * Stand-in for the callback of PayU's Google Pay SDK through which the merchant's app hears how
 * a payment went. Each method does nothing until the merchant overrides it.
 */
public abstract class PayUGPayCallback {
    public void onPaymentInitialisationSuccess() {
    }

    public void onPaymentInitialisationFailure(int errorCode, String description) {
    }

    public void onGpayErrorReceived(int errorCode, String description) {
    }

    public void onPaymentSuccess(String payuResponse, String merchantResponse) {
    }

    public void onPaymentFailure(String payuResponse, String merchantResponse) {
    }

    public void onBackApprove() {
    }

    public void onBackDismiss() {
    }
}
