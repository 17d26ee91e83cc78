/*
 * Drives Forgot_passwordActivity through its two stages against the TestBackend rule: the identity
 * form that asks for an OTP, and the OTP form that resets the password. Tests click the real
 * buttons and then read field errors, toasts, stored fields and view visibility. Asynchronous
 * replies are awaited with TestBackend.waitUntil, and posted work is run by idling the main
 * looper. Expected validation messages are taken from StringResources by index, so they follow
 * whatever text those entries hold.
 */
package com.drarelor.krushnapetroleum.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.strings.StringResources;
import app.ui.auth.OtpRequestResponseListener;

@RunWith(RobolectricTestRunner.class)
public class Forgot_passwordActivityTest {
    /**
     * A fresh backend is set up for each test, and the activity's requests go to it.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void validatesTheIdentityThenSendsTheRequestWhichEndsInTheErrorMessage() throws Exception {
        Forgot_passwordActivity activity = Robolectric.buildActivity(Forgot_passwordActivity.class).setup().get();
        // An empty identity is rejected before anything is sent.
        activity.btnSendOtp.performClick();
        assertEquals(StringResources.get(45), activity.edtIdentity.getError().toString());
        activity.edtIdentity.setText("98765");
        activity.btnSendOtp.performClick();
        // A five-digit number gets a different error, and it is still rejected locally.
        assertEquals(StringResources.get(46), activity.edtIdentity.getError().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // With the looper idled, any finished request would have shown a toast by now, so no toast
        // means nothing was sent.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The request's URL and keys are hidden strings, so it fails and shows the app's error message.
        activity.edtIdentity.setText("9876543210");
        activity.btnSendOtp.performClick();
        // The request completes off the main thread, so the test polls until its failure toast
        // appears.
        TestBackend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        // The identity is kept on the activity even though the request failed, and the send form
        // stays on screen.
        assertEquals("9876543210", activity.userIdentity);
        assertEquals(View.VISIBLE, activity.relative_send_otp.getVisibility());
    }

    @Test
    public void anOtpAnswerShowsTheOtpForm() throws Exception {
        Forgot_passwordActivity activity = Robolectric.buildActivity(Forgot_passwordActivity.class).setup().get();
        // The response listener is called directly with a JSON body whose first key maps to 1 and
        // whose second key maps to the message. This takes the success path without any network.
        new OtpRequestResponseListener(activity).onResponse("{\"" + StringResources.get(42) + "\":1,\"" + StringResources.get(43) + "\":\"OTP sent\"}");
        assertEquals(View.VISIBLE, activity.cardmessage.getVisibility());
        assertEquals("OTP sent", activity.tvMessage.getText().toString());
        assertEquals(View.GONE, activity.relative_send_otp.getVisibility());
        assertEquals(View.VISIBLE, activity.linear_enter_otp.getVisibility());
        // Advances the looper's clock by 61 seconds of posted time, so the timer has run out: the
        // timer card hides and the resend link shows.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals(View.GONE, activity.cardtimer.getVisibility());
        assertEquals(View.VISIBLE, activity.tvResendOtp.getVisibility());
    }

    @Test
    public void resetChecksPasswordsAndOtpBeforeSending() throws Exception {
        Forgot_passwordActivity activity = Robolectric.buildActivity(Forgot_passwordActivity.class).setup().get();
        // Mismatched passwords are caught first, and the error goes on the confirm field.
        activity.edtNewPassword.setText("secret1");
        activity.edt_confirm_password.setText("secret2");
        activity.btnreset.performClick();
        assertEquals(StringResources.get(55), activity.edt_confirm_password.getError().toString());
        activity.edt_confirm_password.setText("secret1");
        // Once the passwords match, a three-digit OTP is rejected.
        activity.edtOtp.setText("123");
        activity.btnreset.performClick();
        assertEquals(StringResources.get(57), activity.edtOtp.getError().toString());
        activity.edtOtp.setText("123456");
        activity.btnreset.performClick();
        // A six-digit OTP passes validation, so the request is sent. The test waits for its toast,
        // and the code stays stored on the activity.
        TestBackend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("123456", activity.otp);
    }

    @Test
    public void touchingThePasswordIconSwitchesTheInputType() {
        Forgot_passwordActivity activity = Robolectric.buildActivity(Forgot_passwordActivity.class).setup().get();
        // The OTP form must be visible and laid out, so that the fields have the width and height
        // touchRightIcon needs.
        activity.linear_enter_otp.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        touchRightIcon(activity.edtNewPassword);
        // 1 is InputType.TYPE_CLASS_TEXT, plain visible text. 129 is that value plus
        // TYPE_TEXT_VARIATION_PASSWORD (128), so each touch toggles between the two.
        assertEquals(1, activity.edtNewPassword.getInputType());
        touchRightIcon(activity.edtNewPassword);
        assertEquals(129, activity.edtNewPassword.getInputType());
        touchRightIcon(activity.edt_confirm_password);
        assertEquals(1, activity.edt_confirm_password.getInputType());
    }

    /**
     * Presses 4 px left of where the right padding begins, at half the height. Only ACTION_DOWN is
     * dispatched, because that is the event the drawable listener treats as a click.
     */
    static void touchRightIcon(EditText field) {
        long now = SystemClock.uptimeMillis();
        float x = field.getWidth() - field.getPaddingRight() - 4;
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, field.getHeight() / 2f, 0));
    }
}
