/*
 * Flips the registration confirm-password field between masked and plain text when its separate
 * icon view is clicked. State lives in the activity's confirmPasswordVisible flag, which is kept
 * apart from the password field's passwordVisible. The icon is an ImageView, not a compound
 * drawable.
 */
package app.ui.auth;

import android.view.View;

import com.drarelor.krushnapetroleum.Activity.RegistrationActivity;
import com.drarelor.krushnapetroleum.R;

public class RegistrationConfirmVisibilityListener implements View.OnClickListener {
  public final RegistrationActivity activity;

  public RegistrationConfirmVisibilityListener(RegistrationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.confirmPasswordVisible) {
      // Input type 129 is the masked form and 1 is plain text, matching the other toggles.
      activity.confirmPasswordEdit.setInputType(129);
      activity.hideConfirmPasswordIcon.setImageResource(R.drawable.ic_hide);
      activity.confirmPasswordVisible = false;
    } else {
      activity.confirmPasswordEdit.setInputType(1);
      activity.hideConfirmPasswordIcon.setImageResource(R.drawable.ic_show);
      activity.confirmPasswordVisible = true;
    }
  }
}
