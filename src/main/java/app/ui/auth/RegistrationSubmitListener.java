/*
 * Validates the registration form in a fixed order when submit is tapped, and calls the activity's
 * register() only if every check passes. The first failing field gets an error and focus, and
 * later checks are skipped. The field texts are copied into the activity's fields before any
 * check, so they are updated even when validation fails.
 */
package app.ui.auth;

import android.view.View;

import com.drarelor.krushnapetroleum.Activity.RegistrationActivity;

import app.text.TextHelper;
import app.util.AppUtils;
import app.network.ApiClient;

public class RegistrationSubmitListener implements View.OnClickListener {

    public final RegistrationActivity activity;

    public RegistrationSubmitListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.registrationName = activity.fullNameEdit.getText().toString();
        activity.password = activity.passwordEdit.getText().toString();
        activity.contactNumber = activity.contactEdit.getText().toString();
        activity.email = activity.emailEdit.getText().toString();
        if (TextHelper.textLength(activity.fullNameEdit) == 0) {
            activity.fullNameEdit.setError(AppUtils.errorText(activity, "Please enter Full Name"));
            activity.fullNameEdit.requestFocus();
        } else if (TextHelper.textLength(activity.contactEdit) == 0) {
            activity.contactEdit.setError(AppUtils.errorText(activity, "Please enter Contact number"));
            activity.contactEdit.requestFocus();
        } else if (TextHelper.textLength(activity.contactEdit) < 9) {
            activity.contactEdit.setError(AppUtils.errorText(activity, "Please enter valid Contact number"));
            activity.contactEdit.requestFocus();
        } else if (activity.passwordEdit.getVisibility() == View.VISIBLE && activity.confirmPasswordEdit.getVisibility() == View.VISIBLE) {
            // The text is trimmed first, so a password of only spaces counts as blank.
            if (activity.passwordEdit.getText().toString().trim().equals("")) {
                activity.passwordEdit.setError("Password is require");
                activity.passwordEdit.requestFocus();
            } else if (activity.confirmPasswordEdit.getText().toString().trim().equals("")) {
                activity.confirmPasswordEdit.setError("Confirm password is require");
                activity.confirmPasswordEdit.requestFocus();
            } else if (!activity.passwordEdit.getText().toString().equals(activity.confirmPasswordEdit.getText().toString())) {
                activity.confirmPasswordEdit.setError("Password does not match");
                activity.confirmPasswordEdit.requestFocus();
            } else {
                // Email is optional: an empty field registers directly, while a non-empty one must
                // first pass ApiClient.isValidEmail.
                if (TextHelper.textLength(activity.emailEdit) > 0) {
                    if (!ApiClient.isValidEmail(activity.emailEdit)) {
                        activity.emailEdit.setError("Enter valid Email");
                        activity.emailEdit.requestFocus();
                    } else {
                        activity.register();
                    }
                } else {
                    activity.register();
                }
            }
        } else {
            if (TextHelper.textLength(activity.emailEdit) > 0) {
                if (!ApiClient.isValidEmail(activity.emailEdit)) {
                    activity.emailEdit.setError("Enter valid Email");
                    activity.emailEdit.requestFocus();
                } else {
                    activity.register();
                }
            } else {
                activity.register();
            }
        }
    }
}
