package compat;

import android.database.sqlite.SQLiteDatabase;

import com.zaltatro.common.utils.DebugLog;

/**
 * Runs SQL statements on a database on behalf of a named caller: the tag says which caller runs
 * the statement and goes to the debug log with it.
 */
public class AccessibilityCompatUtils {
    private final SQLiteDatabase database;

    private AccessibilityCompatUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static AccessibilityCompatUtils from(SQLiteDatabase database) {
        return new AccessibilityCompatUtils(database);
    }

    public static AccessibilityCompatUtils of(SQLiteDatabase database) {
        return new AccessibilityCompatUtils(database);
    }

    public void execSQL(String tag, String sql) {
        if (DebugLog.anyLogEnabled) DebugLog.logDebug(tag, sql);
        database.execSQL(sql);
    }

    public void execSQLWithArgs(String tag, String sql, Object[] bindArgs) {
        if (DebugLog.anyLogEnabled) DebugLog.logDebug(tag, sql);
        database.execSQL(sql, bindArgs);
    }
}
