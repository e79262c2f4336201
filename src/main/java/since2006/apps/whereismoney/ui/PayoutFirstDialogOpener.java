package since2006.apps.whereismoney.ui;

import android.view.View;

/**
 * Opens dialog id 1 on the payout screen.
 */
final class PayoutFirstDialogOpener implements View.OnClickListener {
    private Payout payout;

    PayoutFirstDialogOpener (Payout payout) {
        this.payout = payout;
    }

    @Override
    public final void onClick(View view) {
        payout.showDialog(1);
    }

}
