/*
 * Every CRUD method follows the same path: it matches the uri to a code, maps the code to a table
 * with tableOf, narrows the selection with selectionOf when the code is an item path, and then
 * runs the call on the helper's database. An unmatched uri makes query and insert return null and
 * delete and update return 0, without opening the database. The matcher and the helper are the
 * only state, and onCreate must run first so that dbHelper is set.
 */
package com.zaltatro.common.datacollect.cache;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;

import prediction3.PredictionDb;
import provider.BaseContentProvider;

/**
 * Part of the common provider over datacollectinfo.db (DataCollectDbHelper): the collect table
 * data_collect_info (0, item 1), its track table data_collect_info_track (2, item 3) and the
 * prediction table PredictionDb registers (4, item 5). Item paths address the row with that id.
 * Each collected row inserted is also handed to PredictionDb.insertPrediction.
 */
public class DataCollectProvider extends BaseContentProvider {
    /**
     * Static, so one matcher serves every instance; the static block fills it once, before any
     * match runs.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private DataCollectDbHelper dbHelper;

    static {
        uriMatcher.addURI(CommonProfile.authority, "data_collect_info", 0);
        uriMatcher.addURI(CommonProfile.authority, "data_collect_info/#", 1);
        uriMatcher.addURI(CommonProfile.authority, "data_collect_info_track", 2);
        uriMatcher.addURI(CommonProfile.authority, "data_collect_info_track/#", 3);
        // PredictionDb adds its paths to this same matcher; tableOf and isItem expect them as
        // codes 4 and 5.
        PredictionDb.registerUris(uriMatcher);
    }

    private static String tableOf(int code) {
        switch (code) {
            case 0:
            case 1:
                return "data_collect_info";
            case 2:
            case 3:
                return "data_collect_info_track";
            case 4:
            case 5:
                return "prediction_data_info";
            default:
                // NO_MATCH is -1 and ends up here, as does any code not listed above.
                return null;
        }
    }

    private static boolean isItem(int code) {
        return code == 1 || code == 3 || code == 5;
    }

    /** The selection narrowed to the row id of an item uri. */
    private static String selectionOf(Uri uri, int code, String selection) {
        if (!isItem(code)) {
            return selection;
        }
        // Example: .../data_collect_info_track/7 with selection "time>0" gives "_id=7 AND
        // (time>0)"; the parentheses stop an OR in the caller's selection from reaching rows
        // beyond that id.
        String byId = "_id=" + ContentUris.parseId(uri);
        return selection == null || selection.isEmpty() ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public boolean onCreate(Context context) {
        // The helper is kept for getDbHelper and for every CRUD call below.
        this.dbHelper = DataCollectDbHelper.getInstance(context);
        return true;
    }

    @Override
    public SQLiteHelperBase getDbHelper() {
        return this.dbHelper;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = uriMatcher.match(uri);
        String table = tableOf(code);
        if (table == null) {
            return null;
        }
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        return db.query(table, projection, selectionOf(uri, code, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = uriMatcher.match(uri);
        String table = tableOf(code);
        if (table == null) {
            return null;
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        long id = db.insert(table, null, values);
        if (code == 0 || code == 1) {
            // Runs after the table insert, whatever id that insert returned, with the same values.
            PredictionDb.insertPrediction(this.dbHelper, values);
        }
        // A negative id gives a null uri instead of a path ending in the new id.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = uriMatcher.match(uri);
        String table = tableOf(code);
        if (table == null) {
            return 0;
        }
        return this.dbHelper.getWritableDatabase().delete(table, selectionOf(uri, code, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = uriMatcher.match(uri);
        String table = tableOf(code);
        if (table == null) {
            return 0;
        }
        return this.dbHelper.getWritableDatabase().update(table, values, selectionOf(uri, code, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any uri.
        return null;
    }
}
