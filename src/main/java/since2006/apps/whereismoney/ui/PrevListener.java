/*
 * Lowers the ReportSelector's shared year field by one, then has the selector redraw its chart;
 * since the field changes in place, repeated clicks keep stepping back a year.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

/**
 * Shows the chart of the year before.
 */
final class PrevListener implements View.OnClickListener {
    private ReportSelector selector;

    PrevListener(ReportSelector selector) {
        this.selector = selector;
    }

    @Override
    public final void onClick(View view) {
        selector.year--;
        selector.refreshChart();
    }
}
