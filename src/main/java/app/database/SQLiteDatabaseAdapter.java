/*
 * Presents a platform SQLiteDatabase through the framework wrapper's SQLiteDatabase type. Every
 * method except close forwards to the wrapped database and, when that throws a RuntimeException,
 * rethrows the result of translateException, so callers see org.sqlite exception types carrying
 * the platform exception as cause. The two execSQL methods go through AccessibilityCompatUtils
 * with a tag string read from application resources. close does nothing, so whoever owns the
 * platform database stays responsible for closing it.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteAbortException;
import android.database.sqlite.SQLiteAccessPermException;
import android.database.sqlite.SQLiteBindOrColumnIndexOutOfRangeException;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDatatypeMismatchException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteMisuseException;
import android.database.sqlite.SQLiteOutOfMemoryException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.database.sqlite.SQLiteTableLockedException;

import androidx.annotation.NonNull;

import org.sqlite.database.SQLException;

import app.context2.AppState;
import compat.AccessibilityCompatUtils;
import database.DatabaseException;
import resids.StringRes2;

public class SQLiteDatabaseAdapter extends com.zaltatro.framework.database.wrapper.SQLiteDatabase {

    /**
     * Supplied by the caller and never closed by this adapter.
     */
    @NonNull
    private final android.database.sqlite.SQLiteDatabase database;

    public SQLiteDatabaseAdapter(@NonNull final android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    // Maps Android's SQLite exceptions onto their org.sqlite counterparts, keeping the original as cause.
    private RuntimeException translateException(RuntimeException source) {
        // Typed as the org.sqlite base class so every branch can assign it; returning it as
        // RuntimeException means that class is unchecked.
        SQLException target;

        // Order matters: each specific platform type extends SQLiteException, which extends
        // android.database.SQLException, so the specific checks must come first or every error
        // would map to a generic type. A SQLiteConstraintException, for example, stops at its own
        // branch and becomes the org.sqlite SQLiteConstraintException.
        if (source instanceof SQLiteAbortException) {
            target = new org.sqlite.database.sqlite.SQLiteAbortException();
        } else if (source instanceof SQLiteAccessPermException) {
            target = new org.sqlite.database.sqlite.SQLiteAccessPermException();
        } else if (source instanceof SQLiteBindOrColumnIndexOutOfRangeException) {
            target = new org.sqlite.database.sqlite.SQLiteBindOrColumnIndexOutOfRangeException();
        } else if (source instanceof SQLiteBlobTooBigException) {
            target = new org.sqlite.database.sqlite.SQLiteBlobTooBigException();
        } else if (source instanceof SQLiteCantOpenDatabaseException) {
            target = new org.sqlite.database.sqlite.SQLiteCantOpenDatabaseException();
        } else if (source instanceof SQLiteConstraintException) {
            target = new org.sqlite.database.sqlite.SQLiteConstraintException();
        } else if (source instanceof SQLiteDatabaseCorruptException) {
            target = new org.sqlite.database.sqlite.SQLiteDatabaseCorruptException();
        } else if (source instanceof SQLiteDatabaseLockedException) {
            target = new org.sqlite.database.sqlite.SQLiteDatabaseLockedException();
        } else if (source instanceof SQLiteDatatypeMismatchException) {
            target = new org.sqlite.database.sqlite.SQLiteDatatypeMismatchException();
        } else if (source instanceof SQLiteDiskIOException) {
            target = new org.sqlite.database.sqlite.SQLiteDiskIOException();
        } else if (source instanceof SQLiteDoneException) {
            target = new org.sqlite.database.sqlite.SQLiteDoneException();
        } else if (source instanceof SQLiteFullException) {
            target = new org.sqlite.database.sqlite.SQLiteFullException();
        } else if (source instanceof SQLiteMisuseException) {
            target = new org.sqlite.database.sqlite.SQLiteMisuseException();
        } else if (source instanceof SQLiteOutOfMemoryException) {
            target = new org.sqlite.database.sqlite.SQLiteOutOfMemoryException();
        } else if (source instanceof SQLiteReadOnlyDatabaseException) {
            target = new org.sqlite.database.sqlite.SQLiteReadOnlyDatabaseException();
        } else if (source instanceof SQLiteTableLockedException) {
            target = new org.sqlite.database.sqlite.SQLiteTableLockedException();
        } else if (source instanceof SQLiteException) {
            target = new org.sqlite.database.sqlite.SQLiteException();
        } else {
            if (source instanceof android.database.SQLException) {
                target = new org.sqlite.database.SQLException();
            } else {
                // Any other RuntimeException, such as IllegalStateException, is returned as is and
                // rethrown unchanged.
                return source;
            }
        }

        // The new exception has no message of its own; the platform message and stack trace are
        // reachable only through this cause.
        target.initCause(source);
        return target;
    }

    @Override
    public void beginTransaction() {
        try {
            // Pair with endTransaction; the platform commits only if setTransactionSuccessful was
            // called in between.
            database.beginTransaction();
        } catch (RuntimeException e) {
            throw translateException(e);
        }
    }

    /**
     * After this call isOpen still reports the wrapped database's state, normally true.
     */
    @Override
    public void close() {
        // The wrapped database is left open.
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            // Returns the platform's count of deleted rows.
            return database.delete(table, whereClause, whereArgs);
        } catch (RuntimeException e) {
            throw translateException(e);
        }
    }

    @Override
    public void endTransaction() {
        try {
            database.endTransaction();
        } catch (RuntimeException e) {
            throw translateException(e);
        }
    }

    @Override
    public void execSQL(String sql) throws DatabaseException {
        try {
            // The tag is looked up on every call through AppState's context, so that context must
            // exist first; a missing resource throws a RuntimeException that is not an
            // SQLException, so translateException passes it through unchanged.
            String tag = AppState.getContext().getString(StringRes2.exec_sql_tag);
            AccessibilityCompatUtils.from(database).execSQL(tag, sql);
        } catch (RuntimeException e) {
            throw translateException(e);
        }
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws DatabaseException {
        try {
            String tag = AppState.getContext().getString(StringRes2.exec_sql_tag);
            // Same as execSQL(String) but hands bindArgs on with the statement.
            AccessibilityCompatUtils.from(database).execSQLWithArgs(tag, sql, bindArgs);
        } catch (RuntimeException e) {
            throw translateException(e);
        }
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            // The platform insert reports an SQL failure by returning -1 instead of throwing, so a
            // constraint failure usually reaches the caller as -1 rather than a translated
            // exception.
            return database.insert(table, nullColumnHack, values);
        } catch (RuntimeException e) {
            throw translateException(e);
        }
    }

    @Override
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws DatabaseException {
        try {
            // Here a constraint violation throws and surfaces as the org.sqlite
            // SQLiteConstraintException.
            return database.insertOrThrow(table, nullColumnHack, values);
        } catch (RuntimeException e) {
            throw translateException(e);
        }
    }

    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm) {
        try {
            // conflictAlgorithm is passed straight through and is read as one of the platform's
            // CONFLICT_ constants.
            return database.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
        } catch (RuntimeException e) {
            throw translateException(e);
        }
    }

    @Override
    public boolean isOpen() {
        try {
            return database.isOpen();
        } catch (RuntimeException e) {
            throw translateException(e);
        }
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        try {
            // The platform cursor is returned unwrapped, so errors raised later while reading it
            // fall outside this try block and are not translated.
            return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (RuntimeException e) {
            throw translateException(e);
        }
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        try {
            // Same as the overload above, with limit passed on as the LIMIT clause text.
            return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (RuntimeException e) {
            throw translateException(e);
        }
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            // selectionArgs fill the ? placeholders in sql in order; the returned cursor is
            // unwrapped, as with query.
            return database.rawQuery(sql, selectionArgs);
        } catch (RuntimeException e) {
            throw translateException(e);
        }
    }

    @Override
    public void setTransactionSuccessful() {
        try {
            // Outside a transaction the platform throws IllegalStateException, which reaches the
            // caller unchanged.
            database.setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw translateException(e);
        }
    }

    @Override
    public void setVersion(int version) {
        try {
            // Any failure while writing the version passes through the same translation.
            database.setVersion(version);
        } catch (RuntimeException e) {
            throw translateException(e);
        }
    }

    @Override
    public String toString() {
        try {
            // Even toString is guarded, so a platform RuntimeException here is translated too.
            return database.toString();
        } catch (RuntimeException e) {
            throw translateException(e);
        }
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            // Returns the number of rows the platform reports as changed.
            return database.update(table, values, whereClause, whereArgs);
        } catch (RuntimeException e) {
            throw translateException(e);
        }
    }
}
