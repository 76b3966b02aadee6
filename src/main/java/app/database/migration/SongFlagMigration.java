/*
 * Adds an INTEGER flag column to kugou_songs when it is missing, then sets flag to 0 on every
 * existing row.
 */
package app.database.migration;

import android.content.ContentValues;
import android.content.Context;

import app.database.util.TableUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class SongFlagMigration extends BaseMigration {

    public SongFlagMigration(int newVersion) {
        super("c35a84d6-349b-11e7-a24f-f48e38a6dce6", newVersion);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        addFlagColumn(db);
    }

    private void addFlagColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "kugou_songs", "flag")) {
            DebugLog.logDebugPair("dev_album", "db alter kugou_song");
            // SQLite fills existing rows with the default 1, and the update below turns them to 0,
            // while later inserts that omit flag still get 1. If the update fails, the old rows
            // keep 1.
            db.execSQL("ALTER TABLE kugou_songs ADD COLUMN flag INTEGER DEFAULT 1 ");

            try {
                ContentValues cv = new ContentValues();
                cv.put("flag", 0);
                db.update("kugou_songs", cv, null, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

}
