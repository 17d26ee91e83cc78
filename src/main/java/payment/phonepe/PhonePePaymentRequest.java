package payment.phonepe;

import java.io.Serializable;

/**
 * The PhonePe payment request the payment server prepares: the encoded transaction, its checksum,
 * where PhonePe reports back and returns to, and whether the payment is approved without a pause.
 */
public class PhonePePaymentRequest implements Serializable {
    public String encodedData;
    public String checkSum;
    public String callbackURL;
    public String returnURL;
    public boolean autoApprove;
}
