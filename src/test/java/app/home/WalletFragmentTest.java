/*
 * Drives the wallet screens of MainActivity against the test backend: the balance and three
 * history pages, the date filter and pull to refresh, receiving money by scanning a transfer code,
 * and sending money by showing a code that another device confirms. openMain signs a customer in
 * and waits for the drawer menu, and openWallet picks the wallet entry and waits for the balance
 * text. screen and rows read whichever fragment or page is current after idling the main looper.
 * Balances and transfers are set up or confirmed directly on the backend's store and wallet
 * endpoint, so each test compares the app's screens with the server's state. Every test opens its
 * screens through openMain, which keeps the controller that tearDown destroys.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.TestBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.ui.datepicker.DateRangePickerDialog;
import backend.Store;
import backend.WalletEndpoint;

@RunWith(RobolectricTestRunner.class)
public class WalletFragmentTest {
    @Rule
    public TestBackend backend = new TestBackend();
    /**
     * Set by openMain; tearDown destroys it after each test.
     */
    ActivityController<MainActivity> controller;

    /** Ends the screens, which stops Send Money's polling timer. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    MainActivity openMain(String contact) throws Exception {
        // The customer is signed in before the activity is built, so MainActivity starts as that
        // customer.
        backend.signIn(RuntimeEnvironment.getApplication(), contact);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // A non-null menu adapter marks that the main screen has loaded its drawer menu, whose
        // listener openWallet uses.
        TestBackend.waitUntil(() -> activity.menuAdapter != null);
        return activity;
    }

    static Fragment screen(MainActivity activity) {
        // Idling runs pending fragment transactions, so the lookup finds the fragment just shown
        // rather than the one before it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    WalletFragment openWallet(MainActivity activity, String balance) throws Exception {
        activity.menuAdapter.listener.onItemSelected("Wallet");
        WalletFragment wallet = (WalletFragment) screen(activity);
        // The balance text is filled once the wallet request answers, so this wait also means the
        // screen's data has loaded; it is written with the rupee sign and a space, e.g. "₹
        // 4850.00".
        TestBackend.waitUntil(() -> wallet.balanceText.getText().toString().equals("\u20B9 " + balance));
        return wallet;
    }

    /** Rows of the shown history page, -1 while it has no view. */
    static int rows(WalletFragment wallet, int page) {
        // Switching page without animation makes that page's fragment the one with the
        // user-visible hint.
        wallet.historyPager.setCurrentItem(page, false);
        for (Fragment fragment : wallet.getChildFragmentManager().getFragments()) {
            HistoryListFragment list = (HistoryListFragment) fragment;
            // Only the current page's fragment has the hint set; while its list view is not made
            // yet the loop falls through to -1, so waitUntil keeps polling.
            if (list.getUserVisibleHint() && list.historyList != null) {
                // A hidden list counts as zero rows, whatever its adapter holds.
                return list.historyList.getVisibility() == View.VISIBLE ? list.historyList.getAdapter().getItemCount() : 0;
            }
        }
        return -1;
    }

    /** Asks the stand-in's wallet/ endpoint directly, as the customer's other device would. */
    JSONObject walletCall(String customerId, String... keysAndValues) throws Exception {
        // Each call opens a new session for the customer, so the request comes in as a separate
        // login.
        Store.Customer customer = backend.store().find(customerId);
        Map<String, String> params = new HashMap<>();
        params.put("key", backend.store().openSession(customer));
        params.put("uid", customer.id);
        // Arguments come as key, value pairs: ("action", "createtransaction", "amount", "250.0")
        // adds action and amount; an odd count would index past the end and throw.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The endpoint is called directly with the store, and its JSON answer is returned as is.
        return backend.server.endpoints.get("wallet").handle(backend.store(), params);
    }

    void scan(MainActivity activity, String contents) {
        activity.findViewById(R.id.rl_receive_money).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        // The receive button must start the capture activity for a result; that result is then
        // delivered with the scanned text under SCAN_RESULT.
        assertEquals("com.drarelor.krushnapetroleum.Activity.CaptureActivityAnyOrientation", scanner.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
    }

    @Test
    public void walletShowsBalanceHistoryTabsAndWhereToAddMoney() throws Exception {
        Store store = backend.store();
        // From the 5000 customer 1 starts with, sending 250 and receiving 100 leaves the 4850 the
        // wallet must show.
        WalletEndpoint.move(store, store.find("1"), store.find("3"), 250, "Fuel");
        WalletEndpoint.move(store, store.find("2"), store.find("1"), 100, "Share");
        WalletFragment wallet = openWallet(openMain("9876543210"), "4850.00");
        // Page 0 lists both transfers, while pages 1 and 2 each list one of them; page 2 holds
        // money received, as the scan test shows.
        TestBackend.waitUntil(() -> rows(wallet, 0) == 2);
        TestBackend.waitUntil(() -> rows(wallet, 1) == 1);
        TestBackend.waitUntil(() -> rows(wallet, 2) == 1);
        // The title checked is the one in place with page 2 current, the last page rows selected.
        assertEquals("Credit Transaction", wallet.getActivity().getTitle().toString());

        // Adding money is done at the pump: the button says so.
        wallet.addMoneyButton.performClick();
        assertEquals("if you want to add money go to petrol pump to add balance.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dateFilterNarrowsHistoryAndRefreshClearsIt() throws Exception {
        Store store = backend.store();
        WalletEndpoint.move(store, store.find("1"), store.find("3"), 250, "Fuel");
        WalletEndpoint.move(store, store.find("1"), store.find("2"), 50, "Old");
        // The record at index 2 gets a date inside the first range picked below, so that range
        // keeps only one row.
        store.transactions.get(2).date = "05/01/2024 10:00 AM";
        // 5000 less 250 and 50 gives 4700.
        WalletFragment wallet = openWallet(openMain("9876543210"), "4700.00");
        TestBackend.waitUntil(() -> rows(wallet, 0) == 2);

        wallet.getView().findViewById(R.id.fab_calender).performClick();
        DateRangePickerDialog dialog = (DateRangePickerDialog) ShadowDialog.getLatestDialog();
        // The listener is called directly with day-month-year text, bypassing the dialog's
        // calendars.
        dialog.listener.onDateRangeSelected("01-01-2024", "31-01-2024");
        TestBackend.waitUntil(() -> rows(wallet, 0) == 1);
        assertEquals(View.VISIBLE, wallet.filterIcon.getVisibility());
        // Page 2 holds received money, and this customer only sent, so it is empty under the
        // filter.
        assertEquals(0, rows(wallet, 2));
        // A range with nothing in it: the server answers an empty list, and the pages show it.
        dialog.listener.onDateRangeSelected("01-01-2023", "31-01-2023");
        TestBackend.waitUntil(() -> rows(wallet, 0) == 0);

        // The listener the wallet registered for a pull on its swipe refresh.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(wallet.swipeRefresh, "mListener")).onRefresh();
        // idleFor runs main-looper tasks due within 200 ms, so work the refresh posts with a delay
        // gets its turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Refresh drops the filter: both rows come back and the filter icon is hidden.
        TestBackend.waitUntil(() -> rows(wallet, 0) == 2);
        assertEquals(View.GONE, wallet.filterIcon.getVisibility());
    }

    @Test
    public void scanningATransferCodeReceivesItsAmountOnce() throws Exception {
        // Customer 1 creates a 250 transfer code through the wallet endpoint, as from another
        // device; transqrnum in the answer is what the scanner reads.
        String code = walletCall("1", "action", "createtransaction", "amount", "250.0", "descr", "Fuel").getString("transqrnum");
        MainActivity activity = openMain("9988776655");
        // This customer starts at 300.
        WalletFragment wallet = openWallet(activity, "300.00");

        scan(activity, code);
        TestBackend.waitUntil(() -> "\u20B9 250.00 received from Ramesh Patel".equals(ShadowToast.getTextOfLatestToast()));
        // 300 plus the 250 received gives 550, and the sender's store balance drops from 5000 to
        // 4750.
        TestBackend.waitUntil(() -> wallet.balanceText.getText().toString().equals("\u20B9 550.00"));
        TestBackend.waitUntil(() -> rows(wallet, 2) == 1);
        assertEquals(4750, backend.store().find("1").walletBalance, 0);

        // Scanned again, the same code is refused and the receiver's balance stays at 550.
        scan(activity, code);
        TestBackend.waitUntil(() -> "This QR code is already used".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(550, backend.store().find("3").walletBalance, 0);
    }

    @Test
    public void sentAmountMovesWhenScannedAndNewBalanceShows() throws Exception {
        MainActivity activity = openMain("9876543210");
        WalletFragment wallet = openWallet(activity, "5000.00");
        wallet.sendMoneyButton.performClick();
        SendMoneyFragment send = (SendMoneyFragment) screen(activity);
        // The balance comes from the server and is what the send screen checks amounts against.
        TestBackend.waitUntil(() -> send.balance == 5000);

        send.amountEdit.setText("250");
        send.sendButton.performClick();
        // A transfer code appears once the server accepts the send, and the screen shows it for
        // scanning.
        TestBackend.waitUntil(() -> send.transQrNum != null);
        assertEquals(View.VISIBLE, send.qrScanLayout.getVisibility());

        // Customer 3 confirms the code on the endpoint, which is what the sender's screen keeps
        // asking the server about.
        walletCall("3", "action", "checktransaction", "transqrnum", send.transQrNum);

        TestBackend.waitUntil(() -> send.successLayout.getVisibility() == View.VISIBLE);
        assertEquals("\u20B9 250.00 sent to Mahesh Patel", send.successText.getText().toString());
        // The transfer is done, so the screen stops asking after it.
        assertNull(send.transQrNum);
        // The main activity's balance, kept as text, follows the transfer: 5000 less 250.
        TestBackend.waitUntil(() -> "4750.00".equals(activity.walletBalance));
    }

    @Test
    public void sendRefusesEmptyAmountAndAmountAboveBalance() throws Exception {
        MainActivity activity = openMain("9876543210");
        openWallet(activity, "5000.00").sendMoneyButton.performClick();
        SendMoneyFragment send = (SendMoneyFragment) screen(activity);
        TestBackend.waitUntil(() -> send.balance == 5000);

        send.sendButton.performClick();
        // An empty amount is refused on the field before any request is made.
        assertEquals("Please enter Amount", String.valueOf(send.amountEdit.getError()));

        send.amountEdit.setText("6000");
        send.sendButton.performClick();
        // 6000 is more than the balance of 5000; the toast prints the balance as a double, hence
        // "5000.0".
        assertEquals("Your total amount is : 5000.0", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // No transfer code was asked for, and the amount entry stays on screen.
        assertNull(send.transQrNum);
        assertEquals(View.VISIBLE, send.moneyLayout.getVisibility());

        // A grouped amount is read as the number it groups.
        send.amountEdit.setText("100,000");
        send.sendButton.performClick();
        // 100,000 reads as 100000, which is not below one lakh and so is refused; the message ends
        // with a space.
        assertEquals("Please enter amount below 1 lakh ", String.valueOf(send.amountEdit.getError()));
    }
}
