/*
 * Builds content-provider queries over bills: a free-text search carried in the URI path, a
 * date-range listing grouped by day with an optional category filter, and a LIKE clause over four
 * bill columns. The two query methods pass their URI and selection straight to the ContentResolver
 * and return its cursor as is, so the caller owns and must close it.
 */
package since2006.apps.whereismoney.trans;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import since2006.apps.whereismoney.AppLogger;
import since2006.apps.whereismoney.BillContract;

public final class BillQueries {
	
	/**
	 * Static synchronized, so this method and getBillListCursor serialize on the class lock; the
	 * query text becomes a path segment after "search/".
	 */
	public synchronized static  Cursor queryBillListCursor(ContentResolver res, String query)
	{
		AppLogger.logVerbose("BillHelper", "queryBillListCursor()");
		return res.query(Uri.withAppendedPath(BillContract.contentUri, "search/" + query), null, null, null, null);
	}
	
	/**
	 * 通过日期查找账目信息。<br />
	 * 
	 * @param startDate
	 * @param endDate
	 * @param category 为 -1 时不按类别过滤
	 * @return
	 */
	public synchronized static Cursor getBillListCursor(ContentResolver res, String startDate, String endDate, long category)
	{
		AppLogger.logVerbose("BillHelper", "getBillListCursor()");
		
		Uri uri = Uri.withAppendedPath(BillContract.contentUri, "group/day");
		
		String selection;
		String[] selectionArgs;
		
		// Empty or null dates are only logged; the query still runs with them bound as arguments.
		if(TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
			Log.e("BillHelper", "startDate or endDate is null");
		}
		
		// A category of -1 disables the filter; e.g. category 5 adds "c._id = ?" with "5" as a
		// third argument, so the group/day query must expose a table aliased c.
		if (category == -1) {
			selection = "( fdDate >= ? AND fdDate <= ? )";
			selectionArgs = new String[] { startDate, endDate };
		} else {
			selection = "( fdDate >= ? AND fdDate <= ? ) AND c._id = ?";
			selectionArgs = new String[] { startDate, endDate, String.valueOf(category)};
		}
		Cursor c = res.query(uri, null, selection, selectionArgs, null);
		
		return c;
	}

	public static String buildSearchSelection(String term) {
		// 转义单引号，避免拼入 SQL 时被注入
		String escaped = term == null ? null : term.replace("'", "''");
		StringBuffer sb = new StringBuffer();
		sb.append("fsItem");
		sb.append(" LIKE '%").append(escaped).append("%' ");
		sb.append(" OR ");
		sb.append("flFee");
		sb.append(" LIKE '%").append(escaped).append("%' ");
		sb.append(" OR ");
		sb.append("fsPlace");
		sb.append(" LIKE '%").append(escaped).append("%' ");
		sb.append(" OR ");
		sb.append("fsNote");
		sb.append(" LIKE '%").append(escaped).append("%' ");
		return sb.toString();
	}
}
