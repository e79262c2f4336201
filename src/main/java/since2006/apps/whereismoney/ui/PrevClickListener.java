package since2006.apps.whereismoney.ui;

import android.view.View;

/**
 * Shows the previous range of the category statistics.
 */
final class PrevClickListener implements View.OnClickListener {
    private StatByCategory category;

    PrevClickListener(StatByCategory category) {
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        category.moveRange(-1);
    }
}
