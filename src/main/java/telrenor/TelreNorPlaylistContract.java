/*
 * Names the table's content URIs and builds the migration step that creates the table.
 */
package telrenor;

import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.SqlListMigration;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

/**
 * The ai_magic_play_list table of the music database (DatabaseHelperV7), served by DatabaseProvider.
 */
public class TelreNorPlaylistContract implements CommonProfile, BaseColumns {
    public static final String migrateClassName = DatabaseProvider.class.getName();

    public static final Uri tableUri = Uri.parse("content://" + CommonProfile.authority + "/ai_magic_play_list");
    public static final Uri LIST_URI = Uri.withAppendedPath(tableUri, migrateClassName);

    public static IMigrateOperation createTableMigration(int priority) {
        // IF NOT EXISTS makes the statement do nothing when the table already exists; _id is the
        // primary key BaseColumns expects, and priority is passed on unchanged.
        return new SqlListMigration("cf3caa32-f6a0-11f1-b635-02fc00000001", priority,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS ai_magic_play_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,global_collection_id TEXT, type TEXT, args TEXT, is_open INTEGER, author_rec_type TEXT, author_rec_args TEXT, user_id TEXT, update_time INTEGER ) "));
    }
}
