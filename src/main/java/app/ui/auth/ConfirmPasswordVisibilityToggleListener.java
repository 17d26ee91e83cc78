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
    activity.confirmPasswordInput.requestFocus();
    // This uses the same isOtpVerified flag as PasswordVisibilityToggleListener. When true, the
    // field is visible and this click masks it (input type 129).
    if(activity.isOtpVerified){
        activity.confirmPasswordInput.setInputType(129);
        activity.confirmPasswordInput.setCompoundDrawablesWithIntrinsicBounds(null,null,activity.getResources().getDrawable(R.drawable.ic_hide),null);
        activity.isOtpVerified=false;
    }else{
        activity.confirmPasswordInput.setInputType(1);
        activity.confirmPasswordInput.setCompoundDrawablesWithIntrinsicBounds(null,null,activity.getResources().getDrawable(R.drawable.ic_show),null);
        activity.isOtpVerified=true;
        }
        return true;
  }
}
