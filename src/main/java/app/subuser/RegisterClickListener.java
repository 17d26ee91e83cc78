/*
 * Validates the sub-user registration form in a fixed order and calls the fragment's registration
 * request only when every check passes. Each failed check sets an error on the first offending
 * field and focuses it, so the user sees one problem at a time. Password checks apply only while
 * both password fields are visible. Email is optional but must pass isValidEmail when it is
 * filled.
 */
package app.subuser;

import android.view.View;

import app.text.TextHelper;
import app.network.ApiClient;
import app.util.AppUtils;

public class RegisterClickListener implements View.OnClickListener {
  public final SubUserRegistrationFragment fragment;

  public RegisterClickListener(SubUserRegistrationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {

    // Field values are copied into the fragment before validation, because callRegistrationApi
    // reads these fields rather than the inputs.
    fragment.name = fragment.fullNameInput.getText().toString();
    fragment.password = fragment.passwordInput.getText().toString();
    fragment.contactNo = fragment.contactInput.getText().toString();
    fragment.email = fragment.emailInput.getText().toString();

    if (!(TextHelper.textLength(fragment.fullNameInput) != 0)) {
      fragment.fullNameInput.setError(AppUtils.errorText(fragment.getActivity(), "Please enter Full Name"));
      fragment.fullNameInput.requestFocus();
    } else if (!(TextHelper.textLength(fragment.contactInput) != 0)) {
      fragment.contactInput.setError(AppUtils.errorText(fragment.getActivity(), "Please enter Contact number"));
      fragment.contactInput.requestFocus();
    } else if (!ApiClient.isValidPhone(fragment.contactInput)) {
      fragment.contactInput.setError("Please enter valid Contact number");
      fragment.contactInput.requestFocus();
    } else {

      if (fragment.passwordInput.getVisibility() == View.VISIBLE
          && fragment.confirmPasswordInput.getVisibility() == View.VISIBLE) {

        // Trimming makes a whitespace-only password count as empty. The match test below compares
        // untrimmed text, so "abc " and "abc" are reported as not matching.
        if (fragment.passwordInput.getText().toString().trim().equals("")) {
          fragment.passwordInput.setError("Password is require");
          fragment.passwordInput.requestFocus();
        } else if (fragment.confirmPasswordInput.getText().toString().trim().equals("")) {
          fragment.confirmPasswordInput.setError("Confirm password is require");
          fragment.confirmPasswordInput.requestFocus();
        } else if (!(fragment.passwordInput.getText().toString().equals(fragment.confirmPasswordInput.getText().toString()))) {
          fragment.confirmPasswordInput.setError("Password does not match");
          fragment.confirmPasswordInput.requestFocus();
        } else {

          // A nonzero length triggers isValidEmail; an empty email goes straight to the request.
          if (TextHelper.textLength(fragment.emailInput) > 0) {
            if (!ApiClient.isValidEmail(fragment.emailInput)) {
              fragment.emailInput.setError("Enter valid Email");
              fragment.emailInput.requestFocus();
            } else {
              fragment.callRegistrationApi();
            }
          } else {
            fragment.callRegistrationApi();
          }
        }
      } else {
        // The same email rule as above, used when the password fields are hidden.
        if (TextHelper.textLength(fragment.emailInput) > 0) {
          if (!ApiClient.isValidEmail(fragment.emailInput)) {
            fragment.emailInput.setError("Enter valid Email");
            fragment.emailInput.requestFocus();
          } else {
            fragment.callRegistrationApi();
          }
        } else {
          fragment.callRegistrationApi();
        }
      }
    }
  }
}
