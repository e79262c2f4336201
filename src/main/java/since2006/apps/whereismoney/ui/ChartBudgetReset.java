/*
 * Click handler that calls the budget chart's stepDateRange with a zero step, unlike the -1 and 1
 * of the step buttons.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class ChartBudgetReset implements View.OnClickListener {
    private ChartBudget budget;

    ChartBudgetReset(ChartBudget budget) {
        this.budget = budget;
    }

    @Override
    public final void onClick(View view) {
        budget.stepDateRange(0);
    }
}
