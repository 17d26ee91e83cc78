/*
 * When run, moves each wheel in the picker's pickers list to the index its findIndexOfDate returns
 * for minDate, but only when minDate is set and isBeforeMinDate holds for the picker's current
 * date; otherwise no wheel is touched.
 */
package app.datetime.listener;

import com.drarelor.krushnapetroleum.View.SingleDateTime.SingleDateAndTimePicker;

import java.util.Iterator;

import app.main.common.view.datetime.widget.DatePickerWheel;

public class MinDateLimiter implements Runnable {
    public final SingleDateAndTimePicker picker;

    public MinDateLimiter(SingleDateAndTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        if (this.picker.minDate != null && this.picker.isBeforeMinDate(this.picker.getDate())) {
            Iterator<DatePickerWheel> iterator = this.picker.pickers.iterator();

            while (iterator.hasNext()) {
                DatePickerWheel wheel = iterator.next();
                wheel.setSelectedItemPosition(wheel.findIndexOfDate(this.picker.minDate));
            }
        }

    }
}
