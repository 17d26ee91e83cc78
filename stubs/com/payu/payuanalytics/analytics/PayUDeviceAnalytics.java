package com.payu.payuanalytics.analytics;

import android.content.Context;

/**
 * Stand-in for PayU's device-details log: hands each entry to the in-memory log of its cache name.
 */
public class PayUDeviceAnalytics {
    private final PayUAnalytics log;

    public PayUDeviceAnalytics(Context context, String cacheName) {
        log = PayUAnalytics.getInstance(context, cacheName);
    }

    public void log(String deviceDetails) {
        log.log(deviceDetails);
    }
}
