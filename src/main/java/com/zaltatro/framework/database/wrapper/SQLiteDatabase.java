package com.zaltatro.framework.database.wrapper;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;

import app.database.CursorFactoryAdapter;
import app.database.SQLiteDatabaseAdapter;
import database.DatabaseException;

/**
 * The database API the app's helpers and DAOs are written against. The engine behind it is
 * Android's SQLite: openDatabase opens one and wraps it in an SQLiteDatabaseAdapter.
 */
public abstract class SQLiteDatabase implements SQLiteDatabaseInterface {

    /** Open flags, the same values as Android's. */
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;
    public static final int NO_LOCALIZED_COLLATORS = android.database.sqlite.SQLiteDatabase.NO_LOCALIZED_COLLATORS;
    public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;
    public static final int ENABLE_WRITE_AHEAD_LOGGING = android.database.sqlite.SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING;

    /** Conflict algorithms for insertWithOnConflict, the same values as Android's. */
    public static final int CONFLICT_NONE = android.database.sqlite.SQLiteDatabase.CONFLICT_NONE;
    public static final int CONFLICT_ROLLBACK = android.database.sqlite.SQLiteDatabase.CONFLICT_ROLLBACK;
    public static final int CONFLICT_ABORT = android.database.sqlite.SQLiteDatabase.CONFLICT_ABORT;
    public static final int CONFLICT_FAIL = android.database.sqlite.SQLiteDatabase.CONFLICT_FAIL;
    public static final int CONFLICT_IGNORE = android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE;
    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    /**
     * Makes the cursors of queries run through a database opened with it.
     */
    public interface CursorFactory {
        Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String sql, SQLiteQuery query);
    }

    /**
     * The flags every helper opens its database with before adding read-only or read-write:
     * create the file when it is missing.
     */
    public static int getBaseOpenFlags() {
        return CREATE_IF_NECESSARY;
    }

    /**
     * Opens the database at path with the given flags. The callback, when given, hears of the
     * open first. Closing the returned database closes the file.
     */
    public static SQLiteDatabase openDatabase(String path, CursorFactory factory, int flags, SQLiteDatabaseCallback callback) {
        if (callback != null) {
            callback.onBeforeOpenDatabase(path);
        }
        final android.database.sqlite.SQLiteDatabase database = android.database.sqlite.SQLiteDatabase.openDatabase(
                path, factory == null ? null : new CursorFactoryAdapter(factory), flags);
        return new SQLiteDatabaseAdapter(database) {
            @Override
            public void close() {
                database.close();
            }
        };
    }

    /**
     * Opens the database file read-write, creating it when it is missing.
     */
    public static SQLiteDatabase openOrCreateDatabase(File file, CursorFactory factory, SQLiteDatabaseCallback callback) {
        return openDatabase(file.getPath(), factory, CREATE_IF_NECESSARY, callback);
    }

    public abstract void beginTransaction();

    public abstract void close();

    public abstract int delete(String table, String whereClause, String[] whereArgs);

    public abstract void endTransaction();

    public abstract void execSQL(String sql) throws DatabaseException;

    public abstract void execSQL(String sql, Object[] bindArgs) throws DatabaseException;

    public abstract long insert(String table, String nullColumnHack, ContentValues values);

    public abstract long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws DatabaseException;

    public abstract long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm);

    public abstract boolean isOpen();

    public abstract Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    public abstract Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    public abstract Cursor rawQuery(String sql, String[] selectionArgs);

    public abstract void setTransactionSuccessful();

    public abstract void setVersion(int version);

    public abstract int update(String table, ContentValues values, String whereClause, String[] whereArgs);
}
