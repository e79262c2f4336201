package since2006.apps.whereismoney.ui;

import android.content.DialogInterface;

/**
 * Passes the chosen entry of R.array.date_range to the bill list.
 */
final class RangeDialogListener implements DialogInterface.OnClickListener {
    private BillList billList;

    RangeDialogListener(BillList billList) {
        this.billList = billList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        billList.selectDateRange(which);
    }
}
