/*
 * Stores play records for the current user, one per global id, in a table behind a content
 * provider. saveAsync runs upsertRecord on a background executor for logged-in users; upsertRecord
 * reads the existing record and then either inserts a new row or updates play time, service id and
 * play count. Every insert trims the table, deleting the rows with the oldest play_time until no
 * more than maxRecords remain. Reads send a full SELECT built by buildSelect as the selection
 * argument to the raw-query URI.
 */
package com.zaltatro.framework.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.context2.AppState;
import app.user.CommonEnvManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;

public class SpecialGlobalPlayDao {

    /**
     * When both debug flags are on, the cap drops from 2000 to 5.
     */
    private static final boolean debugLogging = DebugLog.getNetworkLogEnabled() && DebugLog.flag16Enabled;
    private static final int maxRecords = debugLogging ? 5 : 2000;

    /**
     * The id is concatenated straight into the selection; the result is the number of rows the
     * provider reports deleted.
     */
    public static int deleteById(int id) {
        return AppState.getContext().getContentResolver().delete(GlobalSpecialPlayListTable.entityContentUri, new StringBuilder().append("global_special_play_list").append(".").append(BaseColumns._ID).append(" = ").append(id).toString(),null);
    }

    public static SpecialPlayRecord findByGlobalId(String globalId) {
        Cursor c = null;
        SpecialPlayRecord ret = null;
        // The global id is quoted with sqlEscapeString, and a null id becomes the text "null". The
        // match is limited to the current user's id.
        StringBuilder sql = buildSelect(new StringBuilder().append("global_special_play_list").append(".").append("global_id").append(" = ")
                .append(DatabaseUtils.sqlEscapeString(String.valueOf(globalId)))
                .append(" AND ")
                .append("global_special_play_list").append(".").append("user_id").append(" = ").append(CommonEnvManager.getUserId()));
        try {
            c = AppState.getContext().getContentResolver().query(
                    GlobalSpecialPlayListTable.globalEntityUri, null, sql.toString(), null, null);
            // Only the first row is read; with no row or an error the result is null.
            if (c != null && c.moveToFirst()) {
                ret = fromCursor(c);
            }
        } catch (Exception ex) {
            DebugLog.reportException(ex);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    /**
     * Columns are looked up with getColumnIndex, so a missing column throws partway through; the
     * exception is printed and the partly filled record is still returned. _id is never copied.
     */
    private static SpecialGlobalPlayDao.SpecialPlayRecord fromCursor(Cursor c) {
        SpecialGlobalPlayDao.SpecialPlayRecord info = new SpecialGlobalPlayDao.SpecialPlayRecord();

        try {
            SpecialPlayRecord.setSpecialId(info, c.getInt(c.getColumnIndex("special_id"))); // 专辑ID
            SpecialPlayRecord.setSurviceId(info, c.getInt(c.getColumnIndex("survice_id"))); // 服务器ID
            SpecialPlayRecord.setGlobalId(info, c.getString(c.getColumnIndex("global_id"))); // 全局标识
            SpecialPlayRecord.setPlayTime(info, c.getLong(c.getColumnIndex("play_time"))); // 播放时间
            SpecialPlayRecord.setFullCount(info, c.getInt(c.getColumnIndex("full_count"))); // 播放次数
            SpecialPlayRecord.setUserId(info, c.getInt(c.getColumnIndex("user_id"))); // 用户ID
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return info;
    }

    /**
     * Built once, on the first call to columns(), and then reused.
     */
    private static String columnList;

    private static String columns() {
        // Two threads racing here would both build the same string, so either one's write gives
        // the same result.
        if (columnList == null) {
            StringBuilder cols = new StringBuilder().append("global_special_play_list").append(".").append("special_id");
            cols.append(",").append("global_special_play_list").append(".").append("global_id");
            cols.append(",").append("global_special_play_list").append(".").append("survice_id");
            cols.append(",").append("global_special_play_list").append(".").append("play_time");
            cols.append(",").append("global_special_play_list").append(".").append("full_count");
            cols.append(",").append("global_special_play_list").append(".").append("user_id");
            cols.append(",").append("global_special_play_list").append(".").append(BaseColumns._ID);
            columnList = cols.toString();
        }
        return columnList;
    }


    @NonNull
    private static StringBuilder buildSelect(StringBuilder condition) {
        StringBuilder sql = new StringBuilder();
        sql.append("select ");
        sql.append(columns());
        sql.append(" from ");
        sql.append("global_special_play_list");
        // A null or empty condition leaves off the WHERE clause, and the result then selects every
        // row.
        if (!TextUtils.isEmpty(condition)) {
            sql.append(" where ");
            sql.append(condition.toString());
        }
        return sql;
    }

    public static long insertRecord(final int surviceId, final String globalId, final long playTime, final int fullCount) {
        // A negative play time is refused with -1 before anything is written.
        if (playTime < 0)
            return -1;
        long ret = -1;
        final ContentValues values = new ContentValues();
        // special_id is always stored as 0, and user_id is taken from the current session when the
        // row is inserted.
        values.put("special_id", String.valueOf(0)); // 专辑ID
        values.put("survice_id", String.valueOf(surviceId));//服务器id
        values.put("global_id", String.valueOf(globalId)); // 全局标识
        values.put("play_time", String.valueOf(playTime)); // 播放时间
        values.put("user_id", String.valueOf(CommonEnvManager.getUserId())); // 用户ID
        values.put("full_count", String.valueOf(fullCount)); // 播放次数

        Uri uri = null;
        try {
            uri = AppState.getContext().getContentResolver().insert(GlobalSpecialPlayListTable.entityContentUri, values);
        } catch (Exception ex) {
            DebugLog.reportException(ex);
        }

        // check if full
        Cursor c = null;
        try {
            // This read spans all users, oldest play_time first, so trimming can remove other
            // users' rows.
            c = AppState.getContext().getContentResolver().query(GlobalSpecialPlayListTable.globalEntityUri, null, "select * from global_special_play_list order by play_time ASC", null, null);
            int count = 0;
            if (c != null && c.moveToFirst()) {
                count = c.getCount();
            }
            // Example with the cap at 2000: a count of 2003 deletes the first 3 rows in play_time
            // order, which are the oldest.
            if (count > maxRecords) {
                int deleted = 0;
                do {
                    int id = c.getInt(c.getColumnIndex(BaseColumns._ID));
                    String picGlobalId = c.getString(c.getColumnIndex("global_id"));
                    int deleteRet = deleteById(id);
                    if (debugLogging)
                        DebugLog.logDebugPair("SpecialGlobalPlayDao", "触发删除，[" + id + "," + picGlobalId + "] ret=" + deleteRet);
                    deleted++;
                } while (deleted < (count - maxRecords) && c.moveToNext());
            }
        } catch (Exception ex) {
            DebugLog.reportException(ex);
            if (debugLogging) DebugLog.logDebugPair("SpecialGlobalPlayDao", "数据操作异常," + DebugLog.currentStackTrace());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // 返回插入结果
        try {
            // If the insert threw, uri is still null; parseId then fails, the error is reported,
            // and -1 is returned.
            ret = ContentUris.parseId(uri);
        } catch (Exception ex) {
            DebugLog.reportException(ex);
        }
        return ret;
    }

    /**
     * Being synchronized makes the find-then-insert step run as one unit for callers of this
     * method, so two tasks for the same global id cannot both insert it.
     */
    public synchronized static void upsertRecord(final int surviceId, final String globalId, final long playTime, final boolean addFullCount) {
        SpecialPlayRecord exist = findByGlobalId(globalId);
        if (exist == null) {
            insertRecord(surviceId, globalId, playTime, addFullCount ? 1 : 0);
        } else {
            // The stored count grows by one only when addFullCount is true; otherwise the existing
            // count is written back.
            updateRecord(surviceId, globalId, playTime, SpecialPlayRecord.getFullCount(exist) + (addFullCount ? 1 : 0));
        }
    }

    public static void saveAsync(final int surviceId, final String globalId, final long playTime, final boolean addFullCount) {
        // Users who are not logged in are skipped, and no task is queued for them.
        if ((!CommonEnvManager.isLoggedIn())) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                upsertRecord(surviceId, globalId, playTime, addFullCount);
            }
        });
    }

    /**
     * The row is matched on global id and current user; special_id and user_id are left as they
     * are, and exceptions are only printed.
     */
    public static void updateRecord(int surviceId, String globalId, long playTime, int fullCount) {
        final ContentValues values = new ContentValues();
        values.put("survice_id", String.valueOf(surviceId));//服务器ID
        values.put("global_id", globalId); // 全局标识
        values.put("play_time", String.valueOf(playTime)); // 播放时间
        values.put("full_count", String.valueOf(fullCount)); // 播放次数

        StringBuilder where = new StringBuilder().append("global_special_play_list").append(".").append("global_id").append(" = ")
                .append(DatabaseUtils.sqlEscapeString(String.valueOf(globalId)))
                .append(" AND ")
                .append("global_special_play_list").append(".").append("user_id").append(" = ").append(CommonEnvManager.getUserId());
        try {
            AppState.getContext().getContentResolver().update(GlobalSpecialPlayListTable.entityContentUri,
                    values, where.toString(), null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * The record holds one row's values; its static accessors are package-private, and only
     * fullCount can be read back.
     */
    public static class SpecialPlayRecord {
        private int specialId;
        private int surviceId;
        private long userId;// 用户id
        private String globalId;// 全局id
        private long playTime;// 播放时间
        private int fullCount;// 播放次数

        static int getFullCount(SpecialPlayRecord info) {
            return info.fullCount;
        }

        static void setFullCount(SpecialPlayRecord info, int fullCount) {
            info.fullCount = fullCount;
        }

        static void setGlobalId(SpecialPlayRecord info, String globalId) {
            info.globalId = globalId;
        }

        static void setSpecialId(SpecialPlayRecord info, int specialId) {
            info.specialId = specialId;
        }

        static void setPlayTime(SpecialPlayRecord info, long playTime) {
            info.playTime = playTime;
        }

        static void setSurviceId(SpecialPlayRecord info, int surviceId) {
            info.surviceId = surviceId;
        }

        static void setUserId(SpecialPlayRecord info, long userId) {
            info.userId = userId;
        }
    }
}
