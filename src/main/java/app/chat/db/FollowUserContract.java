/*
 * Describes the follow-relation table: the content URIs a resolver uses to reach it and the
 * migration that creates it, where each row pairs a followed uid with the owning myuid.
 */
package app.chat.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.filemanager.FileDataProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;

import app.database.migration.SqlListMigration;

public class FollowUserContract implements CommonProfile, BaseColumns {
    public static final String className = FileDataProvider.class.getName();
    /**
     * The table name is appended to the authority constant from CommonProfile. followUri then
     * appends the provider class name, and every resolver call in FollowUserDao goes through
     * followUri.
     */
    public static final Uri contentUri = Uri.parse("content://" + authority + "/kg_follow_user");
    public static final Uri followUri = Uri.withAppendedPath(contentUri, className);

    public static final IMigrateOperation createTableOperation(int version) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(version, null, 526279522809909L);
            if (swordProxyResult.isSupported) {
                return (IMigrateOperation) swordProxyResult.result;
            }
        }
        // IF NOT EXISTS lets this migration run on a database that already has the table, and
        // UNIQUE(uid, myuid) rejects a second row for the same pair.
        return new SqlListMigration("c750f3a1-8024-11e9-88b2-64006a71bfc2", version, Collections.singletonList("CREATE TABLE IF NOT EXISTS kg_follow_user (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER NOT NULL ,myuid INTEGER NOT NULL, UNIQUE(uid, myuid));"));
    }
}
