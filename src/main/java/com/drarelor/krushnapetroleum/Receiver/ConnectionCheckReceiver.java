/*
 * Reports connectivity to the main screen: on each broadcast it asks ConnectivityManager for the
 * active network and passes true only when one exists and is connected.
 */
package com.drarelor.krushnapetroleum.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarelor.krushnapetroleum.Activity.MainActivity;

/**
 * Tells the main screen whether the device is connected each time the connectivity changes.
 */
public class ConnectionCheckReceiver extends BroadcastReceiver {
    /**
     * Every report from this receiver goes to the same activity passed in at construction.
     */
    public final MainActivity activity;

    public ConnectionCheckReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network (null) counts as disconnected.
        activity.onNetworkStatusChanged(networkInfo != null && networkInfo.isConnected());
    }
}
