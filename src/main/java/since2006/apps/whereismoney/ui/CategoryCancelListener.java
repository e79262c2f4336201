/*
 * Dialog button handler that only logs "cancel" under the Category tag, and only when
 * AppConfig.loggingEnabled is true.
 */
package since2006.apps.whereismoney.ui;

import android.content.DialogInterface;
import android.util.Log;

import since2006.apps.whereismoney.AppConfig;

final class CategoryCancelListener implements android.content.DialogInterface.OnClickListener{
	private CategoryList categoryList;

	CategoryCancelListener(CategoryList categoryList){
		this.categoryList = categoryList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (AppConfig.loggingEnabled)
			Log.v("Category", "cancel");
	}
}
