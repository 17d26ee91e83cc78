/*
 * Tests how PhonePePaymentManager starts a PayU PhonePe payment from one fixed post string, with
 * PaymentSession's URL pointed at the local test backend. When the PhonePe app appears installed,
 * the manager asks the server for a payment request and opens PayUPhonePeActivity with it. A
 * repeated transaction id is refused and reported to the callback instead. Without the app the
 * payment screen opens after a single idle of the looper.
 */
package payment.phonepe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.drarelor.krushnapetroleum.TestBackend;
import com.payu.phonepe.PayUPhonePeActivity;
import com.payu.phonepe.callbacks.PayUPhonePeCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhonePePaymentManagerTest {
    static final String POST = "key=fuelstation&txnid=P1&amount=250&productinfo=Fuel&firstname=Ramesh&email=ramesh@example.com&pg=CASH&bankcode=PPINTENT";

    @Rule
    public TestBackend backend = new TestBackend();
    final List<String> calls = new ArrayList<>();
    /**
     * Only the failure hook is overridden; each call is recorded as text so the whole report can
     * be compared.
     */
    final PayUPhonePeCallback callback = new PayUPhonePeCallback() {
        @Override
        public void onPaymentOptionFailure(String payUResponse, String merchantResponse) {
            calls.add("failure " + payUResponse + " " + merchantResponse);
        }
    };
    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // service.url is already set here, because the TestBackend rule wraps the @Before methods
        // and has started the server first.
        PaymentSession.SINGLETON.setUrl(System.getProperty("service.url") + "service_customer/payment/");
    }

    void installPhonePe() {
        PackageInfo info = new PackageInfo();
        info.packageName = com.phonepe.intent.sdk.api.PhonePe.PHONEPE_PACKAGE;
        // A package under PhonePe's package name in the shadow package manager makes the app look
        // installed to anything that queries it.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void withThePhonePeAppTheServerPreparesThePaymentRequest() throws Exception {
        installPhonePe();
        new PhonePePaymentManager().init(callback, activity, POST, true, null);
        TestBackend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayUPhonePeActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(1, screen.getIntExtra("payment_type", 0));
        // With the app installed, payment_type is 1, bankcode stays PPINTENT and &txn_s2s_flow=2
        // is appended to the post.
        assertEquals(POST + "&txn_s2s_flow=2", screen.getStringExtra("postdata"));
        PhonePePaymentRequest request = (PhonePePaymentRequest) screen.getSerializableExtra("paymentRequest");
        // The request object in the intent is built from the server's answer.
        assertTrue(request.checkSum.endsWith("###1") && request.autoApprove);
        assertTrue(request.returnURL.endsWith("?txnid=P1"));

        // The same transaction again: the server refuses, and the merchant hears of it.
        new PhonePePaymentManager().init(callback, activity, POST, true, null);
        TestBackend.waitUntil(() -> calls.size() == 1);
        // Both responses in the refusal report are null, and no second screen is started.
        assertEquals("failure null null", calls.get(0));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutThePhonePeAppThePaymentScreenOpensDirectly() {
        new PhonePePaymentManager().init(callback, activity, POST, true, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, screen.getIntExtra("payment_type", 0));
        // Without the app, payment_type is 2, PPINTENT is rewritten to PHONEPE and no s2s suffix
        // is added.
        assertEquals(POST.replace("PPINTENT", "PHONEPE"), screen.getStringExtra("postdata"));
    }
}
