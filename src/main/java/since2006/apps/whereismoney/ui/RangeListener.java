/*
 * Sets the ReportSelector's year field to the YEAR of the selector's own calendar, then redraws
 * the chart, so any earlier stepping through years is undone in one click.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

import java.util.Calendar;

/**
 * Goes back to the chart of this year.
 */
final class RangeListener implements View.OnClickListener {
    private ReportSelector selector;

    RangeListener(ReportSelector selector) {
        this.selector = selector;
    }

    @Override
    public final void onClick(View view) {
        selector.year = selector.calendar.get(Calendar.YEAR);
        selector.refreshChart();
    }
}
