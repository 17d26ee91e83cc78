package app.gpay.handlers;

/**
 * This enum defines the gpay flow. It is used to send the appropriate
 * payment type based on the flow selected.
 */

public enum GpayPaymentFlow {

    /**
     * The string, not the constant name, is sent as sdk_flow_type.
     */
    IN_APP("INAPP"), INTENT("INTENT"), CARD("GPAYCARDS");

    public String paymentType;

    GpayPaymentFlow(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentType() {
        return paymentType;
    }
}
