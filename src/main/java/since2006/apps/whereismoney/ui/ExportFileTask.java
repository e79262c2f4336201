/*
 * Background task that exports bills to a CSV file and reports the outcome through the screen's
 * shared worker. The worker is posted to the screen's handler so the result is shown on the UI
 * thread.
 */
package since2006.apps.whereismoney.ui;

import java.io.File;
import java.io.IOException;

import since2006.apps.whereismoney.DatabaseHelper;
import since2006.apps.whereismoney.R;

final class ExportFileTask implements Runnable {
    private int mode;
    private ExportAndImport exportAndImport;

    public ExportFileTask(ExportAndImport exportAndImport, int mode) {
        this.exportAndImport = exportAndImport;
        this.mode = mode;
    }

    @Override
    public final void run() {

        String fileName = "bill.csv";
        // Mode 1 gives income.csv, mode 0 gives expense.csv, and any other mode gives bill.csv.
        if (mode == 1) {
            fileName = "income.csv";
        } else if (mode == 0) {
            fileName = "expense.csv";
        }

        // The relative path, for example /WhereIsMoney/income.csv for mode 1, goes to exportBills,
        // and the path it returns replaces it in the success message.
        String path = "/WhereIsMoney" + File.separator
                + fileName;

        try {
            path = DatabaseHelper.exportBills(
                    exportAndImport, mode, path);
            // Status 0 makes the worker dismiss dialog 1 and toast the message holding the
            // exported path.
            exportAndImport.worker.status = 0;
            exportAndImport.worker.message = String.format(
                    exportAndImport.getResources().getString(
                            R.string.menu_overview_exported_to),
                    path);
            exportAndImport.handler.post(exportAndImport.worker);
        } catch (IOException e) {
            // A failure uses status 3, which the worker handles like success but toasts the
            // exception text; only IOException is caught here.
            exportAndImport.worker.status = 3;
            exportAndImport.worker.message = e.getMessage();
            exportAndImport.handler.post(exportAndImport.worker);
        }
    }
}
