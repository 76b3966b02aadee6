/*
 * Stores per-user, per-album play statistics in program_recommend_play_complete through the
 * ContentResolver. accumulatePlay reads the current user's row for an album, then either inserts a
 * new row with a play count of 1 or writes back the old counts plus this play; accumulatePlayAsync
 * runs the same on TaskExecutor. Each insert also trims the table, across all users, to its 2000
 * rows with the latest play_time. Selections are built as strings with the album id and the user
 * id written in.
 */
package com.zaltatro.framework.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.context2.AppState;
import app.user.CommonEnvManager;
import program.database.schema.ProgramRecommendPlayCompleteTable;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;

/**
 * 该Dao管理program_recommend_play_complete表
 */

public class CollectProgramPlayDao {


    /**
     * 查询的具体字段
     */
    private static String allColumns;

    /**
     * The id is written into the selection text; a missing id deletes nothing.
     */
    public static void deleteById(int _id) {// 清除某项记录
        Context mContext = AppState.getContext();
        mContext.getContentResolver().delete(ProgramRecommendPlayCompleteTable.itemUri, "program_recommend_play_complete._id = " + _id, null);
    }

    /**
     * 按专辑ID查询当前用户的记录
     *
     * @param album_id 专辑ID
     */
    public static ProgramPLayRecord queryByAlbumId(long album_id) {

        // For album 42 and user 7 the clause is "program_recommend_play_complete.album_id = '42'
        // AND program_recommend_play_complete.user_id = 7", and buildSelect wraps it into a full
        // SELECT that is passed as the selection argument.
        StringBuilder sb = buildSelect(new StringBuilder().append("program_recommend_play_complete").append(".").
                append("album_id").append(" = ").append("'").append(album_id).append("'").append(" AND ").
                append("program_recommend_play_complete").append(".").append("user_id").
                append(" = ").append(CommonEnvManager.getUserId()));
        ProgramPLayRecord record = null;
        Cursor cursor = null;
        try {
            Context mContext = AppState.getContext();
            cursor = mContext.getContentResolver().query(ProgramRecommendPlayCompleteTable.authorityItemUri, null, sb.
                    toString(), null, null);
            // Only the first matching row is read; with no row, a null cursor or a failed query
            // the method returns null, and accumulatePlay then inserts instead.
            if (cursor != null && cursor.moveToFirst()) {
                record = readRecord(cursor);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return record;
    }
    /**
     * getColumnIndex gives -1 for an absent column and the getter then throws; the catch returns
     * the record with only the fields set before that point.
     */
    private static ProgramPLayRecord readRecord(Cursor cursor) {
        ProgramPLayRecord info = new ProgramPLayRecord();
        try {
            info.setAlbumId(cursor.getLong(cursor.getColumnIndex("album_id")));
            info.setPlayTime(cursor.getLong(cursor.getColumnIndex("play_time")));
            info.setAlbumPlayCount(cursor.getInt(cursor.getColumnIndex("album_count")));
            info.setFullPlayCount(cursor.getInt(cursor.getColumnIndex("album_full_count")));
            info.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
            info.setCompletePlayCount(cursor.getInt(cursor.getColumnIndex("album_complete_count")));
            info.setPlayTotalTime(cursor.getLong(cursor.getColumnIndex("album_play_total_time")));
            info.setInitiativePlay(cursor.getInt(cursor.getColumnIndex("album_initiative_play")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Lazily caches a fixed string; the unsynchronized check at worst assigns the same value
     * twice.
     */
    private static String getAllColumns() {
        if (allColumns == null) {
            allColumns = "program_recommend_play_complete.*";
        }
        return allColumns;
    }

    @NonNull
    private static StringBuilder buildSelect(StringBuilder where) {
        StringBuilder query = new StringBuilder();
        query.append("select ");
        query.append(getAllColumns());
        query.append(" from ");
        query.append("program_recommend_play_complete");
        // An empty where yields a SELECT with no WHERE clause.
        if (!TextUtils.isEmpty(where)) {
            query.append(" where ");
            query.append(where.toString());
        }
        return query;
    }

    public static long insertRecord(long album_id, long play_time, int album_count, int album_full_count,
                                    int album_complete_count, long album_play_total_time, boolean initiative_play) {
        // A negative album_id or play_time returns -1 with nothing written; play_time is only
        // checked here, since the stored play_time is the current clock time.
        if (album_id < 0 || play_time < 0)
            return -1L;

        ContentValues values = new ContentValues();
        values.put("album_id", album_id);
        values.put("user_id", CommonEnvManager.getUserId());
        values.put("play_time", System.currentTimeMillis());
        values.put("album_count", album_count);
        values.put("album_full_count", album_full_count);
        values.put("album_complete_count", album_complete_count);
        values.put("album_play_total_time", album_play_total_time);
        values.put("album_initiative_play", initiative_play ? 1 : 0);
        Context mContext = AppState.getContext();
        Cursor cursor = null;
        Uri result = null;
        try {
            // If the insert fails, result stays null, the trim below still runs, and parseId then
            // fails so the method returns -1.
            result = mContext.getContentResolver().insert(ProgramRecommendPlayCompleteTable.itemUri, values);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        try {
            // Covers every user's rows, oldest play_time first, so the first rows are the ones to
            // delete.
            cursor = mContext.getContentResolver().query(ProgramRecommendPlayCompleteTable.authorityItemUri, null,
                    "select * from program_recommend_play_complete order by play_time ASC", null, null);
            int count = 0;
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getCount();
            }

            //删除超过保留上限的老数据
            if (count > 2000) {
                // The cursor is still on the first row from moveToFirst; for count 2003, rows at
                // i=0, 1 and 2 are deleted and the loop stops when i+1 reaches 3, which leaves
                // 2000.
                for (int i = 0; ; i++) {
                    deleteById(cursor.getInt(cursor.getColumnIndex("_id")));

                    if (i + 1 >= count - 2000) {
                        break;
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        try {
            // parseId reads the new row id from the end of the returned Uri.
            return ContentUris.parseId(result);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return -1L;
    }


    /**
     * Static synchronized, so in this process two calls cannot interleave their read and write and
     * lose a count. Example: a row with album_count 3 and full count 2, updated with
     * fullPlay=true, becomes 4 and 3.
     */
    public static synchronized void accumulatePlay(long album_id, long cur_total_time, boolean fullPlay,
                                                   boolean completePlay, long curAlbumPlayTotalTime, boolean initiativePlay) {
        ProgramPLayRecord record = queryByAlbumId(album_id);
        if (record == null) {
            // A first play starts album_count at 1 and each other count at 1 or 0 from its flag.
            insertRecord(album_id, cur_total_time, 1, fullPlay ? 1 : 0, completePlay ? 1 : 0, curAlbumPlayTotalTime, initiativePlay);
        } else
            //同一个节目进行累计更新
            updateRecord(album_id, record.getPlayTime() + cur_total_time, record.getAlbumPlayCount() + 1, record.getFullPlayCount() + (fullPlay ? 1 : 0),
                    record.getCompletePlayCount() + (completePlay ? 1 : 0), record.getPlayTotalTime() + curAlbumPlayTotalTime, initiativePlay);
    }

    /**
     * Returns at once; the read-then-write runs on TaskExecutor and still takes the class lock in
     * accumulatePlay.
     */
    public static void accumulatePlayAsync(final long album_id, final long cur_total_time, final boolean fullPlay, final boolean completePlay,
                                           final long curAlbumPlayTotalTime, final boolean initiativePlay) {
        TaskExecutor.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                accumulatePlay(album_id, cur_total_time, fullPlay, completePlay, curAlbumPlayTotalTime, initiativePlay);
            }
        });
    }

    /**
     * album_id and user_id are not in values, so they only pick the current user's row for the
     * album; with no such row the update changes nothing.
     */
    public static void updateRecord(long album_id, long play_time, int album_count, int album_full_count,
                                    int album_complete_count, long album_play_total_time, boolean initiative_play) {
        ContentValues values = new ContentValues();
        // play_time gets the current time on each update too, which is what the oldest-first trim
        // in insertRecord sorts on.
        values.put("play_time", System.currentTimeMillis());
        values.put("album_count", album_count);
        values.put("album_full_count", album_full_count);
        values.put("album_complete_count", album_complete_count);
        values.put("album_play_total_time", album_play_total_time);
        values.put("album_initiative_play", initiative_play ? 1 : 0);
        Context mContext = AppState.getContext();
        StringBuilder sb = new StringBuilder().append("program_recommend_play_complete").append(".").
                append("album_id").append(" = ").append("'").append(album_id).append("'").append(" AND ").
                append("program_recommend_play_complete").append(".").append("user_id").
                append(" = ").append(CommonEnvManager.getUserId());
        try {
            mContext.getContentResolver().update(ProgramRecommendPlayCompleteTable.itemUri, values, sb.toString(), null);

        } catch (Exception e) {
            // An update failure only prints the stack trace; the caller is not told.
            e.printStackTrace();
        }
    }


    /**
     * One row of the table as read by readRecord; the fields are set one by one from columns of
     * the same names.
     */
    public static class ProgramPLayRecord implements INotObfuscateEntity {

        private long albumId;
        private long playTime;
        private long userId;    //用户id
        private int fullPlayCount;    //完整播放计数
        private int completePlayCount;    //完成播放计数
        private long playTotalTime;      //累计播放总时长
        /**
         * Holds the album_initiative_play column, which is written as 1 for true and 0 for false.
         */
        private int initiativePlay;  //是否主动播放
        private int albumPlayCount;    //节目播放计数

        public long getAlbumId() {
            return albumId;
        }

        public void setAlbumId(long albumId) {
            this.albumId = albumId;
        }

        public long getPlayTime() {
            return playTime;
        }

        public void setPlayTime(long playTime) {
            this.playTime = playTime;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public int getFullPlayCount() {
            return fullPlayCount;
        }

        public void setFullPlayCount(int fullPlayCount) {
            this.fullPlayCount = fullPlayCount;
        }

        public int getCompletePlayCount() {
            return completePlayCount;
        }

        public void setCompletePlayCount(int completePlayCount) {
            this.completePlayCount = completePlayCount;
        }

        public long getPlayTotalTime() {
            return playTotalTime;
        }

        public void setPlayTotalTime(long playTotalTime) {
            this.playTotalTime = playTotalTime;
        }

        public int getAlbumPlayCount() {
            return albumPlayCount;
        }

        public void setAlbumPlayCount(int albumPlayCount) {
            this.albumPlayCount = albumPlayCount;
        }

        public int getInitiativePlay() {
            return initiativePlay;
        }

        public void setInitiativePlay(int initiativePlay) {
            this.initiativePlay = initiativePlay;
        }

        @Override
        public String toString() {
            // Only albumId and playTotalTime are shown; the other counts are left out.
            return "ProgramPLayRecord{" +
                    "albumId=" + albumId +
                    ", playTotalTime=" + playTotalTime +
                    '}';
        }
    }
}
