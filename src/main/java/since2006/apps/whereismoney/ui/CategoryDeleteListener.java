/*
 * Dialog button handler that deletes one category, given by the id passed at construction, through
 * CategoryList's content resolver. If the delete succeeds, it requeries the list's cursor so the
 * list reflects the removal.
 */
package since2006.apps.whereismoney.ui;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.widget.SimpleCursorAdapter;

import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.CategoryColumns;

final class CategoryDeleteListener implements android.content.DialogInterface.OnClickListener{
	private final long categoryId;
	
	private CategoryList categoryList;

	CategoryDeleteListener(CategoryList categoryList, long categoryId){
		this.categoryList = categoryList;
		this.categoryId = categoryId;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (AppConfig.loggingEnabled) Log.v("Category", "deleting");


		// For example, categoryId 7 gives CategoryColumns.CONTENT_URI followed by "/7".
		Uri uri = ContentUris.withAppendedId(CategoryColumns.CONTENT_URI, categoryId);
		
		int count = categoryList.getContentResolver().delete(uri , null, null);
		
		// The requery runs only when the provider reports at least one deleted row. The list
		// adapter must be a SimpleCursorAdapter for the cast to hold.
		if (count > 0){
			Log.v("Category", "notifyDataSetChanged");
			final SimpleCursorAdapter adapter = (SimpleCursorAdapter)categoryList.getListAdapter();
			adapter.getCursor().requery();
		}
	}

}
