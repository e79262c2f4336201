package since2006.apps.whereismoney.ui;

import android.view.View;

/**
 * Opens the range choices, dialog id 2, of the bill list.
 */
final class MoreOpClickListener implements View.OnClickListener {
    private BillList billList;

    MoreOpClickListener(BillList billList) {
        this.billList = billList;
    }

    @Override
    public final void onClick(View view) {
        billList.showDialog(2);
    }
}
