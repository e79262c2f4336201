/*
 * List click handler that passes the clicked row's adapter id to CategoryList.editCategory. The
 * position is used only in the log line.
 */
package since2006.apps.whereismoney.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import since2006.apps.whereismoney.AppConfig;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener{
	private CategoryList categoryList;

	CategoryItemClickListener(CategoryList categoryList){
		this.categoryList = categoryList;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (AppConfig.loggingEnabled) Log.v("Category", "onItemClick(), pos:" + position + ", id:" + id);
		categoryList.editCategory(id);
	}
}
