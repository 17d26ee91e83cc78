/*
 * Closes the login screen's OTP dialog on click and clears the activity's otpDialog field.
 */
package app.ui.auth;

import android.view.View;

import com.drarelor.krushnapetroleum.Activity.LoginActivity;

public class DialogDismissClickListener implements View.OnClickListener {
  public final LoginActivity activity;
  public DialogDismissClickListener(LoginActivity activity){this.activity=activity;}
  @Override
  public void onClick(View v){
    activity.otpDialog.dismiss();
    // After this the activity holds no reference to the closed dialog.
    activity.otpDialog=null;
  }
}
