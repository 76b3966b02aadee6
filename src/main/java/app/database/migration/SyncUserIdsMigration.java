/*
 * Adds sync user id columns as TEXT: song_sync_user_ids on playlistsong and list_sync_user_ids on
 * kugou_playlists. Each is added only when missing and is then set to an empty string in every
 * existing row, so those rows read '' rather than NULL.
 */
package app.database.migration;

import android.content.ContentValues;
import android.content.Context;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.util.TableUtils;

/** 添加同步用户id集合字段 */
public class SyncUserIdsMigration extends BaseMigration {

    public SyncUserIdsMigration(int priority) {
        super("64f5d93a-349c-11e7-a24f-f48e38a6dce6", priority);
    }

    /** 歌曲表添加 同步用户id字段 */
    private void addSongSyncUserIds(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "playlistsong", "song_sync_user_ids")) {
            db.execSQL("ALTER TABLE playlistsong ADD COLUMN song_sync_user_ids TEXT");
            // The fill runs only in the same call that adds the column. A failure is reported
            // through DebugLog and swallowed; later runs see the column and skip this block,
            // leaving those rows NULL.
            try {
                ContentValues v = new ContentValues();
                v.put("song_sync_user_ids", "");
                db.update("playlistsong", v, null, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /** 歌单表添加 同步用户id集合字段 */
    private void addSyncUserIdsToPlaylists(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "kugou_playlists", "list_sync_user_ids")) {
            db.execSQL("ALTER TABLE kugou_playlists ADD COLUMN list_sync_user_ids TEXT");
            try {
                ContentValues v = new ContentValues();
                v.put("list_sync_user_ids", "");
                db.update("kugou_playlists", v, null, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // The two steps are independent, and each checks only its own table.
        addSongSyncUserIds(db);
        addSyncUserIdsToPlaylists(db);
    }

}
