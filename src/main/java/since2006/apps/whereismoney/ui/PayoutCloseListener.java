/*
 * Click handler that ends the payout screen by calling its finish method, without going through
 * the save path.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class PayoutCloseListener implements View.OnClickListener {
    private Payout payout;

    PayoutCloseListener(Payout payout) {
        this.payout = payout;
    }

    @Override
    public final void onClick(View view) {
        payout.finish();

    }
}
