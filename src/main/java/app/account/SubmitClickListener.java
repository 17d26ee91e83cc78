/*
 * Validates the change-password form in a fixed order, stopping at the first problem, and submits
 * only when every check passes.
 */
package app.account;

import android.view.View;

import app.util.AppUtils;
import app.text.TextHelper;

public class SubmitClickListener implements View.OnClickListener {
    private final ChangePasswordFragment fragment;

    public SubmitClickListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Stays true only if no check fails. Each failing branch focuses its field, calls
        // AppUtils.focusField and sets an error text on it.
        boolean returnFlag = true;

        // The checks are nested, so only one error shows at a time: old empty, then new empty,
        // then confirm empty, then new and confirm differing. For example old "a", new "b",
        // confirm "c" fails only the match check, which marks the confirm field.
        if (TextHelper.textLength(fragment.oldPasswordField) == 0) {
            fragment.oldPasswordField.requestFocus();
            AppUtils.focusField(fragment.getContext(), fragment.oldPasswordField);
            fragment.oldPasswordField.setError(AppUtils.errorText(fragment.getActivity(), "Please enter old password"));
            returnFlag = false;
        } else {
            if (TextHelper.textLength(fragment.newPasswordField) == 0) {
                fragment.newPasswordField.requestFocus();
                AppUtils.focusField(fragment.getContext(), fragment.newPasswordField);
                fragment.newPasswordField.setError(AppUtils.errorText(fragment.getActivity(), "Please enter new password"));
                returnFlag = false;
            } else {

                if (TextHelper.textLength(fragment.confirmPasswordField) == 0) {
                    fragment.confirmPasswordField.requestFocus();
                    AppUtils.focusField(fragment.getContext(), fragment.confirmPasswordField);
                    fragment.confirmPasswordField.setError(AppUtils.errorText(fragment.getActivity(), "Please re-enter new password"));
                    returnFlag = false;
                }else if (!fragment.newPasswordField.getText().toString().equals(fragment.confirmPasswordField.getText().toString())) {
                    fragment.confirmPasswordField.requestFocus();
                    AppUtils.focusField(fragment.getContext(), fragment.confirmPasswordField);
                    fragment.confirmPasswordField.setError(AppUtils.errorText(fragment.getActivity(), "Password not match" ));
                    returnFlag = false;
                }

            }
        }

        if (returnFlag) {
            fragment.oldPassword = fragment.oldPasswordField.getText().toString();
            // newPassword comes from the confirm field; the check above has shown it equals the
            // new field's text.
            fragment.newPassword= fragment.confirmPasswordField.getText().toString();
            fragment.submitChangePassword();
        }
    }
}
