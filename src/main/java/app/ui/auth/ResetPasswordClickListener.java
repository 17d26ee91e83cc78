/*
 * Validates the forgot-password reset form on click. When every check passes, it sends the OTP,
 * identity and new password through ApiClient, and ResetPasswordResponseListener handles the
 * reply. The field values are copied into the activity first, so they are stored even when
 * validation fails. The checks run in a fixed order and stop at the first failing field, which
 * gets an error and focus.
 */
package app.ui.auth;

import android.view.View;

import com.drarelor.krushnapetroleum.Activity.Forgot_passwordActivity;

import app.network.ApiClient;

import app.text.TextHelper;

import app.strings.StringResources;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordClickListener implements View.OnClickListener{
   public final Forgot_passwordActivity activity;
   public ResetPasswordClickListener(Forgot_passwordActivity activity){this.activity=activity;}
   @Override
    public void onClick(View v){
    activity.newPassword=activity.edtNewPassword.getText().toString().trim();
    activity.confirmPassword=activity.edt_confirm_password.getText().toString().trim();
    activity.otp=activity.edtOtp.getText().toString().trim();
    // The identity is not trimmed, unlike the other three values.
    activity.userIdentity=activity.edtIdentity.getText().toString();

    // Validate input fields
    if(activity.newPassword.isEmpty()){
      activity.edtNewPassword.setError(StringResources.get(53));
      activity.edtNewPassword.requestFocus();
    }else if(activity.confirmPassword.isEmpty()){
      activity.edt_confirm_password.setError(StringResources.get(54));
      activity.edt_confirm_password.requestFocus();
    }else if(!activity.confirmPassword.equals(activity.newPassword)){
      activity.edt_confirm_password.setError(StringResources.get(55));
      activity.edt_confirm_password.requestFocus();
    }else if(activity.otp.isEmpty()){
      activity.edtOtp.setError(StringResources.get(56));
      activity.edtOtp.requestFocus();
    }else if(TextHelper.textLength(activity.edtOtp)<6){
      activity.edtOtp.setError(StringResources.get(57));
      activity.edtOtp.requestFocus();
    }else{
        Map<String,String>params=new HashMap<>();
        // The first two entries are fixed key/value pairs, and the last three carry the form
        // values.
        params.put(StringResources.get(58),StringResources.get(59));
        params.put(StringResources.get(60),StringResources.get(61));
        params.put(StringResources.get(62),activity.otp);
        params.put(StringResources.get(63),activity.userIdentity);
        params.put(StringResources.get(64),activity.newPassword);

        ApiClient.request(activity,StringResources.get(65),params,1,true,new ResetPasswordResponseListener(activity));
    }
  }
}
