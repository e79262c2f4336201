/*
 * Click handler that calls startExport with mode 1, the mode value that ExportFileTask maps to
 * income.csv.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class ExportIncomeListener implements View.OnClickListener {
    private ExportAndImport exportAndImport;

    ExportIncomeListener (ExportAndImport exportAndImport) {
        this.exportAndImport = exportAndImport;
    }

    @Override
    public final void onClick(View view) {
        exportAndImport.startExport(1);
    }
}
