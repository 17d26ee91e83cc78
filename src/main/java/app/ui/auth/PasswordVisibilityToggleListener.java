/*
 * Toggles the forgot-password new-password field between masked (129) and plain text (1) when its
 * right-hand drawable is tapped. It swaps the end icon between ic_hide and ic_show.
 */
package app.ui.auth;

import android.widget.TextView;

import app.util.DrawableTouchListener;

import com.drarelor.krushnapetroleum.Activity.Forgot_passwordActivity;
import com.drarelor.krushnapetroleum.R;

public class PasswordVisibilityToggleListener extends DrawableTouchListener.RightDrawableTouchListener{
  public final Forgot_passwordActivity activity;
  public PasswordVisibilityToggleListener(Forgot_passwordActivity activity,TextView view){super(view);this.activity=activity;}
  @Override
  public boolean onDrawableClick(){
    activity.edtNewPassword.requestFocus();
    // passwordVisible is also flipped by ConfirmPasswordVisibilityToggleListener, so a click here
    // acts on the state that listener left.
    if(activity.passwordVisible){
        // setInputType replaces the whole type value, so this click drops any other input flags
        // the field had.
        activity.edtNewPassword.setInputType(129);
        activity.edtNewPassword.setCompoundDrawablesWithIntrinsicBounds(null,null,activity.getResources().getDrawable(R.drawable.ic_hide),null);
        activity.passwordVisible=false;
    }else{
        activity.edtNewPassword.setInputType(1);
        activity.edtNewPassword.setCompoundDrawablesWithIntrinsicBounds(null,null,activity.getResources().getDrawable(R.drawable.ic_show),null);
        activity.passwordVisible=true;
        }
        return true;
  }
}
