/*
 * Records listening time per radio id and per day, through the content resolver at
 * PlayDurationContract.playDurationUri, with the columns lbook_radio_id, day_start_time and
 * duration_ms. In addDuration, findByRadioId asks queryRecords for today's rows and readRecords
 * turns the cursor into records. The result then either passes the summed total to updateDuration
 * or leads to insertRecord, which builds its row with buildValues. clearInvalidRecords deletes
 * rows whose day start is 90 or more days old, guarded by the static clearing flag. Every method
 * first checks SwordSwitches.switches4; when the proxy result is supported, it returns that result
 * and skips its own logic.
 */
package listen.playduration;

import app.artist.CollectionUtils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.lbook.DateUtils2;
import app.lbook.util.RadioAlbumTag;
import app.timing2.TimeConstants;

import playduration.PlayDurationRecord;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.database.utils.MediaStoreQueryUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 听书节目收听时长Dao
 */
public class PlayDurationDao {

    /**
     * Set on the first clearInvalidRecords call and not reset anywhere in this class, so at most
     * one delete runs per process and later calls return at once.
     */
    private static boolean clearing;

    private static ContentValues buildValues(@IntRange(from = 0) long radioId, RadioAlbumTag albumInfo, @IntRange(from = 0) long durationMs) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(radioId, albumInfo, durationMs, null, 388660181732899L);
            if (proxyResult.isSupported)
                return (ContentValues) proxyResult.result;
        }
        // The row is stamped with today's day start, the same key that queryRecords(…, false) and
        // updateDuration match on, so later calls on the same day find the new row. albumInfo is
        // not written to the row.
        long dayStartTime = DateUtils2.getDayStartTime();
        ContentValues contentValues = new ContentValues();
        contentValues.put("lbook_radio_id", radioId);
        contentValues.put("day_start_time", dayStartTime);
        contentValues.put("duration_ms", durationMs);
        return contentValues;
    }

    /**
     * 清除无效记录
     * 清除三个月之前的
     */
    public static void clearInvalidRecords() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 388694541471779L);
            if (proxyResult.isSupported)
                return;
        }

        if (clearing) {
            return;
        }

        clearing = true;
        long currentTime = DateUtils2.getDayStartTime();
        //90天，三个月
        long clearTime = currentTime - TimeConstants.millisPerDay * 90L;
        String where = "day_start_time <= " + clearTime;
        Cursor cursor = null;
        int count = -1;
        try {
            // delete returns the number of removed rows. Exceptions are reported and not rethrown,
            // so callers get no sign that the delete failed.
            count = AppState.getContext().getContentResolver().delete(PlayDurationContract.playDurationUri, where, null);
            if (DebugLog.debugEnabled)
                DebugLog.logDebugPair("TelbeTecDao", "clearInValidRecords.count:" + count);
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
    }

    public static ArrayList<PlayDurationRecord> readRecords(Cursor cursor) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cursor, null, 388698836439076L);
            if (proxyResult.isSupported)
                return (ArrayList<PlayDurationRecord>) proxyResult.result;
        }
        ArrayList<PlayDurationRecord> playDurationRecords = new ArrayList<>();
        if (cursor != null) {
            try {
                // For an empty cursor, moveToFirst leaves it after the last row, so the loop body
                // never runs and an empty list is returned.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    PlayDurationRecord playDurationRecord = new PlayDurationRecord();
                    // getColumnIndexOrThrow throws if a column is missing; the finally block still
                    // closes the cursor, and the exception then propagates to the caller.
                    playDurationRecord.setRadioId(cursor.getLong(cursor.getColumnIndexOrThrow("lbook_radio_id")));
                    playDurationRecord.setDayStartTime(cursor.getLong(cursor.getColumnIndexOrThrow("day_start_time")));
                    playDurationRecord.setDurationMs(cursor.getLong(cursor.getColumnIndexOrThrow("duration_ms")));
                    playDurationRecords.add(playDurationRecord);
                }
            } finally {
                // The cursor is closed here on every path, so callers must not read it after
                // passing it in.
                IoCloseUtils.closeCursor(cursor);
            }
        }
        return playDurationRecords;
    }

    public static PlayDurationRecord findByRadioId(@IntRange(from = 0) long lbookRadioId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(lbookRadioId, null, 388681656569888L);
            if (proxyResult.isSupported)
                return (PlayDurationRecord) proxyResult.result;
        }
        // Only today's rows are searched, sorted by duration_ms in descending order, so when
        // several exist the longest one is returned. Null means there is no row for today or the
        // id is not positive.
        List<PlayDurationRecord> hits = queryRecords(lbookRadioId, false);
        if (CollectionUtils.isNotEmpty(hits)) {
            return hits.get(0);
        }
        return null;
    }

    public static List<PlayDurationRecord> queryRecords(@IntRange(from = 0) long lbookRadioId, boolean allDay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(lbookRadioId, allDay, null, 388677361602087L);
            if (proxyResult.isSupported)
                return (List<PlayDurationRecord>) proxyResult.result;
        }
        // A non-positive id returns an empty list at once, without querying the provider.
        if (lbookRadioId <= 0)
            return new ArrayList<>();
        long dayStartTime = DateUtils2.getDayStartTime();
        String where = "lbook_radio_id = " + lbookRadioId;
        // With allDay false only today's row matches; with true, rows from every day for this
        // radio id are returned.
        if (!allDay) {
            where += " AND day_start_time = " + dayStartTime;
        }
        Cursor c = null;
        try {
            try {
                c = MediaStoreQueryUtil.query(AppState.getContext(), PlayDurationContract.playDurationUri, null, where, null, "duration_ms desc");
            } catch (Exception e) {
                // 查询失败时 c 仍为 null，readRecords 返回空列表
                IoCloseUtils.closeCursor(c);
            }
            // A null cursor from a failed query gives an empty list here.
            return readRecords(c);
        } catch (Exception e) {
            // Exceptions thrown while reading rows, such as a missing column, end up here and give
            // an empty list.
            DebugLog.reportException(e);
        }
        return new ArrayList<>();
    }

    /**
     * 添加节目收听时长，已有当天记录则累加
     */
    public static long addDuration(@IntRange(from = 0) long guessRadioId, RadioAlbumTag albumInfo, @IntRange(from = 0) long durationMs) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(guessRadioId, albumInfo, durationMs, null, 388673066634790L);
            if (proxyResult.isSupported)
                return (long) proxyResult.result;
        }
        // Returns -1 when the id or the duration is not positive, before any query runs.
        if (guessRadioId <= 0 || durationMs <= 0) {
            return -1;
        }
        PlayDurationRecord playDurationRecord = findByRadioId(guessRadioId);
        if (DebugLog.debugEnabled) {
            if (playDurationRecord == null) {
                DebugLog.logDebugPair("TelbeTecDao", "new:" + guessRadioId + ",duration:" + durationMs + ",albumInfo:" + albumInfo);
            } else {
                DebugLog.logDebugPair("TelbeTecDao", "add:" + guessRadioId + ",exist:" + playDurationRecord.getDurationMs() + ",add duration:" + durationMs + ",albumInfo:" + albumInfo);
            }
        }
        // Example: today's row holds 60000 ms and 15000 ms is added, so updateDuration gets 75000
        // and the method returns the number of updated rows. When there is no row for today, it
        // instead returns the new row id from insertRecord.
        if (playDurationRecord != null)
            return updateDuration(guessRadioId, albumInfo, playDurationRecord.getDurationMs() + durationMs);
        else
            return insertRecord(guessRadioId, albumInfo, durationMs);
    }

    public static long insertRecord(@IntRange(from = 0) long radioId, RadioAlbumTag albumInfo,
                                    @IntRange(from = 0) long durationMs) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(radioId, albumInfo, durationMs, null, 388664476700196L);
            if (proxyResult.isSupported)
                return (long) proxyResult.result;
        }
        // durationMs is not checked here; addDuration filters out non-positive durations before
        // calling.
        if (radioId <= 0)
            return -1;
        //插入
        ContentValues values = buildValues(radioId, albumInfo, durationMs);
        try {
            Uri insertUri = AppState.getContext().getContentResolver().insert(PlayDurationContract.playDurationUri, values);
            if (insertUri != null) {
                // The row id is parsed from the last segment of the returned URI; a null URI or an
                // exception gives -1.
                return ContentUris.parseId(insertUri);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return -1;
    }


    /**
     * 更新节目收听时长
     */
    public static long updateDuration(@IntRange(from = 0) long radioId, RadioAlbumTag albumInfo, @IntRange(from = 0) long durationMs) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(radioId, albumInfo, durationMs, null, 388668771667493L);
            if (proxyResult.isSupported)
                return (long) proxyResult.result;
        }
        if (durationMs <= 0 || radioId <= 0)
            return -1;
        try {
            //节目收听时长更新
            long dayStartTime = DateUtils2.getDayStartTime();
            ContentValues contentValues = new ContentValues();
            contentValues.put("duration_ms", durationMs);
            // The given total overwrites duration_ms and is not added to it. Only today's row
            // matches, so when there is no row for today the update affects 0 rows and returns 0.
            String where = "lbook_radio_id ='" + radioId + "' AND " +
                    "day_start_time = " + dayStartTime;
            return AppState.getContext().getContentResolver().update(PlayDurationContract.playDurationUri, contentValues, where, null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return -1;
    }
}
