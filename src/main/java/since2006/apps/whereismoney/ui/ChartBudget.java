/*
 * Shows income or expense totals per category as a pie chart for a selectable date range. The
 * range lives in a DateRange object and is mirrored as the rangeStart and rangeEnd strings. Each
 * change of range or report type first updates the range button text through populateOverview,
 * then rebuilds the chart through loadChart, which queries the report content URI and feeds the
 * rows to AChartEngine. onCreate only sets the initial range and listeners; the chart is drawn in
 * onStart, so it is redrawn on every start.
 */
package since2006.apps.whereismoney.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.achartengine.GraphicalView;

import since2006.apps.whereismoney.DateFormatter;
import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.AppLogger;
import since2006.apps.whereismoney.DateRange;
import since2006.apps.whereismoney.R;

public class ChartBudget extends Activity {
	private DateFormatter dateFormatter;

	private ImageView prevView;
	private ImageView nextView;
	private Button rangeButton;
	private ImageView moreView;

	/**
	 * Source of every range: previousRange, nextRange, currentRange, yearRange and getLastMonths
	 * are all read from it. It is replaced only by the reset branch of selectDateRange.
	 */
	DateRange dateRange;
	int dateRangeType;

	/**
	 * Range endpoints, passed unchanged into the report URI and to dateFormatter.
	 */
	String rangeStart;
	String rangeEnd;

	/**
	 * 0 selects expense statistics and 1 income, both in the query URI and in the chart title.
	 */
	private int reportType = 0;

	private LinearLayout chartLayout;
	private String[] labels;
	private double[] values;
	private int[] colors;

	/**
	 * Thirteen slice colors, reused in order when a chart has more categories than that.
	 */
	private int[] palette = { Color.parseColor("#954D9F"),
			Color.parseColor("#549D24"), Color.parseColor("#5B7ABC"),
			Color.parseColor("#AE922E"), Color.parseColor("#BF371F"),
			Color.parseColor("#8BD034"), Color.parseColor("#1A4084"),
			Color.parseColor("#24CBE5"), Color.parseColor("#3E96AE"),
			Color.parseColor("#CD6E28"), Color.parseColor("#B2DEFF"),
			Color.parseColor("#6AF9C4"), Color.parseColor("#EDEF00") };

	/**
	 * Each slice is labeled with the category name followed by its amount; for example, "Food" and
	 * 12.5 give "Food 12.5". Only min(labels, values) entries are added.
	 */
	private static org.achartengine.model.CategorySeries buildDataset(String[] labels, double[] values) {
		org.achartengine.model.CategorySeries series = new org.achartengine.model.CategorySeries(null); 
		int k = Math.min(labels.length, values.length);
		for (int i = 0; i < k; i++) {
			series.add(labels[i] + " "
					+ values[i], values[i]);
		}
		return series;
	}

	/**
	 * Adds one renderer per color, in the same order as the slices, so slice i is drawn in
	 * colors[i].
	 */
	private static org.achartengine.renderer.DefaultRenderer buildRenderer(int[] colors) {
		org.achartengine.renderer.DefaultRenderer renderer = new org.achartengine.renderer.DefaultRenderer();
		for (int color : colors) {
			org.achartengine.renderer.SimpleSeriesRenderer r = new org.achartengine.renderer.SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}

		renderer.setAntialiasing(true);
		renderer.setLabelsColor(Color.rgb(0, 0, 0));

		return renderer;
	}

	final void populateOverview() {
		String dateRange = String.valueOf(dateFormatter.formatDate(rangeStart))
				+ " -- " + dateFormatter.formatDate(rangeEnd);
		if (AppConfig.loggingEnabled) {
			Log.v("ChartBudget", "populateOverview(), range: "
					+ rangeStart + " -- " + rangeEnd);
		}
		if (AppConfig.loggingEnabled) {
			Log.v("ChartBudget", "populateOverview(), translate : "
					+ dateRange);
		}

		// Shows "<formatted start> -- <formatted end>". The button carries only text, not chart
		// data.
		rangeButton.setText(dateRange);
	}
	
	/**
	 * ReportSelector is told which report to show through the CHART_TYPE string extra.
	 */
	private void openReport(String reportType) {
		Intent rptIntent = new Intent();
		rptIntent.setClass(this, ReportSelector.class);
		rptIntent.putExtra("CHART_TYPE", reportType);
		this.startActivity(rptIntent);
	}

	// which: 0 this year, 1 last 6 months, 2 last 3 months, otherwise reset to the default range
	final void selectDateRange(int which) {
		String[] range;
		if (which == 0) {
			AppLogger.logVerbose("ChartBudget", "this year");
			range = dateRange.yearRange();
		} else if (which == 1) {
			AppLogger.logVerbose("ChartBudget", "last 6 months");
			// getLastMonths is given one less than the number of months in the label: 5 for six
			// months here, 2 for three below.
			range = dateRange.getLastMonths(5);
		} else if (which == 2) {
			AppLogger.logVerbose("ChartBudget", "last 3 months");
			range = dateRange.getLastMonths(2);
		} else {
			// Any other choice rebuilds dateRange with type 2 and takes its current range, also
			// resetting dateRangeType.
			AppLogger.logVerbose("ChartBudget", "last 3 months");
			dateRangeType = 2;
			dateRange = new DateRange(dateRangeType);
			range = dateRange.currentRange();
		}
		rangeStart = range[0];
		rangeEnd = range[1];
		// The text is updated before the chart is reloaded for the new range.
		populateOverview();
		loadChart();
	}

	/**
	 * Keeps the current date range and always returns true, so the menu handler can report the
	 * item as handled.
	 */
	private boolean setReportType(int type) {
		reportType = type;
		populateOverview();
		loadChart();

		return true;
	}

	final void loadChart() {
		AppLogger.logVerbose("ChartBudget", "reload");
		String title = "";

		// get data
		Uri reportUri = Uri.withAppendedPath(AppConfig.contentUri, "report/"
				+ "03" + "/type/" + reportType + "/range/" + rangeStart + "/"
				+ rangeEnd);
		
		// The URI has the form
		// contentUri/report/03/type/<reportType>/range/<rangeStart>/<rangeEnd>. Column 0 of each
		// row is read as the category name and column 1 as the amount.
		Cursor cursor = this.managedQuery(reportUri, null, null, null, null);
		if (cursor != null) {
			if (reportType == 0) {
				title = getText(R.string.report_expense_stats).toString();
			} else {
				title = getText(R.string.report_income_stats).toString();
			}
			
			// All three arrays are sized to the row count, one entry per slice, and are replaced
			// on every reload.
			labels = new String[cursor.getCount()];
			values = new double[cursor.getCount()];
			colors = new int[cursor.getCount()];
			
			cursor.moveToFirst();
			int idx = 0;
			while (cursor.isAfterLast() == false) {
				String catName = cursor.getString(0);
				double amount = cursor.getDouble(1);
				labels[idx] = catName;
				values[idx] = amount;
				// Both branches give palette[idx % 13]. For example, idx 5 uses palette[5], idx 13
				// wraps to palette[0] and idx 14 to palette[1].
				if (idx >= palette.length - 1) {
					colors[idx] = palette[idx%palette.length];
				} else {
					colors[idx] = palette[idx];
				}
				
				cursor.moveToNext();
				idx ++;
			}
			
			org.achartengine.renderer.DefaultRenderer renderer = buildRenderer(colors);
			org.achartengine.model.CategorySeries series = buildDataset(labels, values);
			// Series and renderer come from arrays of the same length, so the counts match. The
			// check throws IllegalArgumentException if they ever differ.
			if ((series == null) || (renderer == null) ||
				(series.getItemCount() != renderer.getSeriesRendererCount())) {
				throw new IllegalArgumentException("Dataset and renderer should be " +
						"not null and the dataset number of items should be equal " +
						"to the number of series renderers");
			}
			
			org.achartengine.chart.PieChart chart = new org.achartengine.chart.PieChart(series, renderer);
			GraphicalView chartView = new GraphicalView(this, chart);
			
			// The old chart is removed first, so each reload leaves a single chart view in the
			// layout.
			chartLayout.removeAllViews();
			chartLayout.addView(chartView);
			chartLayout.requestLayout();
		}
	}

	// direction: -1 previous range, 1 next range, 0 current range
	final void stepDateRange(int direction) {
		// Delegates to dateRange, then refreshes the text and the chart in the same order as
		// selectDateRange.
		String[] range = null;
		if (direction == -1) {
			AppLogger.logVerbose("ChartBudget", "prev");
			range = dateRange.previousRange();
		} else if (direction == 1) {
			AppLogger.logVerbose("ChartBudget", "next");
			range = dateRange.nextRange();
		} else if (direction == 0) {
			AppLogger.logVerbose("ChartBudget", "now");
			range = dateRange.currentRange();
		}
		rangeStart = range[0];
		rangeEnd = range[1];
		populateOverview();
		loadChart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (AppConfig.loggingEnabled) {
			Log.v("ChartBudget", "onCreate()");
		}

		super.onCreate(savedInstanceState);

		setContentView(R.layout.report);

		dateFormatter = new DateFormatter();
		// The date display format is read from preferences once, at creation.
		dateFormatter.loadFromPreferences(this, 0);

		prevView = (ImageView) findViewById(R.id.bill_list_prev);
		nextView = (ImageView) findViewById(R.id.bill_list_next);
		rangeButton = (Button) findViewById(R.id.bill_list_range);
		moreView = (ImageView) this.findViewById(R.id.more_op);
		
		chartLayout = (LinearLayout) this.findViewById(R.id.chart_view);

		// init
		dateRange = new DateRange(2);
		// dateRangeType mirrors the type 2 passed to DateRange above. No chart is loaded here;
		// onStart does that.
		dateRangeType = 2;
		String[] initRange = dateRange.currentRange();
		rangeStart = initRange[0];
		rangeEnd = initRange[1];

		prevView.setOnClickListener(new ChartBudgetStepDown(this));
		nextView.setOnClickListener(new ChartBudgetStepUp(this));
		rangeButton.setOnClickListener(new ChartBudgetReset(this));

		moreView.setOnClickListener(new ChartBudgetDialogOpener(this));

		populateOverview();
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Dialog id 2 lists the R.array.date_range choices, and ChartBudgetChoiceListener receives
		// the pick. Any other id yields null.
		case 2:
			dialog = new AlertDialog.Builder(this).setTitle("").setItems(R.array.date_range,
					new ChartBudgetChoiceListener(this)).create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.pie_report, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean deal = false;
		Intent rptIntent;

		switch (item.getItemId()) {
		// The income item sets reportType 1, while the payout and pie items both set 0.
		case R.id.stat_cate_list_mnu_income:
			deal = setReportType(1);
			break;
		case R.id.stat_cate_list_mnu_payout:
			deal = setReportType(0);
			break;
		case R.id.overview_mnu_report_pie:
			deal = setReportType(0);
			break;
		case R.id.overview_mnu_report_m_expense:
			openReport("MONTHLY_EXPENSE");
			deal = true;
			break;
		case R.id.overview_mnu_report_m_income:
			openReport("MONTHLY_INCOME");
			deal = true;
			break;
		case R.id.overview_mnu_report_m_compare:
			openReport("MONTHLY_COMPARE");
			deal = true;
			break;

		case R.id.mnu_overview:
			rptIntent = new Intent();
			rptIntent.setClass(this, Main.class);
			this.startActivity(rptIntent);
			deal = true;
			break;
		// Unknown items are also reported as handled, without reaching the superclass.
		default:
			deal = true;
			break;
		}

		return deal;
	}

	protected void onPause() {
		super.onPause();
		if (AppConfig.loggingEnabled) {
			Log.v("ChartBudget", "onPause()");
		}
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// Both items are made visible first, because the same menu is prepared again each time it
		// opens. Then the item for the report already shown is hidden; for example, reportType 0
		// hides the payout item.
		MenuItem incomeStatMenu = menu.findItem(R.id.stat_cate_list_mnu_income);
		MenuItem payoutStatMenu = menu.findItem(R.id.stat_cate_list_mnu_payout);

		incomeStatMenu.setVisible(true);
		payoutStatMenu.setVisible(true);

		if (this.reportType == 0) {
			payoutStatMenu.setVisible(false);
		} else if (this.reportType == 1) {
			incomeStatMenu.setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	protected void onResume() {
		super.onResume();
		if (AppConfig.loggingEnabled) {
			Log.v("ChartBudget", "onResume()");
		}
	}

	protected void onStart() {
		super.onStart();
		if (AppConfig.loggingEnabled) {
			Log.v("ChartBudget", "onStart()");
		}

		// Redraws with the current range and type whenever the activity becomes visible again.
		loadChart();
	}
}
