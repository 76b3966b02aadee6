package app.oblevel;

import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.SqlListMigration;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

/**
 * The free_listen_record table of the music database (DatabaseHelperV7), served by DatabaseProvider.
 */
public class ObleVelRecordTable implements CommonProfile, BaseColumns {
    public static final String migrateClassName = DatabaseProvider.class.getName();

    public static final Uri tableUri = Uri.parse("content://" + CommonProfile.authority + "/free_listen_record");
    /**
     * The table uri with the provider class name as its last segment: ObleVelDao reads and writes
     * through it, and DatabaseProvider builds its insert results on it.
     */
    public static final Uri recordUri = Uri.withAppendedPath(tableUri, migrateClassName);
    public static final Uri itemUri = recordUri;

    public static IMigrateOperation createMigration(int priority) {
        return new SqlListMigration("cf3ca686-f6a0-11f1-b635-02fc00000001", priority,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS free_listen_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,mix_song_id LONG,listen_count INTEGER DEFAULT 0,user_id LONG,listen_time LONG );"));
    }
}
