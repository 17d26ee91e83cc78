/*
 * Bridges JavaScript calls from a WebView page to the payment callback and the hosting activity.
 * The onPayu methods record the PayU response and outcome, then start a 100-second timer.
 * onSuccess and onFailure record the merchant result and finish at once; if that result never
 * arrives, the timer finishes with whatever was recorded. finishWithResult reports success or
 * failure to the session callback on the UI thread and closes the activity, while onCancel closes
 * it with RESULT_CANCELED instead.
 */
package payment.phonepe.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.webkit.JavascriptInterface;

import com.payu.payuanalytics.analytics.PayUAnalytics;

import app.common.util.PaymentUtils;
import payment.phonepe.PaymentSession;
import payment.integration.phonepe.R;

public class PhonePeJsBridge {
    /**
     * Set only by onPayuSuccess and onPayuFailure; onSuccess and onFailure leave it alone, so the
     * reported outcome follows the PayU call. For example, onSuccess("x") with no earlier
     * onPayuSuccess reports failure with payuResponse null and resultData "x".
     */
    public Boolean isSuccess = false;
    public CountDownTimer timer;
    public Activity activity;
    public String payuResponse, resultData;

    public PayUAnalytics analytics;

    public PhonePeJsBridge(Activity activity, PayUAnalytics analytics) {
        this.activity = activity;
        this.analytics = analytics;
    }

    /**
     * Logs the event only for a non-blank result, lowercased; any exception during logging is
     * printed and swallowed.
     */
    public void trackEvent(String action, String sdkResult) {

        try {
            if (sdkResult != null && !sdkResult.trim().equalsIgnoreCase("")) {
                analytics.log(PaymentUtils.buildAnalyticsEvent(activity.getApplicationContext(), action, sdkResult.toLowerCase(), null, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the pending timer so onFinish cannot report again, then posts to the UI thread
     * because JavascriptInterface methods run on a WebView background thread. The activity is
     * checked again inside the Runnable because it may finish before the Runnable runs.
     */
    public void finishWithResult() {
        if (timer != null) {
            timer.cancel();
        }
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null && !activity.isFinishing()) {
                                if (isSuccess) {
                                    PaymentSession.SINGLETON.getCallback().onPaymentOptionSuccess(payuResponse, resultData);
                                } else
                                    PaymentSession.SINGLETON.getCallback().onPaymentOptionFailure(payuResponse, resultData);
                                activity.finish();
                            }
                        }
                    });
        }
    }

    @JavascriptInterface
    public void onCancel() {
        PaymentUtils.logDebug("Javascript onCancel ");
        onCancel("");
    }

    @JavascriptInterface
    public void onFailure(String result) {
        PaymentUtils.logDebug("Javascript onFailure Result " + result);
        this.resultData = result;
        finishWithResult();
    }

    @JavascriptInterface
    public void onPayuFailure(String result) {
        PaymentUtils.logDebug("Javascript onPayuFailure Result " + result);
        // The outcome is recorded only while an activity is attached, but the timer starts either
        // way.
        if (activity != null) {
            trackEvent("trxn_status_phonepe_sdk", "failure_transaction");
            isSuccess = false;
            payuResponse = result;
        }
        startTimer();
    }

    @JavascriptInterface
    public void onPayuSuccess(String result) {
        PaymentUtils.logDebug("Javascript onPayuSuccess " + result);
        isSuccess = true;
        trackEvent("trxn_status_phonepe_sdk", "success_transaction");
        payuResponse = result;
        PaymentUtils.logDebug("onPayUSucess " + result);
        startTimer();
    }

    @JavascriptInterface
    public void onSuccess() {
        PaymentUtils.logDebug("Javascript onSuccess ");
        onSuccess("");
    }

    /**
     * Reports nothing to the session callback: it sets RESULT_CANCELED with the result under the
     * payu_network_result string key and closes the activity. The no-argument overload passes an
     * empty string.
     */
    @JavascriptInterface
    public void onCancel(String result) {
        PaymentUtils.logDebug("Javascript onCancel " + result);
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null && !activity.isFinishing()) {
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra(activity.getString(R.string.payu_network_result), result);
                                activity.setResult(Activity.RESULT_CANCELED, resultIntent);
                                activity.finish();
                            }
                        }
                    });
        }
    }

    @JavascriptInterface
    public void onSuccess(String result) {
        PaymentUtils.logDebug("Javascript onSuccess " + result);
        this.resultData = result;
        finishWithResult();
    }

    public void startTimer() {
        // Waits 100000 ms (100 s) with 1000 ms ticks that do nothing; each call stores a new timer
        // in the field.
        timer = new CountDownTimer(100000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            // On expiry the stored responses are reported, and resultData stays null if no
            // merchant result was set.
            public void onFinish() {
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (activity != null && !activity.isFinishing())
                                        finishWithResult();
                                }
                            });
                }
            }
        }.start();
    }
}
