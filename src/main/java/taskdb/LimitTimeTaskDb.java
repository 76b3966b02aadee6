/*
 * Keeps one JSON text value per user and task in limit_time_task, reached through the
 * ContentResolver at LimitTimeTaskContract.contentUri. insertTaskValue stores a row only when
 * hasTaskValue finds none for that user and task. refreshTaskValue later reads the stored JSON,
 * sets its status field to 2 with markStatusFinished and writes it back with updateTaskValue.
 * Every database or JSON failure is reported through DebugLog and swallowed, so callers see 0,
 * false or no change instead of an exception.
 */
package taskdb;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LimitTimeTaskDb {

    /**
     * Projection shared by both queries; hasTaskValue only counts the rows, while refreshTaskValue
     * reads the value column from it.
     */
    private static String[] columns = new String[]{
            "userid",
            "task_id",
            "value",
            "end_date",
            "series_type",
    };

    /**
     * Returns the JSON with status forced to 2, so {"status":1} becomes {"status":2}, and a
     * missing status key is added. Returns null when the text is not a JSON object, which
     * refreshTaskValue treats as nothing to write.
     */
    private static String markStatusFinished(String jsonStr) {
        try {
            JSONObject resultJson = new JSONObject(jsonStr);
            //将json中的status置为2
            resultJson.remove("status");
            resultJson.put("status", 2);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("tasksys-log", "update result itemObject:" + resultJson.toString());
            }
            return resultJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any query failure falls through to false, so insertTaskValue then attempts the insert
     * anyway.
     */
    private static boolean hasTaskValue(long userId, int taskId) {
        Cursor cursor = null;
        try {
            ContentResolver cr = AppState.getContext().getContentResolver();
            cursor = cr.query(
                    LimitTimeTaskContract.contentUri
                    , columns,
                    "userid = ? and task_id = ?",
                    new String[]{String.valueOf(userId), String.valueOf(taskId)},
                    null
            );
            return cursor != null && cursor.getCount() > 0;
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
        return false;
    }

    /**
     * Returns the new row id, parsed from the last segment of the URI the provider returns.
     * Returns 0 when the row already exists, when the provider returns no URI or when the insert
     * throws.
     */
    public static long insertTaskValue(long userId, final int taskId, final int seriesType, String endDate, String itemObjectStr) {
        long insertId = 0;
        if (hasTaskValue(userId, taskId)) {//同一用户的同一任务只插入一次
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("tasksys-log", "hasContainTaskValue:true");
            }
            return insertId;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("userid", userId);
            contentValues.put("task_id", taskId);
            // end_date holds whatever number DateUtils2.parseDateTime makes of endDate, not the
            // original text.
            contentValues.put("end_date", DateUtils2.parseDateTime(endDate));
            contentValues.put("value", itemObjectStr);
            contentValues.put("series_type", seriesType);
            ContentResolver cr = AppState.getContext().getContentResolver();
            Uri uri = cr.insert(LimitTimeTaskContract.contentUri, contentValues);
            if (uri != null) {
                insertId = ContentUris.parseId(uri);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return insertId;
    }

    public static void refreshTaskValue(long userId, int taskId) {
        Cursor cursor = null;
        try {
            ContentResolver cr = AppState.getContext().getContentResolver();
            cursor = cr.query(
                    LimitTimeTaskContract.contentUri
                    , columns,
                    "userid = ? and task_id = ? ",
                    new String[]{String.valueOf(userId), String.valueOf(taskId)},
                    null
            );
            // Only the first matching row is read, but updateTaskValue rewrites every row for this
            // user and task.
            if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
                String jsonStr = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                if (!TextUtils.isEmpty(jsonStr)) {
                    //更新
                    jsonStr = markStatusFinished(jsonStr);
                    // The cursor is still open here; the finally block closes it only after the
                    // update has run.
                    if (!TextUtils.isEmpty(jsonStr)) {
                        updateTaskValue(userId, taskId, jsonStr);
                    }
                }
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
    }

    private static void updateTaskValue(long userId, int taskId, String jsonStr) {
        try {
            // Both ids are numbers, so they are concatenated into the clause instead of being
            // passed as selection arguments.
            String whereClause = "userid = " + userId + " and task_id = " + taskId;
            ContentValues values = new ContentValues();
            values.put("value", jsonStr);
            final ContentResolver contentResolver = AppState.getContext().getContentResolver();
            contentResolver.update(LimitTimeTaskContract.contentUri, values, whereClause, null);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("tasksys-log", "updateTaskValue:" + jsonStr);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }
}
