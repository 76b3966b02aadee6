/*
 * Adds four columns across three tables: two INTEGER flags defaulting to 0 on localmusic, an
 * INTEGER flag defaulting to 0 on file, and a TEXT originalFileName on kugou_songs. Each ALTER
 * runs only when its column is absent, so the steps can be repeated without SQLite's
 * duplicate-column error.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class CorrectSongColumnsMigration extends BaseMigration {

    public CorrectSongColumnsMigration(int newVersion) {
        super("99f95b5e-349f-11e7-a24f-f48e38a6dce6", newVersion);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        addCorrectSongColumns(db);
        addYuekuColumn(db);
        addOriginalFileNameColumn(db);
    }

    private void addCorrectSongColumns(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "localmusic", "is_finish_correct_song")) {
            db.execSQL("ALTER TABLE localmusic ADD COLUMN is_finish_correct_song INTEGER DEFAULT 0");
        }

        if (!TableUtils.hasColumn(db, "localmusic", "is_need_correct_song")) {
            db.execSQL("ALTER TABLE localmusic ADD COLUMN is_need_correct_song INTEGER DEFAULT 0");
        }
    }

    private void addOriginalFileNameColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "kugou_songs", "originalFileName")) {
            // No DEFAULT is given, so existing songs read NULL for originalFileName until it is
            // set.
            db.execSQL("ALTER TABLE kugou_songs ADD COLUMN originalFileName TEXT");
        }
    }

    private void addYuekuColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "file", "is_form_yueku")) {
            db.execSQL("ALTER TABLE file ADD COLUMN is_form_yueku INTEGER DEFAULT 0");
        }
    }
}
