/*
 * Starts the forgot-password OTP request on click through the activity's static requestOtp. It
 * shows no toast and changes no timer, unlike ForgotPasswordOtpClickListener.
 */
package app.ui.auth;

import android.view.View;

import com.drarelor.krushnapetroleum.Activity.Forgot_passwordActivity;

public class ForgotPasswordRequestClickListener implements View.OnClickListener{
   public final Forgot_passwordActivity activity;
   public ForgotPasswordRequestClickListener(Forgot_passwordActivity activity){this.activity=activity;}
   @Override
    public void onClick(View v){
      Forgot_passwordActivity.requestOtp(activity);
   }
}
