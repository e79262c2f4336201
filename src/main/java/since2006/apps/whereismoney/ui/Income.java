/*
 * Lets the user enter a new income record or edit an existing one, then writes it through the
 * ContentResolver and opens the bill list. onCreate binds the views, fills the category spinner
 * from the parent/1 categories and sets the date fields to today. For an ACTION_EDIT intent, it
 * then calls loadRecord to copy the stored row into the views. The year, month and day fields are
 * the shared date state: loadRecord and the date dialog hooks read or change them,
 * updateDateButton shows them, and saveRecord formats them into the stored date text.
 */
package since2006.apps.whereismoney.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.Calendar;

import since2006.apps.whereismoney.DateFormatter;
import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.BillContract;
import since2006.apps.whereismoney.CategoryColumns;
import since2006.apps.whereismoney.R;
import since2006.apps.whereismoney.category.CategoryRegistry;

public class Income extends Activity {

	private Button dateButton;
	EditText itemText;
	EditText amountText;
	Spinner categorySpinner;
	EditText noteText;
	private Button submitButton;
	private Button cancelButton;

	/**
	 * Current record date. The month runs 0 to 11 as in Calendar, so both conversions to and from
	 * the stored text shift it by one.
	 */
	int year;
	int month;
	int day;

	static final int DATE_DIALOG_ID = 1;

	private DateFormatter dateFormatter;

	CategoryRegistry db;
	
	/**
	 * loadRecord sets editing and recordId together. When editing is true, saveRecord updates the
	 * row with that id; otherwise it inserts a new row.
	 */
	boolean editing = false;
	long recordId = 0;

	private DatePickerDialog.OnDateSetListener dateSetListener = new IncomeDateListener(this);

	private void resetDateToToday() {
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DATE);
	}

	/**
	 * Marks the activity as editing and fills the views from the row at recordId. It writes into
	 * the views and reads the spinner's adapter, so it must run after onCreate has bound them. If
	 * the query returns no row, only the editing state changes.
	 */
	private void loadRecord(long recordId) {
		editing = true;
		this.recordId = recordId;
		Uri recordUri = ContentUris.withAppendedId(BillContract.contentUri, recordId);
		Cursor cursor = managedQuery(recordUri, null, null, null, null);
		if(cursor.moveToFirst()) {
			String dateText = cursor.getString(cursor.getColumnIndex("fdDate"));
			String item = cursor.getString(cursor.getColumnIndex("fsItem"));
			String fee = cursor.getString(cursor.getColumnIndex("flFee"));
			long categoryId = cursor.getLong(cursor.getColumnIndex("fiCategory"));
			String note = cursor.getString(cursor.getColumnIndex("fsNote"));
			
			// The stored date is expected as year-month-day text. With any other segment count,
			// the date fields keep their current values and the button is not refreshed.
			String[] dateSegment = TextUtils.split(dateText, "-");
			if(3 == dateSegment.length) {
				try {
					year = Integer.parseInt(dateSegment[0], 10);
					month = Integer.parseInt(dateSegment[1], 10) - 1;
					day = Integer.parseInt(dateSegment[2], 10);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					resetDateToToday();
				}
				
				updateDateButton();
			}
			itemText.setText(item);
			amountText.setText(fee);
			noteText.setText(note);
			SpinnerAdapter adapter = categorySpinner.getAdapter();
			int adapterCount = adapter.getCount();
			// Spinner positions are not category ids, so the position is found by scanning the
			// adapter's item ids. If no id matches, the spinner keeps its current selection.
			for(int i=0; i<adapterCount; i++) {
				long iteamId = adapter.getItemId(i);
				if(iteamId == categoryId) {
					categorySpinner.setSelection(i);
					break;
				}
			}
		}
	}

	/**
	 * Builds zero-padded date text, such as month 2 and day 5 giving -03-05 after the year, and
	 * passes it to dateFormatter for display.
	 */
	final void updateDateButton() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(year).append("-");
		buffer.append(month + 1 < 10 ? "0" : "").append(month + 1).append("-");
		buffer.append(day < 10 ? "0" : "").append(day);
		dateButton.setText(dateFormatter.formatDate(buffer.toString()));
	}

	/**
	 * 保存当前录入的收入记录 (新增或更新), 然后打开账单列表
	 */
	static void saveRecord(Income income) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(income.year).append("-");
		buffer.append(income.month + 1 < 10 ? "0" : "").append(income.month + 1).append("-");
		buffer.append(income.day < 10 ? "0" : "").append(income.day);
		String date = buffer.toString();
		String item = income.itemText.getText().toString();
		// Only the amount is trimmed; item and note are stored exactly as typed.
		String fee = income.amountText.getText().toString().trim();
		long categoryId = income.categorySpinner.getSelectedItemId();
		String note = income.noteText.getText().toString();

		ContentResolver resolver = income.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("fdDate", date);
		values.put("fsItem", item);
		values.put("flFee", fee);
		values.put("fiCategory", categoryId);
		values.put("fsNote", note);
		if(!income.editing) {
			resolver.insert(BillContract.contentUri, values);
		} else {
			resolver.update(ContentUris.withAppendedId(BillContract.contentUri, income.recordId), values, null, null);
		}

		// BillList is started after the write, and this activity does not call finish here.
		Intent intent = new Intent();
		intent.setClass(income, BillList.class);
		income.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final String LTAG = "Income";
		if(AppConfig.loggingEnabled) {
			Log.v(LTAG, "onCreate()");
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income);
		setTitle(new StringBuilder(getString(R.string.app_name)).append(" - ").append(getString(R.string.income_title)).toString());

		dateFormatter = new DateFormatter();
		dateFormatter.loadFromPreferences(this, 0);
		
		db = CategoryRegistry.getInstance(this);

		dateButton = (Button)findViewById(R.id.income_date);
		itemText = (EditText)findViewById(R.id.income_item);
		amountText = (EditText)findViewById(R.id.income_howmuch);
		categorySpinner = (Spinner)findViewById(R.id.income_category);
		noteText = (EditText)findViewById(R.id.income_note);
		submitButton = (Button)findViewById(R.id.income_submit);
		cancelButton = (Button)findViewById(R.id.income_cancel);

		dateButton.setOnClickListener(new IncomeDialogOpener(this));
		submitButton.setOnClickListener(new IncomeAmountChecker(this));
		cancelButton.setOnClickListener(new IncomeCloseListener(this));

		String[] from = new String[]{"fsName"};
		int[] to = new int[]{R.id.cate_name};
		String[] projection = new String[]{"_id",
				"fsName", "fsIcon"};
		Uri uri = Uri.withAppendedPath(CategoryColumns.CONTENT_URI, "parent/1");
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		PayoutCategoryAdapter cursorAdatper = new PayoutCategoryAdapter(this, cursor, from, to);
		categorySpinner.setAdapter(cursorAdatper);

		resetDateToToday();

		Intent intent = getIntent();
		if(null != intent) {
			String action = intent.getAction();
			if(Intent.ACTION_EDIT.equals(action)) {
				long id = intent.getLongExtra("_id", 0);
				loadRecord(id);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		if(AppConfig.loggingEnabled) {
			Log.v("Income", "onCreateDialog");
		}

		Dialog dlg;
		switch(id) {
			// The Activity keeps this dialog after creating it, so onPrepareDialog moves it to the
			// current date fields each time it is shown.
			case DATE_DIALOG_ID:
				dlg = new DatePickerDialog(this, dateSetListener, 
						year, month, day);
				break;
			default:
				dlg = super.onCreateDialog(id);
				break;
		}
		return dlg;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if(AppConfig.loggingEnabled) {
			Log.v("Income", "onPrepareDialog");
		}
		switch(id) {
			case DATE_DIALOG_ID:
				((DatePickerDialog)dialog).updateDate(year, month, day);
				break;
			default:
				break;
		}
	}

}
