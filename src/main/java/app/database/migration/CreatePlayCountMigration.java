/*
 * Creates the playcount table, runs the table SQL from FileManagerTableSql, and then adds iscover
 * to downloadtask if hasColumn reports it missing.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;

import com.zaltatro.common.filemanager.FileManagerTableSql;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class CreatePlayCountMigration extends BaseMigration {

    public CreatePlayCountMigration(int priority) {
        super("68a55896-349a-11e7-a24f-f48e38a6dce6", priority);
    }

    private void addIsCoverColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "downloadtask", "iscover")) {
            // There is no default, so existing downloadtask rows read NULL for iscover.
            db.execSQL("ALTER TABLE downloadtask ADD COLUMN iscover INTEGER ");
        }
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // fileid is UNIQUE, so each file has at most one playcount row, and its count starts at 0
        // by default.
        db.execSQL("CREATE TABLE IF NOT EXISTS playcount (_id integer PRIMARY KEY AUTOINCREMENT,fileid integer UNIQUE,playcount integer DEFAULT 0);");
        db.execSQL(FileManagerTableSql.TABLE_SQL);
        addIsCoverColumn(db);
    }
}
