package com.zaltatro.framework.database.recover;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Restores a database file from its backup copy (DBBackupHelperImpl); DBBackupManager keeps one a
 * database name.
 */
public interface DBBackupHelper {

    void restore();

    /**
     * Told when a database was restored from the backup, inside one transaction on the restored
     * file, to repair what the backup may hold (DatabaseHelperV7 clears stale rows).
     */
    interface Callback {
        void clearStaleRows(SQLiteDatabase db);
    }
}
