/*
 * Collects migration operations and, once per process, writes each collected operation's id to the
 * migrate table through MigrateRecord on a background task. Operations arrive through add or
 * addAll, and scheduleFlush starts the write.
 */
package app.database.util;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.context2.AppState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MigrationQueue {
    // Shared by all queues: only the first flush request in the process takes effect.
    private static final AtomicBoolean running = new AtomicBoolean(false);
    private final List<IMigrateOperation> pending = new ArrayList<IMigrateOperation>();

    public void add(IMigrateOperation operation) {
        pending.add(operation);
    }

    public void addAll(Collection<IMigrateOperation> operations) {
        pending.addAll(operations);
    }

    public void scheduleFlush() {
        // compareAndSet lets exactly one caller across all instances pass, and every later call
        // returns here.
        if (!running.compareAndSet(false, true))
            return;
        if (pending.isEmpty())
            return;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // This runs on the TaskExecutor thread and opens its own writable database instead
                // of using the caller's.
                SQLiteDatabase db = DatabaseHelperV7.getInstance(AppState.getContext())
                        .getWritableDatabase();
                for (IMigrateOperation op : pending) {
                    // Each id is recorded separately, so one failing insert is reported and the
                    // remaining ids are still written.
                    try {
                        MigrateRecord.recordApplied(db, op.getId());
                    } catch (Exception e) {
                        DebugLog.reportReleaseException(e);
                    }
                }
            }
        });
    }
}
