/*
 * Declares the listener methods for payment option initialisation, completion, termination and
 * back handling. Outcomes carry either a code and message, or the PayU and merchant responses; the
 * single-string success and failure forms are deprecated.
 */
package payment.phonepe.callback;

public interface PaymentOptionCallback {
    void onPaymentOptionInitialisationSuccess(boolean isPpintentEnabled);

    void onPaymentOptionInitialisationFailure(int code, String message);

    @Deprecated
    void onPaymentOptionSuccess(String response);

    @Deprecated
    void onPaymentOptionFailure(String failureResponse);

    void onPaymentTerminate();

    void onBackApprove();

    void onBackDismiss();

    void onPaymentOptionSuccess(String payUResponse, String merchantResponse);

    void onPaymentOptionFailure(String payUResponse, String merchantResponse);
}
