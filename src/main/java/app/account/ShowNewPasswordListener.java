/*
 * Masks the new-password field with input type 129, that is TYPE_CLASS_TEXT (1) plus
 * TYPE_TEXT_VARIATION_PASSWORD (128), making the hide icon visible and this icon gone.
 */
package app.account;

import android.view.View;

public class ShowNewPasswordListener implements View.OnClickListener {
    private final ChangePasswordFragment fragment;

    public ShowNewPasswordListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.newShowIcon.setVisibility(View.GONE);
        fragment.newHideIcon.setVisibility(View.VISIBLE);
        fragment.newPasswordField.setInputType(129);
    }
}
