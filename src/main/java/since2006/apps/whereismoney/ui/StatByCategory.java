/*
 * List screen of per-category totals for a date range. The range is kept in the static
 * startDate/endDate fields. onCreate sets them from a DateRange built for the incoming ViewMode (2
 * when there are no extras). moveRange, RangeSelectListener, trackball swipes and a
 * CustomDateRange result change them later, and each change ends in refreshView. refreshView shows
 * the range, loads the income/payout totals, and swaps in a new adapter over a category statistics
 * cursor chosen by parentId. Tapping a row opens BillList for that category and range through
 * openCategoryBills.
 */
package since2006.apps.whereismoney.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.banner.AdBannerLoader;
import com.ads.banner.AdContainer;
import com.ads.update.UpdateChecker;

import since2006.apps.whereismoney.DateFormatter;
import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.AppLogger;
import since2006.apps.whereismoney.CategoryColumns;
import since2006.apps.whereismoney.DateRange;
import since2006.apps.whereismoney.R;
import since2006.apps.whereismoney.category.CategoryRegistry;

public class StatByCategory extends ListActivity implements
		AdContainer {

	/**
	 * Static so that the listener classes and openCategoryBills can read and write them. They are
	 * shared by every instance and keep their values for the life of the process. They are
	 * embedded verbatim in content URIs.
	 */
	static String startDate;
	static String endDate;

	private DateFormatter formatter;
	private ImageView prevButton;
	private ImageView nextButton;
	private ImageView moreButton;
	private Button rangeButton;
	private TextView payoutText;
	private TextView incomeText;

	private LinearLayout incomeLayout;
	private LinearLayout payoutLayout;
	private LinearLayout adContainer;

	/**
	 * 0 selects the payout layout and statistics; the income menu item sets it to 1. It is also
	 * part of the statistics URI.
	 */
	private int parentId;
	/**
	 * Package-private, together with dateRangeHelper, because RangeSelectListener replaces both.
	 */
	int viewMode;

	DateRange dateRangeHelper;

	/**
	 * Reads the "cate" column of the tapped row for the title. It then starts BillList with
	 * ViewMode 2, the current range, the category id, and the helper's reference date in epoch
	 * milliseconds.
	 */
	static void openCategoryBills(StatByCategory category, int position, long id) {
		final Cursor cursor = (Cursor) category.getListView().getItemAtPosition(position);
		final String categoryName = cursor.getString(cursor.getColumnIndex("cate"));

		Intent intent = new Intent();
		intent.setClass(category, BillList.class);

		Bundle bundle = new Bundle();
		bundle.putInt("ViewMode", 2);
		bundle.putString("ViewModeRangeStart", startDate);
		bundle.putString("ViewModeRangeEnd", endDate);
		bundle.putLong("_id", id);
		bundle.putString("FORCE_APP_TITLE",
				category.getText(R.string.stat_cate_title) + " - " + categoryName);
		bundle.putLong("FORCE_COMPARE_DATE",
				category.dateRangeHelper.getReferenceDate().getTime());

		intent.putExtras(bundle);
		category.startActivity(intent);
	}
	
	@Override
	public final LinearLayout getContainer() {
		return adContainer;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		AppLogger.logVerbose("StatByCategory", "onActivityResult");
		// Request code 1 is the one used when CustomDateRange is started from the options menu.
		// Only RESULT_OK with extras changes the range; anything else leaves it as it was.
		if (1 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				final Bundle bundle = data.getExtras();
				if (bundle != null) {
					startDate = bundle.getString("ViewModeRangeStart");
					endDate = bundle.getString("ViewModeRangeEnd");
					AppLogger.logVerbose("StatByCategory", 
							"startDate: " + startDate
							+ ", endDate: " + endDate);
					refreshView();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	CategoryRegistry adHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (AppConfig.loggingEnabled)
			Log.v("StatByCategory", "onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stat_cate_list);

		formatter = new DateFormatter();
		formatter.loadFromPreferences(this, 0);

		// adHelper holds the CategoryRegistry instance for this activity.
		adHelper = CategoryRegistry.getInstance(this);

		setTitle(R.string.stat_cate_title);

		prevButton = (ImageView) findViewById(R.id.bill_list_prev);
		nextButton = (ImageView) findViewById(R.id.bill_list_next);
		rangeButton = (Button) findViewById(R.id.bill_list_range);
		payoutText = (TextView) findViewById(R.id.bill_list_payout);
		incomeText = (TextView) findViewById(R.id.bill_list_income);
		adContainer = (LinearLayout) findViewById(R.id.ad);

		final Bundle extras = getIntent().getExtras();

		incomeLayout = (LinearLayout) this
				.findViewById(R.id.overview_lay_income);

		payoutLayout = (LinearLayout) this
				.findViewById(R.id.overview_lay_payout);

		moreButton = (ImageView) this.findViewById(R.id.more_op);
		
		// Bundle.getInt returns 0 for a missing key, so a caller without fiParentId gets payout
		// mode and a caller without ViewMode builds DateRange(0).
		if (extras != null) {
			parentId = extras.getInt("fiParentId", 0);

			if (AppConfig.loggingEnabled)
				Log.v("StatByCategory", "parentId = " + parentId);

			viewMode = extras.getInt("ViewMode");
			
			dateRangeHelper = new DateRange(viewMode);
			final String[] range = dateRangeHelper.currentRange();
			
			startDate = range[0];
			endDate = range[1];

			if (AppConfig.loggingEnabled)
				Log.v("StatByCategory", "startDate: " + startDate
						+ ", endDate: " + endDate);
		} else {
			// Without extras, parentId keeps its default of 0 and the month-style view mode 2 is
			// used.
			if (AppConfig.loggingEnabled)
				Log.v("StatByCategory",
						"startDate and endDate is null, set default to month");
			viewMode = 2;
			dateRangeHelper = new DateRange(viewMode);
			
			final String[] range = dateRangeHelper.currentRange();
			startDate = range[0];
			endDate = range[1];
		}

		prevButton.setOnClickListener(new PrevClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
		rangeButton.setOnClickListener(new NowRangeClickListener(this));
		this.getListView().setOnItemClickListener(
				new StatByCategoryItemListener(this));
		moreButton.setOnClickListener(new StatByCategoryDialogOpener(this));

		// The ad banner goes into adContainer through getContainer. The update check runs on its
		// own thread so it does not block onCreate.
		new AdBannerLoader(this, this).setupAd();
		new Thread(new UpdateChecker(this, this.getPackageName())).
			start();
	}

	/**
	 * onCreateDialog maps this id to the range list dialog handled by RangeSelectListener.
	 */
	final static int DATE_RANGE_DIALOG = 2;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		if (AppConfig.loggingEnabled)
			Log.v("StatByCategory", "onCreateDialog()");
		switch (id) {

		case DATE_RANGE_DIALOG:
			dialog = new AlertDialog.Builder(this).setTitle("").setItems(
					R.array.date_range, new RangeSelectListener(this)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Stores the type and redraws; returning true marks the menu selection as handled.
	 */
	private boolean setMode(int mode) {
		this.parentId = mode;

		refreshView();
		return true;
	}

	final void refreshView() {
		// Both layouts are made visible first because only one of them is hidden below. For
		// example, parentId 1 ends with only the income layout showing.
		incomeLayout.setVisibility(View.VISIBLE);
		payoutLayout.setVisibility(View.VISIBLE);

		if (parentId == 0) {
			incomeLayout.setVisibility(View.GONE);
		} else {
			payoutLayout.setVisibility(View.GONE);
		}

		String title = formatter.formatDate(startDate) + " -- "
				+ formatter.formatDate(endDate);
		rangeButton.setText(title);

		// Overview totals come from "account/overview/range/<start>/<end>". When the cursor has no
		// first row, both totals show "0".
		Uri overviewUri = Uri.withAppendedPath(AppConfig.contentUri,
				"account/overview/range/" + startDate + "/" + endDate);

		final Cursor overviewCur = getContentResolver().query(overviewUri, null, null,
				null, null);

		if (overviewCur.moveToFirst()) {
			String income = overviewCur.getString(overviewCur
					.getColumnIndex("income"));
			String payout = overviewCur.getString(overviewCur
					.getColumnIndex("payout"));
			
			incomeText.setText(income);
			payoutText.setText(payout);
		} else {
			incomeText.setText("0");
			payoutText.setText("0");
		}
		// Closed here because, unlike the list cursor below, this query is not managed by the
		// activity.
		overviewCur.close();

		final String[] viewMap = { "cate", "count", "amount" };
		final int[] viewId = { R.id.stat_cate_name, R.id.stat_cate_use_count,
				R.id.stat_cate_amount };

		// For example, parentId 0 gives "stat/0/range/<start>/<end>" under
		// CategoryColumns.CONTENT_URI.
		final Uri uri = Uri.withAppendedPath(CategoryColumns.CONTENT_URI,
				"stat/" + parentId + "/range/" + startDate + "/" + endDate);

		final Cursor cur = this.managedQuery(uri, null, null, null, null);

		if (AppConfig.loggingEnabled)
			Log.v("StatByCategory", "cate count:" + cur.getCount());

		final StatByCategoryAdapter adapter = new StatByCategoryAdapter(this,
				this, cur, viewMap, viewId);
		// The list's previous cursor is released once the new adapter has taken its place.
		final StatByCategoryAdapter old = (StatByCategoryAdapter) getListAdapter();
		this.setListAdapter(adapter);
		// stopManagingCursor comes first so the activity no longer tracks the old cursor.
		// changeCursor(null) then closes it. On the first refresh there is no old adapter.
		if (old != null) {
			stopManagingCursor(old.getCursor());
			old.changeCursor(null);
		}
	}

	/**
	 * The offset must be -1 (previous), 1 (next) or 0 (current). Any other value leaves range
	 * null, and reading range[0] then throws a NullPointerException.
	 */
	final void moveRange(int offset) {
		String[] range = null;
		if (offset == -1){
			AppLogger.logVerbose("StatByCategory", "prev");
			range = dateRangeHelper.previousRange();
		}else if(offset == 1){
			AppLogger.logVerbose("StatByCategory", "next");
			range = dateRangeHelper.nextRange();
		}else if(offset == 0){
			AppLogger.logVerbose("StatByCategory", "now");
			range = dateRangeHelper.currentRange();
		}

		startDate = range[0];
		endDate = range[1];

		refreshView();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (AppConfig.loggingEnabled)
			Log.v("StatByCategory", "onPrepareDialog()");
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onStart() {
		if (AppConfig.loggingEnabled)
			Log.v("StatByCategory", "onStart()");
		super.onStart();

		// Redraws every time the activity becomes visible, so totals changed on other screens show
		// up on return.
		refreshView();
	}

	/**
	 * One timestamp per direction drives the 500 ms debounce. The starting value of -1 lets the
	 * first swipe through.
	 */
	private long lastBackSwipeTime = -1;
	private long lastForwardSwipeTime = -1;

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		AppLogger.logVerbose("StatByCategory", "onTrackballEvent");
		long delta = 0;
		switch (event.getAction()) {
		// Movement is scaled by the device precision, and only a mostly horizontal motion moves
		// the range. For example, forward events at 1000 ms and 1300 ms move once, because the
		// second is only 300 ms later. Since each event renews the timestamp, steady rolling never
		// moves again. Horizontal motion is consumed; vertical motion returns false.
		case MotionEvent.ACTION_MOVE:
			final float xPrecision = event.getXPrecision();
			final float yPrecision = event.getYPrecision();
			float x = event.getX();
			float y = event.getY();
			y = y * yPrecision;
			x = x * xPrecision;
			if (Math.abs(x) > Math.abs(y)) {
				// moves closer than 500 ms to the previous one only update the timestamp
				if (x > 0) {
					delta = System.currentTimeMillis();
					if (delta - lastForwardSwipeTime > 500) {
						AppLogger.logVerbose("StatByCategory", "right");
						
						moveRange(1);
					}
					lastForwardSwipeTime = delta;
					return true;
				}
				delta = System.currentTimeMillis();
				if (delta - lastBackSwipeTime > 500) {
					AppLogger.logVerbose("StatByCategory", "left");
					
					moveRange(-1);
				}
				lastBackSwipeTime = delta;
				return true;
			}
			if (Math.abs(x) < Math.abs(y)) {
				if (y > 0) {
					AppLogger.logVerbose("StatByCategory", "down");
					return false;
				}
				AppLogger.logVerbose("StatByCategory", "up");
			}
			return false;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		AppLogger.logVerbose("StatByCategory", "onPrepareOptionsMenu()");

		// Check to see which view mode we're in, then show/hide menu
		// options.
		final MenuItem incomeMenuItem = menu
				.findItem(R.id.stat_cate_list_mnu_income);
		final MenuItem payoutMenuItem = menu
				.findItem(R.id.stat_cate_list_mnu_payout);

		incomeMenuItem.setVisible(true);
		payoutMenuItem.setVisible(true);

		// Only the item that switches to the other type is shown. Values other than 0 and 1 leave
		// both items visible.
		if (parentId == 0) {
			payoutMenuItem.setVisible(false);
		} else if (parentId == 1) {
			incomeMenuItem.setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.stat_cate_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;

		switch (item.getItemId()) {

		case R.id.stat_cate_list_mnu_income:
			return setMode(1);

		case R.id.stat_cate_list_mnu_payout:
			return setMode(0);

		case R.id.stat_cate_list_mnu_overview:
			intent = new Intent();
			intent.setClass(this, Main.class);
			startActivity(intent);

			return true;

		// Hands the current range to CustomDateRange. Request code 1 is what onActivityResult
		// checks before applying the returned range.
		case R.id.custom_date_range:
			intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setClass(this, CustomDateRange.class);

			Bundle bundle = new Bundle();
			bundle.putString("ViewModeRangeStart", startDate);
			bundle.putString("ViewModeRangeEnd", endDate);

			intent.putExtras(bundle);

			startActivityForResult(intent, 1);

			return true;

		}

		return super.onOptionsItemSelected(item);
	}
}
