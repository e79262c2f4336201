/*
 * Shows bills in an expandable list for one date range, a category or a search query, with income
 * and payout totals above the list. The range lives in startDate and endDate and is worked out by
 * rangeHelper from viewMode. Every change of range runs refreshOverview and then reloadList, so
 * the totals and the rows always use the same bounds. An ACTION_SEARCH launch replaces the range
 * with searchQuery and hides the navigation bar. Context menus edit or delete single bills, a
 * custom range comes back through onActivityResult, and trackball swipes step the range.
 */
package since2006.apps.whereismoney.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import com.ads.banner.AdBannerLoader;
import com.ads.banner.AdContainer;
import com.ads.update.UpdateChecker;
import since2006.apps.whereismoney.DateFormatter;
import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.AppLogger;
import since2006.apps.whereismoney.BillContract;
import since2006.apps.whereismoney.DateRange;
import since2006.apps.whereismoney.R;
import since2006.apps.whereismoney.category.CategoryRegistry;
import since2006.apps.whereismoney.trans.BillQueries;

public class BillList extends ExpandableListActivity implements AdContainer {

	/**
	 * Rebuilt on every reloadList call; setAllGroupsExpanded and requeryList use whichever adapter
	 * was built last, and onStart builds one before the user can act.
	 */
	ExpandableListAdapter listAdapter;
	/**
	 * Range bounds are kept as strings and put unchanged into the overview URI path and into
	 * BillQueries.getBillListCursor.
	 */
	String startDate;
	String endDate;
	/**
	 * Stays null for a search launch, which is why navigate checks it before stepping.
	 */
	DateRange rangeHelper;
	DateFormatter dateFormatter; 
	/**
	 * -1 means no category filter; any other value adds "c._id = ?" to the overview query and is
	 * passed to getBillListCursor.
	 */
	long categoryId = -1;
	long pendingId = -1;
	String pendingKind;
	String title = "";
	Date createdAt = new Date();
	CategoryRegistry labelRepository;

	private ImageView nextButton;
	private ImageView prevButton;
	private Button rangeButton;
	private TextView payoutView;
	private TextView incomeView;
	private LinearLayout navBar;
	private ImageView moreButton;
	private LinearLayout adContainer;

	/**
	 * Given to the DateRange constructor; reloadList also reads it, where 1 expands the first
	 * group and 2 leaves all groups collapsed.
	 */
	int viewMode;
	/**
	 * Set from the cursor in reloadList; getColumnIndexOrThrow fails there if the query has no
	 * date column.
	 */
	int dateColumnIndex;
	
	boolean searchMode = false;
	String searchQuery = "";
	
	/**
	 * Start at -1 so the first swipe in each direction always passes the 500 ms gap check.
	 */
	private long lastLeftSwipe = -1;
	private long lastRightSwipe = -1;

	/**
	 * how is -1 for the previous range, 1 for the next and 0 for the current one; the new bounds
	 * then refresh the totals before the list.
	 */
	void navigate(int how){
		String[] rangeResult = null;
		if(searchMode && rangeHelper == null){
			AppLogger.logVerbose("BillList", "search, can't reload.");
			return;
		}		
		if (how == -1) {  //prev
			AppLogger.logVerbose("BillList", "prev");
			rangeResult = rangeHelper.previousRange();
		}
		else if (how == 1) {  //next
			AppLogger.logVerbose("BillList", "next");
			rangeResult = rangeHelper.nextRange();
		}
		else if (how == 0) {  //now
			AppLogger.logVerbose("BillList", "now");
			rangeResult = rangeHelper.currentRange();
		}
		
		// DateRange results are two-element arrays: index 0 is the start and index 1 the end.
		this.startDate = rangeResult[0];
		this.endDate = rangeResult[1];
		this.refreshOverview();
		this.reloadList();
	}
	
	/**
	 * Only asks for confirmation; the delete of itemId runs in BillDeleteListener when OK is
	 * pressed.
	 */
	void confirmDelete(long itemId) {
		new AlertDialog.Builder(this)
		.setTitle(R.string.list_item_del_alg_title)
		.setMessage(R.string.list_item_del_alg_msg)
		.setPositiveButton(R.string.alert_dialog_ok, new BillDeleteListener(this,itemId))
		.setNegativeButton(R.string.alert_dialog_cancel, new BillDeleteCancelListener(this))
		.create()
		.show();    	
	} 

	/**
	 * grpPosition carries the row id (info.id from the context menu) and is sent as the "_id"
	 * extra; the text "1" opens Income, and any other text opens Payout.
	 */
	final void editItem(long grpPosition, String income_or_payout){
		Intent intent = new Intent(Intent.ACTION_EDIT);

		intent.putExtra("_id", grpPosition);
		if("1".equals(income_or_payout)){
			if(AppConfig.loggingEnabled) Log.v("BillList", "income");
			intent.setClass(this, Income.class);
		}else{
			if(AppConfig.loggingEnabled) Log.v("BillList", "payout");
			intent.setClass(this, Payout.class);
		}
		this.startActivity(intent);
	}

	/**
	 * which is the index of the chosen option; choices 0 to 2 reuse the current rangeHelper and
	 * keep viewMode, while any other index switches to month mode with a new DateRange.
	 */
	void selectDateRange(int which){
		String[] rangeResult;
		if(which == 0){
			AppLogger.logVerbose("BillList", "this year");
			rangeResult = rangeHelper.yearRange();
		}else if(which == 1){
			AppLogger.logVerbose("BillList", "last 6 months");
			// Going by the log text, the argument counts months before the current one, so 5
			// covers the six months logged and 2 covers three.
			rangeResult = rangeHelper.getLastMonths(5);
		}else if(which == 2){
			AppLogger.logVerbose("BillList", "last 3 months");
			rangeResult = rangeHelper.getLastMonths(2);
		}else{
			//any other choice falls back to the current month
			AppLogger.logVerbose("BillList", "last 3 months");
			viewMode = 2;
			rangeHelper = new DateRange(viewMode);
			rangeResult = rangeHelper.currentRange();
		}
		this.startDate = rangeResult[0];
		this.endDate = rangeResult[1];
		this.refreshOverview();
		this.reloadList();
	}

	/**
	 * Always returns true, so the context menu reports the expand or collapse as handled.
	 */
	private boolean setAllGroupsExpanded(boolean expanded) {
		ExpandableListView expView = this.getExpandableListView();
		int count = listAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			if(expanded)
				expView.expandGroup(i);
			else
				expView.collapseGroup(i);
		}
		return true;
	}

	/**
	 * Both branches fall back to "0" for income and payout when the cursor has no rows, so the
	 * totals never keep stale values.
	 */
	final void refreshOverview(){
		if(searchMode){
			// search_what is a format string that receives the query, so the title shows what was
			// searched for.
			this.setTitle(String.format(this.getText(R.string.search_what).toString(), searchQuery));
			Cursor result = this.managedQuery(Uri.withAppendedPath(BillContract.contentUri, 
					"amount/search/" + searchQuery), null, null, null, null);
			if(result.moveToFirst()){
				String income = result.getString(result.getColumnIndex("income"));
				String payout = result.getString(result.getColumnIndex("payout"));
				incomeView.setText(income);						
				payoutView.setText(payout);
			}else{
				incomeView.setText("0");
				payoutView.setText("0");
			}		
			// The search has no date range to step, so the prev/next/range bar is hidden.
			this.navBar.setVisibility(View.GONE);
		}else{
			String rangeString = dateFormatter.formatDate(startDate)
				+ " -- " + dateFormatter.formatDate(endDate);
			if(AppConfig.loggingEnabled) Log.v("BillList", "populateOverview(), range: " + startDate + " -- " + endDate);	
			if(AppConfig.loggingEnabled) Log.v("BillList", "populateOverview(), translate : " + rangeString);
			this.rangeButton.setText(rangeString);

			Uri detailUri;
			String where = null;
			String[] selectionArgs = null;
			// The filter is passed as a bound argument, not joined into the where text.
			if(this.categoryId != -1){
				selectionArgs = new String[]{String.valueOf(categoryId)};
				where = "c._id = ?";
			}
			// Both bounds go into the path, for example
			// ".../account/overview/range/<start>/<end>", so each range change means a new query.
			detailUri = Uri.withAppendedPath(AppConfig.contentUri, "account/overview/range/" + startDate + "/" + endDate);			
			Cursor result = this.managedQuery(detailUri, null, where, selectionArgs, null);
			if(result.moveToFirst()){
				String income = result.getString(result.getColumnIndex("income"));
				String payout = result.getString(result.getColumnIndex("payout"));
				incomeView.setText(income);						
				payoutView.setText(payout);
			}else{
				incomeView.setText("0");
				payoutView.setText("0");
			}				
		}		
	}

	/**
	 * Request code 1 is the CustomDateRange pick started from the options menu. Only the bounds
	 * change here; rangeHelper and viewMode are left as they were.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLogger.logVerbose("BillList", "onActivityResult");
		
		if (1 ==requestCode){
			if(Activity.RESULT_OK == resultCode){
				Bundle bun = data.getExtras();		
				if( null != bun ){
					startDate = bun.getString("ViewModeRangeStart");
					endDate = bun.getString("ViewModeRangeEnd");
					AppLogger.logVerbose("BillList", "startDate: " + startDate + ", endDate: " + endDate);
					this.refreshOverview();
					this.reloadList();
				}				
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * For edit, the hidden list_income_or_payout view of the pressed row is bound to the
	 * fiParentId column in reloadList, and its text picks the Income or Payout screen.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item){
		if(AppConfig.loggingEnabled) Log.v("BillList", "onContextItemSelected()");
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
		boolean retVal = false;
		switch(item.getItemId()){
		case R.id.list_ctx_mnu_edit:
			if(AppConfig.loggingEnabled) Log.v("BillList", "onContextMenuEditItem()");
			TextView income_or_payout = (TextView) info.targetView.findViewById(R.id.list_income_or_payout);
			editItem(info.id, income_or_payout.getText().toString());
			retVal = true;
			break;
		case R.id.list_ctx_mnu_delete:
			long itemId = info.id;
			if(AppConfig.loggingEnabled) Log.v("BillList", "onContextMenuDeleteItem, id = " + itemId);
			confirmDelete(itemId);
			retVal = true;
			break;
		case R.id.list_ctx_mnu_expand:
			retVal = setAllGroupsExpanded(true);
			break;
		case R.id.list_ctx_mnu_collapse:
			retVal = setAllGroupsExpanded(false);
			break;
		default:
			retVal= super.onContextItemSelected(item);
			break;
		}

		return retVal;
	}

	/**
	 * setContentView must run before the findViewById calls. Without extras the list opens on the
	 * current week (DateRange(1)). With extras it reads the mode, category, optional title and
	 * optional forced date, and explicit bounds then override the computed range.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(AppConfig.loggingEnabled) Log.v("BillList", "onCreate()");
		super.onCreate(savedInstanceState);
		// update UI
		this.setContentView(R.layout.bill_list);
		this.dateFormatter = new DateFormatter();
		this.dateFormatter.loadFromPreferences(this, 0);
		this.labelRepository = CategoryRegistry.getInstance(this);

		//after updating UI, find views
		this.navBar = (LinearLayout)this.findViewById(R.id.list_nav_bar);
		this.prevButton = (ImageView)this.findViewById(R.id.bill_list_prev);
		this.nextButton = (ImageView)this.findViewById(R.id.bill_list_next);
		this.rangeButton = (Button)this.findViewById(R.id.bill_list_range);
		this.payoutView = (TextView)this.findViewById(R.id.bill_list_payout);
		this.incomeView = (TextView)this.findViewById(R.id.bill_list_income);
		this.moreButton = (ImageView)this.findViewById(R.id.more_op);
		this.adContainer = (LinearLayout)this.findViewById(R.id.ad);
		
		Intent startIntent = this.getIntent();
		String action = startIntent.getAction();
		if(Intent.ACTION_SEARCH.equals(action)){
			this.searchMode = true;
			// For a search launch rangeHelper and the dates stay unset, and every later reload
			// goes through the search branches.
			searchQuery = startIntent.getStringExtra(SearchManager.QUERY);
			AppLogger.logError("BillList", "BillList, query: " + searchQuery);
		}else{
			this.searchMode = false;		
			Bundle bundle = startIntent.getExtras();		
			if( null == bundle ) {
				AppLogger.logVerbose("BillList", "startDate and endDate is null, set default to week");
				rangeHelper = new DateRange(1);
				viewMode = 1;
				String[] rangeResult = rangeHelper.currentRange();
				startDate = rangeResult[0];
				endDate = rangeResult[1];
			}else{			
				viewMode = bundle.getInt("ViewMode");
				String extraStartDate = bundle.getString("ViewModeRangeStart");
				String extraEndDate = bundle.getString("ViewModeRangeEnd");			
				categoryId = bundle.getLong("_id", -1);			   
				String title = bundle.getString("FORCE_APP_TITLE");
				if( !TextUtils.isEmpty(title) )
					this.setTitle(title);

				rangeHelper = new DateRange(viewMode);
				// if forced date is set, return range contain that date
				long forceDate = bundle.getLong("FORCE_COMPARE_DATE", -1);
				String[] rangeResult;
				if( forceDate != -1 ){
					Date date = new Date(forceDate);
					rangeHelper.setReferenceDate(date);
					rangeResult = rangeHelper.getRangeContaining(date);
					AppLogger.logVerbose("BillList", "force date: " + date);
				}else{
					rangeResult = rangeHelper.currentRange();
				}		
				startDate = rangeResult[0];
				endDate = rangeResult[1];

				//if extra date range is set, override default range
				if( !TextUtils.isEmpty(extraStartDate) )
					startDate = extraStartDate;
				if( !TextUtils.isEmpty(extraEndDate) )
					endDate = extraEndDate;
				AppLogger.logVerbose("BillList", "startDate: " + startDate 
						+ ", endDate: " + endDate + ", cateId: " + categoryId);
			}
		}

		// Without this registration, long presses on rows would never reach onCreateContextMenu.
		registerForContextMenu(this.getExpandableListView());		
		this.getExpandableListView().setOnChildClickListener(new ChildClickListener(this));
		
		this.prevButton.setOnClickListener(new BillListPrevClickListener(this));
		this.nextButton.setOnClickListener(new BillListNextClickListener(this));
		this.rangeButton.setOnClickListener(new RangeClickListener(this));
		this.moreButton.setOnClickListener(new MoreOpClickListener(this));

		AdBannerLoader adLoader = new AdBannerLoader(this, this);
		adLoader.setupAd();
		
		// The update check runs on its own thread so it does not hold up the UI thread.
		new Thread(new UpdateChecker(this, this.getPackageName())).start();
		
	}   

	/**
	 * A child row gets the item menu and a group row gets the day menu; onContextItemSelected
	 * handles the edit, delete, expand and collapse ids from them.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
		if(AppConfig.loggingEnabled) Log.v("BillList", "onCreateContextMenu()");
		super.onCreateContextMenu(menu, v, menuInfo);    	
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);

		menu.setHeaderTitle(R.string.list_ctx_mnu_header);
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD){
			this.getMenuInflater().inflate(R.menu.bill_item_context_menu,menu);
		}else{
			this.getMenuInflater().inflate(R.menu.bill_day_context_menu, menu);
		}
	}

	/**
	 * Id 1 builds an edit/delete chooser handled by ItemMenuListener, and id 2 builds a list from
	 * R.array.date_range handled by RangeDialogListener. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog selectDlg = null;

		switch (id){
		case 1:
			String[] singleClickItems = new String[]{
					this.getResources().getString(R.string.menu_item_edit),
					this.getResources().getString(R.string.menu_item_delete)};
			selectDlg = new AlertDialog.Builder(this)
				.setTitle(R.string.list_ctx_mnu_header)
				.setItems(singleClickItems, new ItemMenuListener(this))
				.create();
			break;
			
		case 2:
			selectDlg = new AlertDialog.Builder(this)
					.setTitle("")
					.setItems(R.array.date_range,
							new RangeDialogListener(this)).create();
			break;
		}

		return selectDlg;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		this.getMenuInflater().inflate(R.menu.bill_list_menu, menu);
		return true;		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		case R.id.list_mnu_income:
			Intent income = new Intent();
			income.setClass(this, Income.class);
			this.startActivity(income);
			break;
		case R.id.list_mnu_payout:
			Intent payout = new Intent();
			payout.setClass(this, Payout.class);
			this.startActivity(payout);
			break;			
		// Does the same as the fallback in selectDateRange: switch to month mode, load the current
		// month and refresh both views.
		case R.id.list_mnu_month:			
			viewMode = 2;
			rangeHelper = new DateRange(viewMode);
			String[] rangeResult = rangeHelper.currentRange();
			startDate = rangeResult[0];
			endDate = rangeResult[1];
			
			refreshOverview();
			reloadList();
			break;
		case R.id.custom_date_range:
			// The current bounds go along as the starting values, and request code 1 routes the
			// answer to onActivityResult.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setClass(this, CustomDateRange.class);
			Bundle bun = new Bundle();
			bun.putString("ViewModeRangeStart", startDate);
			bun.putString("ViewModeRangeEnd", endDate);
			intent.putExtras(bun);			
			
			this.startActivityForResult(intent, 1);
			
			break;
		case R.id.list_mnu_overview:
			Intent i = new Intent();				
			i.setClass(this, Main.class);
			this.startActivity(i);
			break;
		default:
			break;			
		}
		// Returns true even for unknown items, so unhandled ids are not passed on to the
		// superclass.
		return true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(AppConfig.loggingEnabled) Log.v("BillList", "onPause()");		
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		// In search mode there is no range to change, so the date-related menu group is hidden.
		if(this.searchMode)
			menu.setGroupVisible(R.id.mnu_date_group, false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();		
		if(AppConfig.loggingEnabled) Log.v("BillList", "onResume()");
	}
	@Override
	protected void onStart() {
		super.onStart();
		if(AppConfig.loggingEnabled) Log.v("BillList", "onStart()");
		// Reloading on every start means the totals and the list show changes made in the Income,
		// Payout or edit screens once this activity is visible again.
		this.refreshOverview();
		this.reloadList();		
		
	}

	final void reloadList(){
		Cursor details = null;
		if(this.searchMode){
			details = BillQueries.queryBillListCursor(this.getContentResolver(), searchQuery);
		}else{
			details = BillQueries.getBillListCursor(this.getContentResolver(), startDate, endDate, this.categoryId);
		}
		// Letting the activity manage the cursor ties its deactivation and closing to the activity
		// lifecycle.
		this.startManagingCursor(details);		
		this.dateColumnIndex = details.getColumnIndexOrThrow("date");
		// Group rows bind date, income and payout; child rows bind fsItem, fsPlace, flFee and
		// fiParentId, the last one into the hidden view read by the edit action.
		listAdapter = new BillExpandableAdapter(this, details, this,
				new String[]{"date",
				"income",
				"payout"},
				new int[]{R.id.list_date, R.id.list_date_income, R.id.list_date_payout}, 
				new String[]{"fsItem",
				"fsPlace",
				"flFee",
				"fiParentId"},
				new int[]{R.id.list_item, R.id.list_place, R.id.list_howmuch, R.id.list_income_or_payout});		
		this.setListAdapter(listAdapter);
					
		//expand by view mode
		ExpandableListView expView = this.getExpandableListView();
		AppLogger.logVerbose("BillList", "expView.getCount() = " + expView.getCount());
		// For example, in week mode vm is 1 and only the first group opens. A list of three rows
		// or fewer sets vm to 2, but with one group the min below limits it to expanding just that
		// group.
		int vm = 0;  //default, collapse all groups
		if(2 == viewMode){
			vm = 0;  //for month, collapse all groups
		}else if(1 == viewMode){
			vm = 1;  //for week, expand the first group
		}

		//If the list shows no more than 3 rows, expand the first two groups
		if(expView.getCount() <= 3)
			vm = 2;

		int howManyExpand = Math.min(vm, listAdapter.getGroupCount()); 
		for(int i = 0; i < howManyExpand; ++i){
			expView.expandGroup(i);
		}
	}

	/**
	 * Refreshes the current adapter's cursor in place and needs reloadList to have run first.
	 */
	void requeryList(){
		((BillExpandableAdapter) listAdapter).getCursor().requery();
	}

	/**
	 * Horizontal movement steps the range. Each direction waits 500 ms, and the timestamp updates
	 * even when a step is skipped. With events at 0, 300 and 900 ms, the first steps, 300 is
	 * skipped and 900 steps (600 ms after 300). Vertical movement is only logged and returns
	 * false.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) { 
		float x, y; 

		AppLogger.logVerbose("BillList", "onTrackballEvent");
	
		switch(event.getAction()){
		case MotionEvent.ACTION_MOVE:
			long now = -1;
			x = event.getX() * event.getXPrecision();
			y = event.getY() * event.getYPrecision();
			//right/left 
			if(Math.abs(x) > Math.abs(y)){
				if(x > 0.0){	
					now = System.currentTimeMillis();
					if((now - lastRightSwipe) > 500){
						AppLogger.logVerbose("BillList", "right");
						navigate(1);
					}
					lastRightSwipe = now;
					return true; 					
				}else{
					now = System.currentTimeMillis();
					if((now - lastLeftSwipe) > 500){
						AppLogger.logVerbose("BillList", "left");
						navigate(-1);
					}
					lastLeftSwipe = now;
					return true; 									
				}
			//up/down
			}else if(Math.abs(x) < Math.abs(y)){
				if(y > 0.0){ 						
					AppLogger.logVerbose("BillList", "down");
				}
				else{ 
					AppLogger.logVerbose("BillList", "up");
				}
			}		
			break;
		}

		return false; 
	}
	
	/**
	 * Gives AdBannerLoader, which received this activity as its container, the ad layout found in
	 * onCreate.
	 */
	@Override
	public final LinearLayout getContainer(){
		return this.adContainer;
	}
}
