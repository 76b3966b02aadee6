package com.zaltatro.framework.database.wrapper;

/**
 * Told when a database is found corrupt.
 */
public interface DatabaseErrorHandler {

    void onCorruption(SQLiteDatabase db);
}
