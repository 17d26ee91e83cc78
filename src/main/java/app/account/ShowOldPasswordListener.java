/*
 * Masks the old-password field with input type 129, that is TYPE_CLASS_TEXT (1) plus
 * TYPE_TEXT_VARIATION_PASSWORD (128), making the hide icon visible and this icon gone.
 */
package app.account;

import android.view.View;

public class ShowOldPasswordListener implements View.OnClickListener {
    private final ChangePasswordFragment fragment;

    public ShowOldPasswordListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.oldShowIcon.setVisibility(View.GONE);
        fragment.oldHideIcon.setVisibility(View.VISIBLE);
        fragment.oldPasswordField.setInputType(129);
    }
}
