/*
 * Adds an INTEGER mix_id column to music_hunter_record through addMixIdColumn, which migrate calls
 * once.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

/**
 * 给 music_hunter_record 表增加 mix_id 列
 */
public class AddMixIdColumnMigration extends BaseMigration {

    public AddMixIdColumnMigration(int priority) {
        super("f831c121-9b78-11e8-8f3d-9801a7a57529", priority);
    }

    private void addMixIdColumn(SQLiteDatabase db) {
        // The hasColumn guard makes a second run a no-op, since SQLite would reject adding a
        // duplicate column. Existing rows get NULL.
        if (!TableUtils.hasColumn(db, "music_hunter_record", "mix_id")) {
            db.execSQL("ALTER TABLE music_hunter_record ADD COLUMN mix_id INTEGER");
        }
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        addMixIdColumn(db);
    }
}
