/*
 * The template id is fixed when the listener is built. A click deletes that row through the
 * content resolver, sets payout.templateId back to 0 and requeries the template adapter's cursor
 * so the list drops the row.
 */
package since2006.apps.whereismoney.ui;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;

import since2006.apps.whereismoney.BillContract;

/**
 * Deletes the selected template, bill/template/<id>, and clears the selection.
 */
final class DeleteOkListener implements DialogInterface.OnClickListener {
    private final long id;
    private Payout payout;

    DeleteOkListener(Payout payout, long id) {
        this.payout = payout;
        this.id = id;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri uri = ContentUris.withAppendedId(
                Uri.withAppendedPath(BillContract.contentUri, "template"), id);
        payout.getContentResolver().delete(uri, null, null);
        payout.templateId = 0;
        // The adapter can be null, and the guard avoids a NullPointerException in that case.
        if (payout.templateAdapter != null) {
            payout.templateAdapter.getCursor().requery();
        }
    }
}
