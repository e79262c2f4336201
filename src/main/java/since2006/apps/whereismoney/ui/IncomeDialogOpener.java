/*
 * Click handler that shows the income screen's date dialog, using the id Income.DATE_DIALOG_ID.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class IncomeDialogOpener implements View.OnClickListener {
    private Income income;

    IncomeDialogOpener (Income income) {
        this.income = income;
    }

    @Override
    public final void onClick(View view) {
        income.showDialog(Income.DATE_DIALOG_ID);
    }
}
