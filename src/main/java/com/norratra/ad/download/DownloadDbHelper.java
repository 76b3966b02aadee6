/*
 * Opens the SQLite database gdt_download.db at schema version 1 and creates downloadThreadInfoDao,
 * which holds each download thread's byte range and finished count. Table creation and the upgrade
 * drop both hold DownloadDbHolder.lock, the same lock every query in DownloadDbHolder uses.
 */
package com.norratra.ad.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norratra.ad.log3.CoreLog;

public final class DownloadDbHelper extends SQLiteOpenHelper {
    /**
     * A failed create is logged, not rethrown, so opening the database still succeeds even if the
     * table could not be made.
     */
    public static void createTable(SQLiteDatabase sQLiteDatabase) {
        synchronized (DownloadDbHolder.lock) {
            try {
                sQLiteDatabase.execSQL("create table downloadThreadInfoDao(_id integer primary key autoincrement, id integer, tag text, uri text, start long, d_end long, finished long)");
            } catch (Throwable th) {
                CoreLog.logException("DownloadThreadInfoDao", "create table error", th);
            }
        }
    }

    public DownloadDbHelper(Context context) {
        super(context, "gdt_download.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        createTable(sQLiteDatabase);
    }

    /**
     * Any version change drops the table and all stored progress, then rebuilds it empty. The lock
     * is re-entered inside createTable, which Java's reentrant monitors allow.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        synchronized (DownloadDbHolder.lock) {
            sQLiteDatabase.execSQL("drop table if exists downloadThreadInfoDao");
        }
        createTable(sQLiteDatabase);
    }
}
