/*
 * Tests GpayPaymentHandler against a TestBackend payment endpoint, using a real Activity and a
 * PayU SDK holder pointed at the test service. setUp wires the handler's activity, analytics and
 * Google Pay client. It also records each callback of the merchant's PayUGPayCallback as a line of
 * text in calls, which the tests compare. The tests cover the merchant option check, the UPI
 * readiness check, the choice made by the merchant's payment type, and starting a payment.
 */
package app.gpay.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.drarelor.krushnapetroleum.TestBackend;
import com.google.android.apps.nbu.paisa.inapp.client.api.PaymentsClient;
import com.payu.gpay.GPayResponseActivity;
import com.payu.gpay.callbacks.PayUGPayCallback;
import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.common.util.PaymentUtils;
import app.gpay.handlers.sdk.PayUSdkHolder;
import backend.PaymentEndpoint;

@RunWith(RobolectricTestRunner.class)
public class GpayPaymentHandlerTest {
    /**
     * The endpoint records payments by txnid. Tests use replace to change the txnid or the
     * merchant key for a second request.
     */
    static final String POST = "key=fuelstation&txnid=G1&amount=500&productinfo=Fuel&firstname=Ramesh&email=ramesh@example.com&pg=UPI&bankcode=TEZ";

    @Rule
    public TestBackend backend = new TestBackend();
    final List<String> calls = new ArrayList<>();
    Activity activity;
    GpayPaymentHandler handler;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        handler = new GpayPaymentHandler();
        handler.activityRef = new WeakReference<>(activity);
        handler.analytics = PayUAnalytics.getInstance(activity, "local_cache_analytics");
        handler.gpayClient = new PaymentsClient();
        // The system property service.url supplies the base address of the test server.
        PayUSdkHolder.SINGLETON.setPostUrl(System.getProperty("service.url") + "service_customer/payment/");
        PayUSdkHolder.SINGLETON.setPaymentTypeForMerchant(PayUSdkHolder.PaymentType.UPI_ONLY);
        PayUSdkHolder.SINGLETON.setPayUGPayCallback(new PayUGPayCallback() {
            @Override
            public void onPaymentInitialisationSuccess() {
                calls.add("ready");
            }

            @Override
            public void onPaymentInitialisationFailure(int errorCode, String description) {
                calls.add("not ready " + errorCode + " " + description);
            }

            @Override
            public void onGpayErrorReceived(int errorCode, String description) {
                calls.add("error " + errorCode + " " + description);
            }
        });
    }

    void installGooglePay() {
        PackageInfo info = new PackageInfo();
        // Installing a package under Google Pay's package name makes the device appear to have
        // Google Pay.
        info.packageName = PaymentsClient.GPAY_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    Intent waitForScreen() throws Exception {
        TestBackend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    PaymentEndpoint.Payment payment(String txnid) {
        return ((PaymentEndpoint) backend.server.endpoints.get("payment")).payments.get(txnid);
    }

    @Test
    public void checkingTheMerchantsOptionsTellsWhetherGooglePayIsEnabled() throws Exception {
        // Each key is checked in turn, and the loop waits for that key's callback before the next.
        // So calls holds the known key's answer first: 1 entry after fuelstation, 2 after unknown.
        for (String key : new String[]{"fuelstation", "unknown"}) {
            PayUNetworkAsyncTaskData check = new PayUNetworkAsyncTaskData();
            check.setUrl(PayUSdkHolder.SINGLETON.getPostUrl());
            check.setHttpMethod("POST");
            check.setPostData("command=get_merchant_ibibo_codes&key=" + key);
            new PayUNetworkAsyncTask(handler, "check_payment_option").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, check);
            TestBackend.waitUntil(() -> calls.size() == (key.equals("unknown") ? 2 : 1));
        }
        assertEquals("ready", calls.get(0));
        assertEquals("not ready 1 GPay payment not enabled on this merchant key", calls.get(1));
    }

    @Test
    public void whenGooglePayIsReadyForUpiThePaymentGoesInApp() throws Exception {
        installGooglePay();
        handler.postData = POST;
        // With Google Pay installed, the UPI check must end in the response screen, with the
        // endpoint recording the INAPP flow.
        handler.checkReadiness("UPI");
        Intent screen = waitForScreen();
        assertEquals(GPayResponseActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("INAPP", payment("G1").flow);
        // Card readiness was never asked, so the response screen takes the intent way.
        assertEquals("intent", screen.getStringExtra("paymentway"));
    }

    @Test
    public void dispatchFollowsTheMerchantsPaymentType() throws Exception {
        handler.postData = POST;
        PayUSdkHolder.SINGLETON.setPaymentTypeForMerchant(PayUSdkHolder.PaymentType.CARDS_ONLY);
        // cardStatus 0 means cards are not ready, so a cards-only merchant must get error 3.
        handler.cardStatus = 0;
        handler.dispatchByPaymentType();
        assertEquals("error 3 Gpay can't initiate card payments. Please check cards on Gpay cards.", calls.get(0));

        PayUSdkHolder.SINGLETON.setPaymentTypeForMerchant(PayUSdkHolder.PaymentType.CARDS_UPI_BOTH);
        // When both ways are ready and the merchant allows both, the endpoint must record the
        // GPAYCARDS flow.
        handler.upiStatus = 1;
        handler.cardStatus = 1;
        handler.dispatchByPaymentType();
        waitForScreen();
        assertEquals("GPAYCARDS", payment("G1").flow);

        // Neither in-app way ready and no Google Pay app: the collect page, without the server.
        handler.postData = POST.replace("G1", "G2");
        handler.cardStatus = 0;
        handler.upiStatus = 0;
        handler.dispatchByPaymentType();
        assertEquals("collect", shadowOf(activity).getNextStartedActivity().getStringExtra("paymentway"));
        assertNull(payment("G2"));
    }

    @Test
    public void startingAPaymentOpensTheResponseScreenOrReportsTheServersError() throws Exception {
        // The endpoint's reply must open the response screen, passing the merchant key and the
        // unchanged post data as extras.
        handler.startPayment(POST, GpayPaymentFlow.INTENT, PayUSdkHolder.SINGLETON.getPayUGPayCallback());
        Intent screen = waitForScreen();
        assertEquals("fuelstation", screen.getStringExtra("merchantKey"));
        assertEquals(POST, screen.getStringExtra("postdata"));
        assertEquals("INTENT", payment("G1").flow);
        // The answer ends the wait: the progress shown by startPayment is gone.
        assertNull(PaymentUtils.progressDialog);

        // Sending G1 again is refused as a duplicate, and an unknown key as invalid. Each call
        // waits for its own error, so the order in calls is fixed and no screen is started.
        handler.startPayment(POST, GpayPaymentFlow.INTENT, PayUSdkHolder.SINGLETON.getPayUGPayCallback());
        TestBackend.waitUntil(() -> calls.size() == 1);
        handler.startPayment(POST.replace("fuelstation", "unknown"), GpayPaymentFlow.INTENT, PayUSdkHolder.SINGLETON.getPayUGPayCallback());
        TestBackend.waitUntil(() -> calls.size() == 2);
        assertEquals("error 3 Duplicate transaction id G1", calls.get(0));
        assertEquals("error 3 Invalid merchant key", calls.get(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
