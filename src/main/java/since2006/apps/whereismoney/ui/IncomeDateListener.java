/*
 * Date picker callback that copies the picked year, month and day into the income screen's fields,
 * then redraws its date button from them.
 */
package since2006.apps.whereismoney.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class IncomeDateListener implements DatePickerDialog.OnDateSetListener {
    private Income income;

    IncomeDateListener(Income income) {
        this.income = income;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int year, int month, int day) {
        income.year = year;
        // The month is the picker's zero-based value, for example 0 for January, and is stored as
        // is.
        income.month = month;
        income.day = day;

        income.updateDateButton();
    }
}
