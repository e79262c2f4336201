package since2006.apps.whereismoney.ui;

import android.view.View;

/**
 * Shows the next range of the category statistics.
 */
final class NextClickListener implements View.OnClickListener {
    private StatByCategory category;

    NextClickListener(StatByCategory category) {
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        category.moveRange(1);
    }
}
