/*
 * Cursor adapter for per-category statistics rows. After the default column binding, it sets each
 * row's category icon from the fsIcon column. It also shows the percent column with a % sign. The
 * first rows are coloured from the top_amount colour array, in cursor order.
 */
package since2006.apps.whereismoney.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.R;
import since2006.apps.whereismoney.category.CategoryItem;

final class StatByCategoryAdapter extends SimpleCursorAdapter {
    private StatByCategory category;
    private int[] topColors;

    public StatByCategoryAdapter(StatByCategory category,
            Context context, Cursor cursor, String[] from, int[] to) {
        super(context, R.layout.stat_cate_list_item, cursor, from, to);
        this.category = category;

        if (AppConfig.loggingEnabled) {
            Log.v("StatByCategory", "MySimpleCursorAdapter()");
        }

        Resources res = context.getResources();
        // The array is loaded once per adapter, and its length sets how many leading rows get a
        // special colour.
        topColors = res.getIntArray(R.array.top_amount);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        if (AppConfig.loggingEnabled) {
            Log.v("StatByCategory", "bindView()");
        }
        // The default binding runs first, so the changes below override whatever it set in the
        // same views.
        super.bindView(view, context, cursor);

        /* handle category icon */
        ImageView categoryIcon = (ImageView) view.findViewById(R.id.cate_icon);
        String imageUri = cursor.getString(cursor
                .getColumnIndex("fsIcon"));
        // A null key or one with no registry entry clears the recycled view's old drawable.
        if (null != imageUri) {
            // Icons are looked up through the statistics screen's adHelper, using the fsIcon text
            // as the key.
            CategoryItem c = category.adHelper.findCategory(imageUri);
            if (null != c) {
                categoryIcon.setImageDrawable(c.icon);
            } else {
                categoryIcon.setImageDrawable(null);
            }
        } else {
            categoryIcon.setImageDrawable(null);
        }

        /* handle percent */
        TextView percent = (TextView) view.findViewById(R.id.stat_cate_percent);

        // The value is printed the way Java prints a float, so 12.5 shows as 12.5% and 30 shows as
        // 30.0%.
        float p = cursor.getFloat(cursor.getColumnIndex("percent"));
        percent.setText(new StringBuilder(String.valueOf(p)).append("%")
                .toString());

        // Colours follow the row's rank; the other rows take the name's colour, so a recycled view
        // keeps no top colour.
        int colorIndex = cursor.getPosition();
        // getPosition is zero-based, so with a three-entry array rows 0 to 2 take topColors[0] to
        // topColors[2], and row 3 onward goes to the else branch.
        if (colorIndex < topColors.length) {
            percent.setTextColor(topColors[colorIndex]);
        } else {
            percent.setTextColor(((TextView) view.findViewById(R.id.stat_cate_name))
                    .getTextColors());
        }
    }

}
