/*
 * Names the zhuangji_ad_show_log table's content URIs under the shared provider authority and
 * builds the migration step that creates the table.
 */
package adlog;

import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.SqlListMigration;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

/**
 * The zhuangji_ad_show_log table of the music database (DatabaseHelperV7), served by DatabaseProvider.
 */
public class ZhuangjiAdShowLogTable implements CommonProfile, BaseColumns {
    public static final String migrateClassName = DatabaseProvider.class.getName();

    public static final Uri tableUri = Uri.parse("content://" + CommonProfile.authority + "/zhuangji_ad_show_log");
    /**
     * Appends the provider class's full name as one more path segment under tableUri.
     */
    public static final Uri logUri = Uri.withAppendedPath(tableUri, migrateClassName);

    public static IMigrateOperation createTableMigration(int priority) {
        // The id string names this migration step; CREATE TABLE IF NOT EXISTS leaves an existing
        // table and its rows untouched if the step runs again.
        return new SqlListMigration("cf3ca8de-f6a0-11f1-b635-02fc00000001", priority,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS zhuangji_ad_show_log (_id INTEGER PRIMARY KEY AUTOINCREMENT,unique_key TEXT,content TEXT,is_ad INTEGER ,showtimes INTEGER,last_update_ts LONG );"));
    }
}
