/*
 * Defines how the VIP song play record table is reached and how it is created. The content URIs
 * are built from CommonProfile's authority and raw-query URIs, with DatabaseProvider's class name
 * appended as a path segment. createMigrationOperation returns the migration that creates the
 * table for a given target schema version.
 */
package playrecord;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.database.migration.SqlListMigration;

import java.util.Collections;
import java.util.List;

public class VipSongPlayRecordContract implements CommonProfile, BaseColumns {

    /**
     * Appended as the last path segment of each URI below whose name ends in BY_CLASS.
     */
    public static final String MIGRATION_CLASS_NAME = DatabaseProvider.class.getName();

    public static final Uri CONTENT_URI = Uri.parse("content://" + CommonProfile.authority + "/vipSong_play_record");

    public static final Uri CONTENT_URI_BY_CLASS = Uri.withAppendedPath(CONTENT_URI, MIGRATION_CLASS_NAME);

    public static final Uri ALT_URI_BY_CLASS = Uri.withAppendedPath(CommonProfile.rawQueryUri, MIGRATION_CLASS_NAME);

    public static final Uri ALT2_URI_BY_CLASS = Uri.withAppendedPath(CommonProfile.rawQueryAttachUri, MIGRATION_CLASS_NAME);


    //VIP 播放记录
    public static final IMigrateOperation createMigrationOperation(final int targetVersion) {
        // When the hook is active and reports support, its result replaces the migration built
        // below.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(targetVersion, null, 276479930792988L);
            if (result.isSupported) {
                return (IMigrateOperation) result.result;
            }
        }
        // IF NOT EXISTS lets the statement run without error on a database that already has the
        // table. The single statement is wrapped in a list because SqlListMigration takes a list.
        final List<String> sql = Collections.singletonList("CREATE TABLE IF NOT EXISTS vipSong_play_record (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "date TEXT NOT NULL," +
                "mix_id INTEGER DEFAULT 0," +
                "type INTEGER NOT NULL," +
                "song_name TEXT," +
                "album_id INTEGER," +
                "total INTEGER DEFAULT 0" +
                ");");

        // The fixed identifier string and targetVersion go to SqlListMigration unchanged.
        return new SqlListMigration(
                "81b71946-4043-11ec-9dc3-9b45194305bb",
                targetVersion,
                sql
        );
    }

}
