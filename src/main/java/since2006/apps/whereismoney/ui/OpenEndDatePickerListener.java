/*
 * Click handler that calls showDialog(2) on CustomDateRange, which routes to that activity's
 * dialog creation with id 2.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class OpenEndDatePickerListener implements View.OnClickListener{

	private CustomDateRange range;

	OpenEndDatePickerListener(CustomDateRange range){
		this.range = range;
	}

	@Override
	public final void onClick(View v) {
		this.range.showDialog(2);
	}
}
