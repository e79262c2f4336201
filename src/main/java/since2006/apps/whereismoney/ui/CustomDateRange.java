/*
 * Lets the user pick a start date and an end date with two buttons that open date pickers. Each
 * date is held as separate year, zero-based month and day fields, initialized from yyyy-MM-dd
 * extras or from DateUtil's month bounds for today. pickerTarget records which date the open
 * picker edits: onCreateDialog and onPrepareDialog set it, onDatePicked stores into the matching
 * fields, and updateDateText redraws the matching button. formatStartDate and formatEndDate turn
 * the fields back into yyyy-MM-dd strings.
 */
package since2006.apps.whereismoney.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;

import java.util.Calendar;
import java.util.Date;

import since2006.apps.whereismoney.DateFormatter;
import since2006.apps.whereismoney.AppLogger;
import since2006.apps.whereismoney.DateUtil;
import since2006.apps.whereismoney.R;

public class CustomDateRange extends Activity {
	private DateFormatter dateFormatter;
	private Button fromButton;
	private Button toButton;
	private Button setButton;
	private Button cancelButton;

	/**
	 * Months follow Calendar.MONTH and DatePickerDialog, so January is 0.
	 */
	int startYear;
	int startMonth;
	int startDay;
	int endYear;
	int endMonth;
	int endDay;

	private Date today;

	/**
	 * Shared between the dialog callbacks and updateDateText. Any value other than 1 or 2 makes
	 * onDatePicked store nothing and updateDateText set no button.
	 */
	int pickerTarget = 1; // 1, startDate; 2,endDate;

	/**
	 * One listener serves both pickers, which is why pickerTarget must be set before a picker is
	 * shown.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

	// start date as yyyy-MM-dd
	final String formatStartDate() {
		// The month is shifted to one-based, and month and day are both zero-padded; for example,
		// month 0 and day 5 become "-01-05".
		StringBuffer date = new StringBuffer();
		date.append(startYear).append("-").append((startMonth + 1) < 10 ? "0" : "")
				.append(startMonth + 1).append("-").append(startDay < 10 ? "0" : "")
				.append(startDay);
		return date.toString();
	}

	// end date as yyyy-MM-dd
	final String formatEndDate() {
		StringBuffer date = new StringBuffer();
		date.append(endYear).append("-").append((endMonth + 1) < 10 ? "0" : "")
				.append(endMonth + 1).append("-").append(endDay < 10 ? "0" : "")
				.append(endDay);
		return date.toString();
	}

	// stores the picked date into the start or end date, depending on pickerTarget
	final void onDatePicked(int year, int month, int day) {
		if (pickerTarget == 1) {
			startYear = year;
			startMonth = month;
			startDay = day;
		} else if (pickerTarget == 2) {
			endYear = year;
			endMonth = month;
			endDay = day;
		}
		updateDateText();
	}

	final void updateDateText() {
		StringBuffer date = new StringBuffer();

		// This fallback date is used only when pickerTarget is neither 1 nor 2, and in that case
		// no button is updated.
		int year = 1979;
		int month = 0;
		int day = 1;

		if (pickerTarget == 1) {
			year = startYear;
			month = startMonth;
			day = startDay;
		} else if (pickerTarget == 2) {
			year = endYear;
			month = endMonth;
			day = endDay;
		}

		date.append(year).append("-").append((month + 1) < 10 ? "0" : "")
				.append(month + 1).append("-").append(day < 10 ? "0" : "")
				.append(day);
		if (pickerTarget == 1) {
			// The yyyy-MM-dd string is reformatted through the user's date preference before
			// display.
			fromButton.setText(dateFormatter.formatDate(date.toString()));
		} else if (pickerTarget == 2) {
			toButton.setText(dateFormatter.formatDate(date.toString()));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLogger.logVerbose("CustomDateRange", "onCreate");
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.custom_date_range);
		this.setTitle(R.string.menu_stat_custom_date);

		fromButton = (Button) this.findViewById(R.id.custom_date_from);
		toButton = (Button) this.findViewById(R.id.custom_date_to);
		setButton = (Button) this.findViewById(R.id.btn_set);
		cancelButton = (Button) this.findViewById(R.id.btn_cancel);

		fromButton.setOnClickListener(new OpenStartDatePickerListener(this));
		toButton.setOnClickListener(new OpenEndDatePickerListener(this));
		setButton.setOnClickListener(new DateRangeConfirmListener(this));
		cancelButton.setOnClickListener(new DateRangeCancelListener(this));

		dateFormatter = new DateFormatter();
		// Must be ready before onStart calls updateDateText.
		dateFormatter.loadFromPreferences(this, 0);

		Bundle args = getIntent().getExtras();
		if (args != null) {
			String start = args.getString("ViewModeRangeStart");
			String end = args.getString("ViewModeRangeEnd");

			// Both extras are parsed as yyyy-MM-dd, then split into the same fields the pickers
			// use.
			Date startDate = DateUtil.parseWithPattern(start, "yyyy-MM-dd");
			Date endDate = DateUtil.parseWithPattern(end, "yyyy-MM-dd");

			Calendar startCal = Calendar.getInstance();
			startCal.setTime(startDate);

			startYear = startCal.get(Calendar.YEAR);
			startMonth = startCal.get(Calendar.MONTH);
			startDay = startCal.get(Calendar.DAY_OF_MONTH);

			Calendar endCal = Calendar.getInstance();
			endCal.setTime(endDate);

			endYear = endCal.get(Calendar.YEAR);
			endMonth = endCal.get(Calendar.MONTH);
			endDay = endCal.get(Calendar.DAY_OF_MONTH);
		} else {
			today = new Date();

			// Elements 1 and 2 of the returned array serve as the default start and end.
			Date[] dates = DateUtil.getMonthBounds(today);

			Calendar startCal = Calendar.getInstance();
			startCal.setTime(dates[1]);

			startYear = startCal.get(Calendar.YEAR);
			startMonth = startCal.get(Calendar.MONTH);
			startDay = startCal.get(Calendar.DAY_OF_MONTH);

			Calendar endCal = Calendar.getInstance();
			endCal.setTime(dates[2]);

			endYear = endCal.get(Calendar.YEAR);
			endMonth = endCal.get(Calendar.MONTH);
			endDay = endCal.get(Calendar.DAY_OF_MONTH);
		}
	}

	protected Dialog onCreateDialog(int id) {
		AppLogger.logVerbose("CustomDateRange", "onCreateDialog()");
		Dialog dialog = null;
		switch (id) {
		case 1:
			// Sets the target before creating the picker, seeded with the start fields.
			pickerTarget = 1;
			dialog = new DatePickerDialog(this, dateSetListener, startYear,
					startMonth, startDay);
			break;
		case 2:
			pickerTarget = 2;
			dialog = new DatePickerDialog(this, dateSetListener, endYear,
					endMonth, endDay);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	protected void onPrepareDialog(int id, Dialog dialog) {
		AppLogger.logVerbose("CustomDateRange", "onPrepareDialog()");
		switch (id) {
		case 1:
			// Created dialogs are reused, so this runs before every showing. It re-points
			// pickerTarget and pushes the current fields into the picker, since onCreateDialog set
			// them only once.
			pickerTarget = 1;
			((DatePickerDialog) dialog).updateDate(startYear, startMonth,
					startDay);
			break;
		case 2:
			pickerTarget = 2;
			((DatePickerDialog) dialog).updateDate(endYear, endMonth, endDay);
			break;
		}
	}

	protected void onStart() {
		AppLogger.logVerbose("CustomDateRange", "onStart");
		super.onStart();
		
		// Toggling pickerTarget lets updateDateText fill both buttons. It is left at 2, and the
		// next picker dialog sets it again.
		pickerTarget = 1;
		updateDateText();
		pickerTarget = 2;
		updateDateText();
	}
}
