/*
 * Tests MainActivity after login. It covers the drawer menu built from the backend's answer, the
 * header and wallet balance, the dashboard figures for each period, registration of the device
 * token, logout, an expired session, loss of connectivity and back navigation. open signs a
 * contact in through TestBackend, launches the activity, and waits until the menu adapter exists
 * and a DashboardFragment fills the content frame; most tests start from there. Drawer rows are
 * created and bound straight from the adapter. Dashboard figures are compared with what the
 * backend's dashboard endpoint answers for the same parameters.
 */
package com.drarelor.krushnapetroleum.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.TestBackend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.account.ProfileFragment;
import app.ui.dashboard.DashboardFragment;
import app.ui.nav.NavMenuAdapter;
import app.util.PermissionChecker;
import app.util.PreferenceHelper;
import backend.DeviceEndpoint;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The application context, used for preferences, files and system services.
     */
    final Context context = RuntimeEnvironment.getApplication();

    MainActivity open(String contact) throws Exception {
        backend.signIn(context, contact);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both conditions are needed: the menu arrives asynchronously, and the dashboard is the
        // screen shown first.
        TestBackend.waitUntil(() -> activity.menuAdapter != null && currentFragment(activity) instanceof DashboardFragment);
        return activity;
    }

    static Fragment currentFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Reads each item's appMenuName in adapter order, which is the order of the drawer rows.
     */
    static List<String> tags(MainActivity activity) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < activity.menuAdapter.getItemCount(); i++) {
            tags.add(activity.menuAdapter.items.get(i).appMenuName);
        }
        return tags;
    }

    /** The drawer row of a menu tag, bound as the drawer list binds it. */
    static NavMenuAdapter.NavMenuViewHolder row(MainActivity activity, String tag) {
        // Each call creates and binds a new holder, so a click goes to a freshly bound row. The
        // tag must be in the menu.
        NavMenuAdapter adapter = activity.menuAdapter;
        NavMenuAdapter.NavMenuViewHolder holder = (NavMenuAdapter.NavMenuViewHolder) adapter.onCreateViewHolder(activity.menuRecyclerView, 0);
        adapter.onBindViewHolder(holder, tags(activity).indexOf(tag));
        return holder;
    }

    @Test
    public void menuShowsTheCustomersPagesAndATapOpensItsScreen() throws Exception {
        MainActivity activity = open("9876543210");
        // The full menu, in order, for this account.
        assertEquals(java.util.Arrays.asList("Dashboard", "Wallet", "MYQR", "Order", "OrderList", "SubUser", "Profile",
                "TransactionHistory", "Log Out"), tags(activity));
        assertEquals("Dashboard", activity.toolbar.getTitle().toString());

        row(activity, "Profile").container.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(currentFragment(activity) instanceof ProfileFragment);

        row(activity, "TransactionHistory").container.performClick();
        // No transactions were added in this test, so the toast reports 0.
        assertEquals("0 transactions", ShadowToast.getTextOfLatestToast());

        // The account opened as subUser has no SubUser entry but still has Wallet.
        MainActivity subUser = open("9988776655");
        assertFalse(tags(subUser).contains("SubUser"));
        assertTrue(tags(subUser).contains("Wallet"));
    }

    @Test
    public void openingTheDrawerShowsTheBalanceAndTheHeaderShowsNameAndPicture() throws Exception {
        // Writes an 8 by 8 PNG into the files directory and stores its path as the profile
        // picture, so the header has an image to load.
        File picture = new File(context.getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PreferenceHelper.putString(context, "user profile pic", picture.getPath());
        final MainActivity activity = open("9123456780");
        assertEquals("Welcome, Suresh Shah", activity.usernameText.getText().toString());
        // The picture loads asynchronously, so the test polls for the drawable.
        TestBackend.waitUntil(() -> activity.profileImage.getDrawable() != null);

        // The balance is changed on the server after launch, so opening the drawer must fetch it
        // again. 1350.5 is shown with two decimals, as "1350.50".
        backend.store().find("9123456780").walletBalance = 1350.5;
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        TestBackend.waitUntil(() -> "1350.50".equals(activity.walletBalance));
        NavMenuAdapter.NavMenuViewHolder holder = row(activity, "Wallet");
        // The Wallet row shows the rupee sign, a space and the amount. Rebinding the same holder
        // to Dashboard hides the amount, so a recycled row does not keep it.
        assertEquals("\u20b9 1350.50", holder.walletAmountView.getText().toString());
        activity.menuAdapter.onBindViewHolder(holder, tags(activity).indexOf("Dashboard"));
        assertEquals(View.GONE, holder.walletAmountView.getVisibility());
    }

    @Test
    public void dashboardShowsTheServersFiguresForEachPeriod() throws Exception {
        // Per the assertions below, today's recharge is 500.00 and leaves out the 50 bonus. The
        // week's recharge adds the 300 from two days ago, giving 800.00.
        addTransaction(2, 500, "Added to wallet", 0);
        addTransaction(2, 50, "Bonus on recharge", 0);
        addTransaction(1, 120, "Paid at kiosk", 1);
        addTransaction(2, 300, "Added to wallet", 2);
        MainActivity activity = open("9876543210");
        final DashboardFragment dashboard = (DashboardFragment) currentFragment(activity);
        // Waits until the first figures are on screen.
        TestBackend.waitUntil(() -> dashboard.rechargeText.getText().length() > 0);
        assertFigures(dashboard, "1");
        assertEquals("500.00", dashboard.rechargeText.getText().toString());

        TextView[] buttons = {dashboard.weeklyAdText, dashboard.monthlyAdText, dashboard.yearlyAdText, dashboard.todayEnqText};
        // Weekly, monthly, yearly, then today. Today comes last so that it follows the yearly
        // reply with a change.
        String[] periods = {"2", "3", "4", "1"};
        for (int i = 0; i < buttons.length; i++) {
            // The current reply object is kept so that a new reply can be detected by identity.
            final JSONObject before = dashboard.response;
            buttons[i].performClick();
            assertEquals(periods[i], dashboard.period);
            assertEquals(0, buttons[i].getBackground().getLevel());
            TestBackend.waitUntil(() -> dashboard.response != before);
            assertFigures(dashboard, periods[i]);
            if (periods[i].equals("2")) {
                assertEquals("800.00", dashboard.rechargeText.getText().toString());
            }
        }
    }

    /** A transaction of Ramesh (customer 1), the given number of days ago. */
    void addTransaction(int type, double amount, String descr, int daysAgo) {
        // Each transaction belongs to customer "1" and is dated daysAgo days before now. For
        // example, 2 days subtracts 172800000 ms; the long literal keeps the multiplication in
        // long arithmetic.
        Store.Transaction transaction = new Store.Transaction();
        transaction.customerId = "1";
        transaction.type = type;
        transaction.amount = amount;
        transaction.descr = descr;
        transaction.date = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        backend.store().transactions.add(transaction);
    }

    /**
     * Builds the same key, uid, action and period the fragment sends, and calls the endpoint
     * handler directly on the store, with no network.
     */
    JSONObject serverFigures(DashboardFragment dashboard, String period) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("key", dashboard.key);
        params.put("uid", dashboard.uid);
        params.put("action", "statistics");
        params.put("period", period);
        return backend.server.endpoints.get("dashboard").handle(backend.store(), params);
    }

    void assertFigures(DashboardFragment dashboard, String period) throws Exception {
        JSONObject figures = serverFigures(dashboard, period);
        // Each amount is formatted with %.2f, so it must match the text the fragment shows for the
        // same reply.
        assertEquals(String.format("%.2f", figures.getDouble("recharge")), dashboard.rechargeText.getText().toString());
        assertEquals(String.format("%.2f", figures.getDouble("bonus")), dashboard.bonusAmountText.getText().toString());
        assertEquals(String.format("%.2f", figures.getDouble("kioskamount")), dashboard.kioskAmountText.getText().toString());
        assertEquals(String.valueOf(figures.getInt("ortdercount")), dashboard.orderCountText.getText().toString());
    }

    @Test
    public void aDashboardReplyWithoutItsFiguresShowsTheErrorMessage() throws Exception {
        // Replaces the dashboard endpoint with one that answers only status 1 and a message,
        // without figures. The generic error toast must follow.
        backend.server.endpoints.put("dashboard", (store, params) -> Store.answer(1, "Statistics"));
        open("9876543210");
        TestBackend.waitUntil(() -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDashboardRegistersTheDevicesToken() throws Exception {
        MainActivity activity = open("9876543210");
        // The device endpoint records each registration keyed by customer id.
        final DeviceEndpoint devices = (DeviceEndpoint) backend.server.endpoints.get("device");
        TestBackend.waitUntil(() -> devices.devices.containsKey("1"));
        // The token sent for customer "1" is the fragment's static deviceToken, and that token is
        // not empty.
        assertEquals(DashboardFragment.deviceToken, devices.devices.get("1").get("deviceid"));
        assertFalse(DashboardFragment.deviceToken.isEmpty());
    }

    @Test
    public void logoutConfirmsEndsTheSessionAndReturnsToLogin() throws Exception {
        final MainActivity activity = open("9876543210");
        // The Log Out row opens a confirmation dialog. Its yes button finishes the activity,
        // starts login and clears the logged-in flag.
        row(activity, "Log Out").container.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to logout?", ((TextView) dialog.findViewById(R.id.idTvDialogMsg)).getText().toString());
        dialog.findViewById(R.id.btnyes).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The default here is true, so reading false means false was actually stored.
        assertFalse(PreferenceHelper.getBoolean(context, "isloging", true));
        // The session is removed on the server asynchronously, so the test polls for it.
        TestBackend.waitUntil(() -> backend.store().sessions.isEmpty());
    }

    @Test
    public void anExpiredSessionTakesTheSessionPath() throws Exception {
        backend.signIn(context, "9876543210");
        // Clearing the server's sessions makes the key stored on the device unknown to the server.
        backend.store().sessions.clear();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitUntil(() -> activity.isFinishing());
        assertEquals("Session expired, please login again", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // As in logout, the default of true shows that false was stored.
        assertFalse(PreferenceHelper.getBoolean(context, "isloging", true));
    }

    @Test
    public void noConnectionShowsTheDialogAndRetryRecreates() throws Exception {
        // The permission dialog, which covers the screen, has been answered before Retry can be tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionChecker.PERMISSIONS);
        MainActivity activity = open("9876543210");
        assertTrue(PermissionChecker.hasPermissions(activity));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network followed by the connectivity broadcast makes the activity see no
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection", ((TextView) dialog.findViewById(R.id.idTvDialogMsg)).getText().toString());
        // Tapping the button closes the dialog and recreates the activity, so
        // MainActivity.instance becomes a different object.
        dialog.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNotSame(activity, MainActivity.instance);
    }

    @Test
    public void backClosesTheDrawerThenPopsScreensThenAsksToExit() throws Exception {
        MainActivity activity = open("9876543210");
        View dashboardView = currentFragment(activity).getView();
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        // The back key is sent through the dashboard's view; while the drawer is open, it closes
        // the drawer.
        dashboardView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Robolectric does not draw, so the drawer's closing slide is stepped here as drawing would.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            activity.drawerLayout.computeScroll();
        }
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

        // The first screen is the launch's one dashboard entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Opening Profile adds an entry, and back pops it, which leaves only the dashboard's
        // entry.
        row(activity, "Profile").container.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Back on the dashboard, with only its own entry left, asks to exit instead of popping, so
        // the dashboard stays.
        currentFragment(activity).getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit application?", ((TextView) dialog.findViewById(R.id.idTvDialogMsg)).getText().toString());
        assertTrue(currentFragment(activity) instanceof DashboardFragment);
    }
}
