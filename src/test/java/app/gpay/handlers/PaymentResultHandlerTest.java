package app.gpay.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drarelor.krushnapetroleum.TestBackend;
import com.payu.gpay.GPayResponseActivity;
import com.payu.gpay.callbacks.PayUGPayCallback;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.gpay.handlers.sdk.PayUSdkHolder;
import backend.PaymentEndpoint;

@RunWith(RobolectricTestRunner.class)
public class PaymentResultHandlerTest {
    @Rule
    public TestBackend backend = new TestBackend();
    final List<String> calls = new ArrayList<>();

    String verify(String responseStatus) throws Exception {
        Activity activity = Robolectric.buildActivity(GPayResponseActivity.class).setup().get();
        GpayPaymentData data = new GpayPaymentData();
        // The verify URL travels in the field named merchantKey: that is where verifyTransaction reads it.
        data.merchantKey = System.getProperty("service.url") + "service_customer/payment/?txnid=G1";
        new PaymentResultHandler(activity, GpayPaymentHandlerTest.POST).verifyTransaction(responseStatus, "txnId=G1&Status=SUCCESS", activity, data, "GPay");
        int before = calls.size();
        TestBackend.waitUntil(() -> calls.size() > before);
        assertTrue(activity.isFinishing());
        return calls.get(before);
    }

    @Test
    public void verifyingReportsWhatTheServerSaysOfThePayment() throws Exception {
        PayUSdkHolder.SINGLETON.setPayUGPayCallback(new PayUGPayCallback() {
            @Override
            public void onPaymentSuccess(String payuResponse, String merchantResponse) {
                calls.add("success " + payuResponse);
            }

            @Override
            public void onPaymentFailure(String payuResponse, String merchantResponse) {
                calls.add("failure " + payuResponse);
            }
        });
        assertEquals("failure {\"status\":0,\"msg\":\"Unknown transaction\"}", verify("success"));
        PaymentEndpoint payments = (PaymentEndpoint) backend.server.endpoints.get("payment");
        PaymentEndpoint.Payment payment = new PaymentEndpoint.Payment();
        payment.txnid = "G1";
        payments.payments.put("G1", payment);
        // The app says the payment went through, but the bank has not confirmed it yet.
        assertTrue(verify("success").startsWith("failure "));
        payments.confirm("G1");
        String success = verify("success");
        assertEquals("success", new JSONObject(success.substring(8)).getJSONObject("result").getString("status"));
    }
}
