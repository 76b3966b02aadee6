/*
 * Reads and writes the recent_listen table through a content provider. It counts listens per file
 * id or per mix id within the last given number of days, and inserts one row per play. Both count
 * queries build a grouped SELECT by hand, send it as the selection to the secondary URI, and keep
 * only groups whose count is above minCount; the plain variants pass 0, so every returned group is
 * kept. A query failure is reported and the method returns whatever was collected so far, possibly
 * an empty map. Inserts go to the main URI and count as successful only when the returned row id
 * is positive.
 */
package app.recent;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.context2.AppState;
import app.user.CommonEnvManager;
import music.recenttag.RecentTagHelper;

import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.database.PlaylistSongDao;

import java.util.HashMap;
import java.util.List;

/**
 * 最近听歌数据访问对象
 *
 */
public class RecentListenDao {

    /** 拼接 表名.列名 */
    private static void appendColumn(StringBuilder sb, String table, String column) {
        // Produces qualified names such as recent_listen.file_id, so every column in the selection
        // names its table explicitly.
        sb.append(table).append(".").append(column);
    }

    public static HashMap<Long, Integer> queryFileListenCounts(List<Long> fileIds, long days) {
        return queryFileListenCountsAbove(fileIds, days, 0);
    }

    public static HashMap<Long, Integer> queryFileListenCountsAbove(List<Long> fileIds, long days, int minCount) {
        // Days are converted at 86,400,000 ms each, so days = 7 puts the threshold 604,800,000 ms
        // before now; rows with listen_time at or after it are counted.
        long timeThreshold = System.currentTimeMillis() - (days * 86400000L);
        HashMap<Long, Integer> result = new HashMap<>(fileIds.size());

        StringBuilder sql = new StringBuilder();
        sql.append("select ");
        appendColumn(sql, "recent_listen", "file_id");
        sql.append(", count (");
        appendColumn(sql, "recent_listen", "file_id");
        sql.append(") as ");
        // The alias count is the name getColumnIndexOrThrow looks up below; renaming one without
        // the other throws there, and the catch then returns an empty map.
        sql.append("count");
        sql.append(" from ");
        sql.append("recent_listen");
        sql.append(" where ");
        appendColumn(sql, "recent_listen", "listen_time");
        sql.append(" >= ? and ");
        appendColumn(sql, "recent_listen", "file_id");
        // One placeholder per file id: the ids bound as one "1,2" text matched no row when more
        // than one was asked for.
        sql.append(" in ( ").append(android.text.TextUtils.join(",", java.util.Collections.nCopies(fileIds.size(), "?"))).append(" ) and ( ");
        appendColumn(sql, "recent_listen", "mix_id");
        sql.append(" is null or ");
        appendColumn(sql, "recent_listen", "mix_id");
        // insertRecentListen stores a song without mix id with its mix id (0 or less), never ''.
        sql.append(" <= 0 )");
        sql.append(" group by ");
        appendColumn(sql, "recent_listen", "file_id");

        // args[0] binds the listen_time placeholder and the rest follow fileIds in order, so ids
        // [5, 9] give {threshold, "5", "9"}, one value for each of the three question marks.
        String[] args = new String[fileIds.size() + 1];
        args[0] = String.valueOf(timeThreshold);
        for (int i = 0; i < fileIds.size(); i++) {
            args[i + 1] = String.valueOf(fileIds.get(i));
        }
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    RecentListenContract.Companion.getRecentListenSecondaryUri(),
                    null,
                    sql.toString(),
                    args,
                    null);
            // A null cursor or a missing column throws here and lands in the catch, which leaves
            // the map empty.
            int fileIdIndex = cursor.getColumnIndexOrThrow("file_id");
            int countIndex = cursor.getColumnIndexOrThrow("count");
            while (cursor.moveToNext()) {
                long fileId = cursor.getLong(fileIdIndex);
                int count = cursor.getInt(countIndex);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("zhpu_recent", "fileid: " + fileId + " count:" + count);
                }
                // The comparison is strict, so with minCount 2 a file heard exactly twice is
                // dropped; the map holds only counts of at least minCount + 1.
                if (count > minCount) {
                    result.put(fileId, count);
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return result;
    }

    public static HashMap<Long, Integer> queryMixListenCounts(List<Long> mixIds, long days) {
        return queryMixListenCountsAbove(mixIds, days, 0);
    }

    public static HashMap<Long, Integer> queryMixListenCountsAbove(List<Long> mixIds, long days, int minCount) {
        long timeThreshold = System.currentTimeMillis() - (days * 86400000L);
        HashMap<Long, Integer> result = new HashMap<>(mixIds.size());
        StringBuilder sql = new StringBuilder();
        sql.append("select ");
        appendColumn(sql, "recent_listen", "mix_id");
        sql.append(", count (");
        appendColumn(sql, "recent_listen", "mix_id");
        sql.append(") as ");
        sql.append("count");
        sql.append(" from ");
        sql.append("recent_listen");
        sql.append(" where ");
        appendColumn(sql, "recent_listen", "listen_time");
        // Unlike the file query, the threshold and the ids are written into the SQL text and no
        // selection args are passed, and the mix_id filter has no null or non-positive branch.
        sql.append(" >= ").append(timeThreshold);
        sql.append(" and ");
        appendColumn(sql, "recent_listen", "mix_id");
        sql.append(" in (");
        sql.append(PlaylistSongDao.joinLongIds(mixIds));
        sql.append(" ) ");
        sql.append(" group by ");
        appendColumn(sql, "recent_listen", "mix_id");
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    RecentListenContract.Companion.getRecentListenSecondaryUri(),
                    null,
                    sql.toString(),
                    null,
                    null);
            int mixIdIndex = cursor.getColumnIndexOrThrow("mix_id");
            int countIndex = cursor.getColumnIndexOrThrow("count");
            while (cursor.moveToNext()) {
                long mixId = cursor.getLong(mixIdIndex);
                int count = cursor.getInt(countIndex);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("zhpu_recent", "mixid: " + mixId + " count:" + count);
                }
                // The same strict filter as in the file query is applied, here keyed by mix id.
                if (count > minCount) {
                    result.put(mixId, count);
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return result;
    }

    public static boolean insertRecentListen(KGFile kgFile) {
        long mixId = kgFile.getMixId();
        long fileId = kgFile.getFileId();
        long timestamp = System.currentTimeMillis();
        // The play_duration column is filled from RecentTagHelper.getRecentMinPlays(), not from
        // any value on the KGFile.
        int type = RecentTagHelper.getRecentMinPlays();

        // A row is refused only when both ids are negative; a file with fileId -1 and mixId 3 is
        // still stored, keeping its negative file id.
        if (mixId < 0 && fileId < 0) {
            return false;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RecentListenDao", "insert: " + kgFile.toString());
        }

        ContentValues cv = new ContentValues();
        cv.put("mix_id", mixId);
        cv.put("file_id", fileId);
        cv.put("listen_time", timestamp);
        cv.put("play_duration", type);
        // Each row is tagged with the current user id, while the count queries above do not filter
        // on user_id in their selection.
        cv.put("user_id", CommonEnvManager.getUserId());

        boolean success = false;
        try {
            Uri uri = AppState.getContext().getContentResolver().insert(RecentListenContract.Companion.getRecentListenUri(), cv);
            if (uri != null) {
                // parseId reads the last path segment as the new row id; a null URI, a
                // non-positive id or any thrown exception leaves success false.
                success = ContentUris.parseId(uri) > 0;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return success;
    }
}
