/*
 * Creates the sharelibrary table on a given database handle. Instances come only from newInstance,
 * because the constructor is private.
 */
package com.zaltatro.framework.database;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class ShareLibraryTable {
    private ShareLibraryTable() {
    }

    public static ShareLibraryTable newInstance() {
        return new ShareLibraryTable();
    }

    /**
     * Logs a marker, then runs CREATE TABLE IF NOT EXISTS, so calling it on a database that
     * already has the table changes nothing.
     */
    public void createTable(SQLiteDatabase db) {
        DebugLog.logErrorBoth("KugouP2P", "checkFixShareLibrary");
        // filepath is UNIQUE and NOT NULL, so a second row for the same path is rejected. The
        // CHECK constraint rejects filesize values of 0 or below, while a NULL filesize passes the
        // check.
        db.execSQL("CREATE TABLE IF NOT EXISTS sharelibrary (_id integer PRIMARY KEY AUTOINCREMENT, filepath text UNIQUE not null, filesize integer check(filesize>0), fileid integer default 0, filehash text not null, parentpath text not null, lastmodified integer default 0, count integer default 0, updatetime integer default 0, updatestate boolean default false, hashattr text, count6 integer default 0, updatetime6 integer default 0, updatestate6 boolean default false)");
    }
}
