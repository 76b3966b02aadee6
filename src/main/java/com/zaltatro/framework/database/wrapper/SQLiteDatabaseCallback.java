package com.zaltatro.framework.database.wrapper;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Hears of a database's life: before it opens, each statement it runs (with its timing), and
 * its close.
 */
public interface SQLiteDatabaseCallback {

    void onBeforeOpenDatabase(String path);

    void onDatabaseClose(SQLiteDatabase database);

    void onSQLiteExecuteFinished(String dbPath, String sql, long startTime, long endTime, boolean metException);
}
