package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * payment/: the payment server of the Google Pay and PhonePe flows (stands in for PayU's).
 * "command=get_merchant_ibibo_codes" lists a merchant key's options; a post without action makes a
 * payment (bankcode TEZ for Google Pay, PPINTENT or PHONEPE for PhonePe); action finish, cancelTxn
 * or failTxn, with the txnid in the query, verifies one and answers in Base64 with its status:
 * pending until {@link #confirm} (the bank's word, which only a test's own call gives) makes it
 * success; cancelTxn or failTxn before that makes it failure.
 */
public class PaymentEndpoint implements BackendServer.Endpoint {
    public static class Merchant {
        public String key, salt, name, vpa;
        public boolean gpay, phonepe;
    }

    public static class Payment {
        public String id, txnid, merchantKey, amount, bankcode, flow, status = "pending";
    }

    /** An answer whose body is its JSON in Base64, as the verify answer is read. */
    static class Encoded extends JSONObject {
        @Override
        public String toString() {
            return Base64.getEncoder().encodeToString(super.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public final Map<String, Merchant> merchants = new HashMap<>();
    public final Map<String, Payment> payments = new HashMap<>();

    public PaymentEndpoint() {
        Merchant merchant = new Merchant();
        merchant.key = "fuelstation";
        merchant.salt = "fuelsalt";
        merchant.name = "Fuel Station";
        merchant.vpa = "fuelstation@upi";
        merchant.gpay = true;
        merchant.phonepe = true;
        merchants.put(merchant.key, merchant);
    }

    /** The bank reports the payment as made; false when there is no such payment. */
    public synchronized boolean confirm(String txnid) {
        Payment payment = payments.get(txnid);
        if (payment != null) {
            payment.status = "success";
        }
        return payment != null;
    }

    @Override
    public synchronized JSONObject handle(Store store, Map<String, String> params) throws JSONException {
        Merchant merchant = merchants.get(params.get("key"));
        if ("get_merchant_ibibo_codes".equals(params.get("command"))) {
            if (merchant == null) {
                return new JSONObject().put("status", 0).put("msg", "Invalid key");
            }
            JSONObject codes = new JSONObject();
            if (merchant.gpay) {
                codes.put("upi", new JSONObject().put("TEZ", new JSONObject().put("title", "Google Pay")));
            }
            if (merchant.phonepe) {
                codes.put("cashcard", new JSONObject().put("PPINTENT", new JSONObject().put("title", "PhonePe")));
            }
            return new JSONObject().put("status", 1).put("ibiboCodes", codes);
        }
        if (params.containsKey("action")) {
            return verify(params.get("action"), payments.get(params.get("txnid")));
        }
        return pay(merchant, params);
    }

    JSONObject pay(Merchant merchant, Map<String, String> params) throws JSONException {
        if (merchant == null) {
            return new JSONObject().put("result", JSONObject.NULL).put("error", "E1101").put("message", "Invalid merchant key");
        }
        String txnid = params.get("txnid"), bankcode = String.valueOf(params.get("bankcode"));
        boolean gpay = bankcode.equals("TEZ"), phonepe = bankcode.equals("PPINTENT") || bankcode.equals("PHONEPE");
        double amount;
        try {
            amount = Double.parseDouble(String.valueOf(params.get("amount")));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        String error = null;
        if (txnid == null || txnid.isEmpty()) {
            error = "Transaction id is missing";
        } else if (payments.containsKey(txnid)) {
            error = "Duplicate transaction id " + txnid;
        } else if (!(amount > 0)) {
            error = "Invalid amount";
        } else if (!(gpay && merchant.gpay) && !(phonepe && merchant.phonepe)) {
            error = "Payment option " + bankcode + " is not enabled for this merchant";
        }
        if (error != null) {
            return new JSONObject().put("status", 0).put("msg", error);
        }
        Payment payment = new Payment();
        payment.id = String.valueOf(400000 + payments.size() + 1);
        payment.txnid = txnid;
        payment.merchantKey = merchant.key;
        payment.amount = String.format(java.util.Locale.US, "%.2f", amount);
        payment.bankcode = bankcode;
        payment.flow = params.get("sdk_flow_type");
        payments.put(txnid, payment);
        if (gpay) {
            return new JSONObject().put("status", 1).put("result", new JSONObject()
                    .put("paymentId", payment.id)
                    .put("merchantName", merchant.name)
                    .put("merchantVpa", merchant.vpa)
                    .put("amount", payment.amount)
                    .put("referenceId", payment.id));
        }
        String encoded = Base64.getEncoder().encodeToString(new JSONObject()
                .put("merchantId", merchant.key)
                .put("transactionId", txnid)
                .put("amount", Math.round(amount * 100))
                .toString().getBytes(StandardCharsets.UTF_8));
        String returnUrl = "https://pay.example/service_customer/payment/?txnid=" + txnid;
        return new JSONObject().put("status", 1)
                .put("encodedData", encoded)
                .put("checksum", sha256(encoded + merchant.salt) + "###1")
                .put("callbackUrl", returnUrl)
                .put("returnUrl", returnUrl);
    }

    JSONObject verify(String action, Payment payment) throws JSONException {
        JSONObject answer = new Encoded();
        if (payment == null) {
            return answer.put("status", 0).put("msg", "Unknown transaction");
        }
        if (!action.equals("finish") && !payment.status.equals("success")) {
            payment.status = "failure";
        }
        return answer.put("status", 1).put("result", new JSONObject()
                .put("txnid", payment.txnid)
                .put("mihpayid", payment.id)
                .put("amount", payment.amount)
                .put("status", payment.status));
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
