package since2006.apps.whereismoney.ui;

import android.content.DialogInterface;

/**
 * Choice 0 edits and choice 1 deletes the bill that was tapped, as the context menu does.
 */
final class ItemMenuListener implements DialogInterface.OnClickListener {
    private BillList billList;

    ItemMenuListener(BillList billList) {
        this.billList = billList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            billList.editItem(billList.pendingId, billList.pendingKind);
        } else if (which == 1) {
            billList.confirmDelete(billList.pendingId);
        }
    }
}
