/*
 * Click handler on the category editor that starts the CategoryLabel screen with
 * startActivityForResult and request code 1, which the editor's result handling has to match.
 */
package since2006.apps.whereismoney.ui;

import android.content.Intent;
import android.view.View;

final class CategoryLabelOpener implements View.OnClickListener {
    private Category category;

    CategoryLabelOpener(Category category) {
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(category, CategoryLabel.class);
        category.startActivityForResult(intent, 1);
    }
}
