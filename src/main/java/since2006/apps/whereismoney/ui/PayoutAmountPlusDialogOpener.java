/*
 * On each click, asks the Payout screen it was built with to show its AMOUNT_PLUS_DIALOG through
 * showDialog, leaving the dialog's content to that screen.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

/**
 * Opens dialog id 2 on the payout screen.
 */
final class PayoutAmountPlusDialogOpener implements View.OnClickListener {
    private Payout payout;

    PayoutAmountPlusDialogOpener (Payout payout) {
        this.payout = payout;
    }

    @Override
    public final void onClick(View view) {
        payout.showDialog(Payout.AMOUNT_PLUS_DIALOG);
    }
}
