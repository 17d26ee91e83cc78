package com.payu.gpay;

import android.app.Activity;
import android.os.Bundle;

import com.payu.payuanalytics.analytics.PayUAnalytics;

import java.lang.ref.WeakReference;

/**
 * Stand-in for PayU's Google Pay response activity, which the payment handler opens with the
 * server's answer. Only the fields the handlers read, filled from its intent: the analytics log
 * (c), the merchant key (e_4), the transaction id (p) and the running activity (t). It takes no
 * payment itself.
 */
public class GPayResponseActivity extends Activity {
    public static WeakReference<Activity> t;
    public PayUAnalytics c;
    public String e_4;
    public String p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        t = new WeakReference<Activity>(this);
        c = PayUAnalytics.getInstance(getApplicationContext(), "local_cache_analytics");
        e_4 = getIntent().getStringExtra("merchantKey");
        String postData = getIntent().getStringExtra("postdata");
        if (postData != null) {
            for (String pair : postData.split("&")) {
                if (pair.startsWith("txnid=")) {
                    p = pair.substring("txnid=".length());
                }
            }
        }
    }
}
