/*
 * Shows every category from the shared CategoryRegistry in a grid so one can be picked as a label;
 * labels is filled before the adapter, which receives this activity, is attached, and
 * LabelItemClickListener handles taps.
 */
package since2006.apps.whereismoney.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import java.util.List;

import since2006.apps.whereismoney.R;
import since2006.apps.whereismoney.category.CategoryRegistry;

public class CategoryLabel extends Activity {

    List labels;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cate_label);
        
        this.labels = CategoryRegistry.getInstance(this).getCategories();
        GridView cateLableGrid = (GridView)this.findViewById(R.id.cate_label);
        cateLableGrid.setAdapter(new CategoryLabelAdapter(this, this));
        cateLableGrid.setOnItemClickListener(new LabelItemClickListener(this));
    }
}
