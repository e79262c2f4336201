/*
 * Shows the child categories of one parent category as a list and lets the user add, edit or
 * delete them. onCreate reads the parent id from the launching intent and wires up the context
 * menu and item clicks. onStart queries the categories under that parent and binds them to the
 * list through PayoutCategoryAdapter. Edit and add both launch the Category screen with
 * ACTION_EDIT and the parent id. Delete goes through a confirmation dialog whose OK listener
 * receives the row id.
 */
package since2006.apps.whereismoney.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.CategoryColumns;
import since2006.apps.whereismoney.R;
import since2006.apps.whereismoney.category.CategoryRegistry;

public class CategoryList extends ListActivity {

	CategoryRegistry dbAdapter;
	/**
	 * Parent whose children are listed. It is 0 when the launching intent carries no fiParentId,
	 * and -1 makes onStart skip the query and set no adapter.
	 */
	private int parentId;

	/**
	 * Always returns true, so onContextItemSelected can report the item as handled. The Category
	 * screen receives both the parent id and the row's _ID.
	 */
	final boolean editCategory(long id) {
		Intent cateIntent = new Intent();
		cateIntent.setAction(Intent.ACTION_EDIT);
		cateIntent.setClass(this, Category.class);

		Bundle bundle = new Bundle();
		bundle.putInt("fiParentId", parentId);
		bundle.putLong(BaseColumns._ID, id);
		cateIntent.putExtras(bundle);

		startActivity(cateIntent);
		return true;
	}

	private void onContextMenuDeleteItem(long id) {
		if (AppConfig.loggingEnabled) {
			Log.v("Category", "onContextMenuDeleteItem, id = " + id);
		}

		// Nothing is deleted here. CategoryDeleteListener gets the id and is attached only to the
		// confirming OK button.
		new AlertDialog.Builder(this).setTitle(R.string.list_item_del_alg_title)
				.setMessage(R.string.cate_delete_confirm)
				.setPositiveButton(R.string.alert_dialog_ok,
						new CategoryDeleteListener(this, id))
				.setNegativeButton(R.string.alert_dialog_cancel,
						new CategoryCancelListener(this)).create().show();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (AppConfig.loggingEnabled) {
			Log.v("Category", "onContextItemSelected()");
		}

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// For a cursor-backed list this is the row's _id, which is why onStart puts
		// BaseColumns._ID in the projection.
		long id = info.id;

		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.list_ctx_mnu_edit:
			handled = editCategory(id);
			break;
		case R.id.list_ctx_mnu_delete:
			onContextMenuDeleteItem(id);
			handled = true;
			break;
		default:
			handled = super.onContextItemSelected(item);
		}

		return handled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (AppConfig.loggingEnabled) {
			Log.v("Category", "onCreate()");
		}
		super.onCreate(savedInstanceState);

		dbAdapter = CategoryRegistry.getInstance(this);

		Intent intent = getIntent();
		if (intent != null) {
			parentId = intent.getIntExtra("fiParentId", 0);
			if (AppConfig.loggingEnabled) {
				Log.v("Category", "parentId = " + parentId);
			}
		}
		registerForContextMenu(this.getListView());
		this.getListView().setOnItemClickListener(
				new CategoryItemClickListener(this));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (AppConfig.loggingEnabled) {
			Log.v("Category", "onCreateContextMenu()");
		}

		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.list_ctx_mnu_header);

		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.cate_list_context_menu, menu);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// The adapter item is the cursor positioned on the long-pressed row, so fiDefault is read
		// for that row.
		Cursor c = (Cursor) getListView().getAdapter().getItem(info.position);
		if (c != null) {
			int isDefault = c.getInt(c
					.getColumnIndex("fiDefault"));
			if (AppConfig.loggingEnabled) {
				Log.v("Category", "default: " + isDefault);
			}
			// Default categories (fiDefault == 1) get the second item of the inflated menu
			// disabled, so it stays visible but cannot be chosen.
			if (isDefault == 1) {
				menu.getItem(1).setEnabled(false);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.cate_list_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRc = false;

		Intent cateIntent;
		Bundle bundle;

		switch (item.getItemId()) {
		// Unlike editCategory, no _ID extra is put here, only the current parent id.
		case R.id.cate_list_mnu_add:
			cateIntent = new Intent();
			cateIntent.setAction(Intent.ACTION_EDIT);
			cateIntent.setClass(CategoryList.this, Category.class);

			bundle = new Bundle();
			bundle.putInt("fiParentId", parentId);
			cateIntent.putExtras(bundle);

			this.startActivity(cateIntent);
			bRc = true;
			break;
		case R.id.cate_list_mnu_overview:
			cateIntent = new Intent();
			cateIntent.setClass(this, Main.class);
			this.startActivity(cateIntent);
			bRc = true;
			break;

		default:
			bRc = super.onOptionsItemSelected(item);
		}

		return bRc;
	}

	protected void onStart() {
		if (AppConfig.loggingEnabled) {
			Log.v("Category", "onStart()");
		}

		super.onStart();

		// Runs on every start, so the list is requeried after returning from the Category screen.
		if (parentId != -1) {
			String[] fromColumns = { "fsName" };
			int[] toViews = { R.id.cate_name };

			String[] projection = { BaseColumns._ID, "fsName",
					"fiDefault", "fsIcon" };

			// The query URI is built from the parent id; for example, parentId 3 gives CONTENT_URI
			// followed by "/parent/3".
			Uri uri = Uri.withAppendedPath(CategoryColumns.CONTENT_URI,
					"parent/" + parentId);
			// managedQuery ties the cursor to this activity's lifecycle. fiDefault is fetched for
			// onCreateContextMenu, and only fsName is mapped to a view (R.id.cate_name).
			Cursor cursor = this.managedQuery(uri, projection, null, null, null);

			PayoutCategoryAdapter adapter = new PayoutCategoryAdapter(this, cursor,
					fromColumns, toViews);
			this.setListAdapter(adapter);
		}
	}
}
