package since2006.apps.whereismoney.ui;

import android.view.View;

/**
 * Goes back to the range that holds today.
 */
final class RangeClickListener implements View.OnClickListener {
    private BillList billList;

    RangeClickListener(BillList billList) {
        this.billList = billList;
    }

    @Override
    public final void onClick(View view) {
        billList.navigate(0);
    }
}
