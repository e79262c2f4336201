/*
 * Lets the user enter or edit one expense bill: a date chosen in a date dialog, an item, an
 * amount, a place, a category from a spinner over the top-level categories, and a note. onCreate
 * wires the widgets to listener objects, fills the spinner and sets the date fields to today. For
 * an ACTION_EDIT intent it also turns on edit mode and loads the record named by the "_id" extra
 * through populateFields. The year/month/day fields are shared by the date button, the date dialog
 * and saveBill, which inserts or updates through the content resolver and then opens BillList. The
 * options menu saves the form as a template or deletes the template whose id is held in
 * templateId.
 */
package since2006.apps.whereismoney.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import java.util.Calendar;

import since2006.apps.whereismoney.DateFormatter;
import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.AppLogger;
import since2006.apps.whereismoney.BillContract;
import since2006.apps.whereismoney.CategoryColumns;
import since2006.apps.whereismoney.R;
import since2006.apps.whereismoney.category.CategoryRegistry;

/**
 * 支出录入画面。
 */
public class Payout extends Activity {
    
    /**
     * Log tag for this activity's verbose messages.
     */
    private static final String TAG = "Payout";
    
    // 日期
    private Button input_date;
    // 科目
    EditText input_item;
    // 金额
    EditText input_amount;
    // ICON
    private ImageView input_template_icon;
    /**
     * Tapping this icon opens the amount-plus dialog through PayoutAmountPlusDialogOpener.
     */
    private ImageView input_amount_plus;
    
    // --------------------
    // 累加金额
    EditText input_amount_plus_amount;

    EditText input_place;

    /**
     * Spinner item ids are category _id values, so getSelectedItemId() gives the fiCategory stored
     * with a bill, and populateFields matches on the same ids.
     */
    Spinner input_category;

    EditText input_note;

    private Button btnAdd;
    private Button btnCancel;

    // 日期变量声明
    int year;
    /**
     * month is zero-based like Calendar.MONTH: every date string adds 1 when written, and
     * populateFields subtracts 1 when reading.
     */
    int month;
    int day;
    
    CategoryRegistry database;
    
    // 对话框ID
    static final int DATE_DIALOG = 1;

    /**
     * Dialog ids passed to showDialog; onCreateDialog builds each dialog once and onPrepareDialog
     * refreshes it before every showing.
     */
    static final int AMOUNT_PLUS_DIALOG = 2;

    static final int TEMPLATE_LIST_DIALOG = 3;

    // 标识是否处于选项修改模式
    boolean editing = false;

    // 当前修改的选项id
    long editId = 0;

    // 当前选中的模板的id
    long templateId = 0;
    
    // 把日期显示成合适的格式需要使用的类
    private DateFormatter formatter;

    /**
     * Receives the date picked in the date dialog; it is built with this activity so it can write
     * back into the form.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new PayoutDateListener(this);
     
    /**
     * Stays null until the template dialog is first created; after a template is added, its cursor
     * is requeried so an open list shows the new row.
     */
    SimpleCursorAdapter templateAdapter;

    /**
     * Sets year, month (zero-based) and day from the device clock; also the fallback when a stored
     * date cannot be parsed.
     */
    private void loadToday() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 从uri所指定的位置读取数据，填充到表单
     * @param uri
     */
    final void populateFields(Uri uri) {
        // managedQuery ties the cursor to the activity lifecycle; only the first row is read, and
        // with no row the form is left as it is.
        Cursor c = managedQuery(uri, null, null, null, null);
        if (c.moveToFirst()) {
            String date = c.getString(c.getColumnIndex("fdDate"));
            String item = c.getString(c.getColumnIndex("fsItem"));
            String amount = c.getString(c.getColumnIndex("flFee"));
            String place = c.getString(c.getColumnIndex("fsPlace"));
            long category = c.getLong(c.getColumnIndex("fiCategory"));
            String note = c.getString(c.getColumnIndex("fsNote"));
            // Path segment 1 equal to "template" marks a template row, whose stored date is
            // skipped so the form keeps its current date; only bill rows set the date.
            if (!"template".equals(uri.getPathSegments().get(1))) {
                // Dates are stored as year-month-day joined by "-": parts "03" and "07" give month
                // 2 and day 7. Any count other than three parts leaves the date and the button
                // unchanged.
                String[] arrayDate = TextUtils.split(date, "-");
                if (arrayDate.length == 3) {
                    try {
                        year = Integer.parseInt(arrayDate[0], 10);
                        month = Integer.parseInt(arrayDate[1], 10) - 1;
                        day = Integer.parseInt(arrayDate[2], 10);
                    } catch (NumberFormatException e) {
                        // A non-numeric part sends all three fields back to today, overwriting any
                        // part already parsed before the failure.
                        e.printStackTrace();
                        loadToday();
                    }
                    updateDateButton();
                }
            }
            input_item.setText(item);
            input_amount.setText(amount);
            input_place.setText(place);
            input_note.setText(note);
            // Linear search for the spinner row whose id equals the stored category; if none
            // matches, the current selection stays.
            SpinnerAdapter catAdapter = input_category.getAdapter();
            int spinnerCount = catAdapter.getCount();
            for (int i=0; i<spinnerCount; i++) {
                if (catAdapter.getItemId(i) == category) {
                    input_category.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * 设定日期并刷新日期按钮
     */
    static void updateDate(Payout payout, int year, int month, int day) {
        // Static entry point used by the listener classes to write the date back into this
        // activity and refresh the button.
        payout.year = year;
        payout.month = month;
        payout.day = day;
        payout.updateDateButton();
    }

    /**
     * Builds a zero-padded year-month-day string (month 2, day 7 gives "-03-07" after the year)
     * and shows it through DateFormatter.formatDate. It needs formatter and input_date, so it only
     * works after onCreate has set them.
     */
    final void updateDateButton() {
        StringBuffer sb = new StringBuffer();
        sb.append(year).append("-").append((month + 1) < 10 ? "0" : "").
                append((month + 1)).append("-").append(day < 10 ? "0" : "").append(day);
        input_date.setText(formatter.formatDate(sb.toString()));
    }

    /**
     * 保存表单内容：修改模式下更新记录，否则追加记录，然后打开账单列表
     */
    static void saveBill(Payout payout) {
        // Same format as updateDateButton, but this raw form is what goes into fdDate.
        StringBuffer sb = new StringBuffer();
        sb.append(payout.year).append("-").append((payout.month + 1) < 10 ? "0" : "").
                append((payout.month + 1)).append("-").append(payout.day < 10 ? "0" : "").append(payout.day);
        String date = sb.toString();
        String item = payout.input_item.getText().toString();
        // The amount is stored as trimmed text in flFee and is not parsed here.
        String amount = payout.input_amount.getText().toString().trim();
        String place = payout.input_place.getText().toString();
        long category = payout.input_category.getSelectedItemId();
        String note = payout.input_note.getText().toString();
        ContentResolver resolver = payout.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("fdDate", date);
        values.put("fsItem", item);
        values.put("flFee", amount);
        values.put("fsPlace", place);
        values.put("fiCategory", category);
        values.put("fsNote", note);
        // editing picks the path: insert a new row, or update the row whose id is editId.
        if (!payout.editing) {
            resolver.insert(BillContract.contentUri, values);
        } else {
            resolver.update(ContentUris.withAppendedId(BillContract.contentUri, payout.editId), values,
                    null, null);
        }
        // BillList is opened after either path.
        Intent intent = new Intent();
        intent.setClass(payout, BillList.class);
        payout.startActivity(intent);
    }

    /**
     * Reports an empty amount or one Float.parseFloat rejects. parseFloat ignores surrounding
     * spaces, so " 12 " passes and is later saved trimmed as "12"; "1e3" also passes.
     */
    final boolean validateAmount() {
        String amountStr = input_amount.getText().toString();
        if (TextUtils.isEmpty(amountStr)) {
            ToastHelper.show(this, R.string.payout_tip_amount_null);
            return false;
        } else {
            try {
                Float.parseFloat(amountStr);
            } catch (NumberFormatException e) {
                ToastHelper.show(this, this.getResources().getString(R.string.payout_tip_amount_number),
                        Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }
    
    /*
     * 系统（Android OS）调用此方法。
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppConfig.loggingEnabled) Log.v(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payout);
        setTitle(new StringBuilder(this.getString(R.string.app_name)).append(" - ")
                .append(getString(R.string.payout_title)).toString());
        
        // The formatter must be loaded before any call to updateDateButton, because that method
        // reads it.
        formatter = new DateFormatter();
        formatter.loadFromPreferences(this, 0);
        
        database = CategoryRegistry.getInstance(this);
        
        // 初期化输入联件
        input_date = (Button) findViewById(R.id.payout_date);
        input_item = (EditText) findViewById(R.id.payout_item);
        input_amount = (EditText) findViewById(R.id.payout_howmuch);
        input_template_icon = (ImageView) findViewById(R.id.payout_template);
        input_amount_plus = (ImageView) findViewById(R.id.payout_amount_plus);
        input_place = (EditText) findViewById(R.id.payout_place);
        input_category = (Spinner)findViewById(R.id.payout_category);
        input_note = (EditText) findViewById(R.id.payout_note);
        btnAdd = (Button) findViewById(R.id.payout_submit);
        btnCancel = (Button) findViewById(R.id.payout_cancel);
        
        // 给日期框添加动作
        input_date.setOnClickListener(new PayoutDateDialogOpener(this));
        
        // 给累加金额图标添加动作
        input_amount_plus.setOnClickListener(new PayoutAmountPlusDialogOpener(this));

        // 给Add按钮建立事件处理对象
        btnAdd.setOnClickListener(new PayoutSaveListener(this));
        
        // 给界面上cancel按钮添加按键事件
        btnCancel.setOnClickListener(new PayoutCloseListener(this));
        
        // 给模板图标添加事件处理功能
        input_template_icon.setOnClickListener(new PayoutTemplateDialogOpener(this));
        
        // 初始化类别下拉式选单
        String[] from = new String[] { "fsName" };
        
        int[] to = new int[] { R.id.cate_name };
        
        String[] columnNames = new String[] { "_id", "fsName"
                , "fsIcon" };
        
        // 查询支出类别
        Uri categoryUri = Uri.withAppendedPath(CategoryColumns.CONTENT_URI, "parent/0");
        Cursor payoutCursor = managedQuery(categoryUri, columnNames, null, null, null);
        
        PayoutCategoryAdapter adapterCat = new PayoutCategoryAdapter(
                this, payoutCursor, from, to);
        
        input_category.setAdapter(adapterCat);

        // 初期化日期控制用变量
        loadToday();
        
        
        // 确认是选项修改还是选项追加
        Intent intent = getIntent();
        // loadToday has already run, so an edited record with a malformed date keeps today's date.
        // A missing "_id" extra gives id 0.
        if (intent != null && Intent.ACTION_EDIT.equals(intent.getAction())) {
            // 获取此修改模式状态下的id
            long id = intent.getLongExtra("_id", 0);
            
            // 修改模式
            editing = true;
            editId = id;
            populateFields(ContentUris.withAppendedId(BillContract.contentUri, id));
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Runs only the first time each id is shown; per-show state is reset in onPrepareDialog.
        if (AppConfig.loggingEnabled) Log.v(TAG, "onCreateDialog");
        Dialog dialog = null;
        switch(id) {
            // DATE_DIALOG builds the date picker, seeded with the current year, month and day.
            case DATE_DIALOG:
                // 创建日期录入用的日历对话框
                dialog = new DatePickerDialog(Payout.this, dateSetListener, year, month, day);
                break;
            case AMOUNT_PLUS_DIALOG:
                dialog = createAmountPlusDialog();
                break;
            case TEMPLATE_LIST_DIALOG:
                dialog = createTemplateListDialog();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
    
    /**
     * 这个函数用来创建模板列表对话框。
     * @return 创建的对话框对象。
     */
    private Dialog createTemplateListDialog() {
        // Template rows show item, place and fee in the list row; _id is kept in the projection
        // for the adapter.
        String[] from = new String[] { "fsItem"
                , "fsPlace", "flFee" };
        String[] columnNames = new String[] { "_id"
                , "fsItem", "fsPlace", "flFee" };
        Uri uri = Uri.withAppendedPath(BillContract.contentUri, "template");
        Cursor templateList = managedQuery(uri, columnNames, null, null, null);
        AppLogger.logVerbose(TAG, "template count: " + templateList.getCount());
        templateAdapter = new SimpleCursorAdapter(this, R.layout.template_item,
                templateList , from,
                new int[] { R.id.list_item, R.id.list_place, R.id.list_howmuch});

        // A tap on a template is handled by PayoutTemplateListener.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.payout_choose_a_template)
                .setAdapter(templateAdapter, new PayoutTemplateListener(this)).create();
        
        return dialog;
    }
    
    /**
     * 创建累加金额设定对话框
     * @return 创建的对话框对象
     */
    private Dialog createAmountPlusDialog() {
        Log.v(TAG, "createAmountPlusDialog()");
        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.payout_amount_plus, null);
        // The field is set here, and onPrepareDialog clears it; Android builds a dialog before
        // preparing it, so the field is set by then.
        input_amount_plus_amount = (EditText) textEntryView.findViewById(R.id.plus_amount);
        AlertDialog dialog = new AlertDialog.Builder(Payout.this)
                .setTitle(R.string.payout_plus_amount)
                .setView(textEntryView)
                .setPositiveButton(R.string.alert_dialog_ok
                        , new PayoutAmountAdder(this))
                .setNegativeButton(R.string.alert_dialog_cancel
                        , new PayoutNoopListener(this))
                .create();
        return dialog;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.payout, menu);
        return true;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_add:
                // Saves the current form as a template only if the amount passes validateAmount;
                // the field mapping matches saveBill, but the row goes to the template URI and the
                // bill is neither inserted nor updated.
                if (validateAmount()) {
                    StringBuffer calendarBuffer = new StringBuffer();
                    calendarBuffer.append(year).append("-").
                            append((month+1) < 10 ? "0" : "").
                            append((month+1)).append("-").
                            append(day < 10 ? "0" : "").
                            append(day);
                    String date = calendarBuffer.toString();
                    String itemText = input_item.getText().toString();
                    String amount = input_amount.getText().toString().trim();
                    String place = input_place.getText().toString();
                    long category = input_category.getSelectedItemId();
                    String note = input_note.getText().toString();
                    ContentResolver resolver = getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("fdDate", date);
                    values.put("fsItem", itemText);
                    values.put("flFee", amount);
                    values.put("fsPlace", place);
                    values.put("fiCategory", category);
                    values.put("fsNote", note);
                    // 插入模板
                    resolver.insert(Uri.withAppendedPath(
                            BillContract.contentUri, "template"), values);
                    // The adapter exists only if the template dialog was opened before.
                    if (templateAdapter != null) {
                        templateAdapter.getCursor().requery();
                    }
                    ToastHelper.show(this, this.getResources().getString(R.string.payout_add_template_complete),
                            Toast.LENGTH_SHORT);                    
                }
                break;
            case R.id.menu_delete:
                // templateId 0 means no template is selected, and the delete item is then hidden
                // by onPrepareOptionsMenu.
                final long id = templateId;
                if (id != 0) {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.payout_template_del_alg_title)
                            .setMessage(R.string.payout_template_del_alg_msg)
                            .setPositiveButton(R.string.alert_dialog_ok, new DeleteOkListener(this, id))
                            .setNegativeButton(R.string.alert_dialog_cancel,
                                    new DeleteCancelListener(this)).create();
                    // Deletion happens only if the user confirms, through DeleteOkListener with
                    // the captured id.
                    dialog.show();
                }
                break;
            default:
                
        }
        return true;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPrepareDialog(int, android.app.Dialog)
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (AppConfig.loggingEnabled) Log.v(TAG, "onPrepareDialog");
        switch(id) {
            case DATE_DIALOG:
                DatePickerDialog dateDialog = (DatePickerDialog)dialog;
                // The picker is reused between showings, so it is moved back to the form's current
                // date each time.
                dateDialog.updateDate(year, month, day);
                break;
            case AMOUNT_PLUS_DIALOG:
                // Clears the amount-plus entry so each showing starts empty.
                input_amount_plus_amount.setText("");
                break;
            default:
                break;
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        AppLogger.logVerbose(TAG, "onPrepareOptionsMenu(), templateId = " + templateId);
        MenuItem deleteTemplate = menu.findItem(R.id.menu_delete);
        // The delete item is shown only while a template is selected.
        if (templateId == 0) {
            deleteTemplate.setVisible(false);
        } else {
            deleteTemplate.setVisible(true);
        }
        return true;
    }
    
}
