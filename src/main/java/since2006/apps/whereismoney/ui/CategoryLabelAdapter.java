/*
 * Adapter that shows the icons of the CategoryLabel screen's labels list, one ImageView row per
 * entry, where a row's position is its index in that list.
 */
package since2006.apps.whereismoney.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import since2006.apps.whereismoney.R;
import since2006.apps.whereismoney.category.CategoryItem;

final class CategoryLabelAdapter extends BaseAdapter {
    private CategoryLabel label;
    private Context context;

    public CategoryLabelAdapter(CategoryLabel label,
            Context context) {
        this.label = label;
        this.context = context;
    }

    @Override
    public final int getCount() {
        // The count follows the current size of label.labels, so the grid sees changes once the
        // adapter is notified.
        return label.labels.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the entry's icon drawable rather than the CategoryItem, and the cast expects
        // every element to be a CategoryItem.
        return ((CategoryItem) label.labels.get(position)).icon;
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id changes when entries are inserted or removed
        // before it.
        return position;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {

        LinearLayout layout;
        // A null convertView means there is no recycled row, so a fresh image_view layout is
        // inflated; otherwise the old row is reused and its icon is overwritten below.
        if (convertView == null) {
            layout = (LinearLayout) label.getLayoutInflater()
                    .inflate(R.layout.image_view, null);
        } else {
            layout = (LinearLayout) convertView;
        }

        ImageView icon = (ImageView) layout.findViewById(R.id.icon);
        icon.setImageDrawable(((CategoryItem) label.labels.get(position)).icon);
        return layout;
    }
}
