/*
 * Declares the content URIs and the creation migration for the listen_song_record_device table,
 * whose rows hold user_id, date_type, date, mid and upload_time. The static block builds a
 * raw-query URI and a table URI, each with DatabaseProvider's class name added as a path segment.
 * createTableOperation wraps a single CREATE TABLE IF NOT EXISTS statement under a fixed migration
 * id and the caller's priority.
 */
package app.listen.db;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

public class ListenSongRecordDeviceTable implements CommonProfile, BaseColumns {
    public static final String contentPath;
    public static final Uri contentUri;
    public static final Uri deviceTableUri;
    public static final Uri deviceRecordsUri;

    static {
        String className = DatabaseProvider.class.getName();
        contentPath = className;
        contentUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, className);
        Uri parse = Uri.parse("content://" + CommonProfile.authority + "/listen_song_record_device");
        deviceTableUri = parse;
        deviceRecordsUri = Uri.withAppendedPath(parse, className);
    }

    public static final IMigrateOperation createTableOperation(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int priority) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("jdoe_listen", "createTableOperation: ");
        }
        // IF NOT EXISTS lets this statement run against a database that already has the table
        // without failing.
        return new SqlListMigration("53100fae-78c8-4f22-90c4-f74aa37c874f", priority, Collections.singletonList("CREATE TABLE IF NOT EXISTS listen_song_record_device (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id LONG,date_type INTEGER,date TEXT,mid TEXT,upload_time LONG);"));
    }
}
