/*
 * Checks that verifying a GPay payment reports the server's verdict on the transaction, not the
 * status the app was handed, through the callback held by PayUSdkHolder. It also checks that
 * GpayPaymentData keeps its outcome through a Parcel round trip. The verify helper runs one
 * verification against the test backend and returns the callback entry it produced. The callback
 * the test registers fills the shared calls list, so verify must run only after that registration.
 * Between verify calls the test changes the backend's payment endpoint so the answer moves from
 * unknown to pending to confirmed.
 */
package app.gpay.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;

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
    /**
     * Filled by the callback registered in the test and never cleared, so verify reads only the
     * entry added after the size it remembered.
     */
    final List<String> calls = new ArrayList<>();

    /** madeWithPage false: the handler is made with no page (null), and verifies with the live one. */
    String verify(String responseStatus, boolean madeWithPage) throws Exception {
        // setup() takes the activity through create, start and resume, so the handler has a live
        // page to finish.
        Activity activity = Robolectric.buildActivity(GPayResponseActivity.class).setup().get();
        GpayPaymentData data = new GpayPaymentData();
        // The verify URL points at the running test backend, whose base address comes from the
        // service.url system property; txnid G1 matches the payment the test adds later.
        data.verifyUrl = System.getProperty("service.url") + "service_customer/payment/?txnid=G1";
        new PaymentResultHandler(madeWithPage ? activity : null, GpayPaymentHandlerTest.POST).verifyTransaction(responseStatus, "txnId=G1&Status=SUCCESS", activity, data, "GPay");
        // The answer arrives asynchronously; waiting until the list grows past its earlier size
        // keeps an older entry from being taken as this call's result.
        int before = calls.size();
        TestBackend.waitUntil(() -> calls.size() > before);
        // Whatever the verdict, the handler must have finished the response page.
        assertTrue(activity.isFinishing());
        return calls.get(before);
    }

    @Test
    public void verifyingReportsWhatTheServerSaysOfThePayment() throws Exception {
        // Registered before any verify call, since verify waits until this callback records
        // something.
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
        // With no G1 payment in the endpoint yet, a reported success still ends as a failure
        // carrying the server's unknown-transaction answer.
        assertEquals("failure {\"status\":0,\"msg\":\"Unknown transaction\"}", verify("success", true));
        PaymentEndpoint payments = (PaymentEndpoint) backend.server.endpoints.get("payment");
        PaymentEndpoint.Payment payment = new PaymentEndpoint.Payment();
        payment.txnid = "G1";
        payments.payments.put("G1", payment);
        // The app says the payment went through, but the bank has not confirmed it yet: the
        // server answers pending, which is no success.
        assertTrue(verify("success", true).startsWith("failure "));
        // Confirming G1 makes the server answer success; this call also covers a handler built
        // without a page.
        payments.confirm("G1");
        String success = verify("success", false);
        // substring(8) drops the eight-character prefix "success " so the rest parses as the
        // server's JSON.
        assertEquals("success", new JSONObject(success.substring(8)).getJSONObject("result").getString("status"));
    }

    @Test
    public void aPaymentResultKeepsItsOutcomeThroughAParcel() {
        GpayPaymentData data = new GpayPaymentData();
        data.isSuccessful = true;
        data.payId = "400001";
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound to 0 before reading, or the
        // creator would read nothing.
        parcel.setDataPosition(0);
        GpayPaymentData read = GpayPaymentData.CREATOR.createFromParcel(parcel);
        // Compared as a Boolean, so a value read back as null fails here just as false would.
        assertEquals(Boolean.TRUE, read.isSuccessful);
        assertEquals("400001", read.payId);
        // Returns the parcel to Android's pool once it has been read.
        parcel.recycle();
    }
}
