/*
 * Handles a click on the resend control of the forgot-password screen. It requests a new OTP,
 * toasts a fixed text followed by the entered identity, and shows the timer card again.
 */
package app.ui.auth;

import android.view.View;
import android.widget.Toast;

import com.drarelor.krushnapetroleum.Activity.Forgot_passwordActivity;

import app.strings.StringResources;

public class ForgotPasswordOtpClickListener  implements View.OnClickListener{
  public final Forgot_passwordActivity activity;
  public ForgotPasswordOtpClickListener(Forgot_passwordActivity activity){this.activity=activity;}
  @Override
  public void onClick(View v){
    Forgot_passwordActivity.requestOtp(activity);
    // The toast appears at once, before any server reply arrives.
    Toast.makeText(activity,StringResources.get(41)+activity.edtIdentity.getText().toString(),Toast.LENGTH_SHORT).show();
    // OtpRequestResponseListener hides this card when its countdown finishes, so this makes it
    // visible again.
    activity.cardtimer.setVisibility(View.VISIBLE);
  }
}
