/*
 * Shows income, payout, period balance and total balance for one period and opens the entry, list,
 * category, report, settings and search screens. periodCalculator holds the period being shown.
 * showPeriod moves it by an offset and passes the start and end to showOverview, which queries the
 * content provider and fills the four totals. Other classes in the package reach showPeriod
 * through changePeriod, while the trackball handler calls it directly. onStart copies the custom
 * month settings into DatabaseHelper's static fields, rebuilds dateFormatter and shows the current
 * period, so dateFormatter is set before any period change.
 */
package since2006.apps.whereismoney.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.banner.AdBannerLoader;
import com.ads.banner.AdContainer;
import com.ads.update.UpdateChecker;

import since2006.apps.whereismoney.DateFormatter;
import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.AppLogger;
import since2006.apps.whereismoney.DatabaseHelper;
import since2006.apps.whereismoney.DateRange;
import since2006.apps.whereismoney.PreferenceStore;
import since2006.apps.whereismoney.R;
import since2006.apps.whereismoney.category.SwipeGestureDetector;

/**
 * 概览界面
 */
public class Main extends Activity implements AdContainer {

	private Button rangeButton;
	private TextView payoutText;
	private TextView incomeText;
	private TextView balanceText;
	private TextView totalBalanceText;
	private Button payoutButton;
	private Button incomeButton;
	private Button thisWeekButton;
	private ImageButton prevMonthButton;
	private ImageButton nextMonthButton;
	private LinearLayout adLayout;

	/**
	 * Each range call returns a two-element array: the start date text first and the end date text
	 * second, as showOverview expects.
	 */
	private DateRange periodCalculator;
	
	private DateFormatter dateFormatter;
	private GestureDetector gestureDetector;
	/**
	 * Times of the last horizontal trackball move in each direction, in milliseconds. The starting
	 * value -1 lets the first move pass the delay check.
	 */
	private long lastLeftTime = -1;
	private long lastRightTime = -1;
	
	private Window window;
	
	/**
     * 打开报表选择界面
     * @param chartType 报表类型
     */
    private void openReport(String chartType) {
    	Intent intent = new Intent();
    	intent.setClass(this, ReportSelector.class);
    	intent.putExtra("CHART_TYPE", chartType);
    	startActivity(intent);
    }
	
	/**
	 * An offset of 1 moves to the next period and -1 to the previous one; any other value shows
	 * currentRange.
	 */
	private void showPeriod(final int offset) {
		String[] range = null;
		if(1 == offset) {
			range = periodCalculator.nextRange();
		} else if(-1 == offset) {
			range = periodCalculator.previousRange();
		} else {
			range = periodCalculator.currentRange();
		}
		AppLogger.logVerbose("Main", "view prev month, start = "
				+ range[0] + ", end = " + range[1]);
		showOverview(range[0], range[1]);
	}
	
	/**
	 * 显示指定时间段的概览
	 * @param start 起始日期.
	 * @param end 结束日期.
	 */
	private void showOverview(String start, String end) {
		// The range button shows only the formatted start date.
		rangeButton.setText(dateFormatter.formatDate(start));
		
		Uri uri = 
			AppConfig.contentUri;
		// Start and end go into the URI path as account/overview/range/<start>/<end>, and only the
		// first returned row is read.
		uri = Uri.withAppendedPath(uri, 
				"account/overview/range/" + start + "/" + end);
		Cursor cur = managedQuery(uri, null, null, null, null);
		boolean hasData = cur.moveToFirst();
		if(hasData) {
			String income = cur.getString(cur.getColumnIndex("income"));
			String payout = cur.getString(cur.getColumnIndex("payout"));
			String monthBalance = cur.getString(cur.getColumnIndex("monthBalance"));
			String balance = cur.getString(cur.getColumnIndex("balance"));
			// Each null column is shown as 0, and with no row at all every view shows 0.
			if(null == income) {
				income = "0";
			}
			if(null == payout) {
				payout = "0";
			}
			if(null == monthBalance) {
				monthBalance = "0";
			}
			if(null == balance) {
				balance = "0";
			}

			incomeText.setText(income);
			payoutText.setText(payout);
			balanceText.setText(monthBalance);
			totalBalanceText.setText(balance);
		} else {
			incomeText.setText("0");
			payoutText.setText("0");
			balanceText.setText("0");
			totalBalanceText.setText("0");
		}
	}

	/**
	 * 供监听器切换显示的时间段
	 */
	static void changePeriod(Main main, int offset) {
		main.showPeriod(offset);
	}

	@Override
	public final LinearLayout getContainer() {
		return adLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final String LTAG = "Main";
		AppLogger.logVerbose(LTAG, "onCreate()");
		
		super.onCreate(savedInstanceState);
		
		window = getWindow();
		
		setContentView(R.layout.overview);

		rangeButton = (Button)findViewById(R.id.overview_range);
		payoutText = (TextView)findViewById(R.id.overview_payout);
		incomeText = (TextView)findViewById(R.id.overview_income);
		balanceText = (TextView)findViewById(R.id.overview_balance);
		totalBalanceText = (TextView)findViewById(R.id.overview_total_balance);
		payoutButton = (Button)findViewById(R.id.overview_btn_payout);
		incomeButton = (Button)findViewById(R.id.overview_btn_income);
		thisWeekButton = (Button)findViewById(R.id.overview_btn_this_week);
		prevMonthButton = (ImageButton)findViewById(R.id.overview_prev_month);
		nextMonthButton = (ImageButton)findViewById(R.id.overview_next_month);
		adLayout = (LinearLayout)findViewById(R.id.ad);
		
		periodCalculator = new DateRange(2);

		payoutButton.setOnClickListener(new MainPayoutOpener(this));

		incomeButton.setOnClickListener(new MainIncomeOpener(this));

		thisWeekButton.setOnClickListener(new MainBillListOpener(this));

		prevMonthButton.setOnClickListener(new MainPreviousMonthListener(this));

		nextMonthButton.setOnClickListener(new MainNextMonthListener(this));

		rangeButton.setOnClickListener(new MainResetMonthListener(this));

		// 设置触屏检测
		SwipeGestureDetector gestureDetector = new SwipeGestureDetector();
		gestureDetector.setListener(new MainMonthChangeCallback(this));
		this.gestureDetector = new GestureDetector(gestureDetector);
		
		Thread asyncTask = new Thread(new MainRefreshTask(this));
		asyncTask.start();
		
		new AdBannerLoader(this, this).setupAd();

		new Thread(new UpdateChecker(this, getPackageName())).start();

		// The first-run flag is cleared in WhereIsMoney.prop before dialog 1, the shortcut tip, is
		// shown.
		boolean isFirstRunning = 
			PreferenceStore.getBooleanPreference(this, 
					"is_first_running", true);
		if(isFirstRunning) {
			SharedPreferences prefs = 
				getSharedPreferences("WhereIsMoney.prop", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("is_first_running", false);
			editor.commit();

			showDialog(1);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
			case 1:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.tip_create_shortcut);
				
				builder.setPositiveButton(R.string.alert_dialog_ok, new AlertPositiveListener(this));
				
				builder.setNegativeButton(R.string.alert_dialog_cancel, new MainDialogCancelListener(this));
				
				dialog = builder.create();
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.overview_menu, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = super.onKeyDown(keyCode, event);
		return result;
	}

	/**
	 * ACTION_SEARCH intents delivered here are forwarded to BillList with the same action and
	 * query extra; any other intent is ignored.
	 */
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		String action = newIntent.getAction();
		if(Intent.ACTION_SEARCH.equals(action)) {
			String query = newIntent.getStringExtra(SearchManager.QUERY);
			AppLogger.logVerbose("Main", "query: " + query);
			Intent intent = new Intent();
			intent.setClass(this, BillList.class);
			intent.setAction(Intent.ACTION_SEARCH);
			intent.putExtra(SearchManager.QUERY, query);
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including ids not handled in this switch.
		switch(item.getItemId()) {
			case R.id.overview_mnu_cate_income:
			case R.id.overview_mnu_cate_payout:
				int parentCategoryId = item.getItemId();
				Intent intent = new Intent();
				intent.setClass(this, CategoryList.class);
				// 收入科目的父 id 为 1, 支出科目的父 id 为 0
				if(R.id.overview_mnu_cate_income == parentCategoryId) {
					intent.putExtra("fiParentId", 1);
				} else if(R.id.overview_mnu_cate_payout == parentCategoryId) {
					intent.putExtra("fiParentId", 0);
				}
				startActivity(intent);
				break;
			case R.id.overview_mnu_report_pie:
				intent = new Intent();
				intent.setClass(this, ChartBudget.class);
				startActivity(intent);
				break;
			case R.id.overview_mnu_report_m_income:
				openReport("MONTHLY_INCOME");
				break;
			case R.id.overview_mnu_report_m_expense:
				openReport("MONTHLY_EXPENSE");
				break;
			case R.id.overview_mnu_report_m_compare:
				openReport("MONTHLY_COMPARE");
				break;
			case R.id.overview_mnu_category:
				intent = new Intent();
				intent.setClass(this, StatByCategory.class);
				Bundle bundle = new Bundle();
				bundle.putInt("fiParentId", 0);
				bundle.putInt("ViewMode", 2);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.overview_mnu_settings:
				intent = new Intent();
				intent.setClass(this, Preferences.class);
				startActivity(intent);
				break;
			case R.id.mnu_search:
				onSearchRequested();
				break;
			case R.id.mnuSince2006:
				// If no installed activity handles the first view intent, the
				// ActivityNotFoundException leads to a second view intent.
				try {
					startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
							Uri.parse("market://search?q=pub:ExamplePublisher")));
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
							Uri.parse("http://publisher.example/android-ref")));
				}
				break;
		}
		return true;
	}

	@Override
	protected void onStart() {
		if(AppConfig.loggingEnabled) {
			Log.v("Main", "onStart()");
		}
		super.onStart();

		// Reset first, so the custom month stays disabled unless this start finds both the start
		// day and the end day set.
		DatabaseHelper.enabled = false;
		final String filename = "WhereIsMoney.prop";
		SharedPreferences prefs = getSharedPreferences(filename, MODE_PRIVATE);
		
		boolean isCustomMonth = prefs.getBoolean("enable_standard_custom_month", false);
		if(isCustomMonth) {
			int startDay = prefs.getInt("startDayOfMonth", -1);
			int endDay = prefs.getInt("endDayOfMonth", -1);
			// Defaults to 1 when unset, and it is applied only when both day settings are present.
			int endDayAtNextMonth = prefs.getInt("endDayAtNextMonth", 1);
			if(-1 != startDay && endDay != -1) {
				DatabaseHelper.startDay = startDay;
				DatabaseHelper.endDay = endDay;
				DatabaseHelper.monthOffset = endDayAtNextMonth;
				DatabaseHelper.enabled = true;
				AppLogger.logVerbose("Main", "enable month fix, start = " + startDay + ", end = " + endDay + ", offset = " + endDayAtNextMonth);
			}
		}
		// Recreated and reloaded on each start, so a changed date format setting shows when
		// returning to this screen.
		dateFormatter = new DateFormatter();
		dateFormatter.loadFromPreferences(this, 1);
		
		if(AppConfig.loggingEnabled) {
			Log.v("Main", "populate()");
		}

		String[] range = periodCalculator.currentRange();
		AppLogger.logVerbose("Main", "view def month, start = " + range[0] + ", end = " + range[1]);
		showOverview(range[0], range[1]);
	}

    @Override
	public boolean onTouchEvent(MotionEvent me) {
    	// Every touch is passed to the gesture detector and its result is returned, without
    	// calling super.onTouchEvent.
    	return this.gestureDetector.onTouchEvent(me);
    }
	
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		final String LTAG = "Main";
		AppLogger.logVerbose(LTAG, "onTrackballEvent");
		final int DELAY_MS = 500;
		switch(event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				float x = event.getX() * event.getXPrecision();
				float y = event.getY() * event.getYPrecision();

				// The larger absolute scaled movement decides between horizontal and vertical;
				// equal values count as neither, so the method returns false.
				if(Math.abs(x) > Math.abs(y)) {
					if(x > 0) {
						long now = System.currentTimeMillis();
						// The period moves only if more than 500 ms passed since the last right
						// move, and the timestamp is updated on every right move. A steady roll
						// with gaps under 500 ms therefore moves one period: moves at 0, 300 and
						// 600 ms move only at 0.
						if(now - lastRightTime > DELAY_MS) {
							AppLogger.logVerbose(LTAG, "right");
							showPeriod(1);
						}
						lastRightTime = now;
						return true;
					} else {
						long now = System.currentTimeMillis();
						if(now - lastLeftTime > DELAY_MS) {
							AppLogger.logVerbose(LTAG, "left");
							showPeriod(-1);
						}
						lastLeftTime = now;
						return true;
					}
				} else if(Math.abs(x) < Math.abs(y)) {
					if(y > 0) {
						AppLogger.logVerbose(LTAG, "down");
					} else {
						AppLogger.logVerbose(LTAG, "up");
					}
				}
				break;
			default:
				break;
		}
		return false;
	}
}
