/*
 * Consumes the back key while the old-password field has focus, clearing that focus and giving it
 * to the fragment's root view.
 */
package app.account;

import android.view.KeyEvent;
import android.view.View;

public class OldPasswordKeyListener implements View.OnKeyListener {

    private final ChangePasswordFragment fragment;
    private final View view;

    public OldPasswordKeyListener(ChangePasswordFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both the down and up events of back are consumed; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.oldPasswordField.clearFocus();
            view.requestFocus();
            return true;
        } else return false;
    }
}
