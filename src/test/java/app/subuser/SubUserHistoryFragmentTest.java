/*
 * Tests the history a customer sees for one of their sub-users. The helper seeds the store with
 * two wallet moves for the sub-user, opens the sub-user list as the parent customer, and taps the
 * first row's update button. It waits on the history fragment until its transactions have loaded.
 * One test checks the tab pages and the rows on each tab; the other drives the date-range picker
 * and checks how an empty or unreadable range is shown.
 */
package app.subuser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.account.MainScreen;
import app.ui.datepicker.DateRangePickerDialog;
import app.ui.datepicker.EndDateChangeListener;
import app.ui.datepicker.StartDateChangeListener;
import app.wallet.adapter.WalletPagerAdapter;
import backend.Store;
import backend.WalletEndpoint;

@RunWith(RobolectricTestRunner.class)
public class SubUserHistoryFragmentTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /** Mahesh, Ramesh's sub-user, got 250 from Ramesh and paid 50 to Suresh; Ramesh opens his history. */
    SubUserHistoryFragment openHistory() throws Exception {
        // The moves go straight into the store before the app opens, so the history request sees
        // both: 250 in from 9876543210 and 50 out to 9123456780.
        Store store = backend.store();
        Store.Customer mahesh = store.find("9988776655");
        WalletEndpoint.move(store, store.find("9876543210"), mahesh, 250, "Fuel advance");
        WalletEndpoint.move(store, mahesh, store.find("9123456780"), 50, "Diesel");
        MainActivity activity = MainScreen.open(backend, "9876543210");
        SubUserListFragmentTest.openList(activity);
        // Row 0 is expected to be this sub-user; SubUserListFragmentTest shows Mahesh first for
        // this customer.
        SubUserListFragmentTest.row(activity, 0).updateButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final SubUserHistoryFragment history = (SubUserHistoryFragment) MainScreen.current(activity);
        TestBackend.waitUntil(() -> history.transactions != null && !history.transactions.isEmpty());
        return history;
    }

    /**
     * Takes the page fragment at a position from the pager's adapter; the cast expects every page
     * to be a PaymentHistoryFragment.
     */
    static PaymentHistoryFragment page(SubUserHistoryFragment history, int position) {
        return (PaymentHistoryFragment) ((WalletPagerAdapter) history.pager.getAdapter()).fragments.get(position);
    }

    @Test
    public void paymentHistoryListsTheSubUsersPaymentsByTab() throws Exception {
        SubUserHistoryFragment history = openHistory();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, history.tabBar.getModels().size());
        // Page 0 counts both seeded moves: the 250 credit and the 50 debit.
        assertEquals(2, page(history, 0).historyList.getAdapter().getItemCount());

        // Jumping to page 2 without animation also sets the activity title. That page holds only
        // the 250 credit, and its amount is formatted to two decimals.
        history.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Credit Transaction", history.getActivity().getTitle().toString());
        assertEquals(1, page(history, 2).historyItems.size());
        assertEquals("250.00", page(history, 2).historyItems.get(0).amount);
        assertEquals(1, page(history, 2).historyList.getAdapter().getItemCount());
    }

    @Test
    public void theDateFilterReloadsWithThePickedRange() throws Exception {
        SubUserHistoryFragment history = openHistory();
        history.calendarButton.performClick();
        DateRangePickerDialog dialog = (DateRangePickerDialog) ShadowDialog.getLatestDialog();
        // A range with nothing in it: the server answers an empty list, and the pages show it.
        dialog.listener.onDateRangeSelected("01-01-2023", "31-01-2023");
        // The reload is asynchronous, so the test polls. A list set to GONE is how a page shows an
        // empty answer.
        TestBackend.waitUntil(() -> page(history, 0).historyList != null && page(history, 0).historyList.getVisibility() == View.GONE);
        // Picking days through the listeners and then pressing apply sends the range the way a
        // user would. The call to dialog.listener above skips the picker's own formatting.
        new StartDateChangeListener(dialog).onSelectedDayChange(dialog.startCalendar, 2024, 0, 1);
        new EndDateChangeListener(dialog).onSelectedDayChange(dialog.endCalendar, 2024, 0, 31);
        dialog.positiveButton.performClick();

        // The picker formats its dates with a hidden pattern, so the range sent is not one the
        // server can read: it answers with its message, which the pages then show.
        TestBackend.waitUntil(() -> history.transactions.isEmpty() && !history.emptyMessage.equals("No Data Found"));
        assertEquals("Please select a valid date range", history.emptyMessage);
        // The filter button stays visible once a range has been applied, even though the answer is
        // empty.
        assertEquals(View.VISIBLE, history.filterButton.getVisibility());
    }
}
