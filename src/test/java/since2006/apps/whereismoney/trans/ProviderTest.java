/*
 * Robolectric tests that go through the app's content provider with a ContentResolver. They cover
 * category deletion, per-category statistics over a date range, and the monthly report rows. Bills
 * are added with TestData, which also finds the first category of each root. They are read back
 * through paths appended to AppConfig.contentUri. query leaves each cursor on its first row, so
 * callers read columns at once.
 */
package since2006.apps.whereismoney.trans;

import static org.junit.Assert.assertEquals;

import android.content.*;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import since2006.apps.whereismoney.*;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

	final Context ctx = RuntimeEnvironment.getApplication();
	final ContentResolver cr = ctx.getContentResolver();

	Cursor query(String path, String where) {
		Cursor c = cr.query(Uri.withAppendedPath(AppConfig.contentUri, path), null, where, null, null);
		c.moveToFirst();
		return c;
	}

	/**
	 * Reads the bill's current fiCategory through the bill/<id> path.
	 */
	long categoryOf(long bill) {
		Cursor c = query("bill/" + bill, null);
		return c.getLong(c.getColumnIndex("fiCategory"));
	}

	/** Deleting a category moves its bills to the default category of the same parent. */
	@Test
	public void deleteMovesBillsToDefault() {
		// Runs the same checks under root 0 (payout) and root 1 (income).
		for (int parent = 0; parent < 2; parent++) {
			long kept = TestData.category(ctx, parent);
			ContentValues v = new ContentValues();
			v.put("fsName", "Tmp");
			v.put("fiParentId", parent);
			long cat = ContentUris.parseId(cr.insert(CategoryColumns.CONTENT_URI, v));
			long a = TestData.bill(ctx, "2020-01-01", "a", "1", cat);
			// b sits in a different category, to show that deleting cat leaves other bills alone.
			long b = TestData.bill(ctx, "2020-01-01", "b", "2", kept + 1);
			Uri uri = ContentUris.withAppendedId(CategoryColumns.CONTENT_URI, cat);
			assertEquals(1, cr.delete(uri, null, null));
			// A second delete of the same id finds no row and returns 0.
			assertEquals(0, cr.delete(uri, null, null));
			assertEquals(0, query("category/" + cat, null).getCount());
			// a has moved to a category with fiDefault = 1 under the same parent.
			assertEquals(1, query("category/parent/" + parent, "fiDefault = 1 AND _id = " + categoryOf(a)).getCount());
			assertEquals(kept + 1, categoryOf(b));
		}
	}

	/** The stat of a parent's categories in a range: count, amount and percent (adding to 100). */
	@Test
	public void statPerCategory() {
		long food = TestData.category(ctx, 0);
		TestData.bill(ctx, "2020-03-01", "a", "20", food);
		TestData.bill(ctx, "2020-03-31", "b", "50", food);
		TestData.bill(ctx, "2020-03-15", "c", "50", food + 1);
		TestData.bill(ctx, "2020-03-15", "d", "80", food + 2);
		TestData.bill(ctx, "2020-02-29", "e", "500", food);
		TestData.bill(ctx, "2020-04-01", "f", "500", food);
		TestData.bill(ctx, "2020-03-15", "g", "500", TestData.category(ctx, 1));
		// The range is inclusive at both ends. Bills on 2020-02-29 and 2020-04-01, and the income
		// bill, are left out, leaving three categories of root 0.
		Cursor c = query("category/stat/0/range/2020-03-01/2020-03-31", null);
		assertEquals(3, c.getCount());
		String rows = "";
		do {
			// Columns used: 0 is the category id, 3 the bill count, 4 the amount, 5 the percent.
			rows += c.getLong(0) + ":" + c.getInt(3) + ":" + c.getDouble(4) + ":" + c.getDouble(5) + " ";
		} while (c.moveToNext());
		// Rows are sorted by amount, highest first. Of 200 in all: 80 is 40 %, food's 20+50 = 70
		// is 35 % over 2 bills, and 50 is 25 %.
		assertEquals((food + 2) + ":1:80.0:40.0 " + food + ":2:70.0:35.0 " + (food + 1) + ":1:50.0:25.0 ", rows);
	}

	/** The monthly report columns put each bill of the year in its month, then the total. */
	@Test
	public void monthlyReports() {
		long food = TestData.category(ctx, 0);
		long salary = TestData.category(ctx, 1);
		TestData.bill(ctx, "2019-01-05", "a", "10", food);
		TestData.bill(ctx, "2019-01-31", "b", "5.5", food + 1);
		TestData.bill(ctx, "2019-03-10", "c", "20", food);
		TestData.bill(ctx, "2019-12-31", "d", "1", food);
		TestData.bill(ctx, "2019-02-01", "e", "100", salary);
		TestData.bill(ctx, "2018-12-31", "f", "999", food);
		TestData.bill(ctx, "2020-01-01", "g", "888", salary);
		// 2019 expense by month: January 10+5.5 = 15.5, March 20, December 1, with the total 36.5
		// last. The 2018-12-31 and 2020-01-01 bills are left out.
		String expense = "15.5 0.0 20.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 1.0 36.5 ";
		String income = "0.0 100.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 100.0 ";
		assertEquals(expense, columns(query("report/01/type/0/date/2019", null)));
		assertEquals(income, columns(query("report/01/type/1/date/2019", null)));
		// report/02 returns one row holding the expense columns followed by the income columns.
		assertEquals(expense + income, columns(query("report/02/2019", null)));
	}

	/**
	 * Reads only the current row, each column as a double followed by a space.
	 */
	static String columns(Cursor c) {
		String s = "";
		for (int i = 0; i < c.getColumnCount(); i++) {
			s += c.getDouble(i) + " ";
		}
		return s;
	}
}
