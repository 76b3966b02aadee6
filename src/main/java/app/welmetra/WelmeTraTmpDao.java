/*
 * Maintains a temporary play-history table for the current user, where each row holds a mix id, a
 * last play time in seconds and a play count. recordTmpPlay is the main path. When cloud sync is
 * off and a user is logged in, it looks up the stored count. It then either updates that row with
 * a raised count or inserts a row with count 1 and trims the table to about its newest 1000 rows.
 * joinIds also builds the IN lists used by WelmeTraDao.
 */
package app.welmetra;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.DebugLog;

import java.util.List;

import app.artist.CollectionUtils;
import app.config3.CloudHistorySync;
import app.context2.AppState;
import app.download.db.PlayCountDao2;
import kotlin.collections.CollectionsKt;
import app.user.CommonEnvManager;

public class WelmeTraTmpDao {
    /**
     * Joins with commas, no prefix or suffix, no limit and no transform, so [3, 5, 8] becomes
     * "3,5,8".
     */
    public static String joinIds(final List<Long> mixids) {
        return CollectionsKt.joinToString(mixids, ",", "", "", -1, "", null);
    }

    /**
     * Returns false for an empty list without touching the table. Otherwise it returns true only
     * when some row was deleted.
     */
    public static boolean deleteTmpByMixIds(List<Long> mixids) {
        if (!CollectionUtils.isListNotEmpty(mixids)) {
            return false;
        }

        final String res = joinIds(mixids);

        StringBuilder selection = new StringBuilder();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev_hc", "tmp delete cloud mixid:" + res);
        }

        selection.append("user_id").append(" = ").append(CommonEnvManager.getUserId())
                .append(" and ").append("mix_id").append(" in ( ")
                .append(res).append(" )");

        try {
            int affected = AppState.getContext().getContentResolver().delete(WelmeTraTmpTable.Companion.getCloudUri(),
                    selection.toString(), null);
            if (affected > 0) {
                return true;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return false;
    }

    public static boolean deleteTmpOlderThan(final long time) {
        final StringBuilder where = new StringBuilder();
        where.append("user_id").append(" = ").append(CommonEnvManager.getUserId());
        where.append(" and ").append("last_time").append(" < ").append(time);
        try {
            final int affected = AppState.getContext().getContentResolver().delete(WelmeTraTmpTable.Companion.getCloudUri(),
                    where.toString(), null);
            if (affected > 0) {
                return true;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return false;
    }

    // Keeps only the newest 1000 records of the current user
    public static void trimTmpRecords() {
        // getOldestTmpTime gives -1 below 1000 rows, so trimming starts only once the user has at
        // least 1000 rows.
        final long oldest = getOldestTmpTime();
        if (oldest != -1) {
            // Only rows strictly older than the 1000th-newest time are removed, so rows tied with
            // it stay and slightly more than 1000 can remain.
            WelmeTraTmpDao.deleteTmpOlderThan(oldest);
        }
    }

    /**
     * Returns the last_time of the user's 1000th-newest row. It returns -1 when there are fewer
     * than 1000 rows or the query fails. The finally block closes the cursor even after the early
     * return.
     */
    public static long getOldestTmpTime() {
        final StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ").append("history_cloud_tmp");
        sql.append(" WHERE ").append("user_id").append(" = ").append(CommonEnvManager.getUserId());
        sql.append(" order by ").append("last_time").append(" desc");
        sql.append(" limit ").append(1000);
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(WelmeTraTmpTable.Companion.getAltUri(), null, sql.toString(),
                    null, null);
            if (cursor != null && cursor.getCount() >= 1000) {
                if (cursor.moveToLast()) {
                    return cursor.getLong(cursor.getColumnIndexOrThrow("last_time"));
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return -1;
    }

    /**
     * Returns -1 when no row exists, which keeps it distinct from a stored count of 0.
     * recordTmpPlay relies on that -1 to choose between insert and update.
     */
    public static int getTmpPlayCount(long mixId) {
        final StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ").append("history_cloud_tmp");
        sql.append(" WHERE ").append("mix_id").append(" = ").append(mixId);
        sql.append(" and ").append("user_id").append(" = ").append(CommonEnvManager.getUserId());
        Cursor cursor = null;
        int playCount = -1;
        try {
            cursor = AppState.getContext().getContentResolver().query(WelmeTraTmpTable.Companion.getAltUri(), null, sql.toString(),
                    null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    playCount = cursor.getInt(cursor.getColumnIndexOrThrow("play_count"));
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return playCount;
    }

    /**
     * Rejects mix ids of 0 or less. Success means the returned URI's trailing id is positive, and
     * a non-numeric id throws and is caught as a failure.
     */
    public static boolean insertTmpRecord(KGFile file) {
        final long mixId = file.getMixId();
        if (mixId <= 0) {
            return false;
        }

        final ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", CommonEnvManager.getUserId());
        contentValues.put("mix_id", file.getMixId());
        contentValues.put("last_time", System.currentTimeMillis() / 1000L);
        contentValues.put("play_count", 1);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev_hc", "tmp insert cloud mixid:" + file.getMixId());
        }
        try {
            final Uri result = AppState.getContext().getContentResolver().insert(WelmeTraTmpTable.Companion.getCloudUri(), contentValues);
            if (result != null) {
                final long uri = ContentUris.parseId(result);
                return uri > 0;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return false;
    }

    public static boolean recordTmpPlay(final KGFile file) {
        if (CloudHistorySync.isCloudSyncEnabled()) {
            return false;
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return false;
        }
        final long mixId = file.getMixId();
        // A mix id of 0 passes this check. If it has no row, insertTmpRecord then returns false,
        // but the trim still runs.
        if (mixId < 0) {
            return false;
        }
        final int tempCount = getTmpPlayCount(mixId);
        // The stored count is compared with PlayCountDao2's count for the file. For example, tmp 2
        // and 5 there write 6. The max is used only on the update path.
        final int maxCount = Math.max(tempCount, PlayCountDao2.getPlayCount(file.getFileId()));
        if (tempCount != -1) {
            return updateTmpPlayCount(file, maxCount);
        }
        boolean result = insertTmpRecord(file);
        trimTmpRecords();
        return result;
    }

    /**
     * tempCount is the count before this play. The matched row gets tempCount + 1 and the current
     * time in seconds.
     */
    public static boolean updateTmpPlayCount(final KGFile file, final int tempCount) {
        final ContentValues contentValues = new ContentValues();
        StringBuilder selection = new StringBuilder();
        selection.append("user_id").append(" = ? and ").append("mix_id").append(" = ? ");
        contentValues.put("last_time", (System.currentTimeMillis() / 1000L));
        contentValues.put("play_count", tempCount + 1);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev_hc", "tmp update cloud mixid:" + file.getMixId());
        }
        try {
            int affected = AppState.getContext().getContentResolver().update(WelmeTraTmpTable.Companion.getCloudUri(), contentValues,
                    selection.toString(), new String[]{String.valueOf(CommonEnvManager.getUserId()), String.valueOf(file.getMixId())});
            if (affected > 0) {
                return true;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return false;
    }
}
