/*
 * Shows a two-tab dialog for picking a date range, in which a ViewFlipper holds a start and an end
 * CalendarView and the tabs flip between them. StartDateChangeListener and EndDateChangeListener
 * write each picked day into this dialog's public calendars, millis and text views. Picking a
 * start moves to the end tab, which then forbids end days before the start. The confirm button
 * passes the two formatted texts to the DateRangeListener only when both are filled, then
 * dismisses; cancel just dismisses.
 */
package app.ui.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CalendarView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.drarelor.krushnapetroleum.R;

import app.strings.StringResources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateRangePickerDialog extends Dialog implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    public Context context;
    public DateRangeListener listener;
    public ViewFlipper flipper;
    public CalendarView startCalendar;
    public CalendarView endCalendar;
    public TextView startDateText;
    public TextView endDateText;
    public TextView negativeButton;
    public TextView positiveButton;
    public TabLayout tabLayout;
    /**
     * The pattern comes from the string table, and both listeners format with it, so it fixes the
     * shape of the strings handed to the listener.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat(StringResources.get(99), Locale.getDefault());
    public ViewGroup tabStrip;
    public ViewGroup startTabView;
    public ViewGroup endTabView;
    public Animation zoomOutAnim;
    public long startDateMillis;
    /**
     * Zero means no end day has been picked yet; onTabSelected restores the end calendar only when
     * this is nonzero.
     */
    public long endDateMillis = 0;

    /**
     * Written by the two date listeners and compared when the end tab opens.
     */
    public Calendar startCal = Calendar.getInstance();
    public Calendar endCal = Calendar.getInstance();

    public String startTabLabel = StringResources.get(100);
    public String endTabLabel = StringResources.get(101);
    public String startDateError = StringResources.get(102);
    public String endDateError = StringResources.get(103);

    public DateRangePickerDialog(Context context, DateRangeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        zoomOutAnim = AnimationUtils.loadAnimation(context, R.anim.anim_zoom_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_range_picker);

        tabLayout = findViewById(R.id.drp_tabLayout);
        flipper = findViewById(R.id.drp_viewFlipper);
        startCalendar = findViewById(R.id.drp_calStartDate);
        endCalendar = findViewById(R.id.drp_calEndDate);
        startDateText = findViewById(R.id.drp_tvStartDate);
        endDateText = findViewById(R.id.drp_tvEndDate);
        negativeButton = findViewById(R.id.drp_btnNegative);
        positiveButton = findViewById(R.id.drp_btnPositive);

        startCalendar.setOnDateChangeListener(new StartDateChangeListener(this));
        endCalendar.setOnDateChangeListener(new EndDateChangeListener(this));

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(startTabLabel);
        // The start tab is selected before the tab listener is attached, so onTabSelected does not
        // run and the flipper stays on its first child.
        tabLayout.addTab(tab, true);

        tab = tabLayout.newTab();
        tab.setText(endTabLabel);
        tabLayout.addTab(tab);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        tabLayout.addOnTabSelectedListener(this);
        // Relies on the TabLayout's first child being the strip that holds one view per tab in the
        // order added, with index 0 for start and index 1 for end.
        tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        startTabView = (ViewGroup) tabStrip.getChildAt(0);
        endTabView = (ViewGroup) tabStrip.getChildAt(1);
        startTabView.startAnimation(zoomOutAnim);

        // Swaps in a freshly loaded animation object for the later tab switches.
        zoomOutAnim = AnimationUtils.loadAnimation(context, R.anim.anim_zoom_out);
    }

    @Override
    public void onClick(View v) {
        if (v == positiveButton) {
            // Start is checked first, so when both are empty only the start error shows.
            if (TextUtils.isEmpty(startDateText.getText().toString())) {
                Snackbar.make(startDateText, startDateError, Snackbar.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(endDateText.getText().toString())) {
                Snackbar.make(endDateText, endDateError, Snackbar.LENGTH_SHORT).show();
            } else {
                listener.onDateRangeSelected(startDateText.getText().toString(),
                        endDateText.getText().toString());
                dismiss();
            }
        } else if (v == negativeButton) {
            dismiss();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        startTabView = (ViewGroup) tabStrip.getChildAt(0);
        endTabView = (ViewGroup) tabStrip.getChildAt(1);
        // With only two tabs, selections alternate, so each one moves the two-child flipper a
        // single step; showPrevious returns to the start calendar.
        if (tab.getPosition() == 0) {
            flipper.showPrevious();
            startTabView.startAnimation(zoomOutAnim);
            endTabView.clearAnimation();
        } else {
            // Resets the minimum and then sets it to the start day; with a start of 10 March, end
            // days before that date cannot be chosen.
            endCalendar.setMinDate(0);
            endCalendar.setMinDate(startDateMillis);
            if (endDateMillis != 0) {
                endCalendar.setDate(endDateMillis);
            }

            flipper.showNext();
            // Example: if the start moves to 12 March while the end shows 5 March, the end text is
            // overwritten with the start text.
            if (!TextUtils.isEmpty(endDateText.getText()) && endCal.before(startCal)) {
                endDateText.setText(startDateText.getText().toString());
            }
            tabStrip = (ViewGroup) tabLayout.getChildAt(0);
            startTabView = (ViewGroup) tabStrip.getChildAt(0);
            endTabView = (ViewGroup) tabStrip.getChildAt(1);
            endTabView.startAnimation(zoomOutAnim);
            startTabView.clearAnimation();

            endTabView.startAnimation(zoomOutAnim);
            startTabView.clearAnimation();
        }
    }

    /**
     * Nothing to do here, since all work happens on the newly selected tab.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * dialog listener for return date
     */
    public interface DateRangeListener {
        /**
         * Receives the two texts as formatted by dateFormat; it is called only when neither text
         * is empty.
         */
        void onDateRangeSelected(String startDate, String endDate);
    }
}
