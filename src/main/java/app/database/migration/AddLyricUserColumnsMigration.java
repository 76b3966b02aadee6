/*
 * Adds lyric_user_id and lyric_user_nick_name to lyriclist, each only when hasColumn reports it
 * missing. Nothing is backfilled, so existing rows hold NULL in both columns.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

/**
 * 给 lyriclist 表添加 lyric_user_id 和 lyric_user_nick_name 字段
 */
public class AddLyricUserColumnsMigration extends BaseMigration {

    public AddLyricUserColumnsMigration(int priority) {
        super("d9e9c05e-6c6d-11e7-9946-f48e38a6dce6", priority);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "lyriclist", "lyric_user_id")) {
            // Declared LONG, which SQLite gives NUMERIC affinity rather than INTEGER.
            db.execSQL("ALTER TABLE lyriclist ADD COLUMN lyric_user_id LONG");
        }

        if (!TableUtils.hasColumn(db, "lyriclist", "lyric_user_nick_name")) {
            db.execSQL("ALTER TABLE lyriclist ADD COLUMN lyric_user_nick_name TEXT");
        }
    }
}
