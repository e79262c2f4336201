package since2006.apps.whereismoney.ui;

import android.view.View;

/**
 * Shows the next range of the bill list.
 */
final class BillListNextClickListener implements View.OnClickListener {
    private BillList billList;

    BillListNextClickListener(BillList billList) {
        this.billList = billList;
    }

    @Override
    public final void onClick(View view) {
        billList.navigate(1);
    }
}
