/*
 * Template list handler for the payout screen. It turns the clicked position into a template id,
 * loads that template into the form, and moves focus to the amount field.
 */
package since2006.apps.whereismoney.ui;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;

import since2006.apps.whereismoney.AppLogger;
import since2006.apps.whereismoney.BillContract;

final class PayoutTemplateListener implements DialogInterface.OnClickListener {

    private Payout payout;

    PayoutTemplateListener(Payout payout) {
        super();
        this.payout = payout;
    }

    @Override
    public final void onClick(DialogInterface dialog,
            int which) {
        // The adapter maps the clicked position to its row id, which is stored on the payout
        // screen before the URI is built from it.
        payout.templateId = payout.templateAdapter.getItemId(which);
        AppLogger.logVerbose("Payout", "which = " + which);
        AppLogger.logVerbose("Payout", "itemId = " + payout.templateId);
        // The URI is the bill content URI with "template" and then the id appended, so id 7 gives
        // a path ending in template/7.
        Uri uri = ContentUris.withAppendedId(Uri.withAppendedPath(
                BillContract.contentUri, "template"),
                payout.templateId);

        payout.populateFields(uri);

        // requestFocus returns false when the field cannot take focus; only the log line depends
        // on the result.
        if (payout.input_amount.requestFocus()) {
            AppLogger.logVerbose("Payout",
                    "mHowMuch got focus");
        }
    }

}
