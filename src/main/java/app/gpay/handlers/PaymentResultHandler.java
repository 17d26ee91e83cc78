package app.gpay.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.PaymentUtils;
import app.gpay.handlers.sdk.PayUSdkHolder;

/**
 * This class act as handler for the result of the payment passed via startActivityForResult
 */
public class PaymentResultHandler implements PayuNetworkAsyncTaskInterface {

    /**
     * Built by verifyTransaction as the form-encoded body of the verify request.
     */
    public String postData;
    /**
     * Weak so a pending network task does not keep a closed activity alive; it stays null when the
     * constructor gets a finishing or destroyed activity, until launchUpiApp or verifyTransaction
     * sets it.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Query-string style transaction parameters, parsed for key and txnid whenever a status
     * analytics event is logged.
     */
    public String txnData;
    public PayUAnalytics analytics;

    public PaymentResultHandler(Activity activity , String txnData){
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
            activityRef = new WeakReference<>(activity);
        this.txnData = txnData;
        // Without an activity, analytics stays null here; verifyTransaction creates it later in
        // that case.
        if (activity != null)
            analytics = PayUAnalytics.getInstance(activity.getApplicationContext(), "local_cache_analytics");

    }

    /**
     * Method is responsible for launching Upi app.
     *
     * @param jsonCrypt
     * @param activity
     */
    public void launchUpiApp(String jsonCrypt, String params, Activity activity) {
        activityRef = new WeakReference<>(activity);
        Intent intent = new Intent();
        StringBuilder mSbPath = new StringBuilder();
        String mPath = null;
        // Pins the intent to a single package, so only that app can handle the UPI URI.
        intent.setPackage("com.google.android.apps.nbu.paisa.user");
        if (jsonCrypt != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonCrypt);
                if (jsonObject.has("merchantVpa") && jsonObject.has("merchantName") && jsonObject.has(
                        "amount") && jsonObject.has("referenceId")) {
                    PaymentUtils.logDebug("JSON: " + jsonObject.toString());
                    mSbPath.append("upi://pay?");
                    mSbPath.append("pa=").append(jsonObject.getString("merchantVpa"));
                    mSbPath.append("&pn=").append(jsonObject.getString("merchantName"));
                    mSbPath.append("&am=").append(jsonObject.getString("amount"));
                    mSbPath.append("&tr=").append(jsonObject.getString("referenceId"));
                    HashMap<String, String> map = PaymentUtils.parseParams(params);


                    if (map.containsKey("txnid")) {
                        PaymentUtils.logDebug("Transaction Id: " + map.get("txnid"));
                        mSbPath.append("&tid="  + map.get("txnid"));
                        mPath = mSbPath.toString();
                        PaymentUtils.logDebug("Path >> " + mPath);
                        intent.setData(Uri.parse(String.valueOf(mSbPath)));
                        // The app's result comes back to the activity under request code 103.
                        if(activityRef!=null && activityRef.get()!=null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed())
                            activityRef.get().startActivityForResult(intent, 103);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed and the app is not launched.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPayuNetworkAsyncTaskResponse(String response, String tag) {
        // Only the "VERIFY" tag set by verifyTransaction is handled; other tags do nothing.
        switch (tag) {
            case "VERIFY":
                if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed())
                    PaymentUtils.dismissProgressDialog(activityRef.get());
                if (!TextUtils.isEmpty(response)) {
                    // The verify response body is Base64-encoded JSON
                    String resp = null;
                    try {
                       // Invalid Base64 raises IllegalArgumentException, which leaves resp null so
                       // the status stays "failure".
                       resp = (new String(Base64.decode(response, Base64.DEFAULT)));
                    } catch (IllegalArgumentException e) {
                       resp = null;
                    }
                    if(resp != null)
                        PaymentUtils.logDebug(resp);
                    // Defaults to failure; only a JSON body whose result.status equals "success",
                    // ignoring case, changes it. Example: {"result":{"status":"SUCCESS"}} is a
                    // success, while {"status":"success"} without the result wrapper is a failure.
                    String mStatus = "failure";
                    if (resp != null && !resp.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(resp);
                            if (jsonObject.has("result")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                                if (jsonObject1.has("Status".toLowerCase())) {
                                    mStatus = jsonObject1.getString("Status".toLowerCase());
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    if (!mStatus.equalsIgnoreCase("success")) {
                        PaymentUtils.logDebug("Status Failure PaymentHandler gpaysdk ");
                        if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed())
                            analytics.log(PaymentUtils.buildAnalyticsEvent(activityRef.get().getApplicationContext(), "trxn_status_gpay_sdk", "failure_transaction", PaymentUtils.parseParams(txnData).get("key"), PaymentUtils.parseParams(txnData).get("txnid")));
                        if (PayUSdkHolder.SINGLETON.getPayUGPayCallback()!=null){
                            // Passes the decoded body, which is null after a decode error.
                            PayUSdkHolder.SINGLETON.getPayUGPayCallback().onPaymentFailure(resp, null);
                        }
                    } else {
                        if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed())
                            analytics.log(PaymentUtils.buildAnalyticsEvent(activityRef.get().getApplicationContext(), "trxn_status_gpay_sdk", "success_transaction", PaymentUtils.parseParams(txnData).get("key"), PaymentUtils.parseParams(txnData).get("txnid")));
                        if (PayUSdkHolder.SINGLETON.getPayUGPayCallback()!=null){
                            PayUSdkHolder.SINGLETON.getPayUGPayCallback().onPaymentSuccess(resp, null);
                        }
                    }
                } else {
                    // A null or empty response is treated as failure, and the callback gets no
                    // body.
                    if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed())
                        analytics.log(PaymentUtils.buildAnalyticsEvent(activityRef.get().getApplicationContext(), "trxn_status_gpay_sdk", "failure_transaction", PaymentUtils.parseParams(txnData).get("key"), PaymentUtils.parseParams(txnData).get("txnid")));

                    PaymentUtils.logDebug("Status Failure else PaymentHandler gpaysdk ");
                    if (PayUSdkHolder.SINGLETON.getPayUGPayCallback()!=null){
                        PayUSdkHolder.SINGLETON.getPayUGPayCallback().onPaymentFailure(null, null);
                    }
                }

                // Finishes the activity after either outcome, once the callback has been told.
                if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed())
                    activityRef.get().finish();
                break;

        }
    }

    /**
     * Shows the progress dialog and posts the transaction outcome to the verify URL;
     * the answer arrives in {@link #onPayuNetworkAsyncTaskResponse(String, String)} with tag "VERIFY".
     */
    public void verifyTransaction(String responseStatus, String response, Activity activity , GpayPaymentData gpayPaymentData, String nameOfApp) {
        // Nothing is sent when the activity is null, finishing or destroyed, so no callback or
        // finish follows in that case.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activityRef = new WeakReference<>(activity);
            if (analytics == null)
                analytics = PayUAnalytics.getInstance(activity.getApplicationContext(), "local_cache_analytics");
            // Maps the status to the server action, ignoring case: "cancel" gives cancelTxn,
            // "fail" gives failTxn, and any other value, such as "success", gives finish.
            String action = "finish";
            if (responseStatus.equalsIgnoreCase("cancel")) {
                action = "cancelTxn";
            } else if (responseStatus.equalsIgnoreCase("fail")) {
                action = "failTxn";
            }
            PaymentUtils.showProgressDialog(activityRef.get() , PayUSdkHolder.SINGLETON.getPayUCustomDialogView());
            // Both free-text values are URL-encoded; for example, response "user cancelled"
            // becomes failureReason=user%20cancelled.
            postData = "action=" + action + "&failureReason=" + Uri.encode(response) + "&gpay_paymentType=" + Uri.encode(nameOfApp);
            PayUNetworkAsyncTaskData payUNetworkAsyncTaskData = new PayUNetworkAsyncTaskData();
            payUNetworkAsyncTaskData.setHttpMethod("POST");
            payUNetworkAsyncTaskData.setPostData(String.valueOf(postData));
            payUNetworkAsyncTaskData.setHttpMethod("POST");
            PaymentUtils.logDebug("Class Name: " + PaymentResultHandler.class.getCanonicalName() + "Verify Url " + gpayPaymentData.verifyUrl);
            PaymentUtils.logDebug("Class Name: " + PaymentResultHandler.class.getCanonicalName() + "Verify Postdata " + postData);
            payUNetworkAsyncTaskData.setUrl(gpayPaymentData.verifyUrl);
            PayUNetworkAsyncTask payUNetworkAsyncTask = new PayUNetworkAsyncTask(this, "VERIFY");
            // Runs on the thread pool executor, so the request does not queue behind other
            // AsyncTasks on the default serial executor.
            payUNetworkAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payUNetworkAsyncTaskData);
        }
    }

}
