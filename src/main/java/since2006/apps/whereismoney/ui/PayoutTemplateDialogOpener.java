/*
 * Click handler that shows the payout screen's template list dialog, using the id
 * Payout.TEMPLATE_LIST_DIALOG.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class PayoutTemplateDialogOpener implements View.OnClickListener {
    private Payout payout;

    PayoutTemplateDialogOpener(Payout payout) {
        this.payout = payout;
    }

    @Override
    public final void onClick(View view) {
        payout.showDialog(Payout.TEMPLATE_LIST_DIALOG);
    }
}
