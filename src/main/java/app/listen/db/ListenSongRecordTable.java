/*
 * Declares the content URIs and the creation migration for the listen_song_record table, whose
 * rows hold user_id, mid, type, date_type, date, id, times, need_report and update_time. The
 * static block builds a raw-query URI and a table URI, each with DatabaseProvider's class name
 * added as a path segment. createTableOperation returns one IF NOT EXISTS statement under a fixed
 * migration id and the given priority.
 */
package app.listen.db;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

public class ListenSongRecordTable implements CommonProfile, BaseColumns {
    public static final String contentPath;
    public static final Uri contentUri;
    public static final Uri recordsTableUri;
    public static final Uri recordsUri;

    static {
        String className = DatabaseProvider.class.getName();
        contentPath = className;
        contentUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, className);
        Uri parse = Uri.parse("content://" + CommonProfile.authority + "/listen_song_record");
        recordsTableUri = parse;
        recordsUri = Uri.withAppendedPath(parse, className);
    }

    public static final IMigrateOperation createTableOperation(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int priority) {
        return new SqlListMigration("9c5b5329-cbf5-4aca-a7d6-93f84154b9eb", priority, Collections.singletonList("CREATE TABLE IF NOT EXISTS listen_song_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id LONG,mid TEXT,type INTEGER,date_type INTEGER,date TEXT,id LONG,times LONG,need_report INTEGER,update_time LONG);"));
    }
}
