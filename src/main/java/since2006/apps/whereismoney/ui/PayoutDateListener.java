/*
 * Date picker callback that hands the chosen year, zero-based month and day to Payout.updateDate
 * for the payout screen.
 */
package since2006.apps.whereismoney.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class PayoutDateListener implements DatePickerDialog.OnDateSetListener {
    private Payout payout;

    PayoutDateListener(Payout payout) {
        this.payout = payout;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        Payout.updateDate(payout, year, month, day);
    }
}
