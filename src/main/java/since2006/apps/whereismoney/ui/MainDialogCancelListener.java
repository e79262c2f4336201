/*
 * Dialog button handler for the main screen that calls cancel on the clicked dialog, so any cancel
 * listener registered on it also runs.
 */
package since2006.apps.whereismoney.ui;

import android.content.DialogInterface;

/* package */final class MainDialogCancelListener implements
        DialogInterface.OnClickListener {
    private Main main;

    MainDialogCancelListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
