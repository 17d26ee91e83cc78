/*
 * Flips the registration password field between masked and plain text when its hide/show icon is
 * clicked, with the activity's passwordVisible as the only state.
 */
package app.ui.auth;

import android.view.View;

import com.drarelor.krushnapetroleum.Activity.RegistrationActivity;
import com.drarelor.krushnapetroleum.R;

public class RegistrationPasswordVisibilityListener implements View.OnClickListener{
  public final RegistrationActivity activity;
  public RegistrationPasswordVisibilityListener(RegistrationActivity activity){this.activity=activity;}

  @Override
    public void onClick(View v){
    // When passwordVisible is true, this click masks the password (129); otherwise it
    // shows plain text (1).
    if(activity.passwordVisible){
        activity.passwordEdit.setInputType(129);
        activity.hidePasswordIcon.setImageResource(R.drawable.ic_hide);
        activity.passwordVisible=false;

    }else{
        activity.passwordEdit.setInputType(1);
        // The icon mirrors the state after the click: ic_show while the text is visible and
        // ic_hide while it is masked.
        activity.hidePasswordIcon.setImageResource(R.drawable.ic_show);
        activity.passwordVisible=true;
    }
  }
}
