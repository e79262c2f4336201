/*
 * Preference dialog that edits the custom month boundaries stored in the WhereIsMoney.prop
 * preferences: the start day, the end day, and a 0/1 flag for whether the end day falls in the
 * next month. onBindDialogView fills both day spinners from the day_of_month array and selects the
 * stored values, or 10, 9 and 1 when none are stored. onClick writes all three values back, and
 * only when the positive button is pressed. Stored days are 1-based, while spinner positions are
 * 0-based.
 */
package since2006.apps.whereismoney.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import since2006.apps.whereismoney.AppLogger;
import since2006.apps.whereismoney.R;

public class StandardCustomMonth extends DialogPreference {

	private Context context;
	private SharedPreferences prefs;
	
	private Spinner startDaySpinner, endDaySpinner;
	private CheckBox endNextMonthCheckBox;
	
	public StandardCustomMonth(Context context, AttributeSet attrs) {
		super(context, attrs);
		AppLogger.logVerbose("PasswordPreference", "StandardCustomMonth()");
		this.context = context;	
		setDialogLayoutResource(R.layout.standard_custom_reference);
		prefs = this.context.getSharedPreferences("WhereIsMoney.prop",
				Context.MODE_PRIVATE);
	}

	/**
	 * A non-numeric string, or null (Integer.parseInt throws NumberFormatException for it too),
	 * logs the message and yields defaultValue. For example, "15" gives 15, while "abc" with a
	 * default of 10 gives 10.
	 */
	private static int parseIntOrDefault(String s, int defaultValue){
		int result = defaultValue;
		try{
			result = Integer.parseInt(s);
		}catch(NumberFormatException e){
			AppLogger.logVerbose("PasswordPreference", e.getMessage());
		}
		return result;
	}
	
	@Override
	protected void onBindDialogView(View v){
		AppLogger.logVerbose("PasswordPreference", "onBindDialogView()");
		super.onBindDialogView(v);
		
		startDaySpinner = (Spinner) v.findViewById(R.id.prefs_start_day_of_month);
		endDaySpinner = (Spinner) v.findViewById(R.id.prefs_end_day_of_month);
		endNextMonthCheckBox = (CheckBox) v.findViewById(R.id.prefs_end_day_is_next_month);
		
		// A single adapter backs both spinners, so they offer the same day list.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.context, 
				R.array.day_of_month, android.R.layout.simple_spinner_item);
		startDaySpinner.setAdapter(adapter);
		endDaySpinner.setAdapter(adapter);
		
		AppLogger.logVerbose("PasswordPreference", "populate()");

		int startDay = 10;
		int endDay = 9;
		int endInNextMonth = 1;
		startDay = prefs.getInt("startDayOfMonth", startDay);
		endDay = prefs.getInt("endDayOfMonth", endDay);
		endInNextMonth = prefs.getInt("endDayAtNextMonth", endInNextMonth);
		
		AppLogger.logVerbose("PasswordPreference", "startDay = " + startDay 
				+ ", endDay = " + endDay
				+ ", offset = " + endInNextMonth);
		// Converts the 1-based day to a 0-based position, so a stored start day of 10 selects
		// position 9.
		startDaySpinner.setSelection(startDay - 1);
		endDaySpinner.setSelection(endDay-1);
		
		// The checkbox is only ever checked here. A stored 0 leaves it in the layout's initial
		// state.
		if (endInNextMonth == 1) {
			endNextMonthCheckBox.setChecked(true);
		}
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppLogger.logVerbose("PasswordPreference", "onClick()");
		if (DialogInterface.BUTTON_POSITIVE == which) {
			
			// The selected items are cast to String and parsed below. A value that fails to parse
			// falls back to 10 and 9, the same defaults used when the dialog is bound.
			String startDay = (String) startDaySpinner.getSelectedItem();
			String endDay = (String) endDaySpinner.getSelectedItem();
			boolean isEndInNextMonth = endNextMonthCheckBox.isChecked();
			
			AppLogger.logVerbose("PasswordPreference", "startDay = " + startDay);
			AppLogger.logVerbose("PasswordPreference", "endDay = " + endDay);

			SharedPreferences.Editor editor = prefs.edit();
			
			if (isEndInNextMonth) {
				editor.putInt("endDayAtNextMonth", 1);
			}else{
				editor.putInt("endDayAtNextMonth", 0);
			}
			
			editor.putInt("startDayOfMonth", parseIntOrDefault(startDay, 10));
			editor.putInt("endDayOfMonth", parseIntOrDefault(endDay, 9));
			
			// commit writes all three keys together and synchronously.
			editor.commit();
		}
	}
	
}
