/*
 * Checks the login OTP field on click: an empty field gets an inline error, and anything else goes
 * to the activity's verifyOtp.
 */
package app.ui.auth;

import android.view.View;

import com.drarelor.krushnapetroleum.Activity.LoginActivity;

import app.util.AppUtils;

import app.text.TextHelper;

public class LoginOtpClickListener implements View.OnClickListener{
  public final LoginActivity activity;
  public LoginOtpClickListener(LoginActivity activity){this.activity=activity;}
    @Override
    public void onClick(View v) {
        // Only emptiness is checked here, with no six-character rule like the one in
        // ResetPasswordClickListener.
        if (TextHelper.textLength(activity.otpEditText) == 0) {
            activity.otpEditText.setError(AppUtils.errorText(activity, "Please enter OTP"));
        } else {
            activity.verifyOtp();
        }
    }
}
