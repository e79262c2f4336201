/*
 * Click handler that calls showDialog(1) on CustomDateRange, which routes to that activity's
 * dialog creation with id 1.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class OpenStartDatePickerListener implements View.OnClickListener{

	private CustomDateRange range;

	OpenStartDatePickerListener(CustomDateRange range){
		this.range = range;
	}

	@Override
	public final void onClick(View v) {
		this.range.showDialog(1);
	}
}
