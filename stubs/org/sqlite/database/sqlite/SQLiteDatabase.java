// Stand-in for the SQLite Android bindings (org.sqlite.database, not served by any registry here):
// a database connection. It hands on to Android's own android.database.sqlite.SQLiteDatabase and
// rethrows Android's SQLite errors as the org.sqlite.database ones the callers catch.
package org.sqlite.database.sqlite;

import android.database.DatabaseErrorHandler;

import org.sqlite.database.SQLException;

/**
 * Passes each call through to Android's own database and rethrows its SQL errors through
 * translate. It offers only opening, transactions, execSQL, delete, getPath and close, far fewer
 * members than the bindings' class.
 */
public final class SQLiteDatabase {
    public static final int ENABLE_WRITE_AHEAD_LOGGING = android.database.sqlite.SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING;

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static SQLiteDatabase openDatabase(String path, android.database.sqlite.SQLiteDatabase.CursorFactory factory,
            int flags, DatabaseErrorHandler errorHandler) {
        try {
            // The open flags of this binding have Android's values.
            return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags, errorHandler));
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    public void beginTransaction() {
        try {
            db.beginTransaction();
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        try {
            db.endTransaction();
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    public void execSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return db.delete(table, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    public String getPath() {
        return db.getPath();
    }

    public void close() {
        db.close();
    }

    static SQLException translate(android.database.SQLException e) {
        String message = e.getMessage();
        if (e instanceof android.database.sqlite.SQLiteCantOpenDatabaseException) {
            return new SQLiteCantOpenDatabaseException(message, e);
        }
        if (e instanceof android.database.sqlite.SQLiteDatabaseCorruptException) {
            return new SQLiteDatabaseCorruptException(message, e);
        }
        if (e instanceof android.database.sqlite.SQLiteDatabaseLockedException) {
            return new SQLiteDatabaseLockedException(message, e);
        }
        if (e instanceof android.database.sqlite.SQLiteDiskIOException) {
            return new SQLiteDiskIOException(message, e);
        }
        if (e instanceof android.database.sqlite.SQLiteFullException) {
            return new SQLiteFullException(message, e);
        }
        if (e instanceof android.database.sqlite.SQLiteConstraintException) {
            return new SQLiteConstraintException(message, e);
        }
        if (e instanceof android.database.sqlite.SQLiteBlobTooBigException) {
            return new SQLiteBlobTooBigException(message, e);
        }
        // Android's other SQLite errors, such as its read-only, abort, misuse or table-locked
        // exceptions, fall to this plain SQLiteException here, while the bindings throw their own
        // matching subclass.
        if (e instanceof android.database.sqlite.SQLiteException) {
            return new SQLiteException(message, e);
        }
        return new SQLException(message, e);
    }
}
