package since2006.apps.whereismoney.ui;

import android.view.View;

/**
 * Opens dialog id 3 on the payout screen.
 */
final class PayoutDialogOpener implements View.OnClickListener {
    private Payout payout;

    PayoutDialogOpener(Payout payout) {
        this.payout = payout;
    }

    @Override
    public final void onClick(View view) {
        payout.showDialog(3);
    }
}
