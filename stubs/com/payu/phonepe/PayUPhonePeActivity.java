package com.payu.phonepe;

import android.app.Activity;

/**
 * Stand-in for PayU's PhonePe activity, which the payment manager opens with the payment request
 * or the post data. It takes no payment itself.
 */
public class PayUPhonePeActivity extends Activity {
}
