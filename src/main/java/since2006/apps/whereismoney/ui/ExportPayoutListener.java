/*
 * Click handler that calls startExport with mode 0, the mode value that ExportFileTask maps to
 * expense.csv.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class ExportPayoutListener implements View.OnClickListener {
    private ExportAndImport exportAndImport;

    ExportPayoutListener(ExportAndImport exportAndImport) {
        this.exportAndImport = exportAndImport;
    }

    @Override
    public final void onClick(View view) {
        exportAndImport.startExport(0);
    }
}
