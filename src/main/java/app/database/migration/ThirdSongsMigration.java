/*
 * Creates third_songs, which maps an old_hash to a new_hash with an is_third flag defaulting to
 * -1. It also adds two guarded INTEGER DEFAULT 0 columns: weight on localmusic and
 * download_song_num on kugou_playlists.
 */
package app.database.migration;

import android.content.ContentValues;
import android.content.Context;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.util.TableUtils;

/** 添加三方歌曲表 本地音乐增加权重字段 */
public class ThirdSongsMigration extends BaseMigration {

    public ThirdSongsMigration(int priority) {
        super("d186b5d0-349a-11e7-a24f-f48e38a6dce6", priority);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS third_songs ("
                + "_id integer PRIMARY KEY AUTOINCREMENT,"
                + "old_hash TEXT,"
                + "new_hash TEXT,"
                + "is_third integer DEFAULT -1"
                + ");");

        addWeightColumn(db);

        addDownloadSongNumColumn(db);
    }

    /** 本地音乐增加权重字段 */
    private void addWeightColumn(SQLiteDatabase db) {
        String tab_name = "localmusic";
        String col_name = "weight";

        if (!TableUtils.hasColumn(db, tab_name, col_name)) {
            db.execSQL("ALTER TABLE " + tab_name + " ADD COLUMN " + col_name + " INTEGER DEFAULT 0 ");

            // After weight is added, 0 is also written into every existing row. If this update
            // fails it is reported and swallowed, and a later run skips it because the column now
            // exists.
            try {
                ContentValues v = new ContentValues();
                v.put(col_name, Integer.valueOf(0));
                db.update(tab_name, v, null, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /** 歌单表增加 下载歌单数字段*/
    private void addDownloadSongNumColumn(SQLiteDatabase db) {
        String tab_name = "kugou_playlists";
        String col_name = "download_song_num";
        // On a kugou_playlists table already rebuilt by PlaylistUniqueCodeMigration this check
        // finds download_song_num and does nothing, since that schema declares it.
        if (!TableUtils.hasColumn(db, tab_name, col_name)) {
            db.execSQL("ALTER TABLE " + tab_name + " ADD COLUMN " + col_name + " INTEGER DEFAULT 0 ");
        }
    }

}
