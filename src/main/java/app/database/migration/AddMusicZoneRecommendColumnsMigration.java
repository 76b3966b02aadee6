/*
 * Adds sid, recommend_reason and dynamic_id to musiczone_recommend, each behind its own hasColumn
 * check. The CREATE statement in CreateMusicZoneRecommendMigration already declares all three, so
 * on a table built by it no ALTER runs.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

/**
 * 给 musiczone_recommend 表添加 sid、recommend_reason 和 dynamic_id 字段
 */
public class AddMusicZoneRecommendColumnsMigration extends BaseMigration {

    public AddMusicZoneRecommendColumnsMigration(int priority) {
        super("86470000-2361-11e8-9b69-989096b63fa2", priority);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "musiczone_recommend", "sid")) {
            // Because of DEFAULT 0, existing rows read 0 for sid and dynamic_id. recommend_reason
            // has no default, so it reads NULL.
            db.execSQL("ALTER TABLE musiczone_recommend ADD COLUMN sid INTEGER DEFAULT 0");
        }

        if (!TableUtils.hasColumn(db, "musiczone_recommend", "recommend_reason")) {
            db.execSQL("ALTER TABLE musiczone_recommend ADD COLUMN recommend_reason TEXT");
        }

        if (!TableUtils.hasColumn(db, "musiczone_recommend", "dynamic_id")) {
            db.execSQL("ALTER TABLE musiczone_recommend ADD COLUMN dynamic_id LONG DEFAULT 0");
        }
    }
}
