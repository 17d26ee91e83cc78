package com.google.android.apps.nbu.paisa.inapp.client.api;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the Google Pay in-app client:
 * isReadyToPay answers, as a Play Services task, whether Google Pay can take the payment method the
 * request names, that is whether the Google Pay app is installed on the device.
 */
public class PaymentsClient {
    public static final String GPAY_PACKAGE = "com.google.android.apps.nbu.paisa.user";

    public Task<Boolean> isReadyToPay(Activity activity, String isReadyToPayRequestJson) throws NoSuchAlgorithmException {
        boolean installed;
        try {
            activity.getPackageManager().getPackageInfo(GPAY_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return Tasks.forResult(installed && isReadyToPayRequestJson != null);
    }
}
