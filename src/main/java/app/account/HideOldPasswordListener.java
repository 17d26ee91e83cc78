/*
 * Shows the old-password field's text as plain text (input type 1, TYPE_CLASS_TEXT), making the
 * show icon visible and this icon gone.
 */
package app.account;

import android.view.View;

public class HideOldPasswordListener implements View.OnClickListener {
    private final ChangePasswordFragment fragment;

    public HideOldPasswordListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.oldShowIcon.setVisibility(View.VISIBLE);
        fragment.oldHideIcon.setVisibility(View.GONE);
        fragment.oldPasswordField.setInputType(1);
    }
}
