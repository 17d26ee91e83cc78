/*
 * Checks the notification screen opened in MainActivity. The bell opens it on the general tab, a
 * flag extra of "1" opens it on the transaction tab, and each tab lists the signed-in customer's
 * notices from the test backend with a badge of their count. It also checks that pull to refresh
 * reloads a tab and that a tab with nothing shows its empty text. open signs a contact in and
 * starts MainActivity with an optional intent, current reads the fragment in the content frame,
 * and row flattens one list row into its four texts joined by '|'. Notices are added to the
 * backend's store before the screen loads or before a refresh.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.notification.fragment.GeneralNotificationFragment;
import app.notification.fragment.GeneralRefreshListener;
import app.notification.fragment.TransactionNotificationFragment;
import backend.Store;
import backend.WalletEndpoint;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {
    @Rule
    public TestBackend backend = new TestBackend();

    MainActivity open(String contact, Intent intent) throws Exception {
        backend.signIn(RuntimeEnvironment.getApplication(), contact);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The drawer menu adapter appears once the main screen has finished its start-up loading.
        TestBackend.waitUntil(() -> activity.menuAdapter != null);
        return activity;
    }

    static NotificationFragment current(MainActivity activity) {
        // The cast is unchecked, so call this only once the notification screen is in the content
        // frame.
        return (NotificationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The texts of a row's views, as the tab's list shows them. */
    static String row(RecyclerView list, int position) {
        // Idling lets the list lay out, so the holder lookup finds the row; a row not laid out
        // gives null and a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // An empty view shows as nothing between bars, as with a general notice's amount:
        // "title||message|date".
        return text(row, R.id.tv_personname) + "|" + text(row, R.id.tv_amount) + "|" + text(row, R.id.tv_desc) + "|" + text(row, R.id.tv_date);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Store.Notification general(Store.Customer customer, String title, String message, String date) {
        // Only customer, title, message and date are set, the fields the rows show.
        Store.Notification notification = new Store.Notification();
        notification.customerId = customer.id;
        notification.title = title;
        notification.message = message;
        notification.date = date;
        return notification;
    }

    @Test
    public void theBellOpensNotificationsAndTheGeneralTabListsTheServersNotifications() throws Exception {
        Store.Customer ramesh = backend.store().find("9876543210");
        backend.store().notifications.add(general(ramesh, "Price change", "Diesel is now 92.76 a litre", "10-03-2024 08:00"));
        // This notice belongs to another customer, so the signed-in customer's list must leave it
        // out.
        backend.store().notifications.add(general(backend.store().find("9123456780"), "Other", "Not for Ramesh", "10-03-2024 08:00"));
        MainActivity activity = open("9876543210", null);
        activity.notificationLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationFragment notifications = current(activity);
        assertEquals(0, notifications.viewPager.getCurrentItem());
        // generalTabTitle and generalBadge are static fields, read from the class rather than from
        // this screen instance.
        assertEquals("General Notification", NotificationFragment.generalTabTitle.getText().toString());

        // The pager's adapter keeps the tab fragments in order: general at 0, transaction at 1.
        GeneralNotificationFragment tab = (GeneralNotificationFragment) ((app.wallet.adapter.WalletPagerAdapter) notifications.viewPager.getAdapter()).fragments.get(0);
        TestBackend.waitUntil(() -> tab.adapter != null);
        assertEquals(2, tab.adapter.getItemCount());
        assertEquals("Price change||Diesel is now 92.76 a litre|10-03-2024 08:00", row(tab.recyclerView, 0));
        // The second row is a welcome notice already in the store, so the list shows two though
        // only one was added for this customer.
        assertEquals("Welcome||Welcome to the wallet, Ramesh Patel|01-03-2024 09:00", row(tab.recyclerView, 1));
        assertEquals("2", NotificationFragment.generalBadge.getText().toString());
    }

    @Test
    public void flagOneOpensTheTransactionTabWithTheWalletsNotifications() throws Exception {
        Store.Customer ramesh = backend.store().find("9876543210");
        Store.Customer suresh = backend.store().find("9123456780");
        // One transfer of 250 gives the sender one transaction notice that names the receiver and
        // says money was sent.
        WalletEndpoint.move(backend.store(), ramesh, suresh, 250, "Fuel");
        MainActivity activity = open("9876543210", new Intent().putExtra("flag", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationFragment notifications = current(activity);
        // The flag extra of "1" makes the screen open on the transaction tab at index 1.
        assertEquals(1, notifications.viewPager.getCurrentItem());

        TransactionNotificationFragment tab = (TransactionNotificationFragment) ((app.wallet.adapter.WalletPagerAdapter) notifications.viewPager.getAdapter()).fragments.get(1);
        TestBackend.waitUntil(() -> tab.adapter != null);
        assertEquals(1, tab.adapter.getItemCount());
        String date = backend.store().transactions.get(0).date;
        // The date shown is the transfer record's own, read from the store rather than fixed.
        assertEquals("Suresh Shah|₹ 250.00|Money sent|" + date, row(tab.recyclerView, 0));
        assertEquals("1", NotificationFragment.transactionBadge.getText().toString());
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        MainActivity activity = open("9123456780", null);
        activity.notificationLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GeneralNotificationFragment tab = (GeneralNotificationFragment) ((app.wallet.adapter.WalletPagerAdapter) current(activity).viewPager.getAdapter()).fragments.get(0);
        TestBackend.waitUntil(() -> tab.adapter != null);
        // This customer starts with one general notice already in the store.
        assertEquals(1, tab.adapter.getItemCount());

        backend.store().notifications.add(general(backend.store().find("9123456780"), "Offer", "Free car wash today", "11-03-2024 10:00"));
        // Refreshing is turned on by hand, so the false asserted at the end shows the listener
        // turned it off.
        tab.swipeRefresh.setRefreshing(true);
        // The listener is built on the tab and called directly in place of a swipe.
        new GeneralRefreshListener(tab).onRefresh();
        // Tasks the refresh posts within 200 ms run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestBackend.waitUntil(() -> tab.adapter.getItemCount() == 2);
        // The notice added just before the refresh is listed first.
        assertEquals("Offer||Free car wash today|11-03-2024 10:00", row(tab.recyclerView, 0));
        assertFalse(tab.swipeRefresh.isRefreshing());
    }

    @Test
    public void aTabWithNoNotificationsShowsAsEmpty() throws Exception {
        MainActivity activity = open("9123456780", new Intent().putExtra("flag", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        TransactionNotificationFragment tab = (TransactionNotificationFragment) ((app.wallet.adapter.WalletPagerAdapter) current(activity).viewPager.getAdapter()).fragments.get(1);
        // With no notices the adapter stays null, so the wait is on the empty text rather than on
        // the adapter.
        TestBackend.waitUntil(() -> tab.noDataView.getVisibility() == View.VISIBLE);
        assertEquals("No notifications found", tab.noDataView.getText().toString());
        assertEquals(View.GONE, tab.recyclerView.getVisibility());
        assertTrue(tab.adapter == null);
    }
}
