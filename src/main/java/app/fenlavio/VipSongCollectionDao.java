/*
 * Keeps one row per mix id that counts how often it was played and when it was last played, and
 * caps the table size by update time. Every read and write goes through the app context's
 * ContentResolver. The two public methods are synchronized on the class. A trim runs once when the
 * class loads in the master process.
 */
package app.fenlavio;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.IntRange;

import app.context2.AppState;
import com.zaltatro.common.utils.DebugLog;
import ixvezo.Logger2;

public class VipSongCollectionDao {
    static {
        // Trimming at class load happens only in the master process, so other processes that
        // record plays never delete rows.
        if (AppState.isMasterProcess()) {
            trimOldRecords();
        }
    }
    /**
     * Returns the number of rows deleted. Returns 0 when the table is within the cap or when the
     * delete throws.
     */
    public static synchronized int trimOldRecords() {
        int songCount = countSongs();
        int maxSongCount = VipSongCollectionContract.maxSongCount;
        if (songCount <= maxSongCount) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipSongCollectionGuideDaoLog", "deleteData songCount:" + songCount);
            }
            return 0;
        }
        // 只保留最近更新的 maxSongCount 条记录
        String whereClause = "vip_song_collection.update_time < ( SELECT vip_song_collection.update_time FROM vip_song_collection"
                + " ORDER BY vip_song_collection.update_time DESC LIMIT " + maxSongCount + ",1 ) ";
        int deletePlayCount = 0;
        try {
            deletePlayCount = AppState.getContext().getContentResolver().delete(VipSongCollectionContract.tableUri, whereClause, null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipSongCollectionGuideDaoLog", "deleteData songCount:" + songCount
                    + ",deleteCount:" + deletePlayCount);
        }
        return deletePlayCount;
    }

    /**
     * Returns (total, _id) from the first row that matches the mix id. Returns null when there is
     * no match or when the query throws, which the caller treats as "insert a new row".
     */
    private static Pair<Integer, Integer> queryPlayRecord(@IntRange(from = 0) long id) {
        try {
            String whereClause = "mix_id=" + id;
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(VipSongCollectionContract.tableUri, null, whereClause, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int total = cursor.getInt(cursor.getColumnIndexOrThrow("total"));
                    int rowId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    return new Pair<>(total, rowId);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger2.logForce("VipSongCollectionGuideDaoLog", "mixId:" + id + ",e:" + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Sends a full SELECT statement as the selection argument to the raw-query URI and reads
     * column 0 of the first row. Returns 0 for a null cursor or any exception.
     */
    private static int countSongs() {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT count(")
                .append("vip_song_collection")
                .append(".")
                .append("_id")
                .append(")")
                .append(" from ")
                .append("vip_song_collection");
        int playCount = 0;
        try {
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(VipSongCollectionContract.providerUri, null, sql.toString(), null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    playCount = cursor.getInt(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return playCount;
    }

    /**
     * Mix ids of zero or less are logged and skipped. Otherwise this reads the current row and
     * then either inserts it or increments it. The class-level lock keeps that read-then-write
     * from racing with another call in the same process.
     */
    public static synchronized void recordSongPlay(@IntRange(from = Integer.MIN_VALUE) long mixId, String displayName, boolean isMusicPackAdvance) {
        if (mixId <= 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipSongCollectionGuideDaoLog", "insertSongPlayRecord mixid < 0 " + displayName);
            }
            return;
        }
        try {
            Pair<Integer, Integer> playRecordPair = queryPlayRecord(mixId);
            long nowTime = System.currentTimeMillis();
            ContentValues cv = new ContentValues();
            // A first play creates the row with total 1, with add_time and update_time both set to
            // now. The advance flag is stored only here and never changes on later plays.
            if (playRecordPair == null) {
                cv.put("total", 1);
                cv.put("song_name", displayName);
                cv.put("mix_id", mixId);
                cv.put("add_time", nowTime);
                cv.put("is_music_pack_advance", isMusicPackAdvance ? 1 : 0);
                cv.put("update_time", nowTime);
                AppState.getContext().getContentResolver().insert(VipSongCollectionContract.tableUri, cv);
            } else {
                // A repeat play raises total by one and refreshes update_time, which keeps
                // often-played songs clear of the age-based trim. For example, a stored total of 4
                // becomes 5.
                cv.put("total", playRecordPair.first + 1);
                cv.put("update_time", nowTime);
                String whereClause = "_id=" + playRecordPair.second;
                AppState.getContext().getContentResolver().update(VipSongCollectionContract.tableUri, cv, whereClause, null);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipSongCollectionGuideDaoLog", "insertSongPlayRecord name:" + displayName + ",mixid:" + mixId + ",playRecordPair:" + playRecordPair);
            }
        } catch (Exception e) {
            Logger2.logForce("VipSongCollectionGuideDaoLog", "insertStartRecord e:" + Log.getStackTraceString(e));
        }
    }
}
