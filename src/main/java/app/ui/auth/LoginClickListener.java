/*
 * Forwards a click on the login control to LoginActivity.triggerLogin with the bound activity and
 * keeps no state of its own.
 */
package app.ui.auth;

import android.view.View;

import com.drarelor.krushnapetroleum.Activity.LoginActivity;

public class LoginClickListener implements View.OnClickListener{
  public final LoginActivity activity;
  public LoginClickListener(LoginActivity activity){this.activity=activity;}

  @Override
    public void onClick(View v){
    LoginActivity.triggerLogin(activity);
  }
}
