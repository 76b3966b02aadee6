/*
 * Adds eight TEXT columns, global_id on kugou_playlists, recentplaylist and kugou_playlist_operate
 * plus five more on kugou_playlists, skipping those already present. If any step throws, it clears
 * the static globalIdUpgradeEnabled flag, stores false under key 10112 through
 * GlobalVariableAccess and rethrows as SQLException, so the migration is seen as failed. A
 * separate static check asks the content resolver whether kugou_playlists exposes global_id and
 * caches the answer.
 */
package app.database.migration;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import app.context2.AppState;
import app.database.util.TableUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouPlaylistTable;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import app.user.GlobalVariableAccess;

public class GlobalIdUpgrade extends BaseMigration {
    /**
     * Null means not yet checked; hasGlobalIdColumn fills it once and returns the stored value
     * from then on.
     */
    public static Boolean globalIdColumnExists;
    /**
     * Starts true and is cleared only here, when migrate fails.
     */
    public static boolean globalIdUpgradeEnabled = true;

    public GlobalIdUpgrade(int version) {
        super("16e99761-9960-11e9-ba0c-f01898251ec1", version);
    }

    /**
     * 判断 kugou_playlists 表的 global_id 列是否存在，结果会被缓存
     */
    public static boolean hasGlobalIdColumn() {
        if (globalIdColumnExists == null) {
            boolean exists = false;
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver()
                        .query(KugouPlaylistTable.kugouPlaylistsItemUri,
                                new String[]{"global_id"},
                                null, null, null);
                // A query error or a null cursor yields false, which is cached like a real result.
                exists = cursor != null && cursor.getColumnIndex("global_id") > -1;
            } catch (Exception e) {
                DebugLog.reportException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            globalIdColumnExists = exists;
        }
        return globalIdColumnExists;
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        String[][] columns = new String[][]{
                {"kugou_playlists", "global_id"},
                {"recentplaylist", "global_id"},
                {"kugou_playlist_operate", "global_id"},
                {"kugou_playlists", "origin_red_dot"},
                {"kugou_playlists", "local_red_dot"},
                {"kugou_playlists", "multi_periods"},
                {"kugou_playlists", "is_update_music_lib"},
                {"kugou_playlists", "num_of_songs"}
        };
        String format = "ALTER TABLE %1$s ADD COLUMN %2$s TEXT ";
        try {
            addColumns(db, columns, format);
        } catch (Exception e) {
            // Columns added before the failing one are not removed here.
            globalIdUpgradeEnabled = false;
            GlobalVariableAccess.getInstance().setBoolean(10112, false);
            if (DebugLog.isDebug) {
                DebugLog.logVerbose("zhpu_sql", "AddGlobalId fail");
            }
            // The new exception carries only a message, not the original cause.
            throw new SQLException("AddGlobalId fail");
        }
    }

    public void addColumns(SQLiteDatabase db, String[][] columns, String command) {
        for (String[] table : columns) {
            if (!TableUtils.hasColumn(db, table[0], table[1])) {
                db.execSQL(String.format(command, table[0], table[1]));
            }
        }
    }
}
