/*
 * Save handler for the income form that checks the amount before saving. An empty field, or text
 * that Float.parseFloat rejects, gets a toast and stops; otherwise Income.saveRecord stores the
 * record.
 */
package since2006.apps.whereismoney.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import since2006.apps.whereismoney.R;

final class IncomeAmountChecker implements View.OnClickListener {
    private Income income;

    IncomeAmountChecker(Income income) {
        this.income = income;
    }

    @Override
    public final void onClick(View view) {
        String amount = income.amountText.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            ToastHelper.show(income,
                    R.string.income_tip_amount_null);
            return;
        }

        try {
            // The amount is parsed only to validate it, and the result is discarded; text such as
            // "1e3" or "NaN" passes because parseFloat accepts it.
            Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            ToastHelper.show(income, income.getResources().getString(
                            R.string.payout_tip_amount_number),
                    Toast.LENGTH_SHORT);
            return;
        }

        Income.saveRecord(income);
    }
}
