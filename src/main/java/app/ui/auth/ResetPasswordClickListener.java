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
    // The field names differ from their sources. confirmPasswordValue holds newPasswordInput,
    // otpValue holds confirmPasswordInput, and resetToken holds otpInput. The checks below rely on
    // this mapping.
    activity.confirmPasswordValue=activity.newPasswordInput.getText().toString().trim();
    activity.otpValue=activity.confirmPasswordInput.getText().toString().trim();
    activity.resetToken=activity.otpInput.getText().toString().trim();
    activity.identityValue=activity.identityInput.getText().toString();

    // Validate input fields
    if(activity.confirmPasswordValue.isEmpty()){
      activity.newPasswordInput.setError(StringResources.get(53));
      activity.newPasswordInput.requestFocus();
    }else if(activity.otpValue.isEmpty()){
      activity.confirmPasswordInput.setError(StringResources.get(54));
      activity.confirmPasswordInput.requestFocus();
    }else if(!activity.otpValue.equals(activity.confirmPasswordValue)){
      activity.confirmPasswordInput.setError(StringResources.get(55));
      activity.confirmPasswordInput.requestFocus();
    }else if(activity.resetToken.isEmpty()){
      activity.otpInput.setError(StringResources.get(56));
      activity.otpInput.requestFocus();
    }else if(CurrencyFormatter.textLength(activity.otpInput)<6){
      activity.otpInput.setError(StringResources.get(57));
      activity.otpInput.requestFocus();
    }else{
        // The request is built only when every check above has passed. The keys and fixed values
        // come from StringResources.
        Map<String,String>params=new HashMap<>();
        params.put(StringResources.get(58),StringResources.get(59));
        params.put(StringResources.get(60),StringResources.get(61));
        params.put(StringResources.get(62),activity.resetToken);
        params.put(StringResources.get(63),activity.identityValue);
        params.put(StringResources.get(64),activity.confirmPasswordValue);

        ApiClient.request(activity,StringResources.get(65),params,1,true,new ResetPasswordResponseListener(activity));
    }
  }
}
