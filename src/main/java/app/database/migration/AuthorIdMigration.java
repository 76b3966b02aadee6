/*
 * Adds an INTEGER author_id column with default 0 to both kugou_songs and file, each only when the
 * column is missing. After each add it also writes 0 into every row of that table. A failure in
 * that update is reported and does not stop the second table from being handled.
 */
package app.database.migration;

import android.content.ContentValues;
import android.content.Context;

import app.database.util.TableUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class AuthorIdMigration extends BaseMigration {

    public AuthorIdMigration(int newVersion) {
        super("ae4e8c7c-349b-11e7-a24f-f48e38a6dce6", newVersion);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        addAuthorIdColumns(db);
    }

    private void addAuthorIdColumns(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "kugou_songs", "author_id")) {
            DebugLog.logDebugPair("dev_album", "db alter kugou_song");
            db.execSQL("ALTER TABLE kugou_songs ADD COLUMN author_id INTEGER DEFAULT 0 ");

            // A null where clause and null args make the update touch every row; the exception is
            // caught so the ALTER already done stays in place.
            try {
                ContentValues cv = new ContentValues();
                cv.put("author_id", 0);
                db.update("kugou_songs", cv, null, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        if (!TableUtils.hasColumn(db, "file", "author_id")) {
            DebugLog.logDebugPair("dev_album", "db alter file");
            db.execSQL("ALTER TABLE file ADD COLUMN author_id INTEGER DEFAULT 0 ");

            try {
                ContentValues cv = new ContentValues();
                cv.put("author_id", 0);
                db.update("file", cv, null, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }
}
