/*
 * Creates the mv_care_list and mv_recent tables and adds four columns to mvinfo through
 * TableUtils.addColumn. A static factory builds a separate migration, with its own id, that adds
 * video_id_before and is_publish to mv_care_list. mvinfo is not created here; its CREATE statement
 * is in CreateMvInfoMigration.
 */
package app.database.migration;

import android.content.Context;

import androidx.annotation.IntRange;

import app.database.util.TableUtils;

import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class CreateMvCareListMigration extends BaseMigration {

    public CreateMvCareListMigration(int priority) {
        super("4bf4ef36-349a-11e7-a24f-f48e38a6dce6", priority);
    }

    public static IMigrateOperation createCareListUpgrade(@IntRange(from = 0) int priority) {
        return new BaseMigration("08e6aceb-4e47-11ef-bb41-a6287722a64c", priority) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                TableUtils.addColumn(db, "mv_care_list", "video_id_before");
                TableUtils.addColumn(db, "mv_care_list", "is_publish");
            }
        };
    }

    private void addMvInfoColumns(SQLiteDatabase db) {
        TableUtils.addColumn(db, "mvinfo", "videoid");
        TableUtils.addColumn(db, "mvinfo", "img_url");
        TableUtils.addColumn(db, "mvinfo", "video_type");
        TableUtils.addColumn(db, "mvinfo", "user_id");
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // UNIQUE(loginuser_id,video_id) rejects a second row for the same user and video. This
        // statement also already lists video_id_before and is_publish.
        db.execSQL("CREATE TABLE IF NOT EXISTS mv_care_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,loginuser_id INTEGER NOT NULL ,video_id INTEGER , mv_tag INTEGER , mv_addtime LONG , video_id_before INTEGER , is_publish INTEGER , UNIQUE(loginuser_id,video_id));");
        db.execSQL("CREATE TABLE IF NOT EXISTS mv_recent (_id INTEGER PRIMARY KEY AUTOINCREMENT,video_id INTEGER,hash TEXT COLLATE NOCASE,recent_time INTEGER);");
        addMvInfoColumns(db);
    }
}
