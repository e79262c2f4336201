/*
 * Date picker callback that forwards the chosen year, month and day to
 * CustomDateRange.onDatePicked. The month arrives zero-based, as DatePickerDialog delivers it.
 */
package since2006.apps.whereismoney.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener{
	private CustomDateRange range;

	DateSetListener(CustomDateRange range){
		this.range = range;
	}
	
	@Override
	public final void onDateSet(DatePicker view, int year, int month,
			int dayOfMonth) {
		range.onDatePicked(year, month, dayOfMonth);
	}

}
