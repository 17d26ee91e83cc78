/*
 * Handles the back key on the order list as a stepwise unwind, acting only when the key is
 * released. An open start drawer is closed first. An active search is cleared next and the
 * unfiltered first page reloaded. Only then does the screen go to the dashboard. The search state
 * it resets lives in public fields of OrderListFragment that the search listeners also write.
 */
package app.order.ui;

import android.support.v4.view.GravityCompat;
import android.view.KeyEvent;
import android.view.View;

import com.drarelor.krushnapetroleum.R;

import app.ui.dashboard.DashboardFragment;
import app.util.AppUtils;

public class OrderBackKeyListener implements View.OnKeyListener {

    public final OrderListFragment fragment;

    public OrderBackKeyListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (fragment.activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    fragment.activity.drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    if (fragment.searchActive) {
                        // Set before the box is cleared so the text watcher doesn't send a second
                        // request.
                        fragment.reloading = true;
                        // Clearing the box also runs SearchTextWatcher, which empties orders and
                        // allOrders; only that watcher's own loadOrders call is held back by
                        // reloading.
                        fragment.edtSearch.setText("");
                        fragment.pageNumber = 1;
                        fragment.searchText = "";
                        fragment.searchActive = false;
                        // loadOrders reads pageNumber and searchText when it builds the request,
                        // so both must be reset first; false is passed as showProgress.
                        fragment.loadOrders(false);
                        AppUtils.hideKeyboard(fragment.getContext(), fragment.edtSearch);
                        fragment.ivSearch.setImageResource(R.drawable.ic_search_black);
                    } else {
                        fragment.activity.replaceFragment(new DashboardFragment());
                    }
                }

                return true;

            }
        }
        return false;
    }
}
