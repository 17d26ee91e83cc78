/*
 * Starts a PhonePe payment from URL-encoded post data. init stores the activity, callback and
 * view, initialises the PhonePe SDK and asks it asynchronously whether to show the app flow; the
 * answer comes back through PhonePeShowCallback, and dispatchPayment picks a launch mode from it.
 * Mode 1 posts the data to the session URL on a background network task, then
 * onPayuNetworkAsyncTaskResponse turns the JSON reply into a PhonePePaymentRequest for
 * PayUPhonePeActivity. Mode 2 opens that activity at once with rewritten post data. The callback
 * and view are shared through PaymentSession.SINGLETON so later code, such as PhonePeJsBridge, can
 * report results.
 */
package payment.phonepe;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.payuanalytics.analytics.PayUDeviceAnalytics;
import com.payu.phonepe.PayUPhonePeActivity;
import com.payu.phonepe.callbacks.PayUPhonePeCallback;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;
import com.phonepe.intent.sdk.api.PhonePe;
import com.phonepe.intent.sdk.api.PhonePeInitException;

import app.common.util.PaymentUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PhonePePaymentManager implements PayuNetworkAsyncTaskInterface {

    /**
     * Held weakly so this manager does not keep the activity alive; only init sets it, so
     * launchPayment and the response handler need init to have run first.
     */
    public WeakReference<Activity> activityRef;
    public PayUAnalytics analytics;
    /**
     * postData is a URL-encoded key=value string; launchPayment reads merchantKey and txnId from
     * its key and txnid params for analytics events.
     */
    public String postData, merchantKey, txnId;
    public PhonePePaymentRequest paymentRequest;
    public View view;
    public String responseData, pendingData;
    /**
     * Copied into each server-built request as autoApprove; init overwrites the default true with
     * its autoApprove argument.
     */
    public boolean redirectAfterInit = true;
    public PayUPhonePeCallback callback;

    public PhonePePaymentManager() {
    }

    // launchFlag 1 fetches the PhonePe payment request from the server, any other value opens PayUPhonePeActivity directly
    public final void launchPayment(int launchFlag) {

        // Checked first because the callback is pushed into PaymentSession, and every later
        // outcome is reported through it.
        if (callback == null) {
            throw new IllegalStateException("PayUPhonePeCallback must not be null");
        }
        // Reads key and txnid from postData, so postData must already be set, normally by init.
        merchantKey = PaymentUtils.parseParams(postData).get("key");
        txnId = PaymentUtils.parseParams(postData).get("txnid");
        // Log device details for analytics
        Activity activity = activityRef.get();
        // Device details are built and logged inside one try, so any failure there is printed and
        // ignored and the launch still goes ahead.
        JSONObject deviceDetails = new JSONObject();
        try {
            deviceDetails.put("txnid", PaymentUtils.parseParams(postData).get("txnid"));
            deviceDetails.put("merchant_key", merchantKey);
            deviceDetails.put("os_version", "" + Build.VERSION.SDK_INT);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            deviceDetails.put("resolution", "" + displayMetrics.densityDpi);
            deviceDetails.put("device_manufacturer", Build.MANUFACTURER);
            deviceDetails.put("device_model", Build.MODEL);
            deviceDetails.put("SDK_Name", "PHONEPE");
            // The optional SDK version fields are added only when non-empty.
            if (!TextUtils.isEmpty(com.payu.phonepe.PhonePe.upi_sdk_version)) {
                deviceDetails.put("upi_sdk_version", com.payu.phonepe.PhonePe.upi_sdk_version);
            }
            deviceDetails.put("phonepe_sdk_version", "1.4");
            if (!TextUtils.isEmpty(com.payu.phonepe.PhonePe.cb_version_name)) {
                deviceDetails.put("cb_version_name", com.payu.phonepe.PhonePe.cb_version_name);
            }
            deviceDetails.put("package_name", activity.getPackageName());
            new PayUDeviceAnalytics(activity.getApplicationContext(), "cb_local_cache_device").log(deviceDetails.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        analytics = PayUAnalytics.getInstance(activityRef.get(), "local_cache_analytics");
        // Published before any activity starts, so code such as PhonePeJsBridge can later read the
        // callback from the session.
        PaymentSession.SINGLETON.setCallback(callback);
        PaymentSession.SINGLETON.setView(view);
        // Mode 2 makes no server call: it replaces every PPINTENT in postData with PHONEPE, so
        // "...=PPINTENT&..." becomes "...=PHONEPE&...", and hands the whole string to the activity
        // with payment_type 2.
        if (launchFlag == 2) {
            postData = postData.replace("PPINTENT", "PHONEPE");
            Intent intent = new Intent(activityRef.get(), PayUPhonePeActivity.class);
            intent.putExtra("payment_type", 2);
            intent.putExtra("postdata", postData);
            activityRef.get().startActivity(intent);
        } else {
            PayUNetworkAsyncTaskData asyncTaskData = new PayUNetworkAsyncTaskData();
            asyncTaskData.setUrl(PaymentSession.SINGLETON.getUrl());
            asyncTaskData.setHttpMethod("POST");
            // The field itself gains &txn_s2s_flow=2, so launching again on the same manager
            // appends it a second time; this extended string is also what the activity later
            // receives.
            postData = postData.concat("&txn_s2s_flow=2");
            asyncTaskData.setPostData(postData);
            // The loader stays up until onPayuNetworkAsyncTaskResponse dismisses it on the
            // make_payment reply.
            PaymentUtils.showLoaderWithMessage(activityRef.get(), PaymentSession.SINGLETON.getPaymentHeader());
            // The make_payment tag is passed back to onPayuNetworkAsyncTaskResponse and selects
            // its first case; the shared thread pool keeps the task from queueing behind other
            // AsyncTasks on the serial executor.
            PayUNetworkAsyncTask networkAsyncTask = new PayUNetworkAsyncTask(this, "make_payment");
            networkAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, asyncTaskData);
        }
    }

    /**
     * Maps the SDK's show answer to a launch mode: true selects the server round trip (1), false
     * the direct activity launch (2).
     */
    public void dispatchPayment(boolean isAppFeatureEnabled) {
        if (isAppFeatureEnabled) launchPayment(1);
        else launchPayment(2);
    }

    /**
     * Must run before launchPayment because it sets activityRef, postData, view and callback. The
     * launch waits for PhonePe to answer shouldShow; if the SDK throws PhonePeInitException, the
     * direct mode 2 launch runs synchronously instead.
     */
    public void init(PayUPhonePeCallback callback, Activity activity, String postData, boolean autoApprove, View view) {
        analytics = PayUAnalytics.getInstance(activity, "local_cache_analytics");
        activityRef = new WeakReference<>(activity);
        this.redirectAfterInit = autoApprove;
        this.postData = postData;
        this.view = view;
        this.callback = callback;
        PhonePe.init(activityRef.get());
        PaymentUtils.showLoader(activityRef.get());
        try {
            PhonePe.shouldShow(new PhonePeShowCallback(this));
        } catch (PhonePeInitException e) {
            dispatchPayment(false);
            e.printStackTrace();
        }
    }

    @Override
    public void onPayuNetworkAsyncTaskResponse(String response, String actionTag) {
        // Dispatches on the tag the network task was created with; any other tag is ignored.
        switch (actionTag) {
            case "make_payment":
                PaymentUtils.dismissProgressDialog(activityRef.get());
                // This local starts null and is assigned only after every present field is copied,
                // so any exception leaves it null and the failure branch runs.
                PhonePePaymentRequest paymentRequest = null;
                try {
                    // A null or blank reply skips parsing and goes straight to the failure
                    // callback.
                    if (response != null && response.trim().length() > 0) {
                        JSONObject jsonResponse = new JSONObject(response);
                        // Fields are copied only when present. If encodedData is absent, later
                        // writes go to whatever this.paymentRequest already holds; when that is
                        // null they throw NullPointerException, and the catch turns it into
                        // failure. For example, {"encodedData":"e","checksum":"c"} yields a
                        // request with those two fields and no callback or return URL.
                        if (jsonResponse.has("encodedData")) {
                            this.paymentRequest = new PhonePePaymentRequest();
                            this.paymentRequest.encodedData = jsonResponse.getString("encodedData");
                        }
                        if (jsonResponse.has("checksum")) {
                            this.paymentRequest.checkSum = jsonResponse.getString("checksum");
                        }
                        if (jsonResponse.has("callbackUrl")) {
                            this.paymentRequest.callbackURL = jsonResponse.getString("callbackUrl");
                        }
                        if (jsonResponse.has("returnUrl")) {
                            this.paymentRequest.returnURL = jsonResponse.getString("returnUrl");
                        }
                        this.paymentRequest.autoApprove = redirectAfterInit;
                        paymentRequest = this.paymentRequest;
                    }
                } catch (JSONException | java.lang.NullPointerException e) {
                    paymentRequest = null;
                }
                // On success the request and extended post data go to PayUPhonePeActivity with
                // payment_type 1; on failure the event is logged and onPaymentOptionFailure is
                // called with both responses null.
                if (paymentRequest != null) {
                    analytics.log(PaymentUtils.buildAnalyticsEvent(activityRef.get(), "phonepe_make_payment_response", "success", merchantKey, txnId));
                    Intent intent = new Intent(activityRef.get(), PayUPhonePeActivity.class);
                    intent.putExtra("paymentRequest", paymentRequest);
                    intent.putExtra("postdata", postData);
                    intent.putExtra("payment_type", 1);
                    activityRef.get().startActivity(intent);
                } else {
                    analytics.log(PaymentUtils.buildAnalyticsEvent(activityRef.get(), "phonepe_make_payment_response", "failure", merchantKey, txnId));
                    PaymentSession.SINGLETON.getCallback().onPaymentOptionFailure(null, null);
                }
                break;

            // Eligibility is true only when the reply contains ibiboCodes.cashcard.PPINTENT, so
            // {"ibiboCodes":{"cashcard":{"PPINTENT":{}}}} reports success with true. A null, empty
            // or malformed reply, or any missing level, gives failure code 1 with
            // merchant_key_not_register_for_phonepe.
            case "check_payment_option":
                PaymentUtils.logDebug(" PPintent response check " + response);
                boolean isEligibleForCrossBorder = false;
                if (response != null && response.length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("ibiboCodes")) {
                            JSONObject ibiboObject = jsonObject.getJSONObject("ibiboCodes");
                            if (ibiboObject.has("cashcard") && ibiboObject.getJSONObject("cashcard").has("PPINTENT")) {
                                isEligibleForCrossBorder = true;
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
                if (isEligibleForCrossBorder) {
                    PaymentSession.SINGLETON.getCallback().onPaymentOptionInitialisationSuccess(isEligibleForCrossBorder);
                } else {
                    PaymentSession.SINGLETON.getCallback().onPaymentOptionInitialisationFailure(1, "merchant_key_not_register_for_phonepe");
                }
                break;
        }
    }
}
