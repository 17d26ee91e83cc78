/*
 * Toggles the forgot-password screen's confirm-password field between masked and plain text each
 * time onDrawableClick reports a tap on its right-hand drawable. It swaps the end icon to match
 * the new state and flips the activity's passwordVisible flag.
 */
package app.ui.auth;

import android.widget.TextView;

import app.util.DrawableTouchListener;

import com.drarelor.krushnapetroleum.Activity.Forgot_passwordActivity;
import com.drarelor.krushnapetroleum.R;

public class ConfirmPasswordVisibilityToggleListener extends DrawableTouchListener.RightDrawableTouchListener{
  public final Forgot_passwordActivity activity;
  public ConfirmPasswordVisibilityToggleListener(Forgot_passwordActivity activity,TextView view){super(view);this.activity=activity;}

  @Override
  public boolean onDrawableClick(){
    activity.edt_confirm_password.requestFocus();
    // This uses the same passwordVisible flag as PasswordVisibilityToggleListener. When true, the
    // field is visible and this click masks it (input type 129).
    if(activity.passwordVisible){
        activity.edt_confirm_password.setInputType(129);
        activity.edt_confirm_password.setCompoundDrawablesWithIntrinsicBounds(null,null,activity.getResources().getDrawable(R.drawable.ic_hide),null);
        activity.passwordVisible=false;
    }else{
        // Input type 1 is the plain text class, and 129 is that class plus the password variation
        // (128), so masking is the only difference between the two branches.
        activity.edt_confirm_password.setInputType(1);
        activity.edt_confirm_password.setCompoundDrawablesWithIntrinsicBounds(null,null,activity.getResources().getDrawable(R.drawable.ic_show),null);
        activity.passwordVisible=true;
        }
        return true;
  }
}
