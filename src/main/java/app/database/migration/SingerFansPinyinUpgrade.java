/*
 * Adds singer_fans_num to user_follow_singer as LONG DEFAULT 0 when it is missing, then passes
 * eight playlistsong column names to TableUtils.addColumn one at a time.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

/**
 * 新增数据库字段
 */
public class SingerFansPinyinUpgrade extends BaseMigration {
    public SingerFansPinyinUpgrade(int version) {
        super("943ce810-349b-11e7-a24f-f48e38a6dce6", version);
    }

    /**
     * 歌手粉丝数
     */
    private void addSingerFansNumColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "user_follow_singer", "singer_fans_num")) {
            // SQLite gives the declared type LONG numeric affinity, and DEFAULT 0 makes rows
            // already present read 0; UserFollowSingerUpgrade's CREATE TABLE already has this
            // column, so on a table it built the check skips it.
            db.execSQL("ALTER TABLE " + "user_follow_singer" + " ADD COLUMN " + "singer_fans_num" + " LONG DEFAULT 0");
        }
    }

    /**
     * 处理playlistsong表中的拼音索引字段
     */
    private void removePinyinColumnsFromPlaylistSong(SQLiteDatabase db) {
        // These names use the pinyin spelling, unlike the pinying names on the file table, so the
        // two sets are different columns.
        TableUtils.addColumn(db, "playlistsong",
                "singer_pinyin_name");
        TableUtils.addColumn(db, "playlistsong",
                "singer_pinyin_name_simple");
        TableUtils.addColumn(db, "playlistsong",
                "singer_digit_name");
        TableUtils.addColumn(db, "playlistsong",
                "singer_digit_name_simple");
        TableUtils.addColumn(db, "playlistsong",
                "song_pinyin_name");
        TableUtils.addColumn(db, "playlistsong",
                "song_pinyin_name_simple");
        TableUtils.addColumn(db, "playlistsong",
                "song_digit_name");
        TableUtils.addColumn(db, "playlistsong",
                "song_digit_name_simple");
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        addSingerFansNumColumn(db);
        removePinyinColumnsFromPlaylistSong(db);
    }
}
