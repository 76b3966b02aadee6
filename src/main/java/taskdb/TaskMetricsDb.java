/*
 * Counts named metrics per user and task in the task_sys_info table behind
 * TaskSysInfoContract.contentUri. recordMetrics is the write path: it deletes expired rows, reads
 * the current value, then inserts a row or updates it with the sum, and finally posts a
 * TaskChangedEvent on the default EventBus. queryTaskMap and queryMetricsList are the read paths,
 * grouping rows by task or listing one task's metrics. end_time and series_type are only written
 * or used for expiry when TaskSysInfoContract reports them present.
 */
package taskdb;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.tasksys.TaskChangedEvent;
import com.zaltatro.framework.tasksys.entity.CouponTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskMetricsDb {

    /**
     * Projection for the read queries; queryTaskMap reads task_id, metrics_name and value from it,
     * queryMetricsList only the last two.
     */
    private static String[] columns = new String[]{
            "userid",
            "task_id",
            "metrics_name",
            "value",
            "date"
    };

    //记录某项任务的一个指标情况
    public static void recordMetrics(long userId, int taskId, String metricsName, int value, String endTime,int seriesType) {
        // Purging first means a series type 1 count from an earlier day is deleted before it is
        // read, so today's count restarts from value instead of adding to it.
        int removeNum = removeExpiredMetrics(DateUtils2.getServerTodayStartMillis());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("tasksys-log", "removeNum:" + removeNum);
        }
        // queryMetricsValue returns 0 both when no row exists and when the stored value is 0, so
        // both cases take the insert path.
        int metricsValue = queryMetricsValue(userId, taskId, metricsName);
        if (metricsValue <= 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("tasksys-log", "insert");
            }
            insertMetrics(userId, taskId, metricsName, value, endTime,seriesType);
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("tasksys-log", "update");
            }
            // Stores the running total: a stored 3 plus a value of 2 is written as 5.
            updateMetrics(userId, taskId, metricsName, metricsValue + value, endTime,seriesType);
        }
        // The event is posted even when the insert or update failed, since those failures are
        // swallowed.
        EventBus.getDefault().post(new TaskChangedEvent());
    }

    private static long parseEndTime(String endTime) {
        // Null or empty text maps to 0, the same default the end_time migration gives existing
        // rows.
        return TextUtils.isEmpty(endTime) ? 0 : DateUtils2.parseDateTime(endTime);
    }


    private static long insertMetrics(long userId, int taskId, String metricsName, int value, String endTime,int seriesType) {
        // Stays -1 if the provider returns no URI or the insert throws; otherwise it is the id
        // parsed from the returned URI.
        long insertId = -1;
        ContentValues contentValues = new ContentValues();
        contentValues.put("userid", userId);
        contentValues.put("task_id", taskId);
        contentValues.put("metrics_name", metricsName);
        contentValues.put("value", value);
        // date records when the row was last written, and series type 1 expiry compares it with
        // the start of today.
        contentValues.put("date", SystemUtils.getServerTime());

        // The optional columns are only put when the table has them, so the insert also fits a
        // table that lacks them.
        if (TaskSysInfoContract.hasEndTimeColumn()) {
            contentValues.put("end_time", parseEndTime(endTime));
        }
        if (TaskSysInfoContract.hasSeriesTypeColumn()) {
            contentValues.put("series_type", seriesType);
        }
        try {
            Uri uri = AppState.getContext().getContentResolver().insert(TaskSysInfoContract.contentUri, contentValues);
            if (uri != null) {
                insertId = ContentUris.parseId(uri);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return insertId;
    }

    /**
     * 查询某任务某指标的值
     */
    private static int queryMetricsValue(long userId, int taskId, String metricsName) {
        // Reads the value of the first matching row; stays 0 when there is none or the query
        // fails.
        int value = 0;
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    TaskSysInfoContract.contentUri
                    , columns,
                    "userid = ? and task_id = ? and metrics_name = ? "
                    , new String[]{String.valueOf(userId), String.valueOf(taskId), metricsName}
                    , null
            );
            if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
                value = cursor.getInt(cursor.getColumnIndexOrThrow("value"));
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
        return value;
    }


    /**
     * 获取所有的任务列表
     */
    public static HashMap<Integer, CouponTask.SimpleTask> queryTaskMap(int seriesType,long userId, long startDate) {
        // Groups the matching rows into one SimpleTask per task_id, each holding one Metrics entry
        // per row. For example, rows (7, share, 1) and (7, login, 2) give one task 7 with two
        // metrics. Returns an empty map when nothing matches, and null when the query fails or
        // yields no cursor.
        HashMap<Integer, CouponTask.SimpleTask> map = null;
        Cursor cursor = null;
        try {
            String sqlStr = "userid = ? and date >= ? and series_type = ? ";
            // series_type 为 2 的任务按 end_time 与当前时间比较
            if (TaskSysInfoContract.hasEndTimeColumn() && seriesType == 2) {
                sqlStr = "userid = ? and end_time >= ? and series_type = ? ";
            }

            cursor = AppState.getContext().getContentResolver().query(
                    TaskSysInfoContract.contentUri
                    , columns,
                    sqlStr
                    , new String[]{
                            String.valueOf(userId),
                            seriesType == 2 ? String.valueOf(SystemUtils.currentTimeSeconds()) : String.valueOf(startDate),
                            String.valueOf(seriesType)
                    }
                    , "task_id"
            );
            if (cursor != null) {
                map = new HashMap();
                // On an empty cursor moveToFirst leaves it after the last row, so the loop body
                // never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int taskId = cursor.getInt(cursor.getColumnIndexOrThrow("task_id"));
                    String metricsName = cursor.getString(cursor.getColumnIndexOrThrow("metrics_name"));
                    int value = cursor.getInt(cursor.getColumnIndexOrThrow("value"));

                    CouponTask.SimpleTask task = null;
                    // Rows come ordered by task_id, but it is the map lookup that merges rows of
                    // the same task.
                    if (map.containsKey(taskId)) {
                        task = map.get(taskId);
                    } else {
                        task = new CouponTask.SimpleTask();
                        task.setTaskId(taskId);
                        task.setTaskName("");
                        task.setMetrics(new ArrayList());
                        map.put(taskId, task);
                    }
                    CouponTask.Metrics metrics = new CouponTask.Metrics();
                    metrics.setMetricsName(metricsName);
                    metrics.setMetricsValue(value);
                    if (task != null && task.getMetrics() != null) {
                        task.getMetrics().add(metrics);
                    }
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
        return map;
    }


    /**
     * 获取某任务的指标列表
     */
    public static List<CouponTask.Metrics> queryMetricsList(int seriesType,long userId, int taskId, long startDate) {
        // Lists every metric row of one task in cursor order. Only series type 1 limits rows to
        // those dated at or after startDate; other types return all rows for the task. Returns
        // null on failure.
        List<CouponTask.Metrics> list = null;
        Cursor cursor = null;
        try {
            String whereClause = "userid = ? and task_id = ? ";
            String[] whereArgs = null;
            if (seriesType == 1) {
                whereClause += " and date >= ? ";
                whereArgs = new String[]{String.valueOf(userId), String.valueOf(taskId), String.valueOf(startDate)};
            } else {
                whereArgs = new String[]{String.valueOf(userId), String.valueOf(taskId)};
            }
            cursor = AppState.getContext().getContentResolver().query(
                    TaskSysInfoContract.contentUri
                    , columns,
                    whereClause
                    , whereArgs
                    , "task_id"
            );
            if (cursor != null) {
                list = new ArrayList();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String metricsName = cursor.getString(cursor.getColumnIndexOrThrow("metrics_name"));
                    int value = cursor.getInt(cursor.getColumnIndexOrThrow("value"));

                    CouponTask.Metrics metrics = new CouponTask.Metrics();
                    metrics.setMetricsName(metricsName);
                    metrics.setMetricsValue(value);
                    list.add(metrics);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
        return list;
    }

    /**
     * Deletes rows older than value, which recordMetrics passes as the start of today in server
     * time, and returns how many were removed.
     */
    private static int removeExpiredMetrics(long value) {
        int num = 0;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("tasksys-log", "removeExpiredTask");
        }
        // With series_type present, only type 1 rows expire by date and type 2 rows expire by
        // end_time. Without it, every row is deleted by date alone.
        if (TaskSysInfoContract.hasSeriesTypeColumn()) {
            num = removeExpiredSeriesOne(value);
            num += removeEndTimeExpired();
        } else {
            try {
                final String whereClause = "date < " + value;
                num = AppState.getContext().getContentResolver().delete(TaskSysInfoContract.contentUri, whereClause, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return num;
    }

    private static int removeEndTimeExpired() {
        int num = 0;
        // Both columns are needed because the clause filters on end_time and series_type.
        if (!TaskSysInfoContract.hasSeriesTypeColumn() || !TaskSysInfoContract.hasEndTimeColumn()) {
            return num;
        }
        try {
            // A type 2 row is deleted once its end_time is before the current server time.
            final String whereClause = "end_time < " + SystemUtils.getServerTime() + " AND series_type = 2";
            num = AppState.getContext().getContentResolver().delete(TaskSysInfoContract.contentUri, whereClause, null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return num;
    }

    private static int removeExpiredSeriesOne(long value) {
        int num = 0;
        if (!TaskSysInfoContract.hasSeriesTypeColumn()) {
            return num;
        }
        try {
            // Type 1 rows last written before the start of today are deleted, so those counts
            // restart each day.
            final String whereClause = "date < " + value + " AND series_type = 1";
            num = AppState.getContext().getContentResolver().delete(TaskSysInfoContract.contentUri, whereClause, null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return num;
    }


    private static void updateMetrics(long userId, int taskId, String metricsName, int value, String endTime,int seriesType) {
        try {
            // The numeric ids are concatenated, while the metric name is text and goes in as a
            // selection argument.
            String whereClause = "userid = " + userId
                    + " and task_id = " + taskId
                    + " and metrics_name = ? ";
            ContentValues values = new ContentValues();
            values.put("value", value);
            // Refreshing date on every update keeps a series type 1 row inside today's window, so
            // the next purge does not delete it.
            values.put("date", SystemUtils.getServerTime());
            if (TaskSysInfoContract.hasEndTimeColumn()) {
                values.put("end_time", parseEndTime(endTime));
            }
            if (TaskSysInfoContract.hasSeriesTypeColumn()) {
                values.put("series_type", seriesType);
            }
            // value replaces the stored number; recordMetrics already passes in the sum.
            AppState.getContext().getContentResolver().update(TaskSysInfoContract.contentUri, values, whereClause, new String[]{metricsName});
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }
}
