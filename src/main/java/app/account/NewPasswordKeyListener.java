/*
 * Consumes the back key while the new-password field has focus, clearing that focus and giving it
 * to the fragment's root view.
 */
package app.account;

import android.view.KeyEvent;
import android.view.View;

public class NewPasswordKeyListener implements View.OnKeyListener {
    private final View view;
    private final ChangePasswordFragment fragment;


    public NewPasswordKeyListener(ChangePasswordFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both the down and up events of back are consumed; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.newPasswordField.clearFocus();
            view.requestFocus();
            return true;
        } else return false;
    }
}
