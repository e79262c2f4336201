/*
 * Drives the category statistics screen under Robolectric with bills created through TestData,
 * then reads what the list rows, the range label and the started intents show. The static helpers
 * build the expected date strings from today's calendar, so the assertions hold in any month. Each
 * test calls app() first, so the preference and network state are set before any activity opens.
 */
package since2006.apps.whereismoney.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static since2006.apps.whereismoney.ui.CategoryTest.*;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.*;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import since2006.apps.whereismoney.*;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

	/**
	 * Returns the first day of the month that lies months away from today, or that month's last
	 * day when last is true, as yyyy-MM-dd. Day 1 is set before the add, so the month shift does
	 * not depend on today's day. For example, from any day in March, day(-1, true) goes to 1
	 * February and then to 28 or 29 February.
	 */
	static String day(int months, boolean last) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, months);
		if (last) {
			c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
		return String.format("%tF", c);
	}

	/**
	 * Joins the first day of month from and the last day of month to in the form the range label
	 * is compared against; range(-2, 0) runs from two months back to the end of this month.
	 */
	static String range(int from, int to) {
		return day(from, false) + " -- " + day(to, true);
	}

	/**
	 * Reports no active network and stores the date_format preference before any activity is
	 * opened, so every screen started afterwards reads these values. The returned context is the
	 * one the TestData calls write into.
	 */
	static Context app() {
		Context ctx = RuntimeEnvironment.getApplication();
		shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		ctx.getSharedPreferences("WhereIsMoney.prop", 0).edit().putString("date_format", "4").commit();
		return ctx;
	}

	static String text(Activity a, int id) {
		// Appending an empty string turns the shown CharSequence into a String for assertEquals.
		return ((TextView) a.findViewById(id)).getText() + "";
	}

	/**
	 * Inflates each row anew by passing a null convertView, then joins name, use count, amount and
	 * percent with a space after each field, e.g. "Food 2 60 60.0% ".
	 */
	static String rows(ListView lv) {
		String s = "";
		for (int i = 0; i < lv.getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			for (int id : new int[] { R.id.stat_cate_name, R.id.stat_cate_use_count, R.id.stat_cate_amount,
					R.id.stat_cate_percent }) {
				s += ((TextView) v.findViewById(id)).getText() + " ";
			}
		}
		return s;
	}

	/** Rows per category, payout or income, paging, range dialog, custom range, tap to bills. */
	@Test
	public void statisticsByCategory() {
		Context ctx = app();
		// Current month payouts are food 20 + 40 = 60 and food + 1 at 40, which give 60.0% and
		// 40.0% of 100; category 1 holds the only income, 100. Bills e and f fall one and two
		// months back, and g, three months back, lies outside every range checked below.
		long food = TestData.category(ctx, 0);
		TestData.bill(ctx, day(0, false), "a", "20", food);
		TestData.bill(ctx, day(0, true), "b", "40", food);
		TestData.bill(ctx, day(0, false), "c", "40", food + 1);
		TestData.bill(ctx, day(0, true), "d", "100", TestData.category(ctx, 1));
		TestData.bill(ctx, day(-1, true), "e", "50", food);
		TestData.bill(ctx, day(-2, false), "f", "10", food + 1);
		TestData.bill(ctx, day(-3, true), "g", "99", food);
		Main main = open(Main.class, null);
		shadowOf(main).clickMenuItem(R.id.overview_mnu_category);
		StatByCategory stat = open(StatByCategory.class, next(main));
		ListView lv = stat.getListView();
		String now = "Food 2 60 60.0% Transport 1 40 40.0% ";
		assertEquals(now, rows(lv));
		assertEquals(range(0, 0), text(stat, R.id.bill_list_range));
		shadowOf(stat).clickMenuItem(R.id.stat_cate_list_mnu_income);
		assertEquals("Salary 1 100 100.0% ", rows(lv));
		shadowOf(stat).clickMenuItem(R.id.stat_cate_list_mnu_payout);
		// The cursor bound before paging must be closed once the previous month is loaded.
		Cursor shown = ((CursorAdapter) lv.getAdapter()).getCursor();
		stat.findViewById(R.id.bill_list_prev).performClick();
		assertTrue(shown.isClosed());
		assertEquals(range(-1, -1), text(stat, R.id.bill_list_range));
		assertEquals("Food 1 50 100.0% ", rows(lv));
		stat.findViewById(R.id.bill_list_next).performClick();
		assertEquals(now, rows(lv));
		stat.findViewById(R.id.bill_list_prev).performClick();
		// Tapping the range label after stepping back to last month brings back the current
		// month's rows.
		stat.findViewById(R.id.bill_list_range).performClick();
		assertEquals(now, rows(lv));
		stat.findViewById(R.id.more_op).performClick();
		// Dialog item 2 widens the range to two months back through the end of this month: food 60
		// + 50 = 110 of 160 gives 68.75%, and the other category's 40 + 10 = 50 gives 31.25%.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		assertEquals(range(-2, 0), text(stat, R.id.bill_list_range));
		assertEquals("Food 3 110 68.75% Transport 2 50 31.25% ", rows(lv));

		shadowOf(stat).clickMenuItem(R.id.custom_date_range);
		// The request carries the current start day; the returned range covers the two previous
		// months only, leaving food 50 and the other category 10, so 50 / 60 = 83.33%.
		ShadowActivity.IntentForResult req = shadowOf(stat).getNextStartedActivityForResult();
		assertEquals(day(-2, false), req.intent.getStringExtra("ViewModeRangeStart"));
		shadowOf(stat).receiveResult(req.intent, Activity.RESULT_OK, new Intent()
				.putExtra("ViewModeRangeStart", day(-2, false)).putExtra("ViewModeRangeEnd", day(-1, true)));
		assertEquals("Food 1 50 83.33% Transport 1 10 16.67% ", rows(lv));

		// Row 0 is food, the larger amount. The started BillList gets its id and the custom range,
		// and shows bill e alone: one group with one child and a payout of 50.
		lv.performItemClick(null, 0, lv.getItemIdAtPosition(0));
		Intent i = next(stat);
		assertEquals(food, i.getLongExtra("_id", 0));
		assertEquals(day(-1, true), i.getStringExtra("ViewModeRangeEnd"));
		BillList bills = open(BillList.class, i);
		assertEquals(range(-2, -1), text(bills, R.id.bill_list_range));
		assertEquals("50", text(bills, R.id.bill_list_payout));
		assertEquals(1, bills.listAdapter.getGroupCount());
		assertEquals(1, bills.listAdapter.getChildrenCount(0));
	}

	static int color(View row, int id) {
		return ((TextView) row.findViewById(id)).getCurrentTextColor();
	}

	/** The top five percents are coloured by rank however often rows are bound; a sixth row drops a recycled colour. */
	@Test
	public void colorsTopRowsByRank() {
		Context ctx = app();
		long food = TestData.category(ctx, 0);
		// Six categories with one bill each, with amounts from 60 down to 55, so food ranks first
		// and food + 5 ranks sixth.
		for (int i = 0; i < 6; i++) {
			TestData.bill(ctx, day(0, false), "x", String.valueOf(60 - i), food + i);
		}
		StatByCategory stat = open(StatByCategory.class, null);
		ListView lv = stat.getListView();
		// Binds every row once before the views below are taken, so the checks run after repeated
		// binding.
		rows(lv);
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals(stat.getResources().getIntArray(R.array.top_amount)[0], color(first, R.id.stat_cate_percent));
		// Passing the first row's view as convertView for the sixth row checks that the percent
		// colour matches the name colour instead of keeping rank one's colour.
		View sixth = lv.getAdapter().getView(5, first, lv);
		assertEquals(color(sixth, R.id.stat_cate_name), color(sixth, R.id.stat_cate_percent));
	}
}
