package since2006.apps.whereismoney.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import since2006.apps.whereismoney.R;
import since2006.apps.whereismoney.category.CategoryItem;
import since2006.apps.whereismoney.category.CategoryRegistry;

/**
 * Cursor adapter for the category choosers and the category list that also sets each row's icon
 * from its fsIcon column.
 */
final class PayoutCategoryAdapter extends SimpleCursorAdapter {
    private CategoryRegistry categoryRegistry;

    public PayoutCategoryAdapter(Context context, Cursor cursor, String[] from, int[] to) {
        super(context, R.layout.choose_cate, cursor, from, to);
        this.categoryRegistry = CategoryRegistry.getInstance(context);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        int colIndex = cursor.getColumnIndex("fsIcon");
        String imageUri = cursor.getString(colIndex);
        ImageView categoryIcon = (ImageView) view.findViewById(
                R.id.cate_icon);

        // A null key or one with no registry entry clears the recycled view's old drawable.
        if (null != imageUri) {
            CategoryItem c = categoryRegistry.findCategory(
                    imageUri);
            if (null != c) {
                categoryIcon.setImageDrawable(c.icon);
            } else {
                categoryIcon.setImageDrawable(null);
            }
        } else {
            categoryIcon.setImageDrawable(null);
        }
    }
}
