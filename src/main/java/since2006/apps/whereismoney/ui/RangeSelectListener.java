/*
 * Handles a pick from StatByCategory's date-range list dialog. Choices 0, 1 and 2 ask the existing
 * DateRange helper for a range. Any other choice switches to view mode 2 with a new helper and
 * takes its current range.
 */
package since2006.apps.whereismoney.ui;

import android.content.DialogInterface;

import since2006.apps.whereismoney.AppLogger;
import since2006.apps.whereismoney.DateRange;

final class RangeSelectListener implements android.content.DialogInterface.OnClickListener{
	private StatByCategory category;

	RangeSelectListener(StatByCategory category){
		this.category = category;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppLogger.logVerbose("StatByCategory", "which: " + which);
		
		String[] range = null;
		
		if (which == 0) {
			AppLogger.logVerbose("StatByCategory", "this year");
			
			range = category.dateRangeHelper.yearRange();
		}else if (which == 1){
			AppLogger.logVerbose("StatByCategory", "last 6 months");

			range = category.dateRangeHelper.getLastMonths(5);
		}else if (which == 2){
			AppLogger.logVerbose("StatByCategory", "last 3 months");
			
			range = category.dateRangeHelper.getLastMonths(2);
		}else {
			AppLogger.logVerbose("StatByCategory", "last 3 months");
			
			category.viewMode = 2;
			category.dateRangeHelper = new DateRange(category.viewMode);
			range = category.dateRangeHelper.currentRange();
		}
		
		// The array holds the start date and then the end date. These static fields are what
		// refreshView and openCategoryBills read, so they must be set before the refresh.
		StatByCategory.startDate = range[0];
		StatByCategory.endDate  = range[1];

		category.refreshView();
	}
}
