package com.phonepe.intent.sdk.api;

/** Stand-in for the PhonePe intent SDK's answer to shouldShow. */
public interface ShowPhonePeCallback {
    void onResponse(boolean show);
}
