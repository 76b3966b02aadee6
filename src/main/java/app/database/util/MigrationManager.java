/*
 * Runs database migration operations that have not yet been applied. Operations are registered by
 * id into a map, and each is wrapped in a NotifyingMigration that shares this manager's
 * MigrationQueue. runPending drops ids already listed in the migrate table, runs the rest in
 * IMigrateOperation.COMPARATOR order, empties the map and asks the queue to flush. The queue can
 * also be filled directly through enqueue and flushed through flushQueue.
 */
package app.database.util;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import app.database.migration.NotifyingMigration;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MigrationManager {
    /**
     * Keyed by operation id, it holds only the wrappers made in register. It is emptied by every
     * runPending call that finds it non-empty.
     */
    private final Map<String, IMigrateOperation> operations = new HashMap<>();
    private final MigrationQueue queue = new MigrationQueue();

    /**
     * Returns every id stored in the migrate table, or an empty list when the table is absent. A
     * failing query is reported, and any ids read before the failure are still returned.
     */
    private List<String> getAppliedIds(SQLiteDatabase db) {
        List<String> ids = new ArrayList<String>();
        if (TableUtils.hasTable(db, "migrate")) {
            Cursor c = null;
            try {
                c = db.query("migrate", new String[]{"id"}, null, null, null, null, null);
                while (c.moveToNext()) {
                    String id = c.getString(c.getColumnIndex("id"));
                    ids.add(id);
                }
            } catch (Exception e) {
                DebugLog.reportReleaseException(e);
            } finally {
                if (c != null)
                    c.close();
            }
        }
        return ids;
    }

    /**
     * Applied ids are removed from the map itself, so they stay gone for later calls; the rest are
     * then copied and sorted.
     */
    private List<IMigrateOperation> takePendingOperations(SQLiteDatabase db) {
        List<String> applied = getAppliedIds(db);
        for (String id : applied) {
            operations.remove(id);
        }
        List<IMigrateOperation> ops = new ArrayList<IMigrateOperation>(operations.values());
        Collections.sort(ops, IMigrateOperation.COMPARATOR);
        return ops;
    }

    public void register(@NonNull IMigrateOperation operation) {
        // For a duplicate id the first registration is kept and the second is dropped, with a
        // report only on the gray channel.
        if (operations.containsKey(operation.getId())) {
            if (SystemUtils.isGrayChannel())
                KGUncaughtHandler.reflectCrashHandlerSaveAnException(new IllegalStateException(
                        "The operation Id already exist in operation sequence.\n"
                                + "ClassName: " + operations.get(operation.getId()).getClass().getCanonicalName() + "\n"
                                + "ClassName: " + operation.getClass().getCanonicalName()));
        } else {
            IMigrateOperation op = new NotifyingMigration(queue, operation);
            operations.put(op.getId(), op);
        }
    }

    public void registerAll(Collection<IMigrateOperation> ops) {
        if (ops == null) {
            return;
        }
        for (IMigrateOperation op : ops) {
            register(op);
        }
    }

    public boolean runPending(Context context, SQLiteDatabase db) {
        // With nothing registered there is nothing to fail, so success is returned without
        // touching the database.
        if (operations.isEmpty())
            return true;
        boolean success = true;
        for (IMigrateOperation operation : takePendingOperations(db)) {
            try {
                operation.migrate(context, db);
            } catch (Exception e) {
                success = false;
                int hashCode = operation.getId().hashCode();
                ERM.getInstance().report(11462215, hashCode, String.format(Locale.ENGLISH,
                        "%s, %s", operation.getId().substring(25), e.getMessage()));
            }
        }
        // Because the map is cleared, a second call returns true at once until new operations are
        // registered.
        operations.clear();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zhpu_sql", "checkUpdate is over");
        }
        queue.scheduleFlush();
        return success;
    }

    public void flushQueue() {
        queue.scheduleFlush();
    }

    public void enqueue(Collection<IMigrateOperation> operations) {
        queue.addAll(operations);
    }

    public void unregister(@NonNull Collection<IMigrateOperation> ops) {
        for (IMigrateOperation op : ops) {
            operations.remove(op.getId());
        }
    }
}
