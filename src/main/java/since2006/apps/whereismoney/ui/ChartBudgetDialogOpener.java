/*
 * Click handler that shows dialog id 2 on the budget chart, an id its dialog creation must handle.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class ChartBudgetDialogOpener implements View.OnClickListener {
    private ChartBudget budget;

    ChartBudgetDialogOpener(ChartBudget budget) {
        this.budget = budget;
    }

    @Override
    public final void onClick(View view) {
        budget.showDialog(2);
    }

}
