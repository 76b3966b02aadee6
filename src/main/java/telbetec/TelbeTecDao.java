/*
 * Keeps one listening-duration row per radio id and day in the listen_audio_duration content
 * provider table. saveOrAccumulate looks up today's row through findByRadioId and queryByRadioId,
 * then either inserts a new row built by buildValues or rewrites duration_ms with the summed total
 * through updateDuration. The optional radio_add_time and expose_time columns are probed with a
 * zero-row query on first use and cached in nullable Booleans, so inserts and reads touch them
 * only when they exist. clearInvalidRecords deletes rows older than ninety days, at most once
 * while the class stays loaded.
 */
package telbetec;

import app.artist.CollectionUtils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.database.utils.MediaStoreQueryUtil;

import java.util.ArrayList;
import java.util.List;

import app.lbook.util.RadioAlbumTag;

import app.lbook.DateUtils2;

import app.context2.AppState;
import app.timing2.TimeConstants;

import playduration.PlayDurationRecord;

/**
 * <p>Description:
 * <br/>猜你喜欢播放时长数据库dao
 */
public class TelbeTecDao {

    /**
     * Set before the delete runs, so a failed delete is not retried while the class stays loaded.
     */
    private static boolean clearedInvalid;

    /**
     * 只插入不更新
     */
    private static ContentValues buildValues(long radioId, RadioAlbumTag albumInfo, long durationMs) {
        // Album columns are written only when albumInfo is non-null. radio_add_time gets the
        // current time and expose_time gets the radio's highest stored value (at least 1), each
        // only if its column exists.
        long todayStartMillis = DateUtils2.getTodayStartMillis();
        ContentValues values = new android.content.ContentValues();
        values.put("lbook_radio_id", radioId);
        if (albumInfo != null) {
            values.put("pro_sec_tag_id", albumInfo.getTagId());
            values.put("radio_name", albumInfo.getAlbumName());
            values.put("radio_img", albumInfo.getImgUrl());
            values.put("total", albumInfo.getTotal());
            values.put("special_tag", albumInfo.getSpecialTag());
        }
        if (hasRadioAddTime()) {
            values.put("radio_add_time", System.currentTimeMillis());
        }
        if (hasExposeTime()) {
            //查询出最大的最值
            long maxExposeTime = queryMaxExposeTime(radioId);
            values.put("expose_time", maxExposeTime);
        }
        // Today's start time keys the row to the day; queryByRadioId and updateDuration match on
        // it exactly.
        values.put("day_start_time", todayStartMillis);
        values.put("duration_ms", durationMs);
        return values;
    }

    // 清理过期的无效数据
    public static void clearInvalidRecords() {
        if (clearedInvalid) return;
        clearedInvalid = true;

        // The cut-off is today's start minus 90 days in TimeConstants.millisPerDay units. Rows
        // whose day_start_time is at or before it are deleted, and the deleted count is logged in
        // debug builds.
        long cutOffTime = DateUtils2.getTodayStartMillis() - TimeConstants.millisPerDay * 90L;
        String where = "day_start_time <= " + cutOffTime;
        try {
            int count = AppState
                    .getContext()
                    .getContentResolver()
                    .delete(ListenAudioContract.contentUri, where, null);
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("TelbeTecDao", "clearInValidRecords.count:" + count);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(null);
        }
    }

    private static Boolean hasRadioAddTimeColumn;

    /**
     * 查询该字段是否存在表中（如果存在可以使用该字段的对象）
     */
    public static void checkRadioAddTimeColumn() {
        Cursor c = null;
        try {
            // The sort order "_id limit 0" returns no rows, only the column set, so the probe
            // reads just the schema.
            c = AppState
                    .getContext()
                    .getContentResolver()
                    .query(ListenAudioContract.contentUri, null, null, null, "_id limit 0");
            if (c != null) {
                // getColumnIndex gives -1 for a missing column, which maps to false. If the query
                // throws or returns null the field stays null, and hasRadioAddTime probes again on
                // its next call.
                hasRadioAddTimeColumn = c.getColumnIndex("radio_add_time") > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

     private static Boolean hasExposeTimeColumn;

     /**
     * 查询该字段是否存在表中（如果存在可以使用该字段的对象）
     */
    public static void checkExposeTimeColumn() {
        Cursor c = null;
        try {
            c = AppState
                    .getContext()
                    .getContentResolver()
                    .query(ListenAudioContract.contentUri, null, null, null, "_id limit 0");
            if (c != null) {
                // Same probe as for radio_add_time; on failure the field stays null, so the next
                // hasExposeTime call retries.
                hasExposeTimeColumn = c.getColumnIndex("expose_time") > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 数据转化
     */
    public static ArrayList<PlayDurationRecord> cursorToList(Cursor c) {
        // A null or empty cursor gives an empty list. The cursor is passed to
        // IoCloseUtils.closeCursor in finally, so callers must not use it afterwards. A missing
        // required column makes getColumnIndexOrThrow throw IllegalArgumentException once that
        // finally block has run.
        ArrayList<PlayDurationRecord> arrayList = new ArrayList<>();
        if (c != null) {
            try {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    PlayDurationRecord p = new PlayDurationRecord();
                    p.setRadioId(c.getLong(c.getColumnIndexOrThrow("lbook_radio_id")));
                    p.setTagId(c.getInt(c.getColumnIndexOrThrow("pro_sec_tag_id")));
                    p.setDayStartTime(c.getLong(c.getColumnIndexOrThrow("day_start_time")));
                    p.setDurationMs(c.getLong(c.getColumnIndexOrThrow("duration_ms")));
                    p.setRadioName(c.getString(c.getColumnIndexOrThrow("radio_name")));
                    p.setRadioImg(c.getString(c.getColumnIndexOrThrow("radio_img")));
                    p.setTotal(c.getInt(c.getColumnIndexOrThrow("total")));
                    p.setSpecialTag(c.getInt(c.getColumnIndexOrThrow("special_tag")));
                    // expose_time is never read back, and radio_add_time is read only when its
                    // column exists.
                    if (hasRadioAddTime()) {
                        p.setRadioAddTime(c.getLong(c.getColumnIndexOrThrow("radio_add_time")));
                    }
                    arrayList.add(p);
                    c.moveToNext();
                }
            } finally {
                IoCloseUtils.closeCursor(c);
            }
        }

        return arrayList;
    }

    public static List<PlayDurationRecord> queryByRadioId(long radioId, boolean shouldAll) {
        // A non-positive id gives an empty list without any query.
        if (radioId <= 0) {
            return new ArrayList<>();
        }
        long todayStartTime = DateUtils2.getTodayStartMillis();
        String andRadioIdCondition = "lbook_radio_id = " + radioId;
        // With shouldAll false only today's row is matched; with true, rows from every day come
        // back. Rows are sorted by duration_ms descending, so index 0 is the longest.
        if (!shouldAll) {
            andRadioIdCondition += " AND day_start_time = " + todayStartTime;
        }
        Cursor cursor = null;
        try {
            try {
                cursor = MediaStoreQueryUtil.query(AppState.getContext(), ListenAudioContract.contentUri, null, andRadioIdCondition, null, "duration_ms desc");
            } catch (Exception e) {
                IoCloseUtils.closeCursor(cursor);
            }
            return cursorToList(cursor);
        } catch (Exception e) {
            // Errors raised while reading the cursor land here and also end in an empty list.
            DebugLog.reportException(e);
        }
        return new ArrayList<>();
    }

    /**
     * 这个方法用于判断当前数据库表中是否存在添加时间这个字段
     * 存在就返回true
     */
    public static boolean hasRadioAddTime() {
        if (hasRadioAddTimeColumn == null) {
            checkRadioAddTimeColumn();
        }
        // A probe that failed leaves the cache null, which is reported as false.
        return hasRadioAddTimeColumn == null ? false : hasRadioAddTimeColumn;
    }

    /**
     * 这个方法用于判断当前数据库表中是否存在曝光这个字段
     * 存在就返回true
     */
    public static boolean hasExposeTime() {
        if (hasExposeTimeColumn == null) {
            checkExposeTimeColumn();
        }
        return hasExposeTimeColumn == null ? false : hasExposeTimeColumn;
    }

    /**
     * Returns today's row for the radio with the largest duration, or null when there is none or
     * radioId is not positive.
     */
    public static PlayDurationRecord findByRadioId(long radioId) {
        List<PlayDurationRecord> records = queryByRadioId(radioId, false);
        if (CollectionUtils.isNotEmpty(records)) {
            return records.get(0);
        }
        return null;
    }

    /**
     * 新增或accumulate the duration of the record.
     *
     * @param durationMs unit will be ms
     */
    public static long saveOrAccumulate(long radioId, RadioAlbumTag albumInfo, long durationMs) {
        // Returns -1 for invalid input, the new row id after an insert, or the updated row count
        // after an update. Example: if today's row holds 30000 ms and 5000 ms arrive,
        // updateDuration receives 35000 and overwrites duration_ms with it.
        if (radioId <= 0 || durationMs <= 0) {
            return -1;
        }
        PlayDurationRecord record = findByRadioId(radioId);

        if (DebugLog.isDebug) {
            if (record == null) {
                DebugLog.logDebugPair("TelbeTecDao", "new:" + radioId + ",duration:" + durationMs + ",albumInfo:" + albumInfo);
            } else {
                DebugLog.logDebugPair("TelbeTecDao", "add:" + radioId + ",exist:" + record.getDurationMs() + ",add duration:" + durationMs + ",albumInfo:" + albumInfo);
            }
        }

        return record == null ? insertRecord(radioId, albumInfo, durationMs) : updateDuration(radioId, albumInfo, durationMs + record.getDurationMs());

    }

    /**
     * 新增记录
     *
     * @param durationMs unit will be ms
     */
    public static long insertRecord(long radioId, RadioAlbumTag albumInfo, long durationMs) {
        // Returns the id parsed from the Uri of the inserted row, or -1 when the provider returns
        // null; exceptions from insert are not caught here.
        if (radioId <= 0) {
            return -1;
        }
        ContentValues values = buildValues(radioId, albumInfo, durationMs);
        Uri uri = AppState
                .getContext()
                .getContentResolver()
                .insert(ListenAudioContract.contentUri, values);
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    /**
     * 通过ID查询出数据库中本条记录的最大曝光次数，如果当前曝光时间都找不到说明是第一次曝光，就返回1
     */
    public static long queryMaxExposeTime(@IntRange(from = 0) long radioId) {
        // Starts at 1, the value returned for a radio's first exposure and when the column is
        // missing.
        long maxExposeTime = 1;
        if (!hasExposeTime()) {
            return maxExposeTime;
        }
        // A single aggregate column over all of this radio's rows, across every day.
        String []leiProjection = new String[] {"max(expose_time)"};
        String selection = "lbook_radio_id = " + radioId;
        Cursor cursor = null;
        try {
            cursor = MediaStoreQueryUtil.query(AppState.getContext(),
                    ListenAudioContract.contentUri, leiProjection, selection, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                maxExposeTime = cursor.getLong(0);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Clamps the result to at least 1: a stored maximum of 3 gives 3, and a read of 0 gives 1.
        return Math.max(maxExposeTime, 1);
    }

    /**
     * 更新总等持续时长
     *
     * @param durationMs unit will be ms
     */
    public static long updateDuration(@IntRange(from = 0) long radioId, RadioAlbumTag albumInfo, @IntRange(from = 0) long durationMs) {
        // durationMs is the new total, not an increment; it overwrites duration_ms of today's row
        // for the radio. Returns the number of rows updated, or -1 for invalid input or an
        // exception.
        if (durationMs <= 0 || radioId <= 0) {
            return -1;
        }
        try {
            long todayStartTime = DateUtils2.getTodayStartMillis();
            ContentValues values = new android.content.ContentValues();
            values.put("duration_ms", durationMs);
            // Album columns are refreshed only when albumInfo is given; otherwise the stored
            // values stay.
            if (albumInfo != null) {
                values.put("pro_sec_tag_id", albumInfo.getTagId());
                values.put("radio_name", albumInfo.getAlbumName());
                values.put("radio_img", albumInfo.getImgUrl());
                values.put("total", albumInfo.getTotal());
                values.put("special_tag", albumInfo.getSpecialTag());
            }
            String where = "lbook_radio_id ='" + radioId + "'" +
                    " AND day_start_time = " + todayStartTime;
            return AppState
                    .getContext()
                    .getContentResolver()
                    .update(ListenAudioContract.contentUri, values, where, null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return -1;
    }

}
