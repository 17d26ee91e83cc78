package com.phonepe.intent.sdk.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the PhonePe intent SDK: after init, shouldShow answers on the main thread whether
 * PhonePe can be offered, that is whether the PhonePe app is installed on the device.
 */
public class PhonePe {
    public static final String PHONEPE_PACKAGE = "com.phonepe.app";
    private static Context context;

    public static void init(Context context) {
        PhonePe.context = context.getApplicationContext();
    }

    public static void shouldShow(final ShowPhonePeCallback callback) throws PhonePeInitException {
        if (context == null) {
            throw new PhonePeInitException("PhonePe.init was not called");
        }
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(PHONEPE_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        final boolean show = installed;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(show);
            }
        });
    }
}
