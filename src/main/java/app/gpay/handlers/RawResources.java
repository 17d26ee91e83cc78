/*
 * Holds a fixed integer id for the raw configuration resource named below.
 */
package app.gpay.handlers;

public final class RawResources {
    public static final int google_pay_inapp_api_config = 2131755008;
}
