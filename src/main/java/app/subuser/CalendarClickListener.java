/*
 * Click handler for the history screen's calendar button; its only action is to open that
 * fragment's date range dialog.
 */
package app.subuser;

import android.view.View;

public class CalendarClickListener implements View.OnClickListener {

    public final SubUserHistoryFragment history;

    public CalendarClickListener(SubUserHistoryFragment history) {
        this.history = history;
    }

    @Override
    public void onClick(View view) {
        history.showDateRangeDialog();
    }
}
