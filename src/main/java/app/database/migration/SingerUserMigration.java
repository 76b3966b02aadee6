/*
 * Creates kg_singer_user, unique on the pair singer_id and singer_name, and adds a songType TEXT
 * column to music_hunter_record when that column is missing.
 */
package app.database.migration;

import android.content.Context;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.util.TableUtils;

/** 创建歌手用户表，并为 music_hunter_record 表添加 songType 字段 */
public class SingerUserMigration extends BaseMigration {

    public SingerUserMigration(int priority) {
        super("1cc98f9e-349c-11e7-a24f-f48e38a6dce6", priority);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // UNIQUE covers the pair, so one singer_id may appear under different names. singer_name
        // is required, while rows with a NULL singer_id never conflict in SQLite.
        db.execSQL("CREATE TABLE IF NOT EXISTS kg_singer_user ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "singer_id INTEGER ,"
                + "singer_avatar TEXT ,"
                + "singer_settled INTEGER  ,"
                + "singer_name TEXT NOT NULL ,"
                + "UNIQUE(singer_id, singer_name)"
                + ");");
        if (!TableUtils.hasColumn(db, "music_hunter_record", "songType")) {
            db.execSQL("ALTER TABLE music_hunter_record ADD COLUMN "
                    + "songType TEXT");
        }
    }

}
