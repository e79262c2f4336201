package since2006.apps.whereismoney.ui;

import android.view.View;

/**
 * Shows the previous range of the bill list.
 */
final class BillListPrevClickListener implements View.OnClickListener {
    private BillList billList;

    BillListPrevClickListener(BillList billList) {
        this.billList = billList;
    }

    @Override
    public final void onClick(View view) {
        billList.navigate(-1);
    }
}
