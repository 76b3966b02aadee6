/*
 * Reads and writes per-user song listen records through the content provider at
 * LanleLixListenSongTable.contentUri, mapping rows to and from ListenItem. save runs on a worker
 * thread and picks insert or update through exists, which calls queryRecord. queryRecord only
 * matches rows of the current user dated with today's server date. queryAll first calls
 * deleteStaleRecords to delete rows whose update_time is not today, then loads the current user's
 * rows into a UserListenData. Provider errors are caught and logged, and callers get null, false,
 * -1 or whatever was read so far.
 */
package lanlelix.cache;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import lanlelix.cache.LanleLixListenSongCache.ListenItem;
import lanlelix.cache.LanleLixListenSongCache.UserListenData;
import app.belrivik.ServerTimeUtils;
import app.user.CommonEnvManager;
import ixvezo.Logger2;

public class LanleLixListenSongDao {

    /**
     * Returns today's record of the current user for this song and mode. It returns null when
     * mixId is 0 or negative, when no row matches, or when the query fails; only the first
     * matching row is read.
     */
    public static ListenItem queryRecord(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId
            , @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int mode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(mixId, mode, null, 367099445585447L);
            if (proxyResult.isSupported) {
                return (ListenItem) proxyResult.result;
            }
        }
        if (mixId <= 0) {
            return null;
        }
        Cursor cursor = null;
        try {
            // The four values go in as selection arguments; the date comes from ServerTimeUtils,
            // so a row written on an earlier server day never matches.
            cursor = AppState.getContext().getContentResolver().query(
                    LanleLixListenSongTable.contentUri, null,
                    _userId + " = ? AND " + _mixId + " = ? AND " + _mode + " = ? AND " + _UPDATE_TIME + " = ?"
                    , new String[]{String.valueOf(CommonEnvManager.getUserId())
                            , String.valueOf(mixId)
                            , String.valueOf(mode)
                            , ServerTimeUtils.getCurrentDateString()}, null);
            if (cursor != null && cursor.moveToNext()) {
                return fromCursor(cursor);
            }
        } catch (Exception e) {
            DebugLog.logException("LanleLixListenSongDao", e);
        } finally {
            // The cursor is closed on every path, including the early return from inside the try.
            IoCloseUtils.closeCursor(cursor);
        }
        return null;
    }

    public static boolean exists(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId
            , @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int mode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(mixId, mode, null, 367095150618150L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Because queryRecord only sees today's rows, a row from an earlier day for the same song
        // and mode makes this false.
        return queryRecord(mixId, mode) != null;
    }

    /**
     * Returns at once; the existence check and the write happen later on a worker thread, so a
     * read right after save may not see the change. A null item is ignored.
     */
    public static void save(final ListenItem listenItem) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listenItem, null, 367090855650853L).isSupported) {
            return;
        }
        if (listenItem == null) {
            return;
        }
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // Chooses insert when no row dated today exists for this user, song and mode, and
                // update otherwise.
                if (!exists(listenItem.mixId, listenItem.mode)) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair(TAG, "insert: " + listenItem);
                    }
                    insert(listenItem);
                } else {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair(TAG, "update: " + listenItem);
                    }
                    update(listenItem);
                }
            }
        });
    }

    private static final String TAG = "LanleLixListenSongDao";

    /**
     * Column names are taken from LanleLixListenSongTable, so the selections here and the schema
     * share one spelling.
     */
    private static final String _userId = LanleLixListenSongTable.user_id;
    private static final String _mixId = LanleLixListenSongTable.mix_id;
    private static final String _mode = LanleLixListenSongTable.mode;
    private static final String _SONG_NAME = LanleLixListenSongTable.song_name;
    private static final String _UPDATE_TIME = LanleLixListenSongTable.update_time;
    private static final String _SHOW_DIALOG_COUNT = LanleLixListenSongTable.show_dialog_count;
    private static final String _LISTEN_COUNT = LanleLixListenSongTable.listen_count;

    /**
     * Copies all seven fields; the user id comes from the item, while update's selection uses the
     * current user id.
     */
    private static ContentValues toContentValues(ListenItem listenItem) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(listenItem, null, 367112330487842L);
            if (proxyResult.isSupported) {
                return (ContentValues) proxyResult.result;
            }
        }
        ContentValues values = new ContentValues();
        values.put(_userId, listenItem.userId);
        values.put(_mixId, listenItem.mixId);
        values.put(_mode, listenItem.mode);
        values.put(_SONG_NAME, listenItem.songName);
        values.put(_UPDATE_TIME, listenItem.updateTime);
        values.put(_SHOW_DIALOG_COUNT, listenItem.showDialogCount);
        values.put(_LISTEN_COUNT, listenItem.listenCount);
        return values;
    }

    /**
     * Reads the cursor's current row; getColumnIndexOrThrow throws IllegalArgumentException for a
     * missing column, and the callers' try blocks catch it.
     */
    private static ListenItem fromCursor(Cursor cursor) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cursor, null, 367086560683556L);
            if (proxyResult.isSupported) {
                return (ListenItem) proxyResult.result;
            }
        }
        long userId = cursor.getLong(cursor.getColumnIndexOrThrow(_userId));
        long mixId = cursor.getLong(cursor.getColumnIndexOrThrow(_mixId));
        int mode = cursor.getInt(cursor.getColumnIndexOrThrow(_mode));
        String songName = cursor.getString(cursor.getColumnIndexOrThrow(_SONG_NAME));
        String updateTime = cursor.getString(cursor.getColumnIndexOrThrow(_UPDATE_TIME));
        int showDialogCount = cursor.getInt(cursor.getColumnIndexOrThrow(_SHOW_DIALOG_COUNT));
        int listenCount = cursor.getInt(cursor.getColumnIndexOrThrow(_LISTEN_COUNT));

        ListenItem listenItem = new ListenItem();
        listenItem.userId = userId;
        listenItem.mixId = mixId;
        listenItem.mode = mode;
        listenItem.songName = songName;
        listenItem.updateTime = updateTime;
        listenItem.showDialogCount = showDialogCount;
        listenItem.listenCount = listenCount;
        return listenItem;
    }

    /**
     * Updates every row of the current user with this song and mode, whatever its date, and
     * returns true when at least one row changed; a provider error leaves rows at 0 and returns
     * false.
     */
    public static boolean update(ListenItem listenItem) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(listenItem, null, 367103740553248L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        ContentValues values = toContentValues(listenItem);

        String where = _userId
                + " = " + CommonEnvManager.getUserId()
                + " AND " + _mixId + " = " + listenItem.mixId
                + " AND " + _mode + " = " + listenItem.mode;

        int rows = 0;
        try {
            rows = AppState.getContext().getContentResolver()
                    .update(LanleLixListenSongTable.contentUri, values, where, null);
        } catch (Exception e) {
            DebugLog.logException(TAG, e);
        }
        return rows >= 1;
    }

    /**
     * Returns the new row id parsed from the last segment of the Uri the provider returns, or -1
     * when the insert threw or returned null.
     */
    public static long insert(ListenItem listenItem) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(listenItem, null, 367108035520545L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        ContentValues values = toContentValues(listenItem);
        Uri result = null;
        try {
            result = AppState.getContext().getContentResolver().insert(LanleLixListenSongTable.contentUri, values);
        } catch (Exception e) {
            DebugLog.logException(TAG, e);
        }
        return result != null ? ContentUris.parseId(result) : -1;
    }

    /**
     * Outside the proxy path this never returns null. Rows are added through UserListenData.put,
     * so of several rows with the same song and mode only the last one read is kept. On an
     * exception the rows read so far are returned.
     */
    public static UserListenData queryAll() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 367082265716259L);
            if (proxyResult.isSupported) {
                return (UserListenData) proxyResult.result;
            }
        }
        // Runs before loading so that stale rows are gone; if the server date is empty that step
        // does nothing and older rows are loaded too.
        deleteStaleRecords();
        long userId = CommonEnvManager.getUserId();

        UserListenData data = new UserListenData();
        try {
            Cursor cursor = null;
            // The selection matches the current user only; no date filter is added here.
            StringBuilder sql = new StringBuilder(_userId).append(" = ").append(userId);
            try {
                cursor = AppState.getContext().getContentResolver().query(LanleLixListenSongTable.contentUri, null, sql.toString(), null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        data.put(fromCursor(cursor));
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger2.logForce(TAG, "queryData ,e:" + Log.getStackTraceString(e));
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(TAG, "queryListenSongRecordData data:" + data);
        }
        return data;
    }

    /**
     * 删除非当天的记录
     */
    public static void deleteStaleRecords() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 367116625455139L).isSupported) {
            return;
        }
        try {
            // An empty date string stops the delete, so rows are never removed against an unknown
            // date.
            String date = ServerTimeUtils.getCurrentDateString();
            if (TextUtils.isEmpty(date)) {
                return;
            }
            // The selection has no user filter, so old rows of every user are deleted; rows whose
            // update_time is NULL are kept, since != against NULL is not true in SQL.
            AppState.getContext().getContentResolver().delete(LanleLixListenSongTable.contentUri,
                    _UPDATE_TIME + " != \'" + date + "\'" , null);
        } catch (Exception e) {
            DebugLog.logException(TAG, e);
        }
    }
}
