/*
 * Looks up the tapped position in label.labels, casts the entry to CategoryItem and returns its
 * name as the activity result before finishing the activity.
 */
package since2006.apps.whereismoney.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import since2006.apps.whereismoney.category.CategoryItem;

/**
 * Returns the tapped label's name to the category editor as the extra "label".
 */
final class LabelItemClickListener implements AdapterView.OnItemClickListener {
    private CategoryLabel label;

    LabelItemClickListener(CategoryLabel label) {
        this.label = label;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The position must be a valid index in labels, and the entry must be a CategoryItem or
        // the cast throws.
        data.putExtra("label", ((CategoryItem) label.labels.get(position)).name);
        label.setResult(Activity.RESULT_OK, data);
        label.finish();
    }
}
