/*
 * Declares the content URIs for the lbook_audio_album table and the migration that creates it;
 * authority and rawQueryUri are inherited from the CommonProfile interface.
 */
package database.album;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

public class AudioAlbumTable implements CommonProfile, BaseColumns {
    public static final String tableClassName = DatabaseProvider.class.getName();
    public static final Uri albumContentUri = Uri.parse("content://" + authority + "/lbook_audio_album");
    /**
     * Both this and the raw-query URI append the DatabaseProvider class name as their final path
     * segment.
     */
    public static final Uri albumItemUri = Uri.withAppendedPath(albumContentUri, DatabaseProvider.class.getName());
    public static final Uri tableContentUri = Uri.withAppendedPath(rawQueryUri, DatabaseProvider.class.getName());

    public static final IMigrateOperation createTableOperation(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int priority) {
        // IF NOT EXISTS makes repeated runs harmless. UNIQUE ON CONFLICT REPLACE turns an insert
        // with an album_id that already exists into a replacement of that row.
        return new SqlListMigration("628ad4b1-4a34-11ef-83ec-7486e2327fed", priority, Collections.singletonList("CREATE TABLE IF NOT EXISTS lbook_audio_album (_id INTEGER PRIMARY KEY AUTOINCREMENT,album_id TEXT, is_pay INTEGER, special_tag INTEGER, update_time INTEGER, UNIQUE (album_id) ON CONFLICT REPLACE ) "));
    }

}
