package com.payu.phonepe;

/**
 * Stand-in for the entry class of PayU's PhonePe SDK: only the version fields the payment manager
 * logs. Empty, as when no checkout browser or UPI SDK is bundled.
 */
public class PhonePe {
    public static String cb_version_name = "";
    public static String upi_sdk_version = "";
}
