/*
 * Adds an INTEGER column lyric_make_module to lyriclist, and skips the ALTER when
 * TableUtils.hasColumn finds the column already present.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

/**
 * 给 lyriclist 表添加 lyric_make_module 字段
 */
public class AddLyricMakeModuleMigration extends BaseMigration {

    public AddLyricMakeModuleMigration(int priority) {
        super("bff55866-1866-11e8-bdd7-60030891d77e", priority);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // No DEFAULT is given, so existing rows, and new rows that omit the column, hold NULL.
        if (!TableUtils.hasColumn(db, "lyriclist", "lyric_make_module")) {
            db.execSQL("ALTER TABLE lyriclist ADD COLUMN lyric_make_module INTEGER");
        }
    }
}
