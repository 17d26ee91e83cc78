/*
 * Masks the confirm field with input type 129, that is TYPE_CLASS_TEXT (1) combined with
 * TYPE_TEXT_VARIATION_PASSWORD (128), and makes the hide icon visible and this icon gone.
 */
package app.account;

import android.view.View;

public class ShowConfirmPasswordListener implements View.OnClickListener {
    private final ChangePasswordFragment fragment;

    public ShowConfirmPasswordListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmShowIcon.setVisibility(View.GONE);
        fragment.confirmHideIcon.setVisibility(View.VISIBLE);
        fragment.confirmPasswordField.setInputType(129);
    }
}
