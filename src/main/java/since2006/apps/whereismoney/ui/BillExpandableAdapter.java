/*
 * Drives a two-level bill list. Each group row is one row of the cursor passed in, bound to
 * bill_item_day, and shows a formatted date with income and payout views that are hidden when
 * their column is null. When a group is expanded, getChildrenCursor reads that group's date and
 * queries the bills for that day through billList.managedQuery, either filtered by billList's
 * search text or by its category id. Each child row gets the icon of its fsIcon category from
 * billList.labelRepository, and its amount is coloured by fiParentId.
 */
package since2006.apps.whereismoney.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import java.util.Date;

import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.AppLogger;
import since2006.apps.whereismoney.BillContract;
import since2006.apps.whereismoney.R;
import since2006.apps.whereismoney.category.CategoryItem;
import since2006.apps.whereismoney.trans.BillQueries;

final class BillExpandableAdapter extends SimpleCursorTreeAdapter {
	private BillList billList;
	private int incomeColor;
	private Drawable defaultIcon;

	public BillExpandableAdapter(BillList billList, Cursor cursor, Context context, String[] groupFrom,
			int[] groupTo, String[] childFrom, int[] childTo) {
		super(context, cursor, R.layout.bill_item_day, groupFrom, groupTo,
				R.layout.bill_item_day_detail, childFrom, childTo);
		this.billList = billList;
		
		if (AppConfig.loggingEnabled)
			Log.v("BillList", "MyExpandableListAdapter()");
		
		// Read once here; every income child row reuses it.
		incomeColor = billList.getResources().getColor(R.color.overview_income);
		
		// The icon of the "android" category is the fallback for unknown icons; if that category
		// is absent, defaultIcon stays null and setImageDrawable(null) leaves the icon empty.
		CategoryItem item = billList.labelRepository.findCategory("android");
		
		if (item != null){
			defaultIcon = item.icon;
		}
	}


	@Override
	protected final void bindChildView(View v, Context context, Cursor cursor,
			boolean isLastChild) {
		// super binds the childFrom columns into the childTo views first, so the steps below only
		// override the icon and the amount styling.
		super.bindChildView(v, context, cursor, isLastChild);

		final ImageView ca = (ImageView) v.findViewById(R.id.cate_icon);

		// "fsIcon" exists because getChildrenCursor aliases c.fsIcon to that name in its
		// projection.
		final String iconName = cursor.getString(cursor.getColumnIndex("fsIcon"));

		// A name that is null or not in the registry shows the default icon.
		if (iconName != null){
			CategoryItem item = billList.labelRepository.findCategory(iconName);
			if (item != null) {
				ca.setImageDrawable(item.icon);
			} else {
				ca.setImageDrawable(defaultIcon);
			}
		}else{
			ca.setImageDrawable(defaultIcon);
		}
		
		TextView text;

		text = (TextView) v.findViewById(R.id.list_howmuch);

		// fiParentId 1 marks income: pale yellow background, the income colour, and the text
		// replaced by "+ " plus flFee, so flFee "12.5" shows "+ 12.5". Other values get a pale
		// blue background, black text, and keep the text super bound. Both branches set the
		// colours because list rows are recycled.
		int parentId = cursor.getInt(cursor.getColumnIndex("fiParentId"));
		if (parentId == 1) {
			text.setBackgroundColor(Color.rgb(255, 255, 208));
			text.setTextColor(incomeColor);
			text.setText("+ " + cursor.getString(cursor.getColumnIndex("flFee")));
		} else {
			text.setBackgroundColor(Color.rgb(234, 244, 255));
			text.setTextColor(Color.rgb(0, 0, 0));
		}

	}

	@Override
	protected final void bindGroupView(View view, Context context, Cursor cursor,
			boolean isExpanded) {
		super.bindGroupView(view, context, cursor, isExpanded);

		final TextView dateText = (TextView) view.findViewById(R.id.list_date);

		// The same group string is shown through dateFormatter and parsed below for comparison
		// with billList.createdAt.
		final String date = cursor.getString(cursor.getColumnIndex("date"));
		dateText.setText(billList.dateFormatter.formatDate(date));

		final Date today = billList.createdAt;

		final Date recordDate = billList.dateFormatter
				.parseDate(date);

		// today's record; the result is not used for display
		boolean hightLight = false;
		if (recordDate != null) {
			if (today.getDate() == recordDate.getDate()
					&& today.getMonth() == recordDate
							.getMonth()) {
				hightLight = true;

				if (today.getYear() != recordDate.getYear()) {
					hightLight = false;
				}
			}
		}

		final TextView incomeView = (TextView) view
				.findViewById(R.id.list_date_income);

		// Visibility is set in both directions because a recycled group view may still carry the
		// state of an earlier row.
		if (cursor.getString(cursor.getColumnIndex("income")) == null) {
			incomeView.setVisibility(View.GONE);
		} else {
			incomeView.setVisibility(View.VISIBLE);
		}

		final TextView payoutView = (TextView) view
				.findViewById(R.id.list_date_payout);

		if (cursor.getString(cursor.getColumnIndex("payout")) == null) {
			payoutView.setVisibility(View.GONE);
		} else {
			payoutView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final Cursor getChildrenCursor(Cursor cursor) {
		String sql;
		String[] selectionArgs;
		String dateStr;
		
		// Each branch binds the group's date as the first argument. In search mode the condition
		// from BillQueries.buildSearchSelection is added as SQL text; otherwise categoryId -1
		// means no category filter. For example, categoryId 5 gives "fdDate = ? AND c._id = ?"
		// with the arguments {date, "5"}.
		if (billList.searchMode) {
			AppLogger.logVerbose("BillList", "getQueryChildrenCursor()");
			
			dateStr = cursor.getString(billList.dateColumnIndex);
			
			sql = "fdDate = ? AND (" + BillQueries.buildSearchSelection(billList.searchQuery) + ")";
			selectionArgs = new String[]{ dateStr } ;
		} else {
			AppLogger.logVerbose("BillList", "getListChildrenCursor()");
			dateStr = cursor.getString(billList.dateColumnIndex);

			if (billList.categoryId == -1){
				selectionArgs = new String[]{ dateStr } ;
				sql = "fdDate = ?";
			}else{
				sql = "fdDate = ? AND c._id = ?";
				selectionArgs = new String[]{ dateStr, String.valueOf(billList.categoryId) } ;
			}
		}

		
		// managedQuery ties the child cursor's lifecycle to the billList activity. The aliases
		// produce the plain column names _id and fsIcon, which the cursor adapter and
		// bindChildView read.
		return billList.managedQuery(BillContract.contentUri,
				new String[] { "b._id AS _id", "c.fsIcon AS fsIcon",
						"fsItem", "fsPlace", "flFee", "fiParentId"},
				sql, selectionArgs,
				null);
	}
}
