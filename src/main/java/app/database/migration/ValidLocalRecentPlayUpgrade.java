/*
 * Creates the valid_local_recentplay table, with an autoincrement _id and six unconstrained
 * columns, if it does not exist yet.
 */
package app.database.migration;

import android.content.Context;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class ValidLocalRecentPlayUpgrade extends BaseMigration {
    public ValidLocalRecentPlayUpgrade(int version) {
        super("6297b117-a4bf-11e7-ae5b-784f43a2fb88", version);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes a rerun do nothing, and it also leaves an older table with a
        // different layout unchanged.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "valid_local_recentplay" + " ("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid" + " INTEGER,"
                + "song_id" + " INTEGER,"
                + "song_hash" + " TEXT,"
                + "lastplaytime" + " INTEGER,"
                + "mix_id" + " INTEGER,"
                + "local_type" + " INTEGER"
                + ");");
    }
}
