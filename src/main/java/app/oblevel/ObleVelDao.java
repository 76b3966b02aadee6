/*
 * Backs free-listen limits with two content-provider tables. Song plays go through
 * insertPlayRecord, which reads the existing row with queryPlayRecord and then either updates its
 * count or inserts a new row; queryListenCount reads counts back. Collection plays go through
 * insertPlayTimeRecord, which inserts only when queryPlayTimeRecord finds no row, so the stored
 * time stays that of the first play. The public methods differ mainly in the user id they pass:
 * the current user from CommonEnvManager, or -1 for records not tied to a user. Writes are
 * single-operation batches applied with DBBatchUtil.applyBatch2.
 */
package app.oblevel;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.user.CommonEnvManager;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

/**
 * Keeps per-song free-listen counts in ObleVelRecordTable and first-play times per collection
 * in free_listen_special_record, each keyed by user. Each method first lets SwordProxy answer when
 * it reports support.
 */
public class ObleVelDao {
    /**
     * Counts a play under user id -1, a row kept apart from any real user's row for the same song.
     * The IntRange lower bound is Long.MIN_VALUE, so the annotation admits every long.
     */
    public static void recordPlay(@IntRange(from = 0x8000000000000000L) long evleLioId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(evleLioId, null, 383802573648928L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        insertPlayRecord(evleLioId, -1L);
    }

    /**
     * Reads the count stored under user id -1, the row recordPlay updates; 0 when none exists.
     */
    public static int getListenCount(@IntRange(from = 0x8000000000000000L) long evleLioId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(evleLioId, null, 383811163583522L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return queryListenCount(evleLioId, -1L);
    }

    /**
     * Reads the row recordPlayForCurrentUser writes, looked up by the user id CommonEnvManager
     * reports at call time.
     */
    public static int getCurrentUserListenCount(@IntRange(from = 0x8000000000000000L) long evleLioId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(evleLioId, null, 383806868616225L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return queryListenCount(evleLioId, CommonEnvManager.getUserId());
    }

    /**
     * Returns 0 both when no row matches and when the query failed, since queryPlayRecord reports
     * errors and returns null.
     */
    public static int queryListenCount(@IntRange(from = 0x8000000000000000L) long evleLioId,
                                       @IntRange(from = 0x8000000000000000L) long userId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(evleLioId, userId, null, 383815458550819L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        ObleVelEntity entity = queryPlayRecord(evleLioId, userId);
        // The log text, including toString, is built only when logging is on.
        if (DebugLog.anyLogEnabled) {
            if (entity != null) {
                DebugLog.logInfoWithStack("ObleVelDao", "exceededFreeTrials　" + entity.toString());
            }
        }
        return entity != null ? entity.getListenCount() : 0;
    }

    /**
     * Returns start_play_time from the current user's row for the collection, written once by
     * insertPlayTimeRecord.
     */
    public static long getFreePlayTime(String globalCollectionId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(globalCollectionId, null, 383841228355105L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        ObleVelPlayTimeEntity entity = queryPlayTimeRecord(globalCollectionId, CommonEnvManager.getUserId());
        if (DebugLog.anyLogEnabled) {
            if (entity != null) {
                DebugLog.logInfoWithStack("ObleVelDao", "obleVelPlayerTime　" + entity.toString());
            }
        }
        return entity != null ? entity.getPlayTime() : 0L;
    }

    /**
     * Example: a stored row with count 2 is read, incrementListenCount makes it 3 in memory, and
     * the update writes listen_count 3 and a fresh listen_time to that row by _id. With no row, a
     * new one starts at count 1.
     */
    private static void insertPlayRecord(long evleLioId, long userId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(evleLioId, userId, null, 383819753518116L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A evleLioId of 0 is never recorded.
        if (evleLioId == 0) {
            return;
        }
        ObleVelEntity entity = queryPlayRecord(evleLioId, userId);
        ContentValues values = new ContentValues();
        ContentProviderOperation operation;

        if (entity != null) {
            int newCount = entity.incrementListenCount();
            values.put("listen_count", newCount);
            // listen_time is the device clock in milliseconds, unlike the server time used for
            // collection start times.
            values.put("listen_time", System.currentTimeMillis());
            // The update targets the _id of the first row read, so if several rows share song and
            // user, only that one advances.
            operation = ContentProviderOperation.newUpdate(ObleVelRecordTable.recordUri)
                    .withSelection("_id=" + entity.getId(), null)
                    .withValues(values)
                    .build();
        } else {
            values.put("listen_count", 1);
            values.put("user_id", userId);
            values.put("mix_song_id", evleLioId);
            values.put("listen_time", System.currentTimeMillis());
            operation = ContentProviderOperation.newInsert(ObleVelRecordTable.recordUri)
                    .withValues(values)
                    .build();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("ObleVelDao", "insertPlayRecord mixid:" + evleLioId + "," + values.toString());
        }
        // The single operation is wrapped in a list because applyBatch2 takes a batch.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(operation);
        DBBatchUtil.applyBatch2(AppState.getContext(), operations);
    }

    /**
     * Same as recordPlay but keyed by the current user's id, so these counts are separate from the
     * -1 counts.
     */
    public static void recordPlayForCurrentUser(@IntRange(from = 0x8000000000000000L) long evleLioId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(evleLioId, null, 383798278681127L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        insertPlayRecord(evleLioId, CommonEnvManager.getUserId());
    }

    /**
     * Stores the first-play time for the current user and collection; repeated calls keep the
     * original time.
     */
    public static void recordPlayTime(String globalCollectionId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(globalCollectionId, null, 383836933387808L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        insertPlayTimeRecord(globalCollectionId, CommonEnvManager.getUserId());
    }

    private static void insertPlayTimeRecord(String collectionId, long userId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(collectionId, userId, null, 383845523322402L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Null or empty ids are ignored, so no row with an empty collection id is written here.
        if (TextUtils.isEmpty(collectionId)) {
            return;
        }
        ObleVelPlayTimeEntity entity = queryPlayTimeRecord(collectionId, userId);
        ContentValues values = new ContentValues();

        // An existing row is never touched, so later calls cannot move the start time forward.
        if (entity == null) {
            values.put("user_id", userId);
            values.put("global_collection_id", collectionId);
            values.put("start_play_time", SystemUtils.getServerTime());
            ContentProviderOperation operation = ContentProviderOperation.newInsert(ObleVelSpecialRecordTable.specialRecordItemUri)
                    .withValues(values).build();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ObleVelDao", "insertPlayTimeRecord globalCollectionId:" + collectionId + "," + values.toString());
            }
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            operations.add(operation);
            DBBatchUtil.applyBatch2(AppState.getContext(), operations);
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ObleVelDao", "insertPlayTimeRecord globalCollectionId:" + collectionId + " already exist");
            }
        }
    }

    private static ObleVelEntity queryPlayRecord(long evleLioId, long userId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(evleLioId, userId, null, 383832638420007L);
            if (proxyResult.isSupported) {
                return (ObleVelEntity) proxyResult.result;
            }
        }
        ObleVelEntity entity = null;
        Cursor cursor = null;
        try {
            // Selection arguments are bound as strings, for example user -1 as "-1", so rows saved
            // under -1 are found only by the callers that pass -1.
            cursor = AppState.getContext().getContentResolver().query(ObleVelRecordTable.recordUri, null,
                    "mix_song_id=? AND user_id =? ", new String[]{String.valueOf(evleLioId), String.valueOf(userId)}, null);

            // Only the first matching row is read; with no match, a null cursor or an exception
            // the method returns null. getColumnIndexOrThrow throws for a missing column, which
            // lands in the catch.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                entity = new ObleVelEntity();
                entity.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                entity.setListenCount(cursor.getInt(cursor.getColumnIndexOrThrow("listen_count")));
                entity.setListenTime(cursor.getLong(cursor.getColumnIndexOrThrow("listen_time")));
                entity.setEvleLioId(cursor.getLong(cursor.getColumnIndexOrThrow("mix_song_id")));
                entity.setUserId(cursor.getLong(cursor.getColumnIndexOrThrow("user_id")));
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            // The cursor is closed on every path, and a failure while closing is reported rather
            // than thrown.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
        return entity;
    }

    private static ObleVelPlayTimeEntity queryPlayTimeRecord(String collectionId, long userId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(collectionId, userId, null, 383849818289699L);
            if (proxyResult.isSupported) {
                return (ObleVelPlayTimeEntity) proxyResult.result;
            }
        }
        Cursor cursor = null;
        ObleVelPlayTimeEntity entity = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(ObleVelSpecialRecordTable.specialRecordItemUri, null,
                    "global_collection_id=? AND user_id =? ", new String[]{collectionId, String.valueOf(userId)}, null);

            // Like queryPlayRecord: first row only, and null when nothing matches or anything
            // throws.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                entity = new ObleVelPlayTimeEntity();
                entity.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                entity.setGlobalCollectionId(cursor.getInt(cursor.getColumnIndexOrThrow("global_collection_id")));
                entity.setPlayTime(cursor.getLong(cursor.getColumnIndexOrThrow("start_play_time")));
                entity.setUserId(cursor.getLong(cursor.getColumnIndexOrThrow("user_id")));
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
        return entity;
    }
}
