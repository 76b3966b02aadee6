/*
 * Defines where the free_listen_special_record table lives and how it is created: content URIs for
 * the provider and a migration that creates the table.
 */
package app.oblevel;

import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.SqlListMigration;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;

public class ObleVelSpecialRecordTable implements CommonProfile, BaseColumns {
    public static final String migrateClassName = DatabaseProvider.class.getName();

    public static final Uri specialRecordUri = Uri.parse("content://" + CommonProfile.authority + "/free_listen_special_record");
    /**
     * ObleVelDao inserts and queries through this URI, which adds the DatabaseProvider class name
     * as an extra path segment after the table path.
     */
    public static final Uri specialRecordItemUri = Uri.withAppendedPath(specialRecordUri, migrateClassName);
    public static final Uri profileRecordUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, migrateClassName);

    public static final IMigrateOperation createMigration(int priority) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(priority, null, 383854113256996L);
            if (proxyResult.isSupported) {
                return (IMigrateOperation) proxyResult.result;
            }
        }
        // CREATE TABLE IF NOT EXISTS leaves an existing table alone on a repeated run; the columns
        // match the ones ObleVelDao writes and reads.
        return new SqlListMigration("1682dbc6-24ef-11eb-9a17-6d3d34acea63", priority, Collections.singletonList("CREATE TABLE IF NOT EXISTS free_listen_special_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id LONG,global_collection_id TEXT,start_play_time LONG );"));
    }
}
