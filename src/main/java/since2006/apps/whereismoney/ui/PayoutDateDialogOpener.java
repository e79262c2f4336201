/*
 * Click handler that shows the payout screen's date dialog, using the id Payout.DATE_DIALOG.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class PayoutDateDialogOpener implements View.OnClickListener {
    private Payout payout;

    PayoutDateDialogOpener (Payout payout) {
        this.payout = payout;
    }

    @Override
    public final void onClick(View view) {
        payout.showDialog(Payout.DATE_DIALOG);
    }

}
