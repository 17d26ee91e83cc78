/*
 * Runs one payment attempt, from checking whether the payments app can pay through to sending the
 * payment request and launching GPayResponseActivity. checkReadiness asks the payments client
 * whether UPI or card payment is ready and records the answer in upiStatus or cardStatus. It then
 * calls dispatchByPaymentType, which uses the merchant's payment type to pick the in-app, card,
 * intent or collect path. startPayment posts the request on a background task, and the answer
 * comes back through onPayuNetworkAsyncTaskResponse under the tag "make_payment". All user-facing
 * results go to the callback held by the PayUSdkHolder singleton. postData must already be set
 * before dispatchByPaymentType or resolveUpiIntent runs, because both reuse it.
 */
package app.gpay.handlers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.payu.gpay.GPay;
import com.payu.gpay.GPayResponseActivity;
import com.payu.gpay.callbacks.PayUGPayCallback;
import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.payuanalytics.analytics.PayUDeviceAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;

import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.PaymentUtils;
import app.gpay.handlers.sdk.PayUSdkHolder;
import com.google.android.apps.nbu.paisa.inapp.client.api.PaymentsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * This handler is used when the user chooses to pay through the gpay option.
 * Used to initiate payment.
 */

public class GpayPaymentHandler implements PayuNetworkAsyncTaskInterface {

    /**
     * Held weakly so a pending task does not keep a closed screen alive. Every UI step checks that
     * the reference is non-null and the activity is still alive, and skips that step quietly if it
     * is not.
     */
    public WeakReference<Activity> activityRef;
    public PayUAnalytics analytics;
    public PaymentsClient gpayClient;
    public String postData;
    public boolean isReady;
    public String merchantKey;
    /**
     * -1 means no readiness answer has arrived yet for that payment type; checkReadiness sets 1
     * when it is ready and 0 when it is not.
     */
    public int cardStatus = -1, upiStatus = -1;

    /**
     * async task callback
     *
     * @param apiResponse response string
     * @param apiName api calling name
     */
    @Override
    public void onPayuNetworkAsyncTaskResponse(String apiResponse, String apiName) {

        // Only "make_payment" is started from this class; a tag matching neither case is ignored.
        switch (apiName) {
            case "make_payment":
                // If the activity has gone away, the response is dropped entirely, and the
                // progress dialog is not dismissed here.
                if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {

                    PaymentUtils.dismissProgressDialog(activityRef.get());

                    Intent intent;

                    try {
                        PaymentUtils.logDebug("Response gpay makepayment " + apiResponse);
                        // The response is parsed before anything is launched, so a response that
                        // is not JSON goes to the catch block and is reported with code 2.
                        JSONObject jsonObject = new JSONObject(apiResponse);

                        PaymentUtils.logDebug("Post Data: " + postData);

                        intent = new Intent(activityRef.get(), GPayResponseActivity.class);
                        if (postData!=null) {
                            intent.putExtra("_payment_response", apiResponse);
                            intent.putExtra("postdata", postData);
                            intent.putExtra("merchantKey", merchantKey);
                            intent.putExtra("isCardInAppFlow", cardStatus);
                            intent.putExtra("isUpiInAppFlow", upiStatus);
                            // "embedded" is sent only when both readiness answers have arrived;
                            // for example, cardStatus 1 with upiStatus -1 gives "intent".
                            if(cardStatus == -1 || upiStatus == -1){
                            intent.putExtra("paymentway", "intent");
                            }else{
                                intent.putExtra("paymentway", "embedded");
                            }
                            if (activityRef != null && activityRef.get() != null && !activityRef.get().isDestroyed() && !activityRef.get().isDestroyed()) {
                                // extractError returns null only for a successful response, so the
                                // response screen is launched only then; any other result goes to
                                // the callback with code 3.
                                String error = extractError(apiResponse);
                                if (error == null) {
                                    PaymentUtils.logDebug("Error >>>>> null. ");
                                    activityRef.get().startActivity(intent);
                                } else {
                                    PaymentUtils.logDebug("Error >>>>>  " + error);
                                    if (PayUSdkHolder.SINGLETON.getPayUGPayCallback() != null)
                                        PayUSdkHolder.SINGLETON.getPayUGPayCallback().onGpayErrorReceived(3, error);
                                }
                            }
                        } else {
                            // Without stored postData the response screen cannot continue, so the
                            // server message is reported with code 3 instead.
                            PayUSdkHolder.SINGLETON.getPayUGPayCallback().onGpayErrorReceived(3, jsonObject.optString("message"));
                        }

                    } catch (JSONException e) {
                        PaymentUtils.logDebug("Exception " + e.getMessage());
                        if (PayUSdkHolder.SINGLETON.getPayUGPayCallback() != null)
                            PayUSdkHolder.SINGLETON.getPayUGPayCallback().onGpayErrorReceived(2, "Please check input data.");
                    }
                }
                break;
            case "check_payment_option":
                // This is true only when the response has ibiboCodes.upi containing the key "TEZ".
                // A parse failure leaves it false, so the merchant is reported as not enabled,
                // with code 1.
                boolean isResult = false;
                try {
                    PaymentUtils.logDebug("Json response " + apiResponse);
                    JSONObject jsonObject = new JSONObject(apiResponse);
                    if (jsonObject.has("ibiboCodes")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("ibiboCodes");
                        if (jsonObject1.has("upi")) {
                            if (jsonObject1.getJSONObject("upi").has("TEZ".toUpperCase()))
                                isResult = true;
                        }
                    }
                } catch (JSONException e) {
                }
                PaymentUtils.logDebug("Is Result " + isResult);
                if (isResult) {
                    if (PayUSdkHolder.SINGLETON.getPayUGPayCallback() != null)
                        PayUSdkHolder.SINGLETON.getPayUGPayCallback().onPaymentInitialisationSuccess();
                } else {
                    if (PayUSdkHolder.SINGLETON.getPayUGPayCallback() != null)
                        PayUSdkHolder.SINGLETON.getPayUGPayCallback().onPaymentInitialisationFailure(1, "GPay payment not enabled on this merchant key");
                }
                break;
        }
    }

    /**
     * initiating payment
     *
     * @param postData post params
     * @param payNowFlow payment flow info inapp/intent/cards
     * @param payUGPayCallback ui callback
     */
    public final void startPayment(final String postData, GpayPaymentFlow payNowFlow, PayUGPayCallback payUGPayCallback) {
        PaymentUtils.logDebug("Version Cb " + GPay.cb_version_name);
        PaymentUtils.logDebug("Version UPI Sdk " + GPay.upi_sdk_version);
        // The callback is stored before the check, so passing null clears any earlier callback and
        // then throws.
        PayUSdkHolder.SINGLETON.setPayUGPayCallback(payUGPayCallback);
        if (PayUSdkHolder.SINGLETON.getPayUGPayCallback() == null) {
            throw new IllegalStateException("PayUGPayCallback cannot be null");
        }
        // The caller's unchanged string is kept because dispatchByPaymentType and resolveUpiIntent
        // pass it back into this method, which appends the flow parameters again. Storing
        // requestPostData would repeat them on every retry.
        this.postData = postData;
        // For example, "key=k1&txnid=t1" with CARD becomes
        // "key=k1&txnid=t1&txn_s2s_flow=2&sdk_flow_type=GPAYCARDS".
        String requestPostData = postData.concat("&txn_s2s_flow=2").concat("&sdk_flow_type=" + payNowFlow.getPaymentType());
        // The merchant key is kept in a field so the response intent and the analytics events can
        // use it later.
        merchantKey = PaymentUtils.parseParams(requestPostData).get("key");
        if (activityRef != null) {
            String txnId = PaymentUtils.parseParams(requestPostData).get("txnid");
            if (activityRef.get() != null && !activityRef.get().isDestroyed() && !activityRef.get().isFinishing()) {
                // logging device and sdk details
                JSONObject deviceDetails = new JSONObject();
                // Any failure while collecting or logging device details is caught, so it cannot
                // stop the payment request below.
                try {
                    deviceDetails.put("txnid", txnId);
                    deviceDetails.put("merchant_key", merchantKey);
                    deviceDetails.put("os_version", "" + Build.VERSION.SDK_INT);
                    Activity activity = activityRef.get();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    deviceDetails.put("resolution", "" + displayMetrics.densityDpi);
                    deviceDetails.put("device_manufacturer", Build.MANUFACTURER);
                    deviceDetails.put("device_model", Build.MODEL);
                    if (!TextUtils.isEmpty(GPay.upi_sdk_version)) {
                        deviceDetails.put("upi_sdk_version", GPay.upi_sdk_version);
                    }
                    deviceDetails.put("gpay_sdk_version", "1.2.1");
                    if (!TextUtils.isEmpty(GPay.cb_version_name)) {
                        deviceDetails.put("cb_version_name", GPay.cb_version_name);
                    }
                    deviceDetails.put("package_name", activityRef.get().getPackageName());
                    new PayUDeviceAnalytics(activityRef.get().getApplicationContext(), "cb_local_cache_device")
                            .log(deviceDetails.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The request is sent even when the activity is gone; only the progress dialog and the
        // device logging depend on the activity.
        PayUNetworkAsyncTaskData checkoutData = new PayUNetworkAsyncTaskData();
        checkoutData.setUrl(PayUSdkHolder.SINGLETON.getPostUrl());
        checkoutData.setPostData(requestPostData);
        PaymentUtils.logDebug("URL make payment " + PayUSdkHolder.SINGLETON.getPostUrl());
        PaymentUtils.logDebug("Request make payment " + requestPostData);
        checkoutData.setHttpMethod("POST");
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isDestroyed() && !activityRef.get().isDestroyed()) {
            PaymentUtils.showProgressDialog(activityRef.get(), PayUSdkHolder.SINGLETON.getPayUCustomDialogView());
        }
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the default serial queue; the result returns on the "make_payment" case.
        new PayUNetworkAsyncTask(this, "make_payment").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, checkoutData);
    }

    /**
     * dispatching the payment flow based on the merchant payment type and gpay readiness
     */
    public final void dispatchByPaymentType() {
        // Merchant types not listed here do nothing.
        switch (PayUSdkHolder.SINGLETON.getPaymentTypeForMerchant()) {
            case UPI_ONLY:
                // -1 keeps waiting for the readiness answer; 1 pays in-app; 0 falls back to
                // resolveUpiIntent, which tries intent and then collect.
                switch (upiStatus) {
                    case -1:
                        break;
                    case 1:
                        if (PayUSdkHolder.SINGLETON.getPayUGPayCallback() != null) {
                            if (postData != null) {
                                startPayment(postData, GpayPaymentFlow.IN_APP, PayUSdkHolder.SINGLETON.getPayUGPayCallback());
                            }

                        }
                        break;
                    default:
                        resolveUpiIntent();
                }
                break;
            case CARDS_ONLY:
                // For cards there is no fallback: a card answer of 0 ends in an error with code 3.
                switch (cardStatus) {
                    case -1:
                        break;
                    case 1:
                        if (PayUSdkHolder.SINGLETON.getPayUGPayCallback() != null) {
                            if (postData != null) {
                                startPayment(postData, GpayPaymentFlow.CARD, PayUSdkHolder.SINGLETON.getPayUGPayCallback());
                            }

                        }
                        break;
                    default:
                        if (PayUSdkHolder.SINGLETON.getPayUGPayCallback() != null)
                            PayUSdkHolder.SINGLETON.getPayUGPayCallback().onGpayErrorReceived(3, "Gpay can't initiate card payments. Please check cards on Gpay cards.");

                }
                break;
            case CARDS_UPI_BOTH:
                // Nothing happens until both answers have arrived, because checkReadiness calls
                // this method after each answer. Cards are preferred, then in-app UPI, then the
                // intent fallback. For example, upiStatus 1 with cardStatus 0 pays in-app through
                // UPI.
                switch (upiStatus) {
                    case -1:
                        break;
                    default:
                        switch (cardStatus) {
                            case -1:
                                break;
                            case 1:
                                if (PayUSdkHolder.SINGLETON.getPayUGPayCallback() != null) {
                                    if (postData != null) {
                                        startPayment(postData, GpayPaymentFlow.CARD, PayUSdkHolder.SINGLETON.getPayUGPayCallback());
                                    }
                                }
                                break;
                            default:
                                if (upiStatus == 1) {
                                    if (PayUSdkHolder.SINGLETON.getPayUGPayCallback() != null) {
                                        if (postData != null) {
                                            startPayment(postData, GpayPaymentFlow.IN_APP, PayUSdkHolder.SINGLETON.getPayUGPayCallback());
                                        }
                                    }
                                } else {
                                    resolveUpiIntent();
                                }
                        }
                }
                break;
        }

    }

    /**
     * checking gpay is ready or not
     *
     * @param type payment type upi/cards
     */
    public final void checkReadiness(final String type) {
        // The NoSuchAlgorithmException can only come from isReadyToPay; when it occurs, the
        // readiness check is skipped and the code goes straight to the intent or collect fallback.
        try {
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isDestroyed() && !activityRef.get().isDestroyed()) {

                // This is null for a type other than "UPI" or "CARD", and it is still passed to
                // the client.
                String isReadyToPayJson = buildCheckRequest(type);
                Task<Boolean> task = gpayClient.isReadyToPay(activityRef.get(), isReadyToPayJson);
                task.addOnCompleteListener(
                        new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(Task<Boolean> task) {
                                // isReady is shared and overwritten by each answer, so only the
                                // status fields tell the UPI answer apart from the card answer.
                                isReady = task.getResult();
                                PaymentUtils.logDebug("Is Ready:::> type " + type + "  >> " + isReady);
                                // Any type other than "UPI" is recorded as the card answer.
                                if (type.equals("UPI"))
                                    upiStatus = isReady ? 1 : 0;
                                else
                                    cardStatus = isReady ? 1 : 0;
                                dispatchByPaymentType();
                            }
                        });

            }
        } catch (NoSuchAlgorithmException nsae) {
            resolveUpiIntent();
        }

    }

    /**
     * resolving if gpay installed/not, falling back to the intent or collect flow
     */
    public final void resolveUpiIntent() {
        // Stays false when the activity is gone, and the else branch then also does nothing,
        // because it checks the activity again.
        boolean isGpayPresent = false;
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isDestroyed() && !activityRef.get().isDestroyed()) {
            Intent checkGpayIntent = new Intent();
            checkGpayIntent.setAction(Intent.ACTION_VIEW);
            checkGpayIntent.setPackage("com.google.android.apps.nbu.paisa.user");
            checkGpayIntent.setData(Uri.parse("upi://pay?pa="));
            isGpayPresent = activityRef.get().getPackageManager().resolveActivity(checkGpayIntent, PackageManager.MATCH_DEFAULT_ONLY) != null;
        }

        if (isGpayPresent) {
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isDestroyed() && !activityRef.get().isDestroyed())
                analytics.log(PaymentUtils.buildAnalyticsEvent(activityRef.get(), "gpay_payment_option", "embed_fail_intent_fallback", merchantKey, PaymentUtils.parseParams(postData).get("txnid")));
            if (PayUSdkHolder.SINGLETON.getPayUGPayCallback() != null) {
                // postData is passed unchanged; startPayment adds sdk_flow_type=INTENT itself.
                startPayment(postData, GpayPaymentFlow.INTENT, PayUSdkHolder.SINGLETON.getPayUGPayCallback());
            }
        } else {
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isDestroyed() && !activityRef.get().isDestroyed()) {
                analytics.log(PaymentUtils.buildAnalyticsEvent(activityRef.get(), "gpay_payment_option", "intent_fail_collect_fallback", merchantKey, PaymentUtils.parseParams(postData).get("txnid")));
                startCollectActivity(postData);
            }
        }
    }

    /**
     * redirecting to collect flow
     *
     * @param postData data
     */
    public final void startCollectActivity(String postData) {
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
            Intent gpayResponseIntent = new Intent(activityRef.get(), GPayResponseActivity.class);
            // If postData is null, the response screen still starts, but without any extras.
            if (postData!=null) {
                gpayResponseIntent.putExtra("postdata", postData);
                gpayResponseIntent.putExtra("merchantKey", merchantKey);
                gpayResponseIntent.putExtra("paymentway", "collect");
            }
            activityRef.get().startActivity(gpayResponseIntent);
        }
    }

    /**
     * fetching error from the payment response
     *
     * @param paymentResponse payment response
     * @return error description
     */
    public String extractError(String paymentResponse) {
        String error = null;
        JSONObject jsonObject = null;
        if (paymentResponse != null) {
            try {
                jsonObject = new JSONObject(paymentResponse);
                // optString returns "" for a missing key, so a missing result counts as empty. For
                // example, {"result":"null","error":"e","message":"m"} gives "m";
                // {"status":0,"msg":"x"} gives "x"; {"status":1} gives null, which means success.
                // A response with no status key makes getInt throw, which leads to the generic
                // message.
                if ((jsonObject.optString("result").equalsIgnoreCase("") || jsonObject.optString("result").equalsIgnoreCase("null")) && jsonObject.has("error") && jsonObject.has("message")) {
                    error = jsonObject.getString("message");
                } else if (jsonObject.getInt("status") != 1) {
                    error = jsonObject.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                error = "Something went wrong while fetching merchant data from PayU.";
            }
        } else {
            error = "Payment Response is null.";
        }
        return error;
    }

    /**
     * building gpay readiness check request
     *
     * @param type payment type cards/upi
     * @return request data
     */
    public String buildCheckRequest(String type) {
        try {
            // Only the exact, case-sensitive strings "UPI" and "CARD" are accepted; anything else
            // yields null.
            if (type == null || (!type.equals("UPI") && !type.equals("CARD"))) {
                PaymentUtils.logDebug("Payment type is not defined...");
                return null;
            }
            JSONObject isReadyToPayJson = new JSONObject();
            // For "UPI" the result is
            // {"apiVersion":2,"apiVersionMinor":0,"allowedPaymentMethods":[{"type":"UPI"}]}.
            isReadyToPayJson.put("apiVersion", 2);
            isReadyToPayJson.put("apiVersionMinor", 0);

            JSONObject allowedPaymentMethodObject = new JSONObject();

            allowedPaymentMethodObject.put("type", type);
            JSONObject cardParam = null;
            // Only the card request carries parameters, which restrict the check to the VISA and
            // MASTERCARD networks.
            if (type.equals("CARD")) {
                cardParam = new JSONObject();
                JSONArray allowedCardNetworks = new JSONArray();
                allowedCardNetworks.put("VISA");
                allowedCardNetworks.put("MASTERCARD");
                cardParam.put("allowedCardNetworks", allowedCardNetworks);
                allowedPaymentMethodObject.put("parameters", cardParam);
            }

            JSONArray allowedPaymentMethodArray = new JSONArray();
            allowedPaymentMethodArray.put(allowedPaymentMethodObject);

            isReadyToPayJson.put("allowedPaymentMethods", allowedPaymentMethodArray);
            return isReadyToPayJson.toString();
        } catch (JSONException e) {
            return null;
        }

    }
}
