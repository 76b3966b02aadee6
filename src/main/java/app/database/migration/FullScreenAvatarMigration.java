/*
 * Adds two INTEGER flags defaulting to 0 to kugou_full_screen_avatar and a REAL finish_time column
 * to music_hunter_record, each only if the column is missing.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class FullScreenAvatarMigration extends BaseMigration{

    public FullScreenAvatarMigration(int newVersion) {
        super("10a10f2a-34a2-11e7-a24f-f48e38a6dce6", newVersion);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        addAvatarColumns(db);
        addRecordFinishTimeColumn(db);
    }

    private void addAvatarColumns(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "kugou_full_screen_avatar", "set_photo_from_user")) {
            db.execSQL(
                    "ALTER TABLE kugou_full_screen_avatar " + "ADD COLUMN set_photo_from_user " + "INTEGER DEFAULT 0 ");
        }

        // This column is checked apart from the first flag, so a table that holds only one of the
        // two columns gets the other.
        if (!TableUtils.hasColumn(db, "kugou_full_screen_avatar", "set_photo_update_to_720")) {
            db.execSQL("ALTER TABLE kugou_full_screen_avatar " + "ADD COLUMN set_photo_update_to_720 " + "INTEGER DEFAULT 0 ");
        }

    }

    private void addRecordFinishTimeColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "music_hunter_record", "finish_time")) {
            // No default is given, so existing records read NULL for finish_time.
            db.execSQL("ALTER TABLE music_hunter_record ADD COLUMN finish_time REAL");
        }
    }
}
