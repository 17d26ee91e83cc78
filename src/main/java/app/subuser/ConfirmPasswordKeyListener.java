/*
 * Moves focus off the confirm-password field onto the registration screen's root view when back is
 * pressed there.
 */
package app.subuser;

import android.view.KeyEvent;
import android.view.View;

public class ConfirmPasswordKeyListener implements View.OnKeyListener {
  public final SubUserRegistrationFragment fragment;
  public final View view;

  public ConfirmPasswordKeyListener(SubUserRegistrationFragment fragment, View view) {
    this.fragment = fragment;
    this.view = view;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // The key action is not checked, so both the down and up back events are consumed here.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      fragment.confirmPasswordInput.clearFocus();
      view.requestFocus();
      return true;
    }
    return false;
  }
}
