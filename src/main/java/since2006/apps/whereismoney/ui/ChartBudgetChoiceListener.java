/*
 * Date-range chooser handler for the budget chart. It logs the chosen list index and passes it
 * unchanged to selectDateRange, so the list's order must match the indexes that method expects.
 */
package since2006.apps.whereismoney.ui;

import android.content.DialogInterface;

import since2006.apps.whereismoney.AppLogger;

final class ChartBudgetChoiceListener implements DialogInterface.OnClickListener {
    private ChartBudget budget;

    ChartBudgetChoiceListener (ChartBudget budget) {
        this.budget = budget;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppLogger.logVerbose("ChartBudget",
                "which: " + which);
        budget.selectDateRange(which);
    }
}
