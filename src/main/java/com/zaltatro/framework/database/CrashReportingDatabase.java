/*
 * Passes close events to the base config first, then, only on the gray channel and for a sampled
 * fraction of closes, reports a throwable whose message is the database path to crash reporting.
 */
package com.zaltatro.framework.database;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.KGUncaughtHandler;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class CrashReportingDatabase extends DatabaseConfig {
    public CrashReportingDatabase(boolean readOnly) {
        super(readOnly);
    }

    @Override
    public void onDatabaseClose(SQLiteDatabase db) {
        super.onDatabaseClose(db);
        if (SystemUtils.isGrayChannel() && SystemUtils.isPickedByPercent(0.01f)) {
            KGUncaughtHandler.sendCrashToBugTree(new Throwable(db.getPath()));
        }
    }
}
