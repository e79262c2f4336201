/*
 * Runs on the delete dialog's confirm button. It builds the bill's content URI from the row id
 * fixed at construction and asks the screen's content resolver to delete it. Only when the
 * resolver reports at least one deleted row does it refresh the totals and re-query the list.
 */
package since2006.apps.whereismoney.ui;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;

import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.BillContract;

/**
 * Confirm handler that deletes one bill by row id and refreshes the totals and the list.
 */
final class BillDeleteListener implements DialogInterface.OnClickListener {

    private final long rowId;
    private BillList billList;

    BillDeleteListener(BillList billList, long id) {
        this.billList = billList;
        this.rowId = id;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (AppConfig.loggingEnabled) {
            Log.v("BillList", "deleting");
        }
        Uri deleteUri = ContentUris.withAppendedId(
                BillContract.contentUri, rowId);
        int rowsDeleted = billList.getContentResolver().delete(deleteUri,
                null, null);

        // A zero count, for example when the row was already gone, leaves the totals and the list
        // untouched.
        if (rowsDeleted > 0) {
            billList.refreshOverview();
            billList.requeryList();
        }
    }

}
