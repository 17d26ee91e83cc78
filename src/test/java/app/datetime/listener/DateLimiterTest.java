/*
 * Checks that SingleDateAndTimePicker moves its year, month and day wheels back inside minDate and
 * maxDate when a wheel is turned past a limit. turn sets a wheel's position, signals the picker
 * and runs the main looper. positions reports the selected positions as text.
 */
package app.datetime.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drarelor.krushnapetroleum.View.SingleDateTime.SingleDateAndTimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.main.common.view.datetime.widget.DatePickerWheel;

@RunWith(RobolectricTestRunner.class)
public class DateLimiterTest {
    @Test
    public void aDateBeyondALimitMovesEveryWheelBackToIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SingleDateAndTimePicker picker = new SingleDateAndTimePicker(activity);
        activity.setContentView(picker);
        // The assertions read year position n as 2020+n, month positions as Calendar's zero-based
        // months and day position n as day n+1.
        DatePickerWheel year = new DatePickerWheel(Calendar.YEAR, 2020, 10);
        DatePickerWheel month = new DatePickerWheel(Calendar.MONTH, 0, 12);
        DatePickerWheel day = new DatePickerWheel(Calendar.DAY_OF_MONTH, 1, 31);
        picker.pickers.add(year);
        picker.pickers.add(month);
        picker.pickers.add(day);
        picker.minDate = new GregorianCalendar(2021, Calendar.MARCH, 10).getTime();
        picker.maxDate = new GregorianCalendar(2024, Calendar.NOVEMBER, 20).getTime();

        // Year position 5 means 2025, past the maxDate of 2024-11-20, so every wheel moves to that
        // date: year 4, month 10, day 19.
        turn(picker, year, 5);
        assertEquals("4 10 19", positions(year, month, day));
        turn(picker, year, 1);
        turn(picker, month, 0);
        // Year 1 with month 0 means January 2021, before the minDate of 2021-03-10, so month and
        // day move to 2 and 9.
        assertEquals("1 2 9", positions(year, month, day));
        // March 10 of 2023 lies inside both limits, so only the year wheel changes.
        turn(picker, year, 3);
        assertEquals("3 2 9", positions(year, month, day));
    }

    private static void turn(SingleDateAndTimePicker picker, DatePickerWheel wheel, int position) {
        wheel.setSelectedItemPosition(position);
        picker.onWheelSelected();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String positions(DatePickerWheel... wheels) {
        StringBuilder text = new StringBuilder();
        for (DatePickerWheel wheel : wheels) {
            text.append(text.length() == 0 ? "" : " ").append(wheel.selectedItemPosition);
        }
        return text.toString();
    }
}
