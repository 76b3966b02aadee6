/*
 * Creates the musiczone table when it does not exist, so a rerun leaves the table as it is. No
 * column but _id is unique, so the same commentid can be stored more than once.
 */
package app.database.migration;

import android.content.Context;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class MusicZoneTableMigration extends BaseMigration {

    public MusicZoneTableMigration(int newVersion) {
        super("657ac9b0-8d52-11e7-9354-f8b156d63b22", newVersion);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS musiczone (_id INTEGER PRIMARY KEY AUTOINCREMENT,commentid INTEGER,fileid INTEGER,userid INTEGER,listid INTEGER,dynamic_userid INTEGER,dynamic_type INTEGER,sex INTEGER,username TEXT,userpic TEXT,collect_time TEXT,comment TEXT,music TEXT,stat TEXT,user_extra_info TEXT,recommend_reason TEXT);");
    }
}
