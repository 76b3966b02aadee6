/*
 * Declares the player_cd_ad table's content URIs and two migration steps: one creates the table
 * and one adds its authorName column. Each factory first lets SwordProxy handle the call when
 * SwordSwitches.switches3 is set, and returns the proxy's result if it reports support. Otherwise
 * the factory builds its migration, tagged with a fixed identifier string and the old schema
 * version it is given.
 */
package app.database3;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;

import app.database.migration.AddColumnMigration;
import app.database.migration.SqlListMigration;

public class PlayerCdAdTable implements CommonProfile, BaseColumns {
    private static final String baseUriPrefix = ("content://" + authority) + "/";
    public static final Uri contentUri = Uri.parse(baseUriPrefix + "player_cd_ad");
    /**
     * Adds DatabaseProvider's class name as the final path segment.
     */
    public static final Uri contentUriWithTable = Uri.withAppendedPath(contentUri, DatabaseProvider.class.getName());

    public static final IMigrateOperation createTableMigration(int oldVersion) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(oldVersion, (Object) null, 257457520355359L);
            if (swordProxyResult.isSupported) {
                return (IMigrateOperation) swordProxyResult.result;
            }
        }
        // Runs a single statement. IF NOT EXISTS leaves an existing table untouched, and this
        // schema already includes authorName.
        return new SqlListMigration("84da782a-349a-11e7-a24f-f48e38a6dce6", oldVersion, Collections.singletonList("CREATE TABLE IF NOT EXISTS player_cd_ad (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "ad_id TEXT," + "hash TEXT," + "authorName TEXT," + "albumId INTEGER," + "authorId INTEGER," + "dead_line LONG," + "modified_time LONG" + ")"));
    }

    public static final IMigrateOperation addAuthorNameMigration(int oldVersion) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(oldVersion, (Object) null, 257461815323160L);
            if (swordProxyResult.isSupported) {
                return (IMigrateOperation) swordProxyResult.result;
            }
        }
        // Rows that existed before the column was added get an empty string for authorName through
        // DEFAULT ''.
        return new AddColumnMigration("74bb8f02-3499-11e7-a24f-f48e38a6dce6", oldVersion, "player_cd_ad", "authorName", "ALTER TABLE player_cd_ad ADD COLUMN authorName text  DEFAULT ''");
    }
}
