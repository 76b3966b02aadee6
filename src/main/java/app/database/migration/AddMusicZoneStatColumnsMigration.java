/*
 * Adds three TEXT columns (stat, user_extra_info and recommend_reason) to musiczone, running each
 * ALTER only when hasColumn reports that column absent.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

/**
 * 给 musiczone 表添加 stat、user_extra_info 和 recommend_reason 字段
 */
public class AddMusicZoneStatColumnsMigration extends BaseMigration {

    public AddMusicZoneStatColumnsMigration(int priority) {
        super("073314c2-25ba-11e8-8b53-989096b63fa2", priority);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // None of the three columns has a DEFAULT, so existing rows hold NULL until written.
        // Because the checks are independent, a partly altered table gets only its missing
        // columns.
        if (!TableUtils.hasColumn(db, "musiczone", "stat")) {
            db.execSQL("ALTER TABLE musiczone ADD COLUMN stat TEXT");
        }

        if (!TableUtils.hasColumn(db, "musiczone", "user_extra_info")) {
            db.execSQL("ALTER TABLE musiczone ADD COLUMN user_extra_info TEXT");
        }

        if (!TableUtils.hasColumn(db, "musiczone", "recommend_reason")) {
            db.execSQL("ALTER TABLE musiczone ADD COLUMN recommend_reason TEXT");
        }
    }
}
