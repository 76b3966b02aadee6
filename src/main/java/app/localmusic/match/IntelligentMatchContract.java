/*
 * Defines the content provider addresses for the intelligent_match table and the migration step
 * that creates it.
 */
package app.localmusic.match;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.BaseMigration;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class IntelligentMatchContract implements CommonProfile, BaseColumns {
    public static final String DB_CLASS_NAME = DatabaseProvider.class.getName();
    public static final Uri BASE_URI = Uri.parse("content://" + CommonProfile.authority + "/intelligent_match");
    /**
     * Table rows are addressed by appending the provider class name to the base path.
     * PROFILE_MATCH_URI does the same under the shared raw-query URI and is the target for
     * hand-built SQL.
     */
    public static final Uri MATCH_TABLE_URI = Uri.withAppendedPath(BASE_URI, DB_CLASS_NAME);
    public static final Uri PROFILE_MATCH_URI = Uri.withAppendedPath(CommonProfile.rawQueryUri, DB_CLASS_NAME);

    public static IMigrateOperation createTableOperation(int optVer) {
        return new BaseMigration("c630ace1-aac8-11e8-b3e6-e0d55e1fcc3b", optVer) {

            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                // IF NOT EXISTS makes the step harmless when the table is already present. Every
                // column except _id is nullable.
                db.execSQL("CREATE TABLE IF NOT EXISTS intelligent_match (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "column_local_music_id" + " INTEGER, " + "column_match_artist_name" + " TEXT, " + "column_match_tracker_name" + " TEXT, " + "column_match_mix_id" + " INTEGER, " + "column_file_id" + " INTEGER " + ")");
            }
        };
    }
}
