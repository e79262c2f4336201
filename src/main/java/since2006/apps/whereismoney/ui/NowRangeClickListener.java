/*
 * Click handler that returns StatByCategory to its current date range through moveRange(0), which
 * also redraws the screen.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class NowRangeClickListener implements View.OnClickListener{
	private StatByCategory category;

	NowRangeClickListener(StatByCategory category){
		this.category = category;
	}
	
	@Override
	public final void onClick(View v) {
		category.moveRange(0);
	}
}
