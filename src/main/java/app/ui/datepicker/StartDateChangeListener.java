/*
 * Stores the day picked on the start calendar in the dialog's startCal, startDateMillis and start
 * text, then moves to the end tab.
 */
package app.ui.datepicker;

import android.widget.CalendarView;

public class StartDateChangeListener implements CalendarView.OnDateChangeListener {

	public final DateRangePickerDialog dialog;

	public StartDateChangeListener(DateRangePickerDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
		dialog.startCal.set(year, month, dayOfMonth);
		dialog.startDateMillis = dialog.startCal.getTimeInMillis();
		dialog.startDateText.setText(dialog.dateFormat.format(dialog.startCal.getTime()));
		// Selecting tab 1 runs onTabSelected, which raises the end calendar's minimum to the new
		// start.
		dialog.tabLayout.getTabAt(1).select();	
	}

}
