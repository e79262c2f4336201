/*
 * Runnable run on the UI thread that reacts to an export's progress or result, read from status
 * and message as set before posting.
 */
package since2006.apps.whereismoney.ui;

import android.widget.Toast;

final class ExportResultTask implements Runnable {
    /* 0 on success, 3 on failure, 1 shows the dialog */
    public int status;
    public String message;
    private ExportAndImport exportAndImport;

    ExportResultTask(ExportAndImport exportAndImport) {
        this.exportAndImport = exportAndImport;
    }

    @Override
    public final void run() {
        // Status 1 opens dialog 1; 0 and 3 dismiss that dialog and show message as a long toast;
        // any other value does nothing.
        switch (status) {
            case 1:
                exportAndImport.showDialog(1);
                break;
            case 0:
            case 3:
                exportAndImport.dismissDialog(1);
                ToastHelper.show(exportAndImport, message, Toast.LENGTH_LONG);
                break;
        }

    }
}
