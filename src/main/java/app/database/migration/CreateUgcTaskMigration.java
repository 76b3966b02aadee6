/*
 * Creates the ugctask table and then makes sure it has old_server_id. createUgcTaskTable runs
 * first, so the column check runs against a table that exists.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class CreateUgcTaskMigration extends BaseMigration {

    public CreateUgcTaskMigration(int priority) {
        super("b7590406-349a-11e7-a24f-f48e38a6dce6", priority);
    }

    private void createUgcTaskTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE  IF NOT EXISTS ugctask ( _id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER DEFAULT 0,state INTEGER DEFAULT 0,progress INTEGER DEFAULT 0,message TEXT,content TEXT,user TEXT,error_code INTEGER DEFAULT 0,old_server_id INTEGER DEFAULT -1,create_time INTEGER DEFAULT -1)");
    }

    private void addOldServerIdColumn(SQLiteDatabase db) {
        // The CREATE already declares old_server_id, and IF NOT EXISTS leaves an existing table
        // unchanged. This ALTER therefore applies only to a ugctask table that existed without the
        // column, and its rows then read -1.
        if (!TableUtils.hasColumn(db, "ugctask", "old_server_id")) {
            db.execSQL("ALTER TABLE ugctask ADD COLUMN old_server_id INTEGER DEFAULT -1 ");
        }
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        createUgcTaskTable(db);
        addOldServerIdColumn(db);
    }
}
