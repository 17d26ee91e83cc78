/*
 * Shows the new-password field's text as plain text (input type 1, TYPE_CLASS_TEXT), making the
 * show icon visible and this icon gone.
 */
package app.account;

import android.view.View;

public class HideNewPasswordListener implements View.OnClickListener {
    private final ChangePasswordFragment fragment;

    public HideNewPasswordListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.newShowIcon.setVisibility(View.VISIBLE);
        fragment.newHideIcon.setVisibility(View.GONE);
        fragment.newPasswordField.setInputType(1);
    }
}
