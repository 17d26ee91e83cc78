package app.ui.auth;

import android.view.View;

import com.drarelor.krushnapetroleum.Activity.Forgot_passwordActivity;

import app.network.ApiClient;

import app.text.CurrencyFormatter;

import app.strings.StringResources;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordClickListener implements View.OnClickListener{
   public final Forgot_passwordActivity activity;
   public ResetPasswordClickListener(Forgot_passwordActivity activity){this.activity=activity;}
   @Override
    public void onClick(View v){
    // The field names differ from their sources. userConfirmPassword holds edtNewPassword,
    // userOtp holds edt_confirm_password, and resetSessionToken holds edtOtp. The checks below rely on
    // this mapping.
    activity.userConfirmPassword=activity.edtNewPassword.getText().toString().trim();
    activity.userOtp=activity.edt_confirm_password.getText().toString().trim();
    activity.resetSessionToken=activity.edtOtp.getText().toString().trim();
    activity.userIdentity=activity.edtIdentity.getText().toString();

    // Validate input fields
    if(activity.userConfirmPassword.isEmpty()){
      activity.edtNewPassword.setError(StringResources.get(53));
      activity.edtNewPassword.requestFocus();
    }else if(activity.userOtp.isEmpty()){
      activity.edt_confirm_password.setError(StringResources.get(54));
      activity.edt_confirm_password.requestFocus();
    }else if(!activity.userOtp.equals(activity.userConfirmPassword)){
      activity.edt_confirm_password.setError(StringResources.get(55));
      activity.edt_confirm_password.requestFocus();
    }else if(activity.resetSessionToken.isEmpty()){
      activity.edtOtp.setError(StringResources.get(56));
      activity.edtOtp.requestFocus();
    }else if(CurrencyFormatter.textLength(activity.edtOtp)<6){
      activity.edtOtp.setError(StringResources.get(57));
      activity.edtOtp.requestFocus();
    }else{
        // The request is built only when every check above has passed. The keys and fixed values
        // come from StringResources.
        Map<String,String>params=new HashMap<>();
        params.put(StringResources.get(58),StringResources.get(59));
        params.put(StringResources.get(60),StringResources.get(61));
        params.put(StringResources.get(62),activity.resetSessionToken);
        params.put(StringResources.get(63),activity.userIdentity);
        params.put(StringResources.get(64),activity.userConfirmPassword);

        ApiClient.request(activity,StringResources.get(65),params,1,true,new ResetPasswordResponseListener(activity));
    }
  }
}
