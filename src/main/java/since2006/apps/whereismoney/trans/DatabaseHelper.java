/*
 * Creates and migrates the SQLite database behind the bill provider: member, category, bill and
 * bill-template tables, with categories seeded from string-array resources. onCreate builds the
 * current schema in one pass. onUpgrade walks an older file forward one version at a time, and
 * each step bumps oldVersion so the next step's check matches. Category seeding in both paths
 * reads resources through the stored Context, which is why those steps are instance methods.
 */
package since2006.apps.whereismoney.trans;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.AppLogger;
import since2006.apps.whereismoney.R;

final class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade with the old
	 * number.
	 */
	private static final int VERSION = 4;
	
	/**
	 * Kept to read the category name arrays from resources during creation and upgrade.
	 */
	private Context context;

	public DatabaseHelper(Context context)
	{
		super(context, "WhereIsMoney.db", null, VERSION);
		Log.v("WhereIsMoneyProvider", "DatabaseHelper()");
		this.context = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		if(AppConfig.loggingEnabled)
			Log.v("WhereIsMoneyProvider", "DatabaseHelper.onCreate");
		
		// The category table must exist before the default-flag update and the income inserts
		// below run.
		createTableMember(db);
		createTableCategory(db);
		createTableBill(db);
		createTableBillTemplate(db);

		// Brings a fresh database to the same category state the version-1 upgrade produces: row 3
		// flagged as default, plus the appended income names as default income categories.
		db.execSQL("UPDATE TCategory SET fiDefault = 1 WHERE _id = ? ",
				new String[] { "3" });
		String[] names = context.getResources().getStringArray(
				R.array.v1dot2_append_income_category);
		for (int i = 0; i < names.length; i++) {
			ContentValues values = new ContentValues();
			values.put("fsName", names[i]);
			values.put("fiParentId", 1); // 收入
			values.put("fiDefault", 1);
			db.insert("TCategory", null, values);
		}
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		if(AppConfig.loggingEnabled)
			Log.v("WhereIsMoneyProvider",
				"DatabaseHelper.onUpgrade(), oldVersion: " + oldVersion
						+ ", newVersion: " + newVersion);
		
		// Each step increments oldVersion, so a version-1 file runs steps one, two and three in
		// order; e.g. version 2 skips step one, adds the template table, then becomes 3.
		if (oldVersion == 1) {
			AppLogger.logVerbose("WhereIsMoneyProvider", "upgrade from version 1");
			
			// Both columns must be added before the UPDATE on fiDefault just below.
			db.execSQL("ALTER TABLE TCategory ADD COLUMN fiDefault integer DEFAULT 0");
			db.execSQL("ALTER TABLE TCategory ADD COLUMN fiColor integer DEFAULT 0");

			db.execSQL("UPDATE TCategory SET fiDefault = 1 WHERE _id = ? ", new String[] { "3" });
			String[] names = context.getResources().getStringArray(
					R.array.v1dot2_append_income_category);
			for (int i = 0; i < names.length; i++) {
				ContentValues values = new ContentValues();
				values.put("fsName", names[i]);
				values.put("fiParentId", 1); // 收入
				values.put("fiDefault", 1);
				db.insert("TCategory", null, values);
			}		
						
			oldVersion++;
		}
		
		if(oldVersion == 2) {
			AppLogger.logVerbose("WhereIsMoneyProvider", "upgrade from version 2");

			createTableBillTemplate(db);
			
			oldVersion++;
		}

		if(oldVersion == 3) {
			AppLogger.logVerbose("WhereIsMoneyProvider", "upgrade from version 3");

			// A failed ALTER is logged and swallowed, so the upgrade still completes; this last
			// step does not bump oldVersion.
			try {
				db.execSQL("ALTER TABLE TCategory ADD COLUMN fsIcon nvarchar(50)");
			} catch (SQLException e) {
				AppLogger.logError("WhereIsMoneyProvider", "mistake with me, " + e.getMessage());
			}
		}
	}

	private static void createTableMember(SQLiteDatabase db) {
		if(AppConfig.loggingEnabled)
			Log.v("WhereIsMoneyProvider", "createTableMember()");
		
		db.execSQL("CREATE TABLE TMember (  _id      integer PRIMARY KEY AUTOINCREMENT NOT NULL,  fsName   integer NOT NULL,  fiOrder  integer,  fsNote   text,  fcState  char(1));");
	}
	
	private void createTableCategory(SQLiteDatabase db) {
		if(AppConfig.loggingEnabled)
			Log.v("WhereIsMoneyProvider", "createTableCategory()");
		
		// The fresh schema already has fiDefault, fiColor and fsIcon, so onCreate needs none of
		// the upgrade ALTERs.
		db.execSQL("CREATE TABLE TCategory (  _id         integer PRIMARY KEY AUTOINCREMENT NOT NULL,  fiParentId  integer,  fsName      nvarchar(50) NOT NULL,  fiCustom    integer DEFAULT 0,  fiOrder     integer,  fcState     char(1),  fiDefault   integer DEFAULT 0,  fiColor \t   integer DEFAULT 0,  fsIcon      nvarchar(50) );");
		
		// 初始化类别数据
		String[] name;
		
		// Root names get a NULL parent, payout names parent 0, income names parent 1.
		name = context.getResources().getStringArray(R.array.root_category);
		for(int i = 0; i < name.length; i++) {
			db.execSQL("INSERT INTO TCategory (fiParentId, fsName) VALUES (NULL, '" + name[i] + "')");
		}
		
		name = context.getResources().getStringArray(R.array.payout_category);
		for(int i = 0; i < name.length; i++) {
			db.execSQL("INSERT INTO TCategory (fiParentId, fsName) VALUES (0, '" + name[i] + "')");
		}
		
		name = context.getResources().getStringArray(R.array.income_category);
		for(int i = 0; i < name.length; i++) {
			db.execSQL("INSERT INTO TCategory (fiParentId, fsName) VALUES (1, '" + name[i] + "')");
		}
	}
	
	private static void createTableBill(SQLiteDatabase db) {
		if(AppConfig.loggingEnabled)
			Log.v("WhereIsMoneyProvider", "createTableBill()");
		
		db.execSQL("CREATE TABLE TBill (  _id         integer PRIMARY KEY AUTOINCREMENT NOT NULL,  fdDate      date NOT NULL,  fsItem\t   nvarchar(50),  flFee       numeric(8,2) NOT NULL,  fiCategory  integer NOT NULL,  fsPlace     nvarchar(50),  fsNote      text,  fiMember    integer,  fdAddDate   datetime NOT NULL DEFAULT CURRENT_TIMESTAMP,  fcState   char(1));");
	}
	
	private static void createTableBillTemplate(SQLiteDatabase db) {
		if(AppConfig.loggingEnabled)
			Log.v("WhereIsMoneyProvider", "createTableBillTemplate()");
		
		// Same columns as TBill; the version-2 upgrade step also calls this, so the definition
		// must stay valid for both new and upgraded databases.
		db.execSQL("CREATE TABLE TBillTemplate (  _id         integer PRIMARY KEY AUTOINCREMENT NOT NULL,  fdDate      date NOT NULL,  fsItem\t   nvarchar(50),  flFee       numeric(8,2) NOT NULL,  fiCategory  integer NOT NULL,  fsPlace     nvarchar(50),  fsNote      text,  fiMember    integer,  fdAddDate   datetime NOT NULL DEFAULT CURRENT_TIMESTAMP,  fcState   char(1));");
	}
}
