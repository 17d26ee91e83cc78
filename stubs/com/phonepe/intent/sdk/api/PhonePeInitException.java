package com.phonepe.intent.sdk.api;

/** Stand-in for the PhonePe intent SDK's error when it is used before init. */
public class PhonePeInitException extends Exception {
    public PhonePeInitException(String message) {
        super(message);
    }
}
