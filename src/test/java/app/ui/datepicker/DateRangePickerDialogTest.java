/*
 * Tests the date-range picker dialog twice: once opened from the wallet screen's calendar button,
 * and once on its own over a plain AppCompatActivity. Days are picked by calling the start and end
 * listeners directly, as the calendar widgets would. Picking a start day switches the tab and the
 * flipper to the end calendar and sets that calendar's minimum date. Apply requires both dates: a
 * missing one is shown as a snackbar, otherwise the dialog hands both dates, formatted with its
 * own format, to its listener and closes.
 */
package app.ui.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.home.WalletFragment;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class DateRangePickerDialogTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Runs pending main-thread work first so the snackbar is in the dialog's window, then finds
     * its text view by the design library's id. Returns null when no snackbar is shown.
     */
    static String snackbar(DateRangePickerDialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = dialog.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void walletDateFilterTakesStartThenEndFromTheTabs() throws Exception {
        backend.signIn(RuntimeEnvironment.getApplication(), "9876543210");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitUntil(() -> activity.menuAdapter != null);
        activity.menuAdapter.listener.onItemSelected("Wallet");
        shadowOf(Looper.getMainLooper()).idle();
        WalletFragment wallet = (WalletFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        wallet.fabCalendar.performClick();
        DateRangePickerDialog dialog = (DateRangePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals("From Date", dialog.tabLayout.getTabAt(0).getText().toString());
        assertEquals("To Date", dialog.tabLayout.getTabAt(1).getText().toString());
        assertEquals(0, dialog.flipper.getDisplayedChild());

        // A start day moves on to the end tab, whose calendar offers no day before it.
        new StartDateChangeListener(dialog).onSelectedDayChange(dialog.startCalendar, 2024, 0, 5);
        assertEquals(1, dialog.tabLayout.getSelectedTabPosition());
        assertEquals(1, dialog.flipper.getDisplayedChild());
        assertEquals(dialog.startDateMillis, dialog.endCalendar.getMinDate());
        // Selecting tab 0 flips back to the start calendar, and selecting tab 1 again returns to
        // the end calendar before the end day is picked.
        dialog.tabLayout.getTabAt(0).select();
        assertEquals(0, dialog.flipper.getDisplayedChild());
        dialog.tabLayout.getTabAt(1).select();

        new EndDateChangeListener(dialog).onSelectedDayChange(dialog.endCalendar, 2024, 0, 20);
        // Apply closes the dialog, and the wallet screen shows its filter icon for the applied
        // range.
        dialog.positiveButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, wallet.filterIcon.getVisibility());
        // The progress dialog is static: let the screen's requests end before the next test.
        TestBackend.waitUntil(() -> AppUtils.progressDialog == null);
    }

    @Test
    public void applyNeedsBothDatesAndHandsThemOnFormatted() {
        final List<String> handed = new ArrayList<>();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The listener only records what it is handed, so an empty list shows that apply passed
        // nothing on.
        DateRangePickerDialog dialog = new DateRangePickerDialog(activity, new DateRangePickerDialog.DateRangeListener() {
            @Override
            public void onDateRangeSelected(String startDate, String endDate) {
                handed.addAll(Arrays.asList(startDate, endDate));
            }
        });
        // The error texts are set on the dialog's fields here, so the snackbar checks compare
        // against known strings.
        dialog.startDateError = "Please select From Date";
        dialog.endDateError = "Please select To Date";
        dialog.show();

        // With no start day the first check fails. Once a start day is picked only the end is
        // missing, so the message changes and the dialog stays open.
        dialog.positiveButton.performClick();
        assertEquals("Please select From Date", snackbar(dialog));
        new StartDateChangeListener(dialog).onSelectedDayChange(dialog.startCalendar, 2024, 0, 5);
        dialog.positiveButton.performClick();
        assertEquals("Please select To Date", snackbar(dialog));
        assertTrue(dialog.isShowing());
        assertTrue(handed.isEmpty());

        new EndDateChangeListener(dialog).onSelectedDayChange(dialog.endCalendar, 2024, 0, 20);
        dialog.positiveButton.performClick();
        // The expected strings are built with the dialog's own dateFormat, so the test holds
        // whatever pattern that format uses.
        assertEquals(Arrays.asList(dialog.dateFormat.format(dialog.startCal.getTime()),
                dialog.dateFormat.format(dialog.endCal.getTime())), handed);
        // Day 20 shows that endCal took the day passed to the end listener.
        assertEquals(20, dialog.endCal.get(java.util.Calendar.DAY_OF_MONTH));
        assertFalse(dialog.isShowing());
    }
}
