package com.drarelor.krushnapetroleum.View.SingleDateTime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.datetime.listener.MinDateLimiter;
import app.datetime.listener.MaxDateLimiter;
import app.main.common.view.datetime.widget.DatePickerWheel;

/**
 * A date picker made of wheels, one per calendar field, kept between minDate and maxDate.
 */
public class SingleDateAndTimePicker extends LinearLayout {
    public final List<DatePickerWheel> pickers = new ArrayList<>();
    public Date minDate;
    public Date maxDate;

    public SingleDateAndTimePicker(Context context) {
        super(context);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The date the wheels show together; fields without a wheel are at their lowest.
     */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        for (DatePickerWheel wheel : this.pickers) {
            calendar.set(wheel.calendarField, wheel.firstValue + wheel.selectedItemPosition);
        }
        return calendar.getTime();
    }

    public boolean isBeforeMinDate(Date date) {
        return date.before(this.minDate);
    }

    public boolean isAfterMaxDate(Date date) {
        return date.after(this.maxDate);
    }

    /**
     * Called when a wheel has been turned: once the wheels have settled, a date outside the
     * limits moves every wheel back to the limit it passed.
     */
    public void onWheelSelected() {
        this.post(new MinDateLimiter(this));
        this.post(new MaxDateLimiter(this));
    }
}
