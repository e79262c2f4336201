/*
 * Exposes the app's bill, bill-template and category tables through an Android ContentProvider,
 * and builds summary and report queries over bills joined to their categories. Each public
 * operation first maps the incoming URI to an integer code with the shared static UriMatcher, then
 * switches on that code; a code the method does not handle throws IllegalArgumentException. Ids,
 * dates, parent ids and search text are read from fixed path-segment positions, so each branch
 * depends on the segment layout of the pattern registered for its code. In the aggregate queries,
 * a category whose fiParentId is 1 counts as income and one whose fiParentId is 0 counts as payout
 * or expense. Writes notify the ContentResolver on the affected URI, and many read branches
 * register their URI for change notification on the returned cursor.
 */
package since2006.apps.whereismoney.trans;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.AppLogger;
import since2006.apps.whereismoney.BillContract;
import since2006.apps.whereismoney.CategoryColumns;

public class WhereIsMoneyProvider extends ContentProvider {

	public static final String DB_PATH = "/WhereIsMoney"
			+ File.separator + "WhereIsMoney.db";

	/**
	 * Maps each registered URI pattern to the integer code that query, insert, update and delete
	 * switch on; a case label only takes effect if the same number is registered for some pattern
	 * in the static block below.
	 */
	private static final UriMatcher uriMatcher;
	/**
	 * Keys are the column names a caller may put in a projection for single-bill and
	 * single-template reads; each value is the SQL text placed in the SELECT list, and a null
	 * projection selects every value.
	 */
	private static HashMap billProjectionMap;
	private static HashMap categoryProjectionMap;
	/**
	 * Used for the joined bill list. Its keys are exact SQL strings, so a caller who wants the id
	 * must pass "b._id AS _id" verbatim; the b prefix picks the bill's id because both joined
	 * tables have an _id column, and c.fsIcon takes the icon from the category row.
	 */
	private static HashMap joinedBillProjectionMap;

	/**
	 * Created in onCreate; every operation opens its database through this helper, so none may run
	 * before onCreate.
	 */
	private DatabaseHelper databaseHelper;

	static {

		// In the patterns, # matches one numeric path segment and * matches one segment of any
		// text. The codes are not in numeric order, so a new case must use the number registered
		// here for its pattern.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		uriMatcher.addURI("com.since2006.provider.WhereIsMoney", "bill", 2);
		uriMatcher.addURI("com.since2006.provider.WhereIsMoney", "bill/#", 4);
		uriMatcher.addURI("com.since2006.provider.WhereIsMoney",
				"bill/group/day", 3);

		uriMatcher.addURI("com.since2006.provider.WhereIsMoney",
				"category", 6);
		uriMatcher.addURI("com.since2006.provider.WhereIsMoney",
				"category/#", 7);

		uriMatcher.addURI("com.since2006.provider.WhereIsMoney",
				"category/parent/#", 1);

		uriMatcher.addURI("com.since2006.provider.WhereIsMoney",
				"category/stat/#/range/*/*", 9);

		uriMatcher.addURI("com.since2006.provider.WhereIsMoney",
				"account/overview/month/*", 5);
		uriMatcher.addURI("com.since2006.provider.WhereIsMoney",
				"account/overview/range/*/*", 8);

		uriMatcher.addURI("com.since2006.provider.WhereIsMoney",
				"export/bill", 10);

		uriMatcher.addURI("com.since2006.provider.WhereIsMoney",
				"bill/template", 11);
		uriMatcher.addURI("com.since2006.provider.WhereIsMoney",
				"bill/template/#", 12);

		uriMatcher.addURI("com.since2006.provider.WhereIsMoney",
				"bill/search/*", 13);
		uriMatcher.addURI("com.since2006.provider.WhereIsMoney",
				"bill/amount/search/*", 14);

		// for standard report
		uriMatcher.addURI("com.since2006.provider.WhereIsMoney",
				"report/01/type/#/date/#", 20);

		uriMatcher.addURI("com.since2006.provider.WhereIsMoney",
				"report/02/#", 21);

		uriMatcher.addURI("com.since2006.provider.WhereIsMoney",
				"report/03/type/#/range/*/*", 22);

		// Identity maps: each permitted column name maps to itself.
		billProjectionMap = new HashMap();
		billProjectionMap.put("_id", "_id");
		billProjectionMap.put("fdDate", "fdDate");
		billProjectionMap.put("fsItem", "fsItem");
		billProjectionMap.put("flFee", "flFee");
		billProjectionMap.put("fsPlace", "fsPlace");
		billProjectionMap.put("fiCategory", "fiCategory");
		billProjectionMap.put("fsNote", "fsNote");

		categoryProjectionMap = new HashMap();
		categoryProjectionMap.put("_id", "_id");
		categoryProjectionMap.put("fsName", "fsName");
		categoryProjectionMap.put("fiOrder", "fiOrder");
		categoryProjectionMap.put("fiCustom", "fiCustom");
		categoryProjectionMap.put("fiDefault", "fiDefault");
		categoryProjectionMap.put("fiColor", "fiColor");
		categoryProjectionMap.put("fsIcon", "fsIcon");

		joinedBillProjectionMap = new HashMap();
		joinedBillProjectionMap.put("b._id AS _id", "b._id AS _id");
		joinedBillProjectionMap.put("c.fsIcon AS fsIcon", "c.fsIcon AS fsIcon");
		joinedBillProjectionMap.put("fdDate", "fdDate");
		joinedBillProjectionMap.put("fsItem", "fsItem");
		joinedBillProjectionMap.put("flFee", "flFee");
		joinedBillProjectionMap.put("fsPlace", "fsPlace");
		joinedBillProjectionMap.put("fiCategory", "fiCategory");
		joinedBillProjectionMap.put("fsNote", "fsNote");
		joinedBillProjectionMap.put("fiParentId", "fiParentId");

	}

	/**
	 * Deletes one category from a category/<id> URI inside a transaction, first moving its bills
	 * to the sibling marked fiDefault = 1 under the same parent. Returns the number of category
	 * rows deleted; when the category or a default sibling is not found, nothing is written and 0
	 * is returned.
	 */
	private int deleteCategory(Uri uri, String where, String[] whereArgs) {
		final SQLiteDatabase database = databaseHelper.getWritableDatabase();

		String cateId = uri.getPathSegments().get(1);

		int rowAffected = 0;

		// The bill update and the row delete commit together only if setTransactionSuccessful is
		// reached; otherwise endTransaction in the finally block ends the transaction without
		// committing either.
		database.beginTransaction();
		try {
			String sql = "SELECT fiParentId FROM TCategory WHERE _id = ?";

			Cursor cateCursor = database.rawQuery(sql,
					new String[] { String.valueOf(cateId) });

			if (cateCursor.moveToFirst()) {
				int parentId = cateCursor.getInt(cateCursor
						.getColumnIndex("fiParentId"));
				cateCursor.close();

				if (AppConfig.loggingEnabled)
					Log.v("WhereIsMoneyProvider", "parentId = " + parentId);

				String[] args = { "_id" };
				// queryChildCategories takes the parent id from path segment 2, so appending
				// parent/<parentId> works only when CategoryColumns.CONTENT_URI has exactly one
				// path segment.
				Uri defaultCateUri = Uri.withAppendedPath(
						CategoryColumns.CONTENT_URI, "parent/" + parentId);

				// bills of the deleted category move to the default
				// category under the same parent
				Cursor cursor = queryChildCategories(defaultCateUri, args,
						"fiDefault = 1", null, null);

				if (cursor.moveToFirst()) {
					// Column 0 is _id, the only column requested through args.
					int targetCateId = cursor.getInt(0);
					cursor.close();

					if (AppConfig.loggingEnabled)
						Log.v("WhereIsMoneyProvider", "targetCateId = "
								+ targetCateId);

					// Every bill in the deleted category is repointed to targetCateId before the
					// category row itself is removed.
					sql = "UPDATE TBill SET fiCategory = ? WHERE fiCategory = ?";

					database.execSQL(sql, new String[] {
							String.valueOf(targetCateId),
							String.valueOf(cateId) });

					// The id comes from the URI and any caller selection is ANDed in parentheses,
					// so the caller can narrow the delete but not widen it; whereArgs bind only
					// the placeholders in the caller's part.
					String whereClause = "_id = " + cateId;

					if (!TextUtils.isEmpty(where)) {
						whereClause += " AND (" + where + ")";
					}

					rowAffected = database.delete("TCategory",
							whereClause, whereArgs);

					// Reached only when both lookups found a row; the else branches just close
					// their cursors, and the transaction then ends uncommitted.
					database.setTransactionSuccessful();
				} else if (!cursor.isClosed()) {
					cursor.close();
				}
			} else if (!cateCursor.isClosed()) {
				cateCursor.close();
			}

		} finally {
			database.endTransaction();
		}

		// Fires whenever no exception was thrown, even if nothing was deleted.
		getContext().getContentResolver().notifyChange(uri, null);

		return rowAffected;
	}

	/**
	 * Lists the categories whose fiParentId equals path segment 2 of uri, serving
	 * category/parent/<id> URIs and the default-category lookup in deleteCategory. The caller's
	 * selection is ANDed with the parent filter, and a null sortOrder falls back to fiOrder
	 * ascending. Example: category/parent/0 with selection fiDefault = 1 returns the default
	 * category under parent 0.
	 */
	private Cursor queryChildCategories(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {

		SQLiteDatabase database = databaseHelper.getReadableDatabase();
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		queryBuilder.setTables("TCategory c");
		queryBuilder.appendWhere("fiParentId = "
				+ uri.getPathSegments().get(2));

		String orderBy;

		if (sortOrder == null) {
			orderBy = "fiOrder ASC";
		} else {
			orderBy = sortOrder;
		}

		String groupBy = null;
		String having = null;

		Cursor cursor = queryBuilder.query(database, projection, selection,
				selectionArgs, groupBy, having, orderBy);

		// Registers uri so the cursor is told to requery when a change is notified on it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	/**
	 * Deletes by URI code: 4 a bill, 7 a category with its bills moved first, 12 a bill template;
	 * other codes throw IllegalArgumentException. Returns the database's row count, which is 0
	 * when the id does not match or the caller's selection excludes it.
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		int rowAffected = 0;

		switch (uriMatcher.match(uri)) {
		case 4: {
			// bill/<id>: the id is segment 1.
			String billId = uri.getPathSegments().get(1);

			SQLiteDatabase database = databaseHelper.getWritableDatabase();
			String whereClause = "_id = " + billId;

			// Same id-plus-parenthesised-caller-selection pattern as in deleteCategory.
			if (!TextUtils.isEmpty(where)) {
				whereClause += " AND (" + where + ")";
			}

			rowAffected = database.delete("TBill",
					whereClause, whereArgs);

			getContext().getContentResolver().notifyChange(uri, null);

			break;
		}
		case 7:
			rowAffected = deleteCategory(uri, where, whereArgs);
			break;
		case 12:
			AppLogger.logVerbose("WhereIsMoneyProvider",
					"provider deleteBillTemplateById()");

			// bill/template/<id>: the id is segment 2, after "bill" and "template".
			String billTemplateId = uri.getPathSegments().get(2);

			SQLiteDatabase database = databaseHelper.getWritableDatabase();

			String whereClause = "_id = " + billTemplateId;

			if (!TextUtils.isEmpty(where)) {
				whereClause += " AND (" + where + ")";
			}

			rowAffected = database.delete("TBillTemplate",
					whereClause, whereArgs);

			getContext().getContentResolver().notifyChange(uri, null);

			break;
		default:
			throw new IllegalArgumentException("Unknow URI " + uri);
		}

		return rowAffected;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Inserts into the table chosen by code 2 (bills), 6 (categories) or 11 (templates) and
	 * returns the new row's URI, formed from a content URI plus the row id. Each matched code
	 * either returns a non-null URI or throws SQLException.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri newUrI = null;

		switch (uriMatcher.match(uri)) {
		case 2: {
			SQLiteDatabase database = databaseHelper.getWritableDatabase();

			ContentValues newValues;

			if (values != null) {
				// Inserting a copy leaves the caller's ContentValues unchanged; null values become
				// an empty set.
				newValues = new ContentValues(values);
			} else {
				newValues = new ContentValues();
			}

			newValues.containsKey("fdAddDate");

			long rowId = database.insert("TBill", null,
					newValues);

			// SQLiteDatabase.insert returns -1 on failure, and a row id of 0 is also treated as
			// failure here.
			if (rowId > 0) {
				newUrI = ContentUris.withAppendedId(
						BillContract.contentUri, rowId);

				getContext().getContentResolver().notifyChange(newUrI,
						null);
			} else {
				throw new SQLException("Failed to insert row into " + uri);
			}

			break;
		}
		case 6: {
			SQLiteDatabase database = databaseHelper.getWritableDatabase();

			ContentValues newValues;

			if (values != null) {
				newValues = new ContentValues(values);
			} else {
				newValues = new ContentValues();
			}

			long rowId = database.insert("TCategory",
					null, newValues);

			if (rowId > 0) {
				newUrI = ContentUris.withAppendedId(
						CategoryColumns.CONTENT_URI, rowId);

				getContext().getContentResolver().notifyChange(newUrI,
						null);
			} else {
				throw new SQLException("Failed to insert row into " + uri);
			}

			break;
		}
		case 11: {
			SQLiteDatabase database = databaseHelper.getWritableDatabase();

			ContentValues newValues;

			if (values != null) {
				newValues = new ContentValues(values);
			} else {
				newValues = new ContentValues();
			}

			newValues.containsKey("fdAddDate");

			long rowId = database.insert("TBillTemplate",
					null, newValues);

			if (rowId > 0) {

				// Template URIs take the form <bill content URI>/template/<rowId>.
				Uri url = Uri.withAppendedPath(
						BillContract.contentUri, "template");

				newUrI = ContentUris.withAppendedId(url, rowId);

				getContext().getContentResolver().notifyChange(newUrI,
						null);

			} else {
				throw new SQLException("Failed to insert row into " + uri);
			}

			break;
		}
		default:
			throw new IllegalArgumentException("Unknow URI " + uri);
		}

		return newUrI;
	}

	@Override
	public boolean onCreate() {
		Log.v("WhereIsMoneyProvider", "WhereIsMoneyProvider.onCreate");
		// Only the helper is created here; the database itself is opened by the first
		// getReadableDatabase or getWritableDatabase call in an operation.
		databaseHelper = new DatabaseHelper(getContext());

		return true;
	}

	/**
	 * Builds a cursor per URI code. Row and list codes (4, 7, 1, 2, 10, 11, 12) apply the caller's
	 * projection or a fixed column list together with the caller's selection; the summary and
	 * report codes (3, 5, 8, 9, 13, 14, 20, 21, 22) compute aggregates, and several of them ignore
	 * some or all caller arguments. Code 6 and unmatched URIs throw IllegalArgumentException.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String where,
			String[] whereArgs, String sortOrder) {

		if (AppConfig.loggingEnabled)
			Log.v("WhereIsMoneyProvider", "query()");

		Cursor cursor = null;
		SQLiteDatabase database;
		SQLiteQueryBuilder queryBuilder;

		switch (uriMatcher.match(uri)) {
		case 4: {
			database = databaseHelper.getReadableDatabase();

			queryBuilder = new SQLiteQueryBuilder();
			// Requested columns must be keys of billProjectionMap; segment 1 of bill/<id> supplies
			// the id.
			queryBuilder.setProjectionMap(billProjectionMap);
			queryBuilder.setTables("TBill");
			queryBuilder.appendWhere("_id = "
					+ uri.getPathSegments().get(1));

			cursor = queryBuilder.query(database, projection, where,
					whereArgs, null, null, sortOrder);

			break;
		}
		case 7: {
			database = databaseHelper.getReadableDatabase();

			queryBuilder = new SQLiteQueryBuilder();
			queryBuilder.setProjectionMap(categoryProjectionMap);
			queryBuilder.setTables("TCategory");
			queryBuilder.appendWhere("_id = "
					+ uri.getPathSegments().get(1));

			cursor = queryBuilder.query(database, projection, where,
					whereArgs, null, null, sortOrder);

			break;
		}
		case 1: {
			cursor = queryChildCategories(uri, projection, where,
					whereArgs, sortOrder);

			break;
		}
		case 3: {
			database = databaseHelper.getReadableDatabase();

			queryBuilder = new SQLiteQueryBuilder();

			// One row per fdDate: fees of categories with fiParentId 1 sum to income and those
			// with 0 to payout. With no ELSE, a day with no income rows yields NULL income rather
			// than 0. Example: a day with a 25 income bill and 10 and 5 payout bills gives income
			// 25, payout 15. _id comes from one of that day's bills.
			String[] selectColumns = {
					"b._id AS _id",
					"fdDate AS date",
					"SUM(CASE WHEN c.fiParentId = 1 THEN +b.flFee END) AS income",
					"SUM(CASE WHEN c.fiParentId = 0 THEN b.flFee END) AS payout" };

			String groupBy = "fdDate";
			String having = null;

			queryBuilder.setTables("TBill b, TCategory c");

			// The appended text becomes the first part of the WHERE clause and the caller's where
			// is ANDed after it, so the join condition holds whatever the caller passes.
			queryBuilder.appendWhere("b.fiCategory = c._id");

			String orderBy;

			if (sortOrder == null) {
				orderBy = "fdDate desc";
			} else {
				orderBy = sortOrder;
			}

			cursor = queryBuilder.query(database, selectColumns, where,
					whereArgs, groupBy, having, orderBy);

			cursor.setNotificationUri(getContext().getContentResolver(),
					uri);

			break;
		}
		case 2: {
			database = databaseHelper.getReadableDatabase();

			queryBuilder = new SQLiteQueryBuilder();
			queryBuilder.setProjectionMap(joinedBillProjectionMap);
			// The inner join lists only bills whose fiCategory matches an existing category row.
			queryBuilder.setTables("TBill b, TCategory c");

			queryBuilder.appendWhere("b.fiCategory = c._id");

			String orderBy;

			if (sortOrder == null) {
				// fdAddDate is not a key of joinedBillProjectionMap, but the map only governs
				// selected columns, not the ORDER BY text.
				orderBy = "fdAddDate desc";
			} else {
				orderBy = sortOrder;
			}

			cursor = queryBuilder.query(database, projection, where,
					whereArgs, null, null, orderBy);

			break;
		}
		case 5: {
			// the caller's projection and selection are not used here

			String overviewTimeFormat = "%Y-%m";

			database = databaseHelper.getReadableDatabase();

			queryBuilder = new SQLiteQueryBuilder();

			// Without GROUP BY the sums collapse every matching bill into one row; monthBalance is
			// that month's income minus payout, while balance subtracts the all-time totals of
			// subquery t, which has no date filter. Example: a month with income 3000 and payout
			// 1200 gives monthBalance 1800, whatever the overall balance. If no bill matches, the
			// single row holds NULLs.
			String[] selectColumns_alt = {
					"b._id AS _id",
					"STRFTIME('" + overviewTimeFormat
							+ "', fdDate) AS fdDate",
					"SUM(CASE WHEN c.fiParentId = 1 THEN +b.flFee ELSE 0 END) AS income",
					"SUM(CASE WHEN c.fiParentId = 0 THEN b.flFee ELSE 0 END) AS payout",
					"SUM(CASE WHEN c.fiParentId = 1 THEN +b.flFee ELSE 0 END) - SUM(CASE WHEN c.fiParentId = 0 THEN b.flFee ELSE 0 END) AS monthBalance",
					"t.tIncome - t.tPayout AS balance" };

			// t yields exactly one row, so cross-joining it repeats its totals on every bill row
			// without changing how many rows the sums see.
			queryBuilder.setTables("TBill b, TCategory c, "
					+ "(SELECT SUM(CASE WHEN c.fiParentId = 1 THEN b.flFee ELSE 0 END) AS tIncome, "
					+ "SUM(CASE WHEN c.fiParentId = 0 THEN b.flFee ELSE 0 END) AS tPayout FROM TCategory c, TBill b Where c._id = b.fiCategory) t");

			queryBuilder.appendWhere("b.fiCategory = c._id AND fdDate LIKE ?");

			String groupBy = null;
			String having = null;

			String orderBy;

			if (sortOrder != null) {
				orderBy = "fdDate desc, " + sortOrder;
			} else {
				orderBy = "fdDate desc";
			}

			// Segment 3 of account/overview/month/<prefix> plus % is the only bound argument;
			// "2010-03" matches every fdDate beginning with 2010-03.
			cursor = queryBuilder.query(database, selectColumns_alt,
					null, new String[] { uri.getPathSegments().get(3) + "%" },
					groupBy, having, orderBy);

			cursor.setNotificationUri(getContext().getContentResolver(),
					uri);

			break;
		}
		case 8: {
			// the caller's projection is not used here

			String overviewTimeFormat = "%Y-%m";

			database = databaseHelper.getReadableDatabase();

			queryBuilder = new SQLiteQueryBuilder();

			// Same figures as the month overview, but balance comes from a scalar subquery with
			// its own aliases ic and ib, so it ignores both the date range and the caller's
			// selection.
			String[] selectColumns_alt = {
					"b._id AS _id",
					"STRFTIME('" + overviewTimeFormat
							+ "', fdDate) AS fdDate",
					"SUM(CASE WHEN c.fiParentId = 1 THEN +b.flFee ELSE 0 END) AS income",
					"SUM(CASE WHEN c.fiParentId = 0 THEN b.flFee ELSE 0 END) AS payout",
					"SUM(CASE WHEN c.fiParentId = 1 THEN +b.flFee ELSE 0 END) - SUM(CASE WHEN c.fiParentId = 0 THEN b.flFee ELSE 0 END) AS monthBalance",
					"(SELECT "
							+ "SUM(CASE WHEN ic.fiParentId = 1 THEN ib.flFee ELSE 0 END) "
							+ "- "
							+ "SUM(CASE WHEN ic.fiParentId = 0 THEN ib.flFee ELSE 0 END) "
							+ "FROM TCategory ic, TBill ib Where ic._id = ib.fiCategory"
							+ ") AS balance" };

			queryBuilder.setTables("TBill b, TCategory c ");

			// Both bounds are inclusive and compared as text, so they work only when written in
			// the same sortable format as the stored fdDate values.
			queryBuilder.appendWhere("b.fiCategory = c._id AND fdDate >= ? AND fdDate <= ?");

			// range arguments come first, then the caller's arguments
			String[] rangeArgs = { uri.getPathSegments().get(3),
					uri.getPathSegments().get(4) };

			// Placeholders bind by position and the builder places the appended clause before the
			// caller's where, so the two range values must lead. Example: range 2010-01-01 to
			// 2010-01-31 with whereArgs {"7"} binds {"2010-01-01", "2010-01-31", "7"}.
			if (whereArgs != null) {
				String[] mergedArgs = new String[rangeArgs.length
						+ whereArgs.length];
				System.arraycopy(rangeArgs, 0, mergedArgs, 0,
						rangeArgs.length);
				System.arraycopy(whereArgs, 0, mergedArgs,
						rangeArgs.length, whereArgs.length);
				rangeArgs = mergedArgs;
			}

			String groupBy = null;
			String having = null;

			String orderBy;

			if (sortOrder != null) {
				orderBy = "fdDate desc, " + sortOrder;
			} else {
				orderBy = "fdDate desc";
			}

			cursor = queryBuilder.query(database, selectColumns_alt,
					where, rangeArgs, groupBy, having, orderBy);

			cursor.setNotificationUri(getContext().getContentResolver(),
					uri);

			break;
		}
		case 9: {
			// Per-category totals under one parent for a date range;
			// category/stat/<parent>/range/<start>/<end> gives the parent at segment 2 and the
			// dates at 4 and 5. percent divides each category's sum by subquery t's total for the
			// same parent and range, and the * 1.0 forces real division so integer fees do not
			// truncate. Example: a 30 category out of a 120 total gives 25.0.
			StringBuffer stringBuffer = new StringBuffer();

			stringBuffer.append("SELECT ");
			stringBuffer.append("c._id AS _id, ");

			stringBuffer.append("c.fsIcon AS fsIcon, ");
			stringBuffer.append("c.fsName AS cate, ");

			stringBuffer.append("COUNT(b._id) AS count, ");
			stringBuffer.append("SUM(b.flFee) AS amount, ");
			stringBuffer
					.append("ROUND(SUM(b.flFee) * 1.0 / t.total * 100, 2) AS percent ");

			stringBuffer.append("FROM ");

			stringBuffer
					.append("TCategory c, TBill b, "
							+ "(SELECT SUM(b.flFee) AS total FROM TCategory c, TBill b Where c._id = b.fiCategory AND fiParentId = "
							+ uri.getPathSegments().get(2)
							+ " AND (fdDate >= ? AND fdDate <= ?)) t ");

			stringBuffer.append("WHERE ");
			stringBuffer
					.append("c._id = b.fiCategory AND c.fiParentId = "
							+ uri.getPathSegments().get(2)
							+ " AND (fdDate >= ? AND fdDate <= ?) ");

			stringBuffer.append("GROUP BY c._id ");
			stringBuffer.append("ORDER BY percent DESC");

			String startDate = uri.getPathSegments().get(4);
			String endDate = uri.getPathSegments().get(5);

			database = databaseHelper.getReadableDatabase();
			// The date pair appears twice in the SQL text, first inside t and then in the outer
			// WHERE, so it is bound twice in that order.
			cursor = database.rawQuery(stringBuffer.toString(), new String[] {
					startDate, endDate, startDate, endDate });
			cursor.setNotificationUri(getContext().getContentResolver(),
					uri);

			break;
		}
		case 10: {
			database = databaseHelper.getReadableDatabase();

			// Export rows carry no _id and rename the columns to date, item, fee, cate, place and
			// note; the caller's selection still applies.
			String[] selectColumns = {
					"b.fdDate AS date",
					"b.fsItem AS item",
					"b.flFee AS fee",
					"c.fsName AS cate",
					"b.fsPlace AS place",
					"b.fsNote AS note" };

			queryBuilder = new SQLiteQueryBuilder();

			queryBuilder.setTables("TBill b, TCategory c");
			queryBuilder.appendWhere("b.fiCategory = c._id");

			String orderBy;

			if (sortOrder == null) {
				orderBy = "fdAddDate DESC";
			} else {
				orderBy = sortOrder;
			}

			cursor = queryBuilder.query(database, selectColumns, where,
					whereArgs, null, null, orderBy);

			break;
		}
		case 11: {
			database = databaseHelper.getReadableDatabase();
			queryBuilder = new SQLiteQueryBuilder();

			// The alias b lets a caller's selection or sort order refer to template columns as
			// b.<column>.
			queryBuilder.setTables("TBillTemplate b");

			String orderBy;
			if (sortOrder == null) {
				orderBy = "fdAddDate desc";
			} else {
				orderBy = sortOrder;
			}

			cursor = queryBuilder.query(database, projection, where,
					whereArgs, null, null, orderBy);

			break;
		}
		case 12: {
			database = databaseHelper.getReadableDatabase();
			queryBuilder = new SQLiteQueryBuilder();

			// Templates are read through billProjectionMap, so only bill column names may be
			// requested; segment 2 of bill/template/<id> is the id.
			queryBuilder.setProjectionMap(billProjectionMap);
			queryBuilder.setTables("TBillTemplate");
			queryBuilder.appendWhere("_id = "
					+ uri.getPathSegments().get(2));

			cursor = queryBuilder.query(database, projection, where,
					whereArgs, null, null, sortOrder);

			break;
		}
		case 13: {
			// bill/search/<text>: the search text is segment 2.
			String query = uri.getPathSegments().get(2);

			AppLogger.logVerbose("WhereIsMoneyProvider",
					"searchBillGroupByDay(), query: " + query);

			database = databaseHelper.getReadableDatabase();
			queryBuilder = new SQLiteQueryBuilder();

			String[] selectColumns = {
					"b._id AS _id",
					"fdDate AS date",
					"SUM(CASE WHEN c.fiParentId = 1 THEN +b.flFee END) AS income",
					"SUM(CASE WHEN c.fiParentId = 0 THEN b.flFee END) AS payout" };

			queryBuilder.setTables("TBill b, TCategory c");
			// The condition from BillQueries is wrapped in parentheses so it is ANDed with the
			// join as one unit; the output has the same per-day income and payout columns as the
			// grouped daily list.
			queryBuilder.appendWhere("b.fiCategory = c._id AND ("
					+ BillQueries.buildSearchSelection(query) + ")");

			String orderBy;

			if (sortOrder == null) {
				orderBy = "fdDate desc";
			} else {
				orderBy = sortOrder;
			}

			String groupBy = "fdDate";
			String having = null;

			cursor = queryBuilder.query(database, selectColumns, where,
					whereArgs, groupBy, having, orderBy);

			cursor.setNotificationUri(getContext().getContentResolver(),
					uri);

			break;
		}

		case 14: {
			// bill/amount/search/<text>: the text sits one segment further along, at index 3.
			String query = uri.getPathSegments().get(3);

			AppLogger.logVerbose("WhereIsMoneyProvider",
					"searchBillAmountGroupByDay(), query: " + query);

			database = databaseHelper.getReadableDatabase();
			queryBuilder = new SQLiteQueryBuilder();

			// No GROUP BY, so every bill matching the search collapses into one row of income and
			// payout totals; either is NULL when no matching bill falls on that side.
			String[] selectColumnsForBillAmount = {
					"SUM(CASE WHEN c.fiParentId = 1 THEN +b.flFee END) AS income",
					"SUM(CASE WHEN c.fiParentId = 0 THEN b.flFee END) AS payout" };

			queryBuilder.setTables("TBill b, TCategory c");
			queryBuilder.appendWhere("b.fiCategory = c._id AND ("
					+ BillQueries.buildSearchSelection(query) + ")");

			cursor = queryBuilder.query(database,
					selectColumnsForBillAmount, where, whereArgs, null,
					null, sortOrder);

			cursor.setNotificationUri(getContext().getContentResolver(),
					uri);

			break;
		}

		case 20: {
			// report/01/type/<parent>/date/<year>: segment 3 is the fiParentId to total and
			// segment 5 the year.
			String year = uri.getPathSegments().get(5);
			AppLogger.logVerbose("WhereIsMoneyProvider",
					"report monthly expense, year: " + year);

			database = databaseHelper.getReadableDatabase();

			StringBuffer sb = new StringBuffer();

			// Returns one row: expense01 to expense12 sum the chosen parent's fees per month,
			// matched through strftime('%m') as two-digit text, and expenseTotal sums the whole
			// year, each rounded to one decimal. Example: year 2010 with parent 1 totals only
			// categories whose fiParentId is 1, in bills whose fdDate starts with 2010.
			sb.append("SELECT ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '01' AND c.fiParentId = "
					+ uri.getPathSegments().get(3)
					+ " THEN b.flFee ELSE 0 END),1) as expense01, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '02' AND c.fiParentId = "
					+ uri.getPathSegments().get(3)
					+ " THEN b.flFee ELSE 0 END),1) as expense02, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '03' AND c.fiParentId = "
					+ uri.getPathSegments().get(3)
					+ " THEN b.flFee ELSE 0 END),1) as expense03, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '04' AND c.fiParentId = "
					+ uri.getPathSegments().get(3)
					+ " THEN b.flFee ELSE 0 END),1) as expense04, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '05' AND c.fiParentId = "
					+ uri.getPathSegments().get(3)
					+ " THEN b.flFee ELSE 0 END),1) as expense05, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '06' AND c.fiParentId = "
					+ uri.getPathSegments().get(3)
					+ " THEN b.flFee ELSE 0 END),1) as expense06, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '07' AND c.fiParentId = "
					+ uri.getPathSegments().get(3)
					+ " THEN b.flFee ELSE 0 END),1) as expense07, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '08' AND c.fiParentId = "
					+ uri.getPathSegments().get(3)
					+ " THEN b.flFee ELSE 0 END),1) as expense08, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '09' AND c.fiParentId = "
					+ uri.getPathSegments().get(3)
					+ " THEN b.flFee ELSE 0 END),1) as expense09, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '10' AND c.fiParentId = "
					+ uri.getPathSegments().get(3)
					+ " THEN b.flFee ELSE 0 END),1) as expense10, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '11' AND c.fiParentId = "
					+ uri.getPathSegments().get(3)
					+ " THEN b.flFee ELSE 0 END),1) as expense11, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '12' AND c.fiParentId = "
					+ uri.getPathSegments().get(3)
					+ " THEN b.flFee ELSE 0 END),1) as expense12, ");
			sb.append("ROUND(SUM(CASE WHEN c.fiParentId = "
					+ uri.getPathSegments().get(3)
					+ " THEN b.flFee ELSE 0 END),1) as expenseTotal ");

			sb.append("FROM TBill b, TCategory c ");
			sb.append("WHERE b.fiCategory = c._id ");
			sb.append("AND fdDate LIKE ? ");

			cursor = database.rawQuery(sb.toString(),
					new String[] { year + "%" });
			cursor.setNotificationUri(getContext().getContentResolver(),
					uri);

			break;
		}
		case 21: {
			// report/02/<year>: segment 2 is the year. Parent ids are fixed here: 0 feeds
			// expense01 to expense12 and expenseTotal, 1 feeds income01 to income12 and
			// incomeTotal, giving 26 columns in one row.
			String year = uri.getPathSegments().get(2);
			AppLogger.logVerbose("WhereIsMoneyProvider",
					"report monthly expense, year: " + year);

			database = databaseHelper.getReadableDatabase();

			StringBuffer sb = new StringBuffer();

			sb.append("SELECT ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '01' AND c.fiParentId = 0 THEN b.flFee ELSE 0 END),1) as expense01, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '02' AND c.fiParentId = 0 THEN b.flFee ELSE 0 END),1) as expense02, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '03' AND c.fiParentId = 0 THEN b.flFee ELSE 0 END),1) as expense03, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '04' AND c.fiParentId = 0 THEN b.flFee ELSE 0 END),1) as expense04, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '05' AND c.fiParentId = 0 THEN b.flFee ELSE 0 END),1) as expense05, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '06' AND c.fiParentId = 0 THEN b.flFee ELSE 0 END),1) as expense06, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '07' AND c.fiParentId = 0 THEN b.flFee ELSE 0 END),1) as expense07, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '08' AND c.fiParentId = 0 THEN b.flFee ELSE 0 END),1) as expense08, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '09' AND c.fiParentId = 0 THEN b.flFee ELSE 0 END),1) as expense09, ");

			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '10' AND c.fiParentId = 0 THEN b.flFee ELSE 0 END),1) as expense10, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '11' AND c.fiParentId = 0 THEN b.flFee ELSE 0 END),1) as expense11, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '12' AND c.fiParentId = 0 THEN b.flFee ELSE 0 END),1) as expense12, ");

			sb.append("ROUND(SUM(CASE WHEN c.fiParentId = 0 THEN b.flFee ELSE 0 END),1) as expenseTotal, ");

			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '01' AND c.fiParentId = 1 THEN b.flFee ELSE 0 END),1) as income01, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '02' AND c.fiParentId = 1 THEN b.flFee ELSE 0 END),1) as income02, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '03' AND c.fiParentId = 1 THEN b.flFee ELSE 0 END),1) as income03, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '04' AND c.fiParentId = 1 THEN b.flFee ELSE 0 END),1) as income04, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '05' AND c.fiParentId = 1 THEN b.flFee ELSE 0 END),1) as income05, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '06' AND c.fiParentId = 1 THEN b.flFee ELSE 0 END),1) as income06, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '07' AND c.fiParentId = 1 THEN b.flFee ELSE 0 END),1) as income07, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '08' AND c.fiParentId = 1 THEN b.flFee ELSE 0 END),1) as income08, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '09' AND c.fiParentId = 1 THEN b.flFee ELSE 0 END),1) as income09, ");

			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '10' AND c.fiParentId = 1 THEN b.flFee ELSE 0 END),1) as income10, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '11' AND c.fiParentId = 1 THEN b.flFee ELSE 0 END),1) as income11, ");
			sb.append("ROUND(SUM(CASE WHEN strftime('%m', b.fdDate) = '12' AND c.fiParentId = 1 THEN b.flFee ELSE 0 END),1) as income12, ");

			sb.append("ROUND(SUM(CASE WHEN c.fiParentId = 1 THEN b.flFee ELSE 0 END),1) as incomeTotal ");

			sb.append("FROM TBill b, TCategory c ");
			sb.append("WHERE b.fiCategory = c._id ");
			sb.append("AND fdDate LIKE ? ");

			cursor = database.rawQuery(sb.toString(),
					new String[] { year + "%" });
			cursor.setNotificationUri(getContext().getContentResolver(),
					uri);

			break;
		}
		case 22: {

			// report/03/type/<parent>/range/<start>/<end> gives segments 3, 5 and 6. The result
			// has one row per category under that parent, holding its name and its fee total
			// rounded to one decimal; the columns have no aliases and no _id is selected.
			String type = uri.getPathSegments().get(3);
			String startDate = uri.getPathSegments().get(5);
			String endDate = uri.getPathSegments().get(6);

			StringBuffer sb = new StringBuffer();

			sb.append("SELECT c.fsName, ROUND(SUM(b.flFee), 1)");
			sb.append("FROM TBill b, TCategory c ");
			sb.append("WHERE b.fiCategory = c._id ");
			sb.append("AND c.fiParentId = ? ");
			sb.append("AND (fdDate >= ? AND fdDate <= ?) ");
			sb.append("GROUP BY b.fiCategory ");

			database = databaseHelper.getReadableDatabase();

			// The three values fill the placeholders in text order: parent, start date, end date.
			cursor = database.rawQuery(sb.toString(), new String[] { type,
					startDate, endDate });

			cursor.setNotificationUri(getContext().getContentResolver(),
					uri);

			break;
		}
		default:
			throw new IllegalArgumentException("Unknow URI " + uri);
		}

		return cursor;
	}

	/**
	 * Updates a bill (code 4) or a category (code 7) by the id in segment 1, ANDed with any caller
	 * selection in parentheses; other codes throw IllegalArgumentException. Returns the database's
	 * count of changed rows and notifies the URI even when that count is 0.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {

		if (AppConfig.loggingEnabled)
			Log.v("WhereIsMoneyProvider", "update()");

		int rowsAffected = 0;

		switch (uriMatcher.match(uri)) {
		case 4:
			String billId = uri.getPathSegments().get(1);

			SQLiteDatabase database = databaseHelper.getWritableDatabase();
			String whereClause = "_id = " + billId;

			if (!TextUtils.isEmpty(where)) {
				whereClause += " AND (" + where + ")";
			}

			rowsAffected = database.update("TBill",
					values, whereClause, whereArgs);

			getContext().getContentResolver().notifyChange(uri, null);

			break;
		case 7:
			String cateId = uri.getPathSegments().get(1);

			// database and whereClause are declared in the case 4 branch; with no braces around
			// these cases they share the switch block's scope, so this branch reuses the names and
			// must assign them before use.
			database = databaseHelper.getWritableDatabase();
			whereClause = "_id = " + cateId;

			if (!TextUtils.isEmpty(where)) {
				whereClause += " AND (" + where + ")";
			}

			rowsAffected = database.update("TCategory",
					values, whereClause, whereArgs);

			getContext().getContentResolver().notifyChange(uri, null);

			break;
		default:
			throw new IllegalArgumentException("Unknow URI " + uri);
		}

		return rowsAffected;
	}
}
