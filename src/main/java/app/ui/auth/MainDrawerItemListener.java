/*
 * Routes selections in the main navigation drawer by tag string. Most tags replace the activity's
 * content with a new fragment instance, "Log Out" asks for confirmation, and "TransactionHistory"
 * only shows a toast. After any tag, including unknown ones, the drawer closes and the stored
 * "datefilter" preference is reset to an empty string.
 */
package app.ui.auth;

import android.view.Gravity;
import android.widget.Toast;

import com.drarelor.krushnapetroleum.Activity.MainActivity;

import app.account.ProfileFragment;
import app.ui.nav.listener.NavItemListener;
import app.ui.dashboard.DashboardFragment;
import app.home.WalletFragment;
import app.order.ui.OrderListFragment;
import app.qr.MyQrFragment;
import app.subuser.SubUserListFragment;
import app.util.PreferenceHelper;

import app.text.TextHelper;

public class MainDrawerItemListener implements NavItemListener {
  public final MainActivity activity;

  public MainDrawerItemListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(String tag) {
    // Tags match exactly and case-sensitively, and "Order" and "OrderList" both open
    // OrderListFragment.
    switch (tag) {
      case "Dashboard":
        activity.replaceFragment(new DashboardFragment());
        break;
      case "SubUser":
        activity.replaceFragment(new SubUserListFragment());
        break;
      case "TransactionHistory":
        // The toast text is the value of the "TransactionHistory" menu entry appended to an empty
        // prefix, and no fragment changes for this tag.
        Toast.makeText(activity,TextHelper.newBuilder("").append(activity.findMenuPage("TransactionHistory").value).toString(),Toast.LENGTH_SHORT).show();
        break;
      case "Wallet":
        activity.replaceFragment(new WalletFragment());
        break;
      case "Order":
        activity.replaceFragment(new OrderListFragment());
        break;
      case "Profile":
        activity.replaceFragment(new ProfileFragment());
        break;
      case "OrderList":
        activity.replaceFragment(new OrderListFragment());
        break;
      case "MYQR":
        activity.replaceFragment(new MyQrFragment());
        break;
      case "Log Out":
        activity.confirmLogout();
        break;
      default:
        break;
    }
    activity.drawerLayout.closeDrawer(Gravity.START);
    // This runs for every tag, including ones that change nothing else.
    PreferenceHelper.putString(activity.getApplicationContext(), "datefilter", "");
  }
}
