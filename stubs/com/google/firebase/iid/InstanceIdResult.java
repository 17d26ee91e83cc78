package com.google.firebase.iid;

/**
 * Stand-in for Firebase Instance ID's InstanceIdResult (not served by any registry here): the
 * instance id and the token that identifies this app install to the push service.
 */
public interface InstanceIdResult {
    String getId();

    String getToken();
}
