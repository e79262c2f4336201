/*
 * A form for creating or editing one category: name, order, a parent picked from
 * R.array.root_category and an icon label. onCreate reads the fiParentId and _id extras, and a _id
 * other than -1 means edit mode. onStart fills the spinner and, when editing, loads the stored
 * row. Tapping the color view opens the label chooser, whose answer comes back with request code 1
 * and is resolved through CategoryRegistry; CategorySaveListener handles the submit button.
 */
package since2006.apps.whereismoney.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.AppLogger;
import since2006.apps.whereismoney.CategoryColumns;
import since2006.apps.whereismoney.R;
import since2006.apps.whereismoney.category.CategoryItem;
import since2006.apps.whereismoney.category.CategoryRegistry;

public class Category extends Activity {
	private int defaultFlag;
	String labelName;
	EditText nameInput;
	EditText orderInput;
	/**
	 * Used directly as a spinner position, so it must index into R.array.root_category. It is -1
	 * when the extras lack it, and 0 when there are no extras, which selects the first entry.
	 */
	int parentId;
	int savedPosition;
	/**
	 * Stays 0 when the activity starts without extras; with extras but no _id it becomes -1 and
	 * edit mode stays off.
	 */
	long categoryId = 0;

	private TextView colorView;
	Spinner parentSpinner;
	private ImageView labelIcon;
	private Button submitButton;
	boolean editMode = false;
	private CategoryRegistry labelManager;
	int customFlag = 0;
	int color = 0;

	void showCategoryList(){
		Intent intent = new Intent();
		intent.setClass(this, CategoryList.class);
		intent.putExtra("fiParentId", parentId);
		this.startActivity(intent);
	}

	/**
	 * Setting labelName here also stops the stored icon in onStart from replacing the chosen
	 * label, because onStart only fills the label while labelName is still null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1){
			if(resultCode == Activity.RESULT_OK){
				String label = data.getStringExtra("label");
				if(label != null){
					AppLogger.logVerbose("Category", "choose label: " + label);
					CategoryItem ci = labelManager.findCategory(label);
					if(ci != null){
						AppLogger.logVerbose("Category", "find label: " + ci.name);
						labelName = ci.name;
						labelIcon.setImageDrawable(ci.icon);
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(AppConfig.loggingEnabled) Log.v("Category", "onCreate()");
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.category);
		this.labelManager = CategoryRegistry.getInstance(this);
		this.nameInput = (EditText)this.findViewById(R.id.cate_name);
		this.orderInput = (EditText)this.findViewById(R.id.cate_order);
		this.parentSpinner = (Spinner)this.findViewById(R.id.cate_parent);
		this.colorView = (TextView)this.findViewById(R.id.cate_color);
		this.labelIcon = (ImageView)this.findViewById(R.id.cate_label);
		this.submitButton = (Button)this.findViewById(R.id.cate_submit);
		
		this.colorView.setOnClickListener(new CategoryLabelOpener(this));
		this.submitButton.setOnClickListener(new CategorySaveListener(this));
		
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			parentId =  bundle.getInt("fiParentId", -1);
			categoryId = bundle.getLong("_id", -1);
			if(categoryId != -1)
				editMode = true;
			if(AppConfig.loggingEnabled) Log.v("Category", "parentId = " + parentId);
			
		}		
	}

	@Override
	protected void onStart() {
		if(AppConfig.loggingEnabled) Log.v("Category", "onStart()");
		super.onStart();
		// The form is filled on the first start only, so what was typed or chosen survives the
		// return from the label chooser.
		if(parentSpinner.getAdapter() != null)
			return;
		ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(
				this, R.array.root_category, android.R.layout.simple_spinner_item);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		parentSpinner.setAdapter(spinnerAdapter);
		if(parentId != -1){
			parentSpinner.setSelection(parentId);
			if(AppConfig.loggingEnabled) Log.v("Category", "set default parent to: " + parentId);
		}
		
		if(editMode){			
			// Loads the row at CONTENT_URI/categoryId; if no row matches, the form stays empty.
			Uri categoryUri = ContentUris.withAppendedId(CategoryColumns.CONTENT_URI, categoryId);
			Cursor cursor = this.managedQuery(categoryUri, null, null, null, null);
			if(cursor.moveToFirst()){
				String name = cursor.getString(cursor.getColumnIndex("fsName"));
				String order = cursor.getString(cursor.getColumnIndex("fiOrder"));
				customFlag = cursor.getInt(cursor.getColumnIndex("fiCustom"));
				defaultFlag = cursor.getInt(cursor.getColumnIndex("fiDefault"));
				String label = cursor.getString(cursor.getColumnIndex("fsIcon"));
				nameInput.setText(name);
				orderInput.setText(order);
				// Rows flagged as default keep their name and parent locked; only the order and
				// the label can change.
				if(defaultFlag == 1){
					nameInput.setEnabled(false);
					parentSpinner.setEnabled(false);
				}
				if(this.labelName == null && label != null){
					CategoryItem ci = labelManager.findCategory(label);
					if(ci != null){
						labelName = ci.name;
						labelIcon.setImageDrawable(ci.icon);
					}					
				}					
			}
		}
	}
}
