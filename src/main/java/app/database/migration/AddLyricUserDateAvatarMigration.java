/*
 * Adds lyric_user_date (INTEGER) and lyric_user_nick_avatar (TEXT) to lyriclist through one
 * private helper, which migrate calls. Each column is checked with hasColumn separately, so a
 * rerun after a partial run adds only the missing one.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

/**
 * 给 lyriclist 表添加 date 和 avatar 字段
 */
public class AddLyricUserDateAvatarMigration extends BaseMigration {

    public AddLyricUserDateAvatarMigration(int priority) {
        super("4aa60cab-8c81-11e7-b1dc-9801a7a57529", priority);
    }

    private void addLyricUserDateAndAvatarColumns(SQLiteDatabase db) {
        // There is no DEFAULT or backfill, so existing rows read NULL for both columns.
        if (!TableUtils.hasColumn(db, "lyriclist", "lyric_user_date")) {
            db.execSQL("ALTER TABLE lyriclist ADD COLUMN lyric_user_date INTEGER");
        }

        if (!TableUtils.hasColumn(db, "lyriclist", "lyric_user_nick_avatar")) {
            db.execSQL("ALTER TABLE lyriclist ADD COLUMN lyric_user_nick_avatar TEXT");
        }
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        addLyricUserDateAndAvatarColumns(db);
    }
}
