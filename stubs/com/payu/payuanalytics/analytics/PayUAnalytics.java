package com.payu.payuanalytics.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for PayU's analytics log: one log per cache name, keeping the events in memory (the
 * real one stores them and sends them to PayU, which is not reached here).
 */
public class PayUAnalytics {
    private static final Map<String, PayUAnalytics> instances = new HashMap<>();
    public final List<String> events = new ArrayList<>();

    public static synchronized PayUAnalytics getInstance(Context context, String cacheName) {
        PayUAnalytics analytics = instances.get(cacheName);
        if (analytics == null) {
            analytics = new PayUAnalytics();
            instances.put(cacheName, analytics);
        }
        return analytics;
    }

    public synchronized void log(String event) {
        events.add(event);
    }
}
