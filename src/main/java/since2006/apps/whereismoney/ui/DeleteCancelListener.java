package since2006.apps.whereismoney.ui;

import android.content.DialogInterface;

/**
 * Cancel on the template delete dialog; the dialog closes on its own.
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {
    private Payout payout;

    DeleteCancelListener(Payout payout) {
        this.payout = payout;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // nothing to do: the template stays
    }
}
