/*
 * Looks up a file's play count by file id in the table behind FileManagerTableSql.CONTENT_URI.
 * getPlayCount calls queryPlayCount, which runs the query and passes the cursor to readPlayCount.
 * readPlayCount returns the first row's playcount or -1, and getPlayCount maps -1 to 0. Each
 * method first defers to SwordProxy when switches5 is set and the proxy reports support.
 */
package app.download.db;

import android.database.Cursor;

import com.zaltatro.common.filemanager.FileManagerTableSql;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
public class PlayCountDao {

    private static final String[] PLAY_COUNT_PROJECTION = new String[] {
            "fileid", "playcount"
    };

    private static int queryPlayCount(String fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileId, null, 508721697778221L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // A failed query leaves c null, which readPlayCount turns into -1.
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(FileManagerTableSql.CONTENT_URI, null,
                    "fileid =?", new String[] {
                        "" + fileId
                    }, null);
        } catch (Exception e) {
        }
        return readPlayCount(c);
    }

    private static int readPlayCount(Cursor c) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(c, null, 508734582680616L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }

        try {
            // Only the first row is read: the loop returns on its first pass.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    int play = c.getInt(c.getColumnIndexOrThrow("playcount"));
                    return play;
                }
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed on every path, including after an early return or an exception.
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * 查询文件的播放次数，查不到时返回0
     *
     * @param fileId
     */
    public static int getPlayCount(String fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileId, null, 508743172615210L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }

        int count = queryPlayCount(fileId);
        // -1 means no row or a read failure, and callers see 0 instead.
        if (count == -1) {
            return 0;
        }
        return count;
    }
}
