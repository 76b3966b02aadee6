/*
 * Creates the toptenthousand table with an index on name, then adds is_delete and is_user_add to
 * localmusic. Each helper alters the table only when its column is missing and then writes that
 * column's value to every row. A failed write is reported and swallowed, while a failed ALTER
 * propagates.
 */
package app.database.migration;

import android.content.ContentValues;
import android.content.Context;

import app.database.util.TableUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class CreateTopTenThousandMigration extends BaseMigration {

    public CreateTopTenThousandMigration(int priority) {
        super("a573ab74-349a-11e7-a24f-f48e38a6dce6", priority);
    }

    private void addIsDeleteColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "localmusic", "is_delete")) {
            // DEFAULT 0 and the update both supply 0, so all existing rows end with is_delete 0.
            db.execSQL("ALTER TABLE localmusic ADD COLUMN is_delete INTEGER DEFAULT 0 ");
            try {
                ContentValues values = new ContentValues();
                values.put("is_delete", 0);
                db.update("localmusic", values, null, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }

        }
    }

    private void addIsUserAddColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "localmusic", "is_user_add")) {
            // Both the DEFAULT and the update give 1, so every existing localmusic row reads
            // is_user_add 1. Later inserts that omit the column also get 1.
            db.execSQL("ALTER TABLE localmusic ADD COLUMN is_user_add INTEGER DEFAULT 1 ");
            try {
                ContentValues values = new ContentValues();
                values.put("is_user_add", 1);
                db.update("localmusic", values, null, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }

        }
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS toptenthousand (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT UNIQUE);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_name ON toptenthousand ( name );");
        addIsDeleteColumn(db);
        addIsUserAddColumn(db);
    }
}
