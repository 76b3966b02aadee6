/*
 * Declares the operations the providers run on an open database: a transaction bracket, row
 * deletes, inserts, queries and updates, with parameters in the shape of Android's SQLiteDatabase
 * calls.
 */
package com.zaltatro.framework.database.wrapper;

import android.content.ContentValues;
import android.database.Cursor;

import database.DatabaseException;

/**
 * What the providers do with an open database.
 */
public interface SQLiteDatabaseInterface {

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    int delete(String table, String whereClause, String[] whereArgs);

    long insert(String table, String nullColumnHack, ContentValues values);

    /**
     * Unlike insert, this form declares the checked DatabaseException, so callers must handle it.
     */
    long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws DatabaseException;

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    /**
     * The same query with an extra limit clause.
     */
    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);
}
