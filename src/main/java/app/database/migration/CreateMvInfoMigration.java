/*
 * Creates the mvinfo table if it is absent, then adds a filetype column to downloadtask when
 * hasColumn reports it missing.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class CreateMvInfoMigration extends BaseMigration {
    public CreateMvInfoMigration(int priority) {
        super("5b77377a-349a-11e7-a24f-f48e38a6dce6", priority);
    }

    private void addFileTypeColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "downloadtask", "filetype")) {
            // SQLite allows ADD COLUMN with NOT NULL only when a non-null default is given.
            // DEFAULT 0 satisfies that rule and fills existing rows with 0.
            db.execSQL("ALTER TABLE downloadtask ADD COLUMN filetype INTEGER NOT NULL DEFAULT 0 ");
        }
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // hash is UNIQUE with NOCASE collation, so two hashes that differ only in letter case
        // count as duplicates.
        db.execSQL("CREATE TABLE IF NOT EXISTS mvinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,videoid INTEGER,hash TEXT COLLATE NOCASE UNIQUE,lehash TEXT COLLATE NOCASE,lesize INTEGER,sdhash TEXT COLLATE NOCASE,sdsize INTEGER,hdhash TEXT COLLATE NOCASE,hdsize INTEGER,sqhash TEXT COLLATE NOCASE,sqsize INTEGER,rqhash TEXT COLLATE NOCASE,rqsize INTEGER,filename TEXT,singer TEXT,mvinfo TEXT,user_id TEXT,img_url TEXT COLLATE NOCASE,video_type INTEGER,add_date INTEGER,modified_date INTEGER);");
        addFileTypeColumn(db);
    }
}
