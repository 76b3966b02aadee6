/*
 * Holds the URIs used to reach the radio_music_recentplay table through the provider, plus the
 * migration that creates the table.
 */
package app.radio.db;

import android.net.Uri;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.database.KugouSongColumns;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

public class RadioRecentPlayTable implements CommonProfile, KugouSongColumns {
    public static final String providerClassName = DatabaseProvider.class.getName();
    public static final Uri RADIO_RECENT_PLAY_URI = Uri.parse("content://" + CommonProfile.authority + "/radio_music_recentplay");
    /**
     * Appends the provider class name as an extra path segment to the table URI; the Dao queries,
     * inserts and updates through this URI.
     */
    public static final Uri RADIO_RECENT_PLAY_CONTENT_URI = Uri.withAppendedPath(RADIO_RECENT_PLAY_URI, providerClassName);
    public static final Uri RADIO_RECENT_PLAY_COMMON_URI = Uri.withAppendedPath(rawQueryUri, providerClassName);

    /**
     * Returns a migration tagged with a fixed id and the caller's version that runs one CREATE
     * TABLE statement. IF NOT EXISTS leaves an existing table and its rows untouched if the
     * migration runs again. No unique constraint covers channel_id and channel_type, so several
     * rows can share a channel, and mix_id defaults to 0 when not given.
     */
    public static final IMigrateOperation createMigration(int version) {
        String guid = "316fb177-8857-11ea-9883-e454e8be50f4";
        String sql = "CREATE TABLE IF NOT EXISTS radio_music_recentplay (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "channel_id INTEGER," +
                "channel_type INTEGER," +
                "type INTEGER," +
                "hashValue TEXT," +
                "size INTEGER," +
                "bitrate INTEGER," +
                "mix_id INTEGER DEFAULT 0," +
                "extName TEXT," +
                "duration INTEGER," +
                "display_name TEXT, " +
                "artistName TEXT, " +
                "trackName TEXT," +
                "mvHashvalue TEXT, " +
                "mvtype INTEGER, " +
                "m4a_size INTEGER, " +
                "m4a_hash TEXT, " +
                "hash_320 TEXT, " +
                "size_320 INTEGER, " +
                "sq_hash TEXT, " +
                "sq_size INTEGER " +
                ");";
        return new SqlListMigration(guid, version, Collections.singletonList(sql));
    }
}
