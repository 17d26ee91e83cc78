package com.payu.phonepe.callbacks;

/**
 * Stand-in for the callback of PayU's PhonePe SDK through which the merchant's app hears how a
 * payment went. Each method does nothing until the merchant overrides it.
 */
public abstract class PayUPhonePeCallback {
    public void onPaymentOptionInitialisationSuccess(boolean isPpintentEnabled) {
    }

    public void onPaymentOptionInitialisationFailure(int code, String message) {
    }

    public void onPaymentOptionSuccess(String payUResponse, String merchantResponse) {
    }

    public void onPaymentOptionFailure(String payUResponse, String merchantResponse) {
    }
}
