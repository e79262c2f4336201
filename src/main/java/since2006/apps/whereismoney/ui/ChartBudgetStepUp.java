/*
 * Click handler that calls the budget chart's stepDateRange with 1, the opposite step to
 * ChartBudgetStepDown.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class ChartBudgetStepUp implements View.OnClickListener {
    private ChartBudget budget;

    ChartBudgetStepUp(ChartBudget budget) {
        this.budget = budget;
    }

    @Override
    public final void onClick(View view) {
        budget.stepDateRange(1);
    }
}
