package com.payu.gpay;

/**
 * Stand-in for the entry class of PayU's Google Pay SDK: only the version fields the payment
 * handler logs. Empty, as when no checkout browser or UPI SDK is bundled.
 */
public class GPay {
    public static String cb_version_name = "";
    public static String upi_sdk_version = "";
}
