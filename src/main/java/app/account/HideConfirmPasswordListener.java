/*
 * Shows the confirm field's text as plain text (input type 1, TYPE_CLASS_TEXT), making the show
 * icon visible and this icon gone.
 */
package app.account;

import android.view.View;

public class HideConfirmPasswordListener implements View.OnClickListener {
    private final ChangePasswordFragment fragment;

    public HideConfirmPasswordListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmShowIcon.setVisibility(View.VISIBLE);
        fragment.confirmHideIcon.setVisibility(View.GONE);
        fragment.confirmPasswordField.setInputType(1);
    }
}
