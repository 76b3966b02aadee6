/*
 * Declares the task_sys_info table used by TaskMetricsDb: its content URIs, the migration that
 * creates it, and two migrations that add end_time and series_type to a table without them.
 * hasEndTimeColumn and hasSeriesTypeColumn tell TaskMetricsDb at run time whether those columns
 * exist. Each one probes the provider once and caches the answer in a static field for the rest of
 * the process.
 */
package taskdb;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.context2.AppState;
import app.database.migration.BaseMigration;
import app.database.migration.SqlListMigration;
import app.database.util.TableUtils;

import java.util.Collections;

public class TaskSysInfoContract implements CommonProfile, BaseColumns {

    public static final String tableName = DatabaseProvider.class.getName();

    /**
     * authority and rawQueryUri are inherited from CommonProfile.
     */
    public static final Uri baseUri = Uri.parse("content://" + authority + "/task_sys_info");

    public static final Uri contentUri = Uri.withAppendedPath(baseUri, tableName);

    public static final Uri remoteContentUri = Uri.withAppendedPath(rawQueryUri, tableName);

    public static final IMigrateOperation createTable(int version) {
        // A newly created table already has end_time and series_type, so the two column migrations
        // below skip it.
        return new SqlListMigration("f650bf00-8439-11e9-ac5b-e0d55e1fde83", version,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS task_sys_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid INTEGER,task_id INTEGER,metrics_name TEXT,value INTEGER,date LONG,end_time LONG,series_type INTEGER);"));
    }

    /**
     * Queries all columns with no filter only to read the cursor's column names. Returns false
     * when the query fails or gives no cursor.
     */
    private static boolean hasColumn(String column) {
        boolean exist = false;
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    contentUri
                    , null
                    , null
                    , null
                    , null
            );
            if (cursor != null) {
                exist = cursor.getColumnIndex(column) > -1;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("tasksys-log", "isSeriesTypeAddSuc is exist");
            }
        }
        return exist;
    }

    public static final IMigrateOperation createEndTimeMigration(final int dbVersion) {
        return new BaseMigration("b9ce3b5e-9fe1-11ea-8a3a-e0d55e1f5c83", dbVersion) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                // The column check lets the migration run on a table that already has end_time
                // without ALTER TABLE failing on a duplicate column.
                if (!TableUtils.hasColumn(db, "task_sys_info", "end_time")) {
                    db.execSQL("ALTER TABLE task_sys_info ADD COLUMN end_time LONG DEFAULT 0 ");
                }
            }
        };
    }

    public static final IMigrateOperation createSeriesTypeMigration(final int dbVersion) {
        return new BaseMigration("3629f140-9060-11ea-98f3-e0d55e1fde83", dbVersion) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "task_sys_info", "series_type")) {
                    // DEFAULT 1 makes existing rows series type 1, so they keep the date-based
                    // expiry in TaskMetricsDb.
                    db.execSQL("ALTER TABLE task_sys_info ADD COLUMN series_type INTEGER DEFAULT 1 ");
                }
            }
        };
    }

    /**
     * Null until the first hasEndTimeColumn call. After that the cached answer, false included, is
     * returned until the process restarts.
     */
    private static Boolean endTimeExists;

    public static boolean hasEndTimeColumn() {
        if (endTimeExists == null) {
            endTimeExists = hasColumn("end_time");
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("tasksys-log", "isSeriesTypeAddSuc is :" + seriesTypeExists);
        }
        return endTimeExists;
    }


    /**
     * Same caching as endTimeExists, for series_type.
     */
    private static Boolean seriesTypeExists;

    public static boolean hasSeriesTypeColumn() {
        if (seriesTypeExists == null) {
            seriesTypeExists = hasColumn("series_type");
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("tasksys-log", "isSeriesTypeAddSuc is :" + seriesTypeExists);
        }
        return seriesTypeExists;
    }


}
