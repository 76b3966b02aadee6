/*
 * First stores each selected playlist's song count in the num_of_songs column of kugou_playlists,
 * then adds is_edit, is_delete and is_drop as INTEGER DEFAULT 0 and owner_global_id as TEXT when
 * they are missing. Playlists come from KGPlayListDao and counts from PlaylistSongDao, and the
 * resulting UPDATEs run on the passed database. A static check, cached in isEditColumnExists,
 * tells whether is_edit is visible through the content resolver.
 */
package app.database.migration;

import android.content.Context;
import android.database.Cursor;

import app.context2.AppState;
import app.database.util.TableUtils;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.KugouPlaylistTable;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Locale;

public class PlaylistEditColumnUpgrade extends BaseMigration {
    public static Boolean isEditColumnExists;

    public PlaylistEditColumnUpgrade(int version) {
        super("2f90ec40-0478-11ea-abb9-f01898251ec1", version);
    }

    /**
     * 判断 kugou_playlists 表的 is_edit列 是否存在，结果会被缓存
     */
    public static boolean hasIsEditColumn() {
        if (isEditColumnExists == null) {
            boolean exists = false;
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver()
                        .query(KugouPlaylistTable.kugouPlaylistsItemUri,
                                new String[]{"is_edit"},
                                null, null, null);
                // A failed query or a null cursor gives false, which is cached as well.
                exists = cursor != null && cursor.getColumnIndex("is_edit") > -1;
            } catch (Exception e) {
                DebugLog.reportException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            isEditColumnExists = exists;
        }
        return isEditColumnExists;
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // The UPDATEs below need num_of_songs to exist already; GlobalIdUpgrade adds it as a TEXT
        // column.
        ArrayList<Playlist> all = KGPlayListDao.getPlaylistsByTypeAndListType(1, 2);
        if (DebugLog.isDebug) {
            DebugLog.logVerbose("zhpu_sql", "sql UPDATE kugou_playlists SET %1$s = %2$d WHERE kugou_playlists._id = %3$d, size:" + all.size());
        }
        // An empty list skips this loop, and the column additions still run.
        for (Playlist pla : all) {
            // Locale.CHINA fixes the digit form of %d regardless of the device locale. Example: a
            // list with id 5 holding 12 songs gives UPDATE kugou_playlists SET num_of_songs = 12
            // WHERE kugou_playlists._id = 5.
            String sql = String.format(Locale.CHINA, "UPDATE kugou_playlists SET %1$s = %2$d WHERE kugou_playlists._id = %3$d", "num_of_songs", PlaylistSongDao.getPlaylistMusicCount(pla.getListId()),
                    pla.getListId());
            if (DebugLog.isDebug) {
                DebugLog.logVerbose("zhpu_sql", "sql " + sql);
            }
            db.execSQL(sql);
        }

        // 歌单表添加编辑相关字段
        if (DebugLog.isDebug) {
            DebugLog.logVerbose("zhpu_sql", "AddEditToPlaylistOpt ");
        }
        String[][] columns = new String[][]{
                {"kugou_playlists", "is_edit"},
                {"kugou_playlists", "is_delete"},
                {"kugou_playlists", "is_drop"}
        };
        String[][] columns3 = new String[][]{
                {"kugou_playlists", "owner_global_id"}
        };
        // The counts are written before these columns are added and do not touch them, so this
        // order carries no dependency.
        addColumns(db, columns, "ALTER TABLE %1$s ADD COLUMN %2$s INTEGER DEFAULT 0 ");
        addColumns(db, columns3, "ALTER TABLE %1$s ADD COLUMN %2$s TEXT ");
    }

    public void addColumns(SQLiteDatabase db, String[][] columns, String command) {
        for (String[] table : columns) {
            if (!TableUtils.hasColumn(db, table[0], table[1])) {
                db.execSQL(String.format(command, table[0], table[1]));
            }
        }
    }
}
