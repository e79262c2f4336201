/*
 * Raises selector.year by one, with no upper limit, and then calls refreshChart().
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

/**
 * Shows the chart of the year after.
 */
final class NextListener implements View.OnClickListener {
    private ReportSelector selector;

    NextListener(ReportSelector selector) {
        this.selector = selector;
    }

    @Override
    public final void onClick(View view) {
        selector.year++;
        selector.refreshChart();
    }
}
