package app.main.common.view.datetime.widget;

import java.util.Calendar;
import java.util.Date;

/**
 * One wheel of the date and time picker: the values of one calendar field, from firstValue on,
 * one of them selected.
 */
public class DatePickerWheel {
    public final int calendarField;
    public final int firstValue;
    public final int itemCount;
    public int selectedItemPosition = 0;

    public DatePickerWheel(int calendarField, int firstValue, int itemCount) {
        this.calendarField = calendarField;
        this.firstValue = firstValue;
        this.itemCount = itemCount;
    }

    public void setSelectedItemPosition(int position) {
        // Positions outside the wheel stop at its first or last item.
        this.selectedItemPosition = Math.max(0, Math.min(position, this.itemCount - 1));
    }

    public int findIndexOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(this.calendarField) - this.firstValue;
    }
}
