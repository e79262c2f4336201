/*
 * Click handler that ends the income screen by calling its finish method, without going through
 * the save path.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class IncomeCloseListener implements View.OnClickListener {
    private Income income;

    IncomeCloseListener(Income income) {
        this.income = income;
    }

    @Override
    public final void onClick(View view) {
        income.finish();
    }

}
