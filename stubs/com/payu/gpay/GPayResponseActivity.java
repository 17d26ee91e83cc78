package com.payu.gpay;

import android.app.Activity;
import android.os.Bundle;

import com.payu.payuanalytics.analytics.PayUAnalytics;

import java.lang.ref.WeakReference;

/**
 * Stand-in for PayU's Google Pay response activity, which the payment handler opens with the
 * server's answer. Only the fields the handlers read, filled from its intent: the analytics log,
 * the merchant key, the transaction id and the running activity. It takes no payment itself.
 */
public class GPayResponseActivity extends Activity {
    public static WeakReference<Activity> activityRef;
    public PayUAnalytics analytics;
    public String merchantKey;
    public String txnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<Activity>(this);
        analytics = PayUAnalytics.getInstance(getApplicationContext(), "local_cache_analytics");
        merchantKey = getIntent().getStringExtra("merchantKey");
        String postData = getIntent().getStringExtra("postdata");
        if (postData != null) {
            for (String pair : postData.split("&")) {
                if (pair.startsWith("txnid=")) {
                    txnId = pair.substring("txnid=".length());
                }
            }
        }
    }
}
