/*
 * Save button of the category editor. It reads the name and order inputs and the parent spinner,
 * and rejects an empty name or a non-digit order with a toast. Otherwise it writes a row through
 * the content resolver, updating the edited category's row in edit mode or inserting a new one. It
 * then returns to the category list.
 */
package since2006.apps.whereismoney.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import since2006.apps.whereismoney.AppLogger;
import since2006.apps.whereismoney.CategoryColumns;
import since2006.apps.whereismoney.R;

final class CategorySaveListener implements View.OnClickListener {
    private Category category;

    CategorySaveListener(Category category) {
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        String name = category.nameInput.getText().toString();
        String orderStr = category.orderInput.getText().toString();

        // parentId is written to the editor before validation, so it changes even when the save is
        // rejected. The cast keeps only the low 32 bits of the spinner's long id.
        category.parentId = (int) category.parentSpinner
                .getSelectedItemId();

        if (TextUtils.isEmpty(name)) {
            ToastHelper.show(
                    category, R.string.cate_name_can_not_null);
            return;
        } else if (!TextUtils.isDigitsOnly(orderStr)) {
            ToastHelper.show(category,
                    R.string.cate_order_must_be_digit);
            return;
        }

        ContentResolver resolver = category.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("fsName", name);
        values.put("fiOrder",
                orderStr);
        values.put("fiParentId",
                category.parentId);
        values.put("fiCustom",
                category.customFlag);
        values.put("fiColor",
                category.color);

        // fsIcon holds the label name, the key that adapters later pass to
        // CategoryRegistry.findCategory to get the icon.
        values.put("fsIcon",
                category.labelName);
        AppLogger.logVerbose("Category",
                "save label: " + category.labelName);

        if (category.editMode) {
            Uri uri = ContentUris.withAppendedId(
                    CategoryColumns.CONTENT_URI,
                    category.categoryId);
            resolver.update(uri, values, null, null);
        } else {
            resolver.insert(CategoryColumns.CONTENT_URI, values);
        }

        // Runs after either branch, because the results of update and insert are not checked.
        category.showCategoryList();
    }
}
