/*
 * Button handler that finishes CustomDateRange with RESULT_OK and an intent carrying the chosen
 * range.
 */
package since2006.apps.whereismoney.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class DateRangeConfirmListener implements View.OnClickListener{
	private CustomDateRange range;

	DateRangeConfirmListener(CustomDateRange range){
		this.range = range;
	}
	
	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent();
		final Bundle bundle = new Bundle();
		// StatByCategory.onActivityResult reads only the two range strings; the ViewMode value of
		// 9 travels along with them.
		bundle.putInt("ViewMode", 9);
		bundle.putString("ViewModeRangeStart", range.formatStartDate());
		bundle.putString("ViewModeRangeEnd", range.formatEndDate());
		intent.putExtras(bundle);

		this.range.setResult(Activity.RESULT_OK, intent);
		this.range.finish();
	}

}
