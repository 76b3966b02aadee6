/*
 * Adds an is_featured INTEGER column, defaulting to 0, to kugou_playlists during migration, and
 * offers a static check for whether that column is visible through the content resolver. The
 * migration goes through the SQLiteDatabase wrapper passed in, while the check queries
 * KugouPlaylistTable.kugouPlaylistsItemUri and keeps its answer in a static field for the rest of
 * the process.
 */
package app.database.migration;

import android.content.Context;
import android.database.Cursor;

import app.context2.AppState;
import app.database.util.TableUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouPlaylistTable;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

/**
 * 歌单表添加精选标识字段
 */
public class FeaturedPlaylistUpgrade extends BaseMigration {
    /**
     * Null until hasFeaturedColumn first runs; afterwards it holds that answer, and later calls
     * return it without querying again.
     */
    private static Boolean hasFeaturedColumnCache;

    public FeaturedPlaylistUpgrade(int version) {
        super("0517d6e2-fb92-11e9-a595-e0d55e1fd6b7", version);
    }

    private void addColumns(SQLiteDatabase db, String[][] columns, String command) {
        for (String[] table : columns) {
            if (!TableUtils.hasColumn(db, table[0], table[1])) {
                db.execSQL(String.format(command, table[0], table[1]));
            }
        }
    }

    /**
     * 判断 kugou_playlists 表的 is_featured 列是否存在，结果会被缓存
     */
    public static boolean hasFeaturedColumn() {
        if (hasFeaturedColumnCache == null) {
            boolean exists = false;
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver()
                        .query(KugouPlaylistTable.kugouPlaylistsItemUri,
                                new String[]{"is_featured"},
                                null, null, null);
                // A null cursor or a failed query leaves exists false, and that false is cached
                // just like a real answer.
                exists = cursor != null && cursor.getColumnIndex("is_featured") > -1;
            } catch (Exception e) {
                DebugLog.reportException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            hasFeaturedColumnCache = exists;
        }
        return hasFeaturedColumnCache;
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        String[][] columns = new String[][]{
                {"kugou_playlists", "is_featured"}
        };
        String format = "ALTER TABLE %1$s ADD COLUMN %2$s INTEGER DEFAULT 0 ";
        addColumns(db, columns, format);
    }
}
