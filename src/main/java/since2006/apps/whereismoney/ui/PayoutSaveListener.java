/*
 * Save button handler that calls Payout.saveBill only after validateAmount returns true; a false
 * result stops the save here.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class PayoutSaveListener implements View.OnClickListener {
    private Payout payout;

    PayoutSaveListener(Payout payout) {
        this.payout = payout;
    }

    @Override
    public final void onClick(View view) {
        if (payout.validateAmount()) {
            Payout.saveBill(payout);
        }
    }

}
