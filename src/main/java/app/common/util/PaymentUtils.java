/*
 * Helpers the payment screens share: a debug log under one tag, splitting form post data into a
 * map, one analytics event built as a JSON string, and a single waiting dialog. Every loader and
 * custom-view dialog goes through show, which closes whatever progressDialog holds before storing
 * the new one, so dismissProgressDialog reaches the latest dialog shown.
 */
package app.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.drarelor.krushnapetroleum.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the payment flows share: their log, analytics events, reading post data, and the one
 * waiting dialog (a loader, with a message or a view of the merchant's own).
 */
public class PaymentUtils {
    /**
     * The dialog on screen, or null; only show sets it and only dismissProgressDialog clears it.
     */
    public static Dialog progressDialog;

    public static void logDebug(String message) {
        Log.d("PayU", String.valueOf(message));
    }

    /** "key=K&txnid=T" gives {key=K, txnid=T}; null gives an empty map. */
    public static HashMap<String, String> parseParams(String postData) {
        HashMap<String, String> params = new HashMap<>();
        if (postData != null) {
            for (String pair : postData.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs without '=' or with an empty key (eq 0) are skipped, only the value is
                // URL-decoded, and a repeated key keeps its last value: "a=1&b&=x&a=x%26y" gives
                // {a=x&y}.
                if (eq > 0) {
                    params.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
                }
            }
        }
        return params;
    }

    public static String buildAnalyticsEvent(Context context, String eventKey, String eventValue, String merchantKey, String txnId) {
        JSONObject event = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a missing txnId or merchantKey leaves
            // that field out instead of failing.
            event.put("txnid", txnId);
            event.put("merchant_key", merchantKey);
            event.put("event_key", eventKey);
            event.put("event_value", eventValue);
            event.put("package_name", context.getPackageName());
            event.put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return event.toString();
    }

    public static void showLoader(Activity activity) {
        showLoaderWithMessage(activity, null);
    }

    public static void showLoaderWithMessage(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message != null ? message : activity.getString(R.string.payu_network_please_wait));
        show(activity, dialog);
    }

    /** Shows the merchant's view as the waiting dialog, or the plain loader when there is none. */
    public static void showProgressDialog(Activity activity, View view) {
        if (view == null) {
            showLoader(activity);
            return;
        }
        // A view still inside an earlier dialog's content must leave that parent first, since
        // setContentView cannot take a view that already has one.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        show(activity, dialog);
    }

    public static void dismissProgressDialog(Activity activity) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    static void show(Activity activity, Dialog dialog) {
        // For an activity that is finishing or gone nothing is shown and the current dialog stays,
        // as its window can no longer host a dialog.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dismissProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.show();
        progressDialog = dialog;
    }
}
