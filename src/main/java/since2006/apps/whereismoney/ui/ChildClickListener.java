package since2006.apps.whereismoney.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import since2006.apps.whereismoney.R;

/**
 * A tap on a bill keeps its id and kind, then opens the edit/delete chooser, dialog id 1.
 */
final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    private BillList billList;

    ChildClickListener(BillList billList) {
        this.billList = billList;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
            int childPosition, long id) {
        billList.pendingId = id;
        billList.pendingKind = ((TextView) view.findViewById(R.id.list_income_or_payout))
                .getText().toString();
        billList.showDialog(1);
        return true;
    }
}
