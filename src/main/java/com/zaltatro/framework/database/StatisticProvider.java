/*
 * A content provider over a separate statistics database that routes URIs under authority2 to four
 * tables: play records, application focus, statistical download profiles and crash logs. Each
 * table has a collection URI and an /# item URI; item URIs turn the trailing id into an _id
 * condition that is ANDed with any caller selection. onCreate must run first, since it stores the
 * context and builds the DatabaseHelper every other method uses. Writes stamp add_date and
 * modified_date when the caller omits them and then notify observers of the affected URI.
 */
package com.zaltatro.framework.database;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteDatabaseInterface;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;

public class StatisticProvider extends MediaContentProvider implements
		DatabaseInterface {
	private static int databaseVersion;
	private static String databaseName;
	private Context context;
	/**
	 * Match codes come in pairs, collection then item: 17/18 play records, 42/43 application
	 * focus, 44/45 statistical download profile, 50/51 crash log; anything else yields NO_MATCH,
	 * which every switch below sends to its default branch and an IllegalArgumentException.
	 */
	public static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		String authorityString = KugouMedia.authority2;
		URI_MATCHER.addURI(authorityString,
				"playrecords",
				17);
		URI_MATCHER.addURI(authorityString,
				"playrecords" + "/#",
				18);
		URI_MATCHER.addURI(authorityString,
				"applicationfocus",
				42);
		URI_MATCHER.addURI(authorityString,
				"applicationfocus" + "/#",
				43);
		URI_MATCHER.addURI(authorityString,
				"crashlog",
				50);
		URI_MATCHER.addURI(authorityString,
				"crashlog" + "/#",
				51);
		URI_MATCHER.addURI(authorityString,
				"statisticaldownloadprofile",
				44);
		URI_MATCHER.addURI(authorityString,
				"statisticaldownloadprofile"
						+ "/#", 45);
		// DatabaseHelper reads these values through the static getters, so version 4 here is the
		// target that onUpgrade brings older database files up to.
		databaseName = "kugou_music_statistical.db";
		databaseVersion = 4;
	}
	/**
	 * Created in onCreate; calling delete, insert, query or update before that fails on a null
	 * helper.
	 */
	protected DatabaseHelper dbHelper;

	static int getDatabaseVersion() {
		return databaseVersion;
	}

	static String getDatabaseName() {
		return databaseName;
	}

	/**
	 * Returns the context saved in onCreate; it is null until then.
	 */
	private Context getContext() {
		return this.context;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		String tableName;
		int affectedRows = 0;
		int match = URI_MATCHER.match(uri);
		// The writable database is opened before the URI is checked, so an unknown URI still opens
		// it before throwing.
		SQLiteDatabaseInterface db = this.dbHelper.getWritableDatabase();
		switch (match) {
		case 42: // application focus
			tableName = "kugou_application_focus_portion";
			affectedRows = db.delete(tableName, where, whereArgs);
			break;
		case 43: // single application focus
			tableName = "kugou_application_focus_portion";
			// For an item URI ending in /7 with where type=1, the statement deletes on _id=7 AND
			// type=1; whereArgs still bind to the caller's placeholders.
			long singleApFoId = ContentUris.parseId(uri);
			String aWhere = "";
			if (!TextUtils.isEmpty(where)) {
				aWhere = " AND " + where;
			}
			affectedRows = db.delete(tableName, "_id=" + singleApFoId + aWhere,
					whereArgs);
			break;
		case 51: // single crash log
			tableName = "kg_crash_log_table";
			long singleCrashLogId = ContentUris.parseId(uri);
			String cWhere = "";
			if (!TextUtils.isEmpty(where)) {
				cWhere = " AND " + where;
			}
			affectedRows = db.delete(tableName, "_id=" + singleCrashLogId
					+ cWhere, whereArgs);
			break;

		case 44: // statistical download profile
			tableName = "kugou_statistical_download_profile";
			affectedRows = db.delete(tableName, where, whereArgs);
			break;
		case 45: // single statistical download profile
			tableName = "kugou_statistical_download_profile";
			long singleId2 = ContentUris.parseId(uri);
			String where2 = "";
			if (!TextUtils.isEmpty(where)) {
				where2 = " AND " + where;
			}
			affectedRows = db.delete(tableName, "_id=" + singleId2 + where2,
					whereArgs);
			break;
		case 50: // crash log
			tableName = "kg_crash_log_table";
			affectedRows = db.delete(tableName, where, whereArgs);
			break;

		case 17: // play record
			tableName = "kugou_play_record";
			affectedRows = db.delete(tableName, where, whereArgs);
			break;
		case 18: // single play record
			tableName = "kugou_play_record";
			long singleId = ContentUris.parseId(uri);
			String pWhere = "";

			if (!TextUtils.isEmpty(where)) {
				pWhere = " AND " + where;
			}
			affectedRows = db.delete(tableName, "_id=" + singleId + pWhere,
					whereArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown Uri: " + uri
					+ " Matcher : " + match);
		}
		// Observers of the request URI are notified even when no row was deleted.
		ContentResolver cr = getContext().getContentResolver();
		cr.notifyChange(uri, null);

		return affectedRows;
	}

	@Override
	public String getType(Uri uri) {
		// Collection codes map to a vnd.android.cursor.dir type and item codes to a
		// vnd.android.cursor.item type for the same table.
		int match = URI_MATCHER.match(uri);
		switch (match) {
		case 17:
			return "vnd.android.cursor.dir/kugoustatistical.playrecord";
		case 18:
			return "vnd.android.cursor.item/kugoustatistical.playrecord";
		case 42:
			return "vnd.android.cursor.dir/kugoustatistical.applicationfocus";
		case 43:
			return "vnd.android.cursor.item/kugoustatistical.applicationfocus";
		case 50:
			return "vnd.android.cursor.dir/kugoustatistical.crashlog";
		case 51:
			return "vnd.android.cursor.item/kugoustatistical.crashlog";
		case 44:
			return "vnd.android.cursor.dir/kugoustatistical.statisticaldownloadprofile";
		case 45:
			return "vnd.android.cursor.item/kugoustatistical.statisticaldownloadprofile";
		default:
			throw new IllegalArgumentException("getType() Unknown Uri: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		int matchUri = URI_MATCHER.match(uri);
		// Only collection inserts produce rows; the item codes 18 and 51 fall to the default and
		// throw, while 43 and 45 pass here but match no inner case and end in the failure path
		// below.
		switch (matchUri) {
		case 17:
		case 42:
		case 43:
		case 50:
		case 44:
		case 45:
			ContentValues values;
			SQLiteDatabaseInterface db;
			if (initialValues != null) {
				// Copying the values keeps the caller's ContentValues unchanged when the date
				// columns are added.
				values = new ContentValues(initialValues);
			} else {
				values = new ContentValues();
			}
			long now = System.currentTimeMillis();
			// Both dates get the same timestamp unless the caller set them, so a new row starts
			// with add_date equal to modified_date.
			if (!values.containsKey("add_date"))
				values.put("add_date", Long.valueOf(now));
			if (!values.containsKey("modified_date"))
				values.put("modified_date", Long.valueOf(now));
			db = this.dbHelper.getWritableDatabase();
			switch (matchUri) {
			case 17: // play record
				long rowId = db.insert("kugou_play_record",
						null, values);
				// Only a positive row id produces a result URI built on the table's subUri, plus a
				// notification on that URI; otherwise control falls to the failure path.
				if (rowId > 0L) {
					Uri resultUri = ContentUris.withAppendedId(
							KugouMedia.PlayRecords.subUri, rowId);
					ContentResolver cr = getContext().getContentResolver();
					cr.notifyChange(resultUri, null);
					return resultUri;
				}
				break;
			case 42: // application focus
				long rowId_ApplicationFocus = db.insert(
						"kugou_application_focus_portion", null,
						values);
				if (rowId_ApplicationFocus > 0L) {
					Uri resultUri = ContentUris.withAppendedId(
							KugouMedia.ApplicationFocus.subUri, rowId_ApplicationFocus);
					ContentResolver cr = getContext().getContentResolver();
					cr.notifyChange(resultUri, null);
					return resultUri;
				}
				break;
			case 44: // statistical download profile
				long rowId2 = db.insert(
						"kugou_statistical_download_profile", null,
						values);
				if (rowId2 > 0L) {
					Uri uri2 = ContentUris.withAppendedId(
							KugouMedia.StatisticalDownloadProfile.subUri,
							rowId2);
					ContentResolver cr = getContext().getContentResolver();
					cr.notifyChange(uri2, null);
					return uri2;
				}
				break;
			case 50: // crash log
				long rowId3 = db.insert("kg_crash_log_table",
						null, values);
				// The crash log insert logs its row id before the success check, so failed inserts
				// are logged too.
				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoWithStack("vz::KugouStatistic",
							"insert rowId " + rowId3);
				}
				if (rowId3 > 0L) {
					Uri uri2 = ContentUris.withAppendedId(
							KugouMedia.CrashLog.subUri, rowId3);
					ContentResolver cr = getContext().getContentResolver();
					cr.notifyChange(uri2, null);
					return uri2;
				}
				break;
			case 45:
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri: " + uri
					+ " Matcher : " + matchUri);
		}
		// A failed insert throws when report logging is enabled and otherwise returns Uri.EMPTY,
		// so callers must check for Uri.EMPTY rather than null.
		if (DebugLog.getReportLogEnabled()) {
			throw new IllegalArgumentException("Failed to insert row into "
					+ uri);
		} else {
			return Uri.EMPTY;
		}
	}

	@Override
	public boolean onCreate(Context context) {
		this.context = context;
		this.dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sort) {
		Cursor c = null;
		String table = "";
		int match = URI_MATCHER.match(uri);
		// add_date is the fallback order for application focus and download profile rows, while
		// play record and crash log rows fall back to _id.
		String defaultSort = "add_date";
		switch (match) {
		case 17: // play record
			if (TextUtils.isEmpty(sort)) {
				sort = "_id";
			}
			table = "kugou_play_record";
			break;
		case 18: // single play record
			if (TextUtils.isEmpty(selection)) {
				// A caller selection is kept and the id appended, so selection audioid=3 on
				// playrecords/7 becomes audioid=3 AND _id=7.
				selection = "_id=" + ContentUris.parseId(uri);
			} else {
				selection = selection + " AND " + "_id=" + ContentUris.parseId(uri);
			}

			if (TextUtils.isEmpty(sort)) {
				sort = "_id";
			}
			table = "kugou_play_record";
			break;
		case 42: // application focus
			if (TextUtils.isEmpty(sort)) {
				sort = defaultSort;
			}
			table = "kugou_application_focus_portion";
			break;
		case 43: // single application focus
			if (TextUtils.isEmpty(selection)) {
				selection = "_id=" + ContentUris.parseId(uri);
			} else {
				selection = selection + " AND " + "_id="
						+ ContentUris.parseId(uri);
			}

			if (TextUtils.isEmpty(sort)) {
				sort = defaultSort;
			}
			table = "kugou_application_focus_portion";
			break;
		case 44: // statistical download profile
			if (TextUtils.isEmpty(sort)) {
				sort = defaultSort;
			}
			table = "kugou_statistical_download_profile";
			break;
		case 45: // single statistical download profile
			if (TextUtils.isEmpty(selection)) {
				selection = "_id=" + ContentUris.parseId(uri);
			} else {
				selection = selection + " AND " + "_id="
						+ ContentUris.parseId(uri);
			}

			if (TextUtils.isEmpty(sort)) {
				sort = defaultSort;
			}
			table = "kugou_statistical_download_profile";

			break;
		case 50: // crash log
			if (TextUtils.isEmpty(sort)) {
				sort = "_id";
			}
			// Crash log queries log their sort order and table name without the anyLogEnabled
			// check used elsewhere.
			DebugLog.logInfoWithStack("vz::KugouStatisticalProvider::query", "CRASH_LOG orderBy " + sort + "; table " + "kg_crash_log_table");
			table = "kg_crash_log_table";
			break;
		case 51: // single crash log
			if (TextUtils.isEmpty(selection)) {
				selection = "_id=" + ContentUris.parseId(uri);
			} else {
				selection = selection + " AND " + "_id="
						+ ContentUris.parseId(uri);
			}

			if (TextUtils.isEmpty(sort)) {
				sort = "_id";
			}
			DebugLog.logInfoWithStack("vz::KugouStatisticalProvider::query", "CRASH_LOG_ID orderBy " + sort + "; table " + "kg_crash_log_table");

			table = "kg_crash_log_table";
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri: " + uri
					+ " matcher" + match);
		}

		// The table name is never empty here, because every case that reaches this call sets it
		// and the default throws.
		c = this.dbHelper.getReadableDatabase().query(table, projection, selection,
				selectionArgs, null, null, sort);
		// Registers the cursor for change notifications on the request URI, which delete and
		// update announce.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues initialValues, String where,
			String[] whereArgs) {
		// As in delete, the writable database is obtained before the URI is matched.
		SQLiteDatabaseInterface db = this.dbHelper.getWritableDatabase();
		int affectedRows = 0;
		ContentValues values;

		// A null initialValues becomes an empty set, so an update with no values still writes
		// modified_date.
		if (initialValues == null)
			values = new ContentValues();
		else {
			values = new ContentValues(initialValues);
		}
		long now = System.currentTimeMillis();
		// Only modified_date is stamped on update; add_date is left as stored unless the caller
		// supplies it.
		if (!values.containsKey("modified_date"))
			values.put("modified_date", Long.valueOf(now));
		int matchUri = URI_MATCHER.match(uri);
		switch (matchUri) {
		case 17: // play record
			String table = "kugou_play_record";
			affectedRows = db.update(table, values, where, whereArgs);
			break;
		case 18: // single play record
			String defaultWhere = "";
			String table2 = "kugou_play_record";
			long songIDB = ContentUris.parseId(uri);
			if (!TextUtils.isEmpty(where)) {
				defaultWhere = " AND " + where;
			}
			// As in delete, the id from the URI is placed first, giving _id=7 AND <where> for
			// playrecords/7.
			affectedRows = db.update(table2, values, "_id=" + songIDB
					+ defaultWhere, whereArgs);
			break;
		case 42: // application focus
			String tableAF = "kugou_application_focus_portion";
			affectedRows = db.update(tableAF, values, where, whereArgs);
			break;
		case 43: // single application focus
			String defaultWhereAF = "";
			String tableAF2 = "kugou_application_focus_portion";
			long songIDAF = ContentUris.parseId(uri);
			if (!TextUtils.isEmpty(where)) {
				defaultWhereAF = " AND " + where;
			}
			affectedRows = db.update(tableAF2, values, "_id=" + songIDAF +
					defaultWhereAF, whereArgs);
			break;
		case 51: // single crash log
			String defaultWhereCL = "";
			String table3 = "kg_crash_log_table";
			long songIDCL = ContentUris.parseId(uri);
			if (!TextUtils.isEmpty(where)) {
				defaultWhereCL = " AND " + where;
			}
			affectedRows = db.update(table3, values, "_id=" + songIDCL
					+ defaultWhereCL, whereArgs);
			break;
		case 50: // crash log
			String table4 = "kg_crash_log_table";
			affectedRows = db.update(table4, values, where, whereArgs);
			break;
		case 44: // statistical download profile
			String tableSDP = "kugou_statistical_download_profile";
			affectedRows = db.update(tableSDP, values, where, whereArgs);
			break;
		case 45: // single statistical download profile
			String defaultWhereSDP2 = "";
			String table2SDP = "kugou_statistical_download_profile";
			long songIDSDP = ContentUris.parseId(uri);
			if (!TextUtils.isEmpty(where)) {
				defaultWhereSDP2 = " AND " + where;
			}
			affectedRows = db.update(table2SDP, values, "_id=" + songIDSDP
					+ defaultWhereSDP2, whereArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown Uri: " + uri);
		}
		// Every matched update notifies the request URI, whatever the affected row count.
		ContentResolver cr = getContext().getContentResolver();
		cr.notifyChange(uri, null);

		return affectedRows;
	}

	/**
	 * Opens the statistics database with the provider's name and version and a
	 * DatabaseConfig.create() configuration, creates the four tables on a new file and adds
	 * missing tables on upgrade.
	 */
	public class DatabaseHelper extends SQLiteHelperBase {
		private Context context;

		public DatabaseHelper(Context context) {
			super(context, StatisticProvider.getDatabaseName(), null,
					StatisticProvider.getDatabaseVersion(),
					DatabaseConfig.create());
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack(
						"vz::KugouStatisticalProvider::DatabaseHelper",
						"onCreate");
			}
			// All four CREATE statements use IF NOT EXISTS, so running them against a file that
			// already holds a table leaves it untouched.
			db.execSQL("CREATE TABLE IF NOT EXISTS kugou_play_record (_id INTEGER PRIMARY KEY,audioid INTEGER,type INTEGER,position INTEGER,duration INTEGER,ext1 TEXT,ext2 TEXT,ext3 TEXT,add_date INTEGER,modified_date INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS kugou_application_focus_portion (_id INTEGER PRIMARY KEY,_type INTEGER,visibility INTEGER,play_status INTEGER,_from INTEGER,is_next INTEGER,elapse_time BIGINT,add_date INTEGER,modified_date INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS kugou_statistical_download_profile (_id INTEGER PRIMARY KEY,filekey TEXT,mediasource INTEGER,ext1 TEXT,ext2 TEXT,ext3 TEXT,add_date INTEGER,modified_date INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS kg_crash_log_table " +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _exception_info TEXT, _class_name TEXT, _crash_time TEXT, _value1 TEXT, _value2 TEXT," +
                    " _value3 TEXT, _crash_type INTEGER, add_date INTEGER,modified_date INTEGER, _ndk_name TEXT, _num_try_send INTEGER, _status_send INTEGER );");
		}

		/**
		 * The body is empty, so a downgrade call makes no schema change here.
		 */
		@Override
		@SuppressLint("Override")
		public void onDowngrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Cases fall through: from version 1 or 2 both tables are created, from 3 only the
			// download profile table, and version 4 itself has no case. Because the statements
			// match onCreate and use IF NOT EXISTS, repeating them is harmless.
			switch (oldVersion) {
                case 1:
                case 2:
                    db.execSQL("CREATE TABLE IF NOT EXISTS kg_crash_log_table " +
                            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _exception_info TEXT, _class_name TEXT, _crash_time TEXT, _value1 TEXT, _value2 TEXT," +
                            " _value3 TEXT, _crash_type INTEGER, add_date INTEGER,modified_date INTEGER, _ndk_name TEXT, _num_try_send INTEGER, _status_send INTEGER );");
                case 3:
                    db.execSQL("CREATE TABLE IF NOT EXISTS kugou_statistical_download_profile (_id INTEGER PRIMARY KEY,filekey TEXT,mediasource INTEGER,ext1 TEXT,ext2 TEXT,ext3 TEXT,add_date INTEGER,modified_date INTEGER);");
                    break;
			}
		}
	}
}
