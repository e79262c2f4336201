/*
 * Button handler that closes CustomDateRange with RESULT_CANCELED and no intent, so
 * StatByCategory.onActivityResult, which acts only on RESULT_OK, keeps its current range.
 */
package since2006.apps.whereismoney.ui;

import android.app.Activity;
import android.view.View;

final class DateRangeCancelListener implements View.OnClickListener{
	private CustomDateRange range;

	DateRangeCancelListener(CustomDateRange range){
		this.range = range;
	}
	
	@Override
	public final void onClick(View v) {
		this.range.setResult(Activity.RESULT_CANCELED, null);
		this.range.finish();
		
	}

}
