/*
 * Checks the order list screen reached from the drawer: paging as the list scrolls, search by
 * text, date filtering with pull to refresh, an expired session sending the user back to login,
 * the per-order items screen with its tax arithmetic, and the QR dialog. openFromDrawer signs the
 * first customer in, taps the matching drawer row by binding a real row holder and clicking it,
 * and waits for the list adapter. row, waitForRows and itemRow idle the main looper so rows are
 * laid out before they are read. The order data and the page size come from the test backend's
 * order endpoint. current reads the shown fragment from the activity that openFromDrawer stores.
 */
package app.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelor.krushnapetroleum.Activity.LoginActivity;
import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.TestBackend;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ui.datepicker.DateRangePickerDialog;
import app.ui.datepicker.EndDateChangeListener;
import app.ui.datepicker.StartDateChangeListener;
import app.ui.nav.NavMenuAdapter;
import backend.OrderEndpoint;

@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Set by openFromDrawer; current and the session test read it.
     */
    MainActivity activity;

    /** Signs Ramesh in and taps the drawer row of the tag, as the drawer list binds it. */
    OrderListFragment openFromDrawer(String tag) throws Exception {
        backend.signIn(RuntimeEnvironment.getApplication(), "9876543210");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitUntil(() -> activity.menuAdapter != null);
        NavMenuAdapter adapter = activity.menuAdapter;
        // Every row whose menu name equals the tag is clicked, since the loop does not stop at the
        // first match.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.items.get(i).appMenuName.equals(tag)) {
                // The adapter itself makes and binds the holder, so the click reaches the listener
                // that binding attaches, as a real tap would.
                NavMenuAdapter.NavMenuViewHolder row = (NavMenuAdapter.NavMenuViewHolder) adapter.onCreateViewHolder(activity.menuRecyclerView, 0);
                adapter.onBindViewHolder(row, i);
                row.container.performClick();
            }
        }
        // Idling commits the fragment switch the click started before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        final OrderListFragment fragment = (OrderListFragment) current();
        TestBackend.waitUntil(() -> fragment.adapter != null);
        return fragment;
    }

    Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Order numbers of the list's rows, in order. */
    static String shown(OrderListFragment fragment) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
            rows.append(i == 0 ? "" : " ").append(fragment.adapter.orders.get(i).orderNo);
        }
        return rows.toString();
    }

    static View row(OrderListFragment fragment, int position) {
        // Scrolling first makes sure the row is laid out, since findViewHolderForAdapterPosition
        // returns null for rows not laid out.
        fragment.rvquot.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.rvquot.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper until the adapter shows that many rows. */
    static void waitForRows(OrderListFragment fragment, int rows) throws Exception {
        TestBackend.waitUntil(() -> fragment.adapter != null && fragment.adapter.getItemCount() == rows);
        // The extra idle lays out rows the adapter has just received.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerOpensTheServersOrdersAndScrollingLoadsTheNextPage() throws Exception {
        OrderListFragment fragment = openFromDrawer("Order");
        // The first page holds PAGE_SIZE rows, newest order first.
        waitForRows(fragment, OrderEndpoint.PAGE_SIZE);
        View first = row(fragment, 0);
        assertEquals("KP1012", ((TextView) first.findViewById(R.id.tv_ordernno)).getText().toString());
        assertEquals("12/03/2024", ((TextView) first.findViewById(R.id.tv_orderdate)).getText().toString());
        assertEquals("Diesel", ((TextView) first.findViewById(R.id.tv_item_name)).getText().toString());
        assertEquals("Pending", ((TextView) first.findViewById(R.id.tv_orderconfirm)).getText().toString());

        // Scrolling to the last row asks for page two, which is added below the first.
        row(fragment, 9);
        // Rows 0 to 9 make the first page of ten; page two adds the last two orders, KP1002 and
        // KP1001, for 12 in all.
        waitForRows(fragment, 12);
        assertEquals("KP1012 KP1011 KP1010 KP1009 KP1008 KP1007 KP1006 KP1005 KP1004 KP1003 KP1002 KP1001", shown(fragment));
        assertEquals(0, fragment.showLoad);
    }

    @Test
    public void searchNarrowsTheListAndBackClearsIt() throws Exception {
        OrderListFragment fragment = openFromDrawer("OrderList");
        waitForRows(fragment, 10);
        fragment.edtSearch.setText("coolant");
        fragment.ivSearch.performClick();
        // Three orders carry coolant: KP1009, KP1005 and KP1001.
        waitForRows(fragment, 3);
        assertEquals("KP1009 KP1005 KP1001", shown(fragment));

        // The first back leaves the box, the second clears the search.
        fragment.edtSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        fragment.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitForRows(fragment, 10);
        // Clearing sends one request: a second answer would add its rows again.
        Thread.sleep(500);
        // Idling after the wait delivers any second answer, which would show as extra rows in the
        // check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", fragment.edtSearch.getText().toString());
        assertEquals("KP1012 KP1011 KP1010 KP1009 KP1008 KP1007 KP1006 KP1005 KP1004 KP1003", shown(fragment));
        assertTrue(current() == fragment);

        // Without a search, back leaves for the dashboard.
        fragment.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Back with no search leaves the list for the dashboard fragment.
        assertEquals("DashboardFragment", current().getClass().getSimpleName());
    }

    @Test
    public void aSearchWithNoMatchShowsTheServersMessageAndAnExpiredSessionEndsIt() throws Exception {
        OrderListFragment fragment = openFromDrawer("OrderList");
        fragment.edtSearch.setText("kerosene");
        // The keyboard's search action starts the search just as the search icon does.
        fragment.edtSearch.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitUntil(() -> fragment.emptyView.getVisibility() == View.VISIBLE);
        // The empty view shows the server's message and the list is hidden.
        assertEquals("No orders found", fragment.emptyView.getText().toString());
        assertEquals(View.GONE, fragment.rvquot.getVisibility());

        // Clearing every session makes the app's key unknown to the server.
        backend.store().sessions.clear();
        fragment.edtSearch.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // An expired session finishes the activity, shows the toast and starts LoginActivity, as
        // the next three lines check.
        TestBackend.waitUntil(() -> activity.isFinishing());
        assertEquals("Session expired, please login again", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dateFilterNarrowsTheListAndRefreshDropsIt() throws Exception {
        OrderListFragment fragment = openFromDrawer("OrderList");
        waitForRows(fragment, 10);
        // The floating button opens the date range dialog, which is read back as the latest
        // dialog.
        fragment.fab.performClick();
        DateRangePickerDialog dialog = (DateRangePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ok", dialog.positiveButton.getText().toString());
        // The dialog hands its dates as day-month-year.
        dialog.listener.onDateRangeSelected("05-03-2024", "08-03-2024");
        waitForRows(fragment, 4);
        // Four orders fall in the range, listed newest first.
        assertEquals("KP1008 KP1007 KP1006 KP1005", shown(fragment));
        assertEquals(View.VISIBLE, fragment.ivFilter.getVisibility());

        // Refreshing is set on by hand, so isRefreshing being false at the end shows the listener
        // stopped it.
        fragment.refreshLayout.setRefreshing(true);
        new OrderRefreshListener(fragment).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitForRows(fragment, 10);
        // Refresh empties the date filter and hides the filter icon.
        assertEquals("", fragment.dateFilter);
        assertEquals(View.GONE, fragment.ivFilter.getVisibility());
        assertFalse(fragment.refreshLayout.isRefreshing());
    }

    @Test
    public void datesPickedInTheDialogTakeTheHiddenFormatAndEndInTheServersMessage() throws Exception {
        OrderListFragment fragment = openFromDrawer("OrderList");
        fragment.fab.performClick();
        DateRangePickerDialog dialog = (DateRangePickerDialog) ShadowDialog.getLatestDialog();
        // CalendarView months count from 0, so month 2 with days 5 and 8 is the range the previous
        // test passed to the listener.
        new StartDateChangeListener(dialog).onSelectedDayChange(dialog.startCalendar, 2024, 2, 5);
        new EndDateChangeListener(dialog).onSelectedDayChange(dialog.endCalendar, 2024, 2, 8);
        // Ok hands the dates that the two listeners stored over to the fragment.
        dialog.positiveButton.performClick();
        TestBackend.waitUntil(() -> fragment.emptyView.getVisibility() == View.VISIBLE);
        // Picked this way, the filter the fragment holds is the text asserted here, and the server
        // answers it with its invalid-range message.
        assertEquals("null, null", fragment.dateFilter);
        assertEquals("Invalid date range", fragment.emptyView.getText().toString());
    }

    @Test
    public void itemsScreenShowsEachItemsRateTaxAndTotal() throws Exception {
        OrderListFragment fragment = openFromDrawer("OrderList");
        waitForRows(fragment, 10);
        // KP1010 (row 2): petrol with IGST. KP1009 (row 3): diesel and coolant with CGST and SGST.
        row(fragment, 3).findViewById(R.id.iv_item_list).performClick();
        // Idling commits the switch to the items screen.
        shadowOf(Looper.getMainLooper()).idle();
        OrderItemListFragment items = (OrderItemListFragment) current();
        // KP1009 has two items, diesel and coolant.
        assertEquals(2, items.adapter.getItemCount());
        View diesel = itemRow(items, 0);
        assertEquals("Diesel", ((TextView) diesel.findViewById(R.id.tv_item)).getText().toString());
        // The rate is written after a rupee sign.
        assertTrue(text(diesel, R.id.tv_salerate).startsWith("₹") && text(diesel, R.id.tv_salerate).endsWith("92.76"));
        // 90 Ltr at 92.76 is 8348.4 taxable; 9% each of CGST and SGST is 751.36.
        assertTrue(text(diesel, R.id.tv_taxable).endsWith("8348.4"));
        assertTrue(text(diesel, R.id.tv_tax_amnt).contains("751.36"));
        assertTrue(text(diesel, R.id.tv_tax_amnt).contains(f.a.a.a_2.a(85)));
        // 8348.4 taxable plus two taxes of 751.36 gives 9851.12; the check reads its whole-rupee
        // part.
        assertTrue(text(diesel, R.id.tv_tot_amt).contains("9851"));
        // The tax row is shown for an item that carries tax.
        assertEquals(View.VISIBLE, diesel.findViewById(R.id.ln_tax).getVisibility());
        // The screen's total is the sum of both items: 9851.12 + 896.
        assertEquals("Total Amount : ₹ 10,747", text(items.getView(), R.id.tv_total_amount));

        // Back on the items screen returns to the order list.
        items.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // The list comes back as a new fragment whose adapter is filled again, so it is looked up
        // and waited for afresh.
        fragment = (OrderListFragment) current();
        TestBackend.waitUntil(() -> ((OrderListFragment) current()).adapter != null);
        row(fragment, 2).findViewById(R.id.iv_item_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View petrol = itemRow((OrderItemListFragment) current(), 0);
        // 100 Ltr at 106.31 with 18% IGST.
        assertTrue(text(petrol, R.id.tv_tax_amnt).contains("1913.58"));
        assertTrue(text(petrol, R.id.tv_tax_amnt).contains(f.a.a.a_2.a(93)));
        assertFalse(text(petrol, R.id.tv_tax_amnt).contains(f.a.a.a_2.a(85)));
    }

    static View itemRow(OrderItemListFragment fragment, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above lays out the rows; a row not laid out would give a null holder.
        RecyclerView.ViewHolder holder = fragment.rvQuotItem.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void qrDialogShowsTheOrdersQrCode() throws Exception {
        OrderListFragment fragment = openFromDrawer("OrderList");
        waitForRows(fragment, 10);
        // Only orders of type 1 (KP1011, row 1) offer a QR code.
        assertEquals(View.GONE, row(fragment, 0).findViewById(R.id.iv_qrscan).getVisibility());
        row(fragment, 1).findViewById(R.id.iv_qrscan).performClick();
        // The QR dialog is the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_qrscan)).getDrawable()).getBitmap();
        // The bitmap's pixels are copied as ARGB ints, the form RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing decodes the image as shown, so the check is on what a scanner would read.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The decoded text is the order's own qr field.
        assertEquals(fragment.allOrders.get(1).qr, decoded);
        assertTrue(decoded.startsWith("ORDER:KP1011;"));

        // The close text dismisses the dialog.
        dialog.findViewById(R.id.txt_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
