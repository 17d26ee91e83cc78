/*
 * Stores the day picked on the end calendar in the dialog's endCal, endDateMillis and end text; a
 * nonzero endDateMillis lets the end tab restore that day later.
 */
package app.ui.datepicker;

import android.widget.CalendarView;

public class EndDateChangeListener implements CalendarView.OnDateChangeListener {

	public final DateRangePickerDialog dialog;

	public EndDateChangeListener(DateRangePickerDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
		dialog.endCal.set(year, month, dayOfMonth);
		dialog.endDateMillis = dialog.endCal.getTimeInMillis();
		dialog.endDateText.setText(dialog.dateFormat.format(dialog.endCal.getTime()));		
	}

}
