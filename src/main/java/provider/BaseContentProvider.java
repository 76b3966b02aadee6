package provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;

/**
 * One database's part of the app's content provider: the host provider hands it the calls for the
 * uris that name it, and it answers them from the database of its helper. onCreate receives the
 * application context (the part is no android ContentProvider of its own).
 */
public abstract class BaseContentProvider {

    public abstract boolean onCreate(Context context);

    public abstract SQLiteHelperBase getDbHelper();

    public abstract Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    public abstract Uri insert(Uri uri, ContentValues values);

    public abstract int delete(Uri uri, String selection, String[] selectionArgs);

    public abstract int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);

    public abstract String getType(Uri uri);

    /**
     * Runs a whole SQL statement (a content://authority/rawQuery/className uri carries it as the
     * selection) on the part's database.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getDbHelper().getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    /**
     * As rawQuery, on the writable connection (where other databases are attached), for
     * content://authority/rawQueryAttach/className.
     */
    public Cursor rawQueryAttach(String sql, String[] selectionArgs) {
        return getDbHelper().getWritableDatabase().rawQuery(sql, selectionArgs);
    }

    /**
     * Extra set-up a part may do after onCreate; does nothing unless overridden.
     */
    public void init() {
    }
}
