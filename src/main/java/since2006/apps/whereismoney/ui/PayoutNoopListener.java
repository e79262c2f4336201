/*
 * Dialog click handler for the payout screen whose onClick does nothing, so the click has no
 * effect beyond the dialog's own handling.
 */
package since2006.apps.whereismoney.ui;

import android.content.DialogInterface;

final class PayoutNoopListener implements DialogInterface.OnClickListener {
    private Payout payout;

    PayoutNoopListener(Payout payout) {
        this.payout = payout;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
