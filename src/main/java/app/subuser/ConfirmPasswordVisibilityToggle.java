/*
 * Flips the confirm-password field between masked and plain text on each tap. It keeps the icon
 * and the fragment's confirmPasswordVisible flag in step, so the next tap goes the other way.
 */
package app.subuser;

import android.text.InputType;
import android.view.View;

import com.drarelor.krushnapetroleum.R;

public class ConfirmPasswordVisibilityToggle implements View.OnClickListener {
  public final SubUserRegistrationFragment fragment;

  public ConfirmPasswordVisibilityToggle(SubUserRegistrationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // The flag starts false in the fragment, so the first tap takes the else branch and unmasks
    // the text.
    if (fragment.confirmPasswordVisible) {
      fragment.confirmPasswordInput.setInputType(
          InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      fragment.confirmPasswordToggle.setImageResource(R.drawable.ic_hide);
      fragment.confirmPasswordVisible = false;
    } else {
      fragment.confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT);
      fragment.confirmPasswordToggle.setImageResource(R.drawable.ic_show);
      fragment.confirmPasswordVisible = true;
    }
  }
}
