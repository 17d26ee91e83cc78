/*
 * Handles back on the registration screen's root view. A release of back closes the navigation
 * drawer if it is open, and otherwise swaps in the sub-user list.
 */
package app.subuser;

import android.support.v4.view.GravityCompat;
import android.view.KeyEvent;
import android.view.View;

public class DrawerBackKeyListener implements View.OnKeyListener {
  public final SubUserRegistrationFragment subUserFragment;

  public DrawerBackKeyListener( SubUserRegistrationFragment fragment) {

    this.subUserFragment = fragment;
  }
  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Only ACTION_UP acts, so one press triggers once; the down event falls through and returns
    // false.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
      if (subUserFragment.activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
        subUserFragment.activity.drawerLayout.closeDrawer(GravityCompat.START);
      } else {
        subUserFragment.activity.replaceFragment(new SubUserListFragment());
      }
      return true;
    }
    return false;
  }
}
