/*
 * Cancel-button handler for the bill delete dialog. It changes no data and only writes a verbose
 * log line when AppConfig.loggingEnabled is set.
 */
package since2006.apps.whereismoney.ui;

import android.content.DialogInterface;
import android.util.Log;

import since2006.apps.whereismoney.AppConfig;

final class BillDeleteCancelListener implements DialogInterface.OnClickListener {
    private BillList billList;

    BillDeleteCancelListener(BillList billList) {
        this.billList = billList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (AppConfig.loggingEnabled) {
            Log.v("BillList", "cancel");
        }

    }
}
