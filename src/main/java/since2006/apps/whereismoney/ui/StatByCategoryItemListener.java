/*
 * Item click handler for the statistics list. When logging is on it logs the clicked position and
 * row id, then passes both unchanged to StatByCategory.openCategoryBills.
 */
package since2006.apps.whereismoney.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import since2006.apps.whereismoney.AppConfig;

final class StatByCategoryItemListener implements AdapterView.OnItemClickListener {
    private StatByCategory category;

    StatByCategoryItemListener(StatByCategory category) {
        this.category = category;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent,
            View view, int pos, long id) {
        if (AppConfig.loggingEnabled) {
            Log.v("StatByCategory", "onItemClick(), pos:"
                    + pos + ", id:" + id);
        }
        StatByCategory.openCategoryBills(category, pos, id);
    }
}
