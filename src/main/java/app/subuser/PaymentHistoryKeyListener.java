/*
 * Handles a release of back in the payment history screen. It closes the navigation drawer if it
 * is open, or else goes to the sub-user list. In both cases it resets the stored datefilter
 * preference to an empty string.
 */
package app.subuser;

import android.support.v4.view.GravityCompat;
import android.view.KeyEvent;
import android.view.View;

import app.util.PreferenceHelper;

public class PaymentHistoryKeyListener implements View.OnKeyListener {
  public final PaymentHistoryFragment fragment;

  public PaymentHistoryKeyListener( PaymentHistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Down events return false and only the up event acts, so one press runs this once.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
      if (fragment.activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
        fragment.activity.drawerLayout.closeDrawer(GravityCompat.START);
      } else {
        fragment.activity.replaceFragment(new SubUserListFragment());
      }

      PreferenceHelper.putString(fragment.getContext(), "datefilter", "");

      return true;
    }
    return false;
  }
}
