/*
 * Serves a single table, singer_name, in its own database file kugou_singer.db, through
 * content-provider style insert, query, update, delete and getType methods. Each method matches
 * the URI against uriMatcher2, where only code 1 (the singer_names path under authority2) is
 * accepted; any other URI raises IllegalArgumentException. onCreate(Context) must run first: it
 * stores the context used for change notifications and builds the inner SingerNameDbHelper.
 * Creating that helper enables backup and asks DBBackupManager to restore the file. Writes notify
 * observers of the request URI, or, on insert, of the new row's URI.
 */
package com.zaltatro.framework.database;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.utils.DBBackupManager;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteDatabaseInterface;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;

import app.db.singer.SingerNames;

public class SingerNameProvider extends MediaContentProvider implements DatabaseInterface {

    /**
     * Matches code 1 for the "singer_names" path under KugouMedia.authority2; every other URI
     * yields NO_MATCH.
     */
    public static final UriMatcher uriMatcher2 = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * The version stays at 1, and the helper's onUpgrade does nothing.
     */
    private static int dbVersion = 1;
    private static String dbName = "kugou_singer.db";

    protected SingerNameDbHelper dbHelper;

    static {
        uriMatcher2.addURI(KugouMedia.authority2, "singer_names", 1);
    }

    static int getDbVersion() {
        return dbVersion;
    }

    static String getDbName() {
        return dbName;
    }

    /**
     * This is set only by onCreate(Context). Until then, getContext returns null and any
     * notifyChange call would fail.
     */
    private Context context;

    private Context getContext() {
        return context;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count;
        int match = uriMatcher2.match(uri);
        // The writable database is opened before the URI check, so even an unknown URI opens it
        // before the exception is thrown.
        SQLiteDatabaseInterface db = this.dbHelper.getWritableDatabase();
        if (match == 1) {
            count = db.delete("singer_name", where, whereArgs);
        } else {
            throw new IllegalArgumentException("Unknown Uri: " + uri + " Matcher : " + match);
        }
        // Observers are notified after every matched delete, even when no row was removed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public SQLiteHelperBase getDbHelper() {
        return dbHelper;
    }

    @Override
    public String getType(Uri uri) {
        // Only the directory MIME type is offered; there is no single-item type.
        if (uriMatcher2.match(uri) == 1)
            return "vnd.android.cursor.dir/kugou_singer.singer_name";
        else
            throw new IllegalArgumentException("getType() Unknown Uri: " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        int match = uriMatcher2.match(uri);
        if (match != 1)
            throw new IllegalArgumentException("Unknown Uri: " + uri + " Matcher : " + match);
        ContentValues values;
        // The caller's values are copied before they reach the database.
        if (initialValues != null)
            values = new ContentValues(initialValues);
        else
            values = new ContentValues();

        System.currentTimeMillis();

        SQLiteDatabaseInterface db = this.dbHelper.getWritableDatabase();
        Uri result = null;
        long rowId;
        switch (match) {
            case 1://歌手数据
                rowId = db.insert("singer_name", null, values);
                // A positive row id means the insert succeeded. The returned URI appends that id
                // to SingerNames.uri, not to the request URI.
                if (rowId > 0) {
                    result = ContentUris.withAppendedId(SingerNames.uri, rowId);
                    getContext().getContentResolver().notifyChange(result, null);
                }
                break;
        }

        // With report logging enabled, a failed insert, such as a duplicate name under the UNIQUE
        // constraint, throws. Otherwise the method returns Uri.EMPTY.
        if ((DebugLog.getReportLogEnabled()) && (result == null)) {
            throw new IllegalArgumentException("Failed to insert row into " + uri);
        }

        return result != null ? result : Uri.EMPTY;
    }

    @Override
    public boolean onCreate(Context context) {
        this.context = context;
        this.dbHelper = new SingerNameDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                         String sortOrder) {
        int match = uriMatcher2.match(uri);
        String orderBy;

        SQLiteDatabase db;
        Cursor result;
        switch (match) {
            case 1:
                // An empty or null sort order falls back to ordering by _id.
                if (TextUtils.isEmpty(sortOrder))
                    orderBy = "_id";
                else
                    orderBy = sortOrder;
                db = this.dbHelper.getReadableDatabase();
                result = db.query("singer_name", projection, selection, selectionArgs, null, null,orderBy);

                // Registering the request URI lets observers of it be refreshed by the
                // notifyChange calls in insert, update and delete.
                result.setNotificationUri(getContext().getContentResolver(), uri);

                return result;
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri + " matcher" + match);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int count;

        SQLiteDatabaseInterface db = this.dbHelper.getWritableDatabase();
        // A null values argument is replaced with an empty set, and a non-null one is copied,
        // before the update runs.
        if (values == null)
            values = new ContentValues();
        else
            values = new ContentValues(values);

        int match = uriMatcher2.match(uri);
        switch (match) {
            case 1:
                count = db.update("singer_name", values, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
        // Notification goes to the request URI whatever the update count.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Opens kugou_singer.db at version 1 with the provider's name and version. Its constructor
     * enables backup and requests a restore before the database is first opened.
     */
    public class SingerNameDbHelper extends SQLiteHelperBase {

        private Context context;

        public SingerNameDbHelper(Context context) {
            super(context, getDbName(), null, getDbVersion(),
                    DatabaseConfig.create());
            this.context = context;

            this.setBackupEnabled(true);
            // The restore is requested in the constructor, so a backed-up copy can be put in place
            // before getReadableDatabase or getWritableDatabase opens the file.
            DBBackupManager.getInstance().restoreDatabase(context, getDbName(), true,
                    1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            Log.i("dbtag", "KugouSingerNameProvider");
            // name is NOT NULL and UNIQUE, so inserting a repeated singer name fails at the
            // database level.
            db.execSQL("CREATE TABLE IF NOT EXISTS singer_name (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL UNIQUE)");
        }

        /**
         * There is only version 1, so no upgrade steps are defined; downgrade is likewise left
         * empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        @SuppressLint("Override")
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
