/*
 * Process-wide registry that runs a database restore at most once per database name. The first
 * request for a name builds a DBBackupHelperImpl, runs its restore, and records it. Later requests
 * for that name are ignored.
 */
package com.zaltatro.framework.database.utils;

import android.content.Context;

import com.zaltatro.framework.database.recover.DBBackupHelper;
import com.zaltatro.framework.database.recover.DBBackupHelperImpl;

import java.util.HashMap;
import java.util.Map;

public class DBBackupManager {
    /**
     * Keyed by database name; an entry means a restore has already been attempted for that name.
     */
    Map<String, DBBackupHelper> helpers = new HashMap<>();

    public static DBBackupManager getInstance() {
        return DBBackupManager.SingletonHolder.getInstance();
    }

    public void restoreDatabase(Context context, String databaseName, boolean useWal,
                                int version) {
        restoreDatabaseWithCallback(context, databaseName, useWal, version, null);
    }

    public void restoreDatabaseWithCallback(Context context, String databaseName,
                                            boolean useWal, int version,
                                            DBBackupHelper.Callback callback) {
        // A repeat call for a known name does nothing, even with a different callback, useWal or
        // version.
        if (!helpers.containsKey(databaseName)) {
            DBBackupHelper helper =
                    new DBBackupHelperImpl(context, databaseName, useWal, version, callback);
            helper.restore();
            helpers.put(databaseName, helper);
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * instance lazily.
     */
    private static final class SingletonHolder {
        private final static DBBackupManager INSTANCE = new DBBackupManager();

        static DBBackupManager getInstance() {
            return INSTANCE;
        }
    }
}
