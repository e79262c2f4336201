/*
 * Click handler that shows the statistics screen's date range dialog, using the id
 * StatByCategory.DATE_RANGE_DIALOG.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class StatByCategoryDialogOpener implements View.OnClickListener {
    private StatByCategory category;

    StatByCategoryDialogOpener(StatByCategory category) {
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        category.showDialog(StatByCategory.DATE_RANGE_DIALOG);
    }
}
