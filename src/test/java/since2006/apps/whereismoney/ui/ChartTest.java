/*
 * Robolectric tests for the pie chart screen (ChartBudget) and the monthly bar chart screen
 * (ReportSelector). Each test seeds bills through TestData, opens the screen from Main's menu, and
 * checks what the chart would paint. draw renders the chart into a recording Canvas, and slices
 * and bar turn the recorded sizes into assertions. Helpers such as app, day, open, next, text and
 * range come in through the static imports from CategoryTest and StatsTest.
 */
package since2006.apps.whereismoney.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static since2006.apps.whereismoney.ui.CategoryTest.*;
import static since2006.apps.whereismoney.ui.StatsTest.*;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.view.*;

import java.util.*;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import since2006.apps.whereismoney.*;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

	/**
	 * Gives the chart's GraphicalView a 480x640 layout, then draws it into a Canvas that records
	 * only drawArc sweeps and drawRect heights, in call order. Any other drawing call reaches the
	 * plain Canvas unrecorded.
	 */
	static List<Float> draw(Activity a) {
		GraphicalView v = (GraphicalView) ((ViewGroup) a.findViewById(R.id.chart_view)).getChildAt(0);
		v.layout(0, 0, 480, 640);
		List<Float> out = new ArrayList<>();
		v.draw(new Canvas() {
			public void drawArc(RectF oval, float start, float sweep, boolean center, Paint p) {
				out.add(sweep);
			}
			public void drawRect(float l, float t, float r, float b, Paint p) {
				out.add(b - t);
			}
		});
		return out;
	}

	/**
	 * Asserts one recorded size per amount, and that slice i sweeps amounts[i] * 360 / total
	 * degrees to within 0.01. For example, 30, 10 and 20 total 60 and give 180, 60 and 120. Any
	 * extra arc or rectangle fails the count check.
	 */
	static void slices(Activity a, double... amounts) {
		List<Float> d = draw(a);
		assertEquals(amounts.length, d.size());
		double total = Arrays.stream(amounts).sum();
		for (int i = 0; i < d.size(); i++) {
			assertEquals(amounts[i] * 360 / total, d.get(i), 0.01);
		}
	}

	/** Slices follow the amounts; income from the menu; paging; range dialog; report menus. */
	@Test
	public void pieChart() {
		Context ctx = app();
		long food = TestData.category(ctx, 0);
		long salary = TestData.category(ctx, 1);
		// food + 1, food + 2 and salary + 1 serve as further category ids, so each of these bills
		// lands in its own slice; bill f falls in the previous month.
		TestData.bill(ctx, day(0, false), "a", "30", food);
		TestData.bill(ctx, day(0, true), "b", "10", food + 1);
		TestData.bill(ctx, day(0, true), "c", "20", food + 2);
		TestData.bill(ctx, day(0, true), "d", "100", salary);
		TestData.bill(ctx, day(0, true), "e", "50", salary + 1);
		TestData.bill(ctx, day(-1, true), "f", "5", food);
		Main main = open(Main.class, null);
		shadowOf(main).clickMenuItem(R.id.overview_mnu_report_pie);
		ChartBudget pie = open(ChartBudget.class, next(main));
		// Only this month's three expense bills show: 180, 60 and 120 degrees. The salary bills
		// and last month's 5 are left out.
		slices(pie, 30, 10, 20);
		assertEquals(range(0, 0), text(pie, R.id.bill_list_range));
		shadowOf(pie).clickMenuItem(R.id.stat_cate_list_mnu_income);
		// The income menu switches to the two salary bills: 100 and 50 of 150 give 240 and 120
		// degrees.
		slices(pie, 100, 50);
		shadowOf(pie).clickMenuItem(R.id.stat_cate_list_mnu_payout);
		// Paging back shows last month, where the single bill of 5 fills all 360 degrees.
		pie.findViewById(R.id.bill_list_prev).performClick();
		assertEquals(range(-1, -1), text(pie, R.id.bill_list_range));
		slices(pie, 5);
		pie.findViewById(R.id.bill_list_next).performClick();
		assertEquals(range(0, 0), text(pie, R.id.bill_list_range));
		// After stepping back, tapping the range label returns to the current month.
		pie.findViewById(R.id.bill_list_prev).performClick();
		pie.findViewById(R.id.bill_list_range).performClick();
		slices(pie, 30, 10, 20);
		pie.findViewById(R.id.more_op).performClick();
		// Dialog item 2 widens the range to two months back through this month. Last month's 5
		// then joins the 30 in the food slice, giving 35, 10 and 20 of 65.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		assertEquals(range(-2, 0), text(pie, R.id.bill_list_range));
		slices(pie, 35, 10, 20);
		String[] types = { "EXPENSE", "INCOME", "COMPARE" };
		int[] items = { R.id.overview_mnu_report_m_expense, R.id.overview_mnu_report_m_income,
				R.id.overview_mnu_report_m_compare };
		// Each report menu starts ReportSelector with CHART_TYPE set to MONTHLY_ plus its kind.
		// Joining the class name and the extra checks both in one assertion.
		for (int i = 0; i < 3; i++) {
			shadowOf(pie).clickMenuItem(items[i]);
			Intent r = next(pie);
			assertEquals(ReportSelector.class.getName() + "MONTHLY_" + types[i],
					r.getComponent().getClassName() + r.getStringExtra("CHART_TYPE"));
		}
	}

	/**
	 * Checks that bar i is times as tall as bar j. A times of 0 asserts that bar i is empty, which
	 * holds only while bar j has some height.
	 */
	static void bar(List<Float> bars, int i, int j, double times) {
		assertEquals(times, bars.get(i) / bars.get(j), 0.001);
	}

	/** Bar heights follow the monthly amounts; compare has both series; year paging. */
	@Test
	public void monthlyBars() {
		Context ctx = app();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		long food = TestData.category(ctx, 0);
		// Current year: January 100 expense, March 200 expense, February 300 in the income
		// category, plus a 400 expense last December. Bar index is month minus one.
		TestData.bill(ctx, year + "-01-15", "a", "100", food);
		TestData.bill(ctx, year + "-03-15", "b", "200", food + 1);
		TestData.bill(ctx, year + "-02-15", "c", "300", TestData.category(ctx, 1));
		TestData.bill(ctx, (year - 1) + "-12-15", "d", "400", food);
		Main main = open(Main.class, null);
		shadowOf(main).clickMenuItem(R.id.overview_mnu_report_m_expense);
		ReportSelector r = open(ReportSelector.class, next(main));
		assertEquals(year + "", text(r, R.id.bill_list_range));
		List<Float> b = draw(r);
		// March (200) is twice January (100), and February is empty because its bill is income.
		bar(b, 2, 0, 2);
		bar(b, 1, 0, 0);
		r.findViewById(R.id.bill_list_prev).performClick();
		assertEquals(year - 1 + "", text(r, R.id.bill_list_range));
		// In the previous year, January is empty against December's 400.
		bar(draw(r), 0, 11, 0);
		r.findViewById(R.id.bill_list_next).performClick();
		bar(draw(r), 2, 0, 2);
		// Stepping back and then tapping the range label returns to the current year.
		r.findViewById(R.id.bill_list_prev).performClick();
		r.findViewById(R.id.bill_list_range).performClick();
		assertEquals(year + "", text(r, R.id.bill_list_range));
		bar(draw(r), 2, 0, 2);

		shadowOf(main).clickMenuItem(R.id.overview_mnu_report_m_income);
		b = draw(open(ReportSelector.class, next(main)));
		// In the income report only February (300) has height, so January and March compare as
		// zero against it.
		bar(b, 0, 1, 0);
		bar(b, 2, 1, 0);
		shadowOf(main).clickMenuItem(R.id.overview_mnu_report_m_compare);
		b = draw(open(ReportSelector.class, next(main)));
		// The compare chart puts twelve expense bars first and then the income series. Index 13
		// (February income, 300) is three times January expense (100), while index 12 and index 14
		// are empty.
		bar(b, 2, 0, 2);
		bar(b, 13, 0, 3);
		bar(b, 12, 0, 0);
		bar(b, 14, 0, 0);
	}
}
