/*
 * Tests the JavaScript bridge the PhonePe payment page calls. Each bridge is built on a fresh
 * PayUPhonePeActivity and reports to the callback held in PaymentSession.SINGLETON. Success and
 * failure pair the PayU answer with the merchant's: once both are in, one callback carries both
 * and the activity finishes. A cancel instead sets a cancelled result with the message and reaches
 * no callback.
 */
package payment.phonepe.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.phonepe.PayUPhonePeActivity;
import com.payu.phonepe.callbacks.PayUPhonePeCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import payment.phonepe.PaymentSession;

@RunWith(RobolectricTestRunner.class)
public class PhonePeJsBridgeTest {
    /**
     * This list is shared by the whole test, so later checks read it by position; index 2 is the
     * timed-out failure.
     */
    final List<String> calls = new ArrayList<>();

    PhonePeJsBridge bridge() {
        Activity activity = Robolectric.buildActivity(PayUPhonePeActivity.class).setup().get();
        // The bridge takes the activity it will finish or give a result to, plus an analytics
        // instance.
        return new PhonePeJsBridge(activity, PayUAnalytics.getInstance(activity, "local_cache_analytics"));
    }

    @Test
    public void thePaymentPageReportsSuccessFailureAndCancel() {
        PaymentSession.SINGLETON.setCallback(new PayUPhonePeCallback() {
            @Override
            public void onPaymentOptionSuccess(String payUResponse, String merchantResponse) {
                calls.add("success " + payUResponse + " " + merchantResponse);
            }

            @Override
            public void onPaymentOptionFailure(String payUResponse, String merchantResponse) {
                calls.add("failure " + payUResponse + " " + merchantResponse);
            }
        });
        PhonePeJsBridge success = bridge();
        success.onPayuSuccess("payu-ok");
        success.onSuccess("merchant-ok");
        PhonePeJsBridge failure = bridge();
        failure.onPayuFailure("payu-failed");
        failure.onFailure("merchant-failed");
        assertEquals("[success payu-ok merchant-ok, failure payu-failed merchant-failed]", calls.toString());
        assertTrue(success.activity.isFinishing() && failure.activity.isFinishing());

        // Without the merchant's word the PayU answer alone is reported once the 100 s are up.
        PhonePeJsBridge timedOut = bridge();
        timedOut.onPayuFailure("payu-failed");
        // Idling the main looper advances its clock by 100 s, so the delayed report runs with no
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertEquals("failure payu-failed null", calls.get(2));

        PhonePeJsBridge cancel = bridge();
        cancel.onCancel("user-cancelled");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel.activity).getResultCode());
        assertEquals("user-cancelled", shadowOf(cancel.activity).getResultIntent().getStringExtra("result"));
        assertTrue(cancel.activity.isFinishing());
        // The cancel added nothing, so the list still holds only the success, the failure and the
        // timeout.
        assertEquals(3, calls.size());
    }
}
