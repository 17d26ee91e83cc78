/*
 * Receives payment outcome calls from JavaScript in a WebView and turns them into SDK callbacks or
 * an activity result. onPayuSuccess and onPayuFailure record the outcome and response, then start
 * a 100-second PaymentTimeoutTimer. A later onSuccess or onFailure, or the timer running out,
 * calls finishPayment. finishPayment cancels the timer and, on the UI thread, reports success or
 * failure to the callback held by PayUSdkHolder and finishes the activity. onCancel skips the
 * callback and returns RESULT_CANCELED with the given string.
 */
package app.gpay.handlers;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.webkit.JavascriptInterface;

import com.payu.payuanalytics.analytics.PayUAnalytics;

import app.common.util.PaymentUtils;
import app.gpay.handlers.sdk.PayUSdkHolder;

public class GPayJsBridge {
    /**
     * Set by onPayuSuccess and onPayuFailure; finishPayment cancels it so the timeout does not
     * fire after the page has reported its final call.
     */
    public CountDownTimer countDownTimer;
    /**
     * Picks the callback in finishPayment: onPayuSuccess sets it to true, onPayuFailure resets it
     * to false, and it starts as false.
     */
    public Boolean paymentSuccess = false;
    public Activity activity;
    public String response;
    public String failureReason;
    public PayUAnalytics analytics;

    public GPayJsBridge(Activity activity, PayUAnalytics analytics){
        this.activity = activity;
        this.analytics = analytics;
    }

    public final void logEvent(String event , String eventMessage){
        try {
            // Skips null or blank messages and an activity that is finishing or destroyed; any
            // exception while building or logging the event is only printed, so logging cannot
            // break a JavaScript call.
            if (eventMessage!=null && !eventMessage.trim().equalsIgnoreCase("") && activity != null && !activity.isFinishing() && !activity.isDestroyed())
                analytics.log(PaymentUtils.buildAnalyticsEvent(activity.getApplicationContext(), event, eventMessage.toLowerCase(), null, null));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void onCancel() {
        PaymentUtils.logDebug("Javascript onCancel ");
        // Delegates with an empty string, which becomes the result extra.
        onCancel("");
    }

    @JavascriptInterface
    public void onFailure(String response){
        PaymentUtils.logDebug("Javascript onFailure Result " + response);
        failureReason = response;
        finishPayment();
    }

    @JavascriptInterface
    public void onPayuFailure(String response) {
        PaymentUtils.logDebug("Javascript onPayuFailure Result " + response);
        if(activity != null) {
            logEvent("trxn_status_gpay_sdk" , "failure_transaction");
            paymentSuccess = false;
            this.response = response;
        }
        // 100000 ms in total with 1000 ms ticks: if the page makes no further call within 100 s,
        // the timer's onFinish calls finishPayment with the outcome recorded here.
        countDownTimer = new PaymentTimeoutTimer(this, 100000, 1000).start();
    }

    @JavascriptInterface
    public void onPayuSuccess(String response) {
        PaymentUtils.logDebug("Javascript onPayuSuccess "+ response);
        paymentSuccess =true;
        logEvent("trxn_status_gpay_sdk" , "success_transaction");
        this.response = response;
        PaymentUtils.logDebug("onPayUSucess " + response);
        countDownTimer = new PaymentTimeoutTimer(this, 100000, 1000).start();
    }

    @JavascriptInterface
    public void onSuccess() {
        PaymentUtils.logDebug("Javascript onSuccess ");
        onSuccess("");
    }


    @JavascriptInterface
    public void onCancel(String result) {
        PaymentUtils.logDebug("Javascript onCancel " + result);
        final String responseFinal = result;
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // JavaScript interface methods run on a WebView background thread, so setting the
            // result and finishing are posted to the UI thread, where the activity state is
            // checked again because it can change before the runnable runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        Intent returnIntent = new Intent();

                        returnIntent.putExtra(activity.getString(StringRes.payu_network_result), responseFinal);
                        activity.setResult(Activity.RESULT_CANCELED, returnIntent);
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                            activity.finish();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void onSuccess(String result) {
        PaymentUtils.logDebug("Javascript onSuccess " + result);
        failureReason = result;
        finishPayment();
    }

    public final void finishPayment(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        // Either callback gets the response stored by onPayuSuccess or
                        // onPayuFailure plus the string from the final onSuccess or onFailure
                        // call.
                        if (paymentSuccess) {
                            if(PayUSdkHolder.SINGLETON.getPayUGPayCallback()!=null)
                                PayUSdkHolder.SINGLETON.getPayUGPayCallback().onPaymentSuccess(response, failureReason);
                        }else{
                            if(PayUSdkHolder.SINGLETON.getPayUGPayCallback()!=null)
                                PayUSdkHolder.SINGLETON.getPayUGPayCallback().onPaymentFailure(response, failureReason);
                        }
                        if(activity != null && !activity.isFinishing() && !activity.isDestroyed())
                            activity.finish();
                    }
                }
            });
        }
    }
}
