package since2006.apps.whereismoney.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import since2006.apps.whereismoney.R;
import since2006.apps.whereismoney.category.CategoryItem;

/**
 * Cursor adapter for the payout category chooser that also sets each row's icon from its fsIcon
 * column.
 */
final class PayoutCategoryAdapter extends SimpleCursorAdapter {
    private Payout payout;

    public PayoutCategoryAdapter(Payout payout,
            Context context, Cursor cursor, String[] from, int[] to) {
        super(context, R.layout.choose_cate, cursor, from, to);
        this.payout = payout;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        int colIndex = cursor.getColumnIndex("fsIcon");
        String imageUri = cursor.getString(colIndex);
        ImageView categoryIcon = (ImageView) view.findViewById(
                R.id.cate_icon);

        // When the icon key is set but the registry has no match, the recycled view keeps its
        // previous drawable; only a null key clears it.
        if (null != imageUri) {
            CategoryItem c = payout.categoryRegistry.findCategory(
                    imageUri);
            if (null != c) {
                categoryIcon.setImageDrawable(c.icon);
            }
        } else {
            categoryIcon.setImageDrawable(null);
        }
    }
}
