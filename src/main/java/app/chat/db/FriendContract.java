/*
 * Describes the friend table reached through the content resolver: its URIs and the migration that
 * creates it, where each row holds a user id, user name, mobile number, nick name and picture,
 * with the mobile number unique.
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

public class FriendContract implements CommonProfile, BaseColumns {
    public static final String className = FileDataProvider.class.getName();
    public static final Uri contentUri = Uri.parse("content://" + CommonProfile.authority + "/contacts_kg_friend");
    public static final Uri friendUri = Uri.withAppendedPath(contentUri, className);
    /**
     * Built on CommonProfile's rawQueryUri instead of the table URI, with the same provider class
     * name suffix that friendUri uses.
     */
    public static final Uri profileFriendUri = Uri.withAppendedPath(rawQueryUri, className);

    public static final IMigrateOperation createTableOperation(int version) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(version, null, 526318177516086L);
            if (swordProxyResult.isSupported) {
                return (IMigrateOperation) swordProxyResult.result;
            }
        }
        // Every column except _id is NOT NULL, so an insert must supply all five values. Under
        // SQLite's default conflict handling, UNIQUE(mobile) makes a second row with the same
        // mobile number fail.
        return new SqlListMigration("d236c7f0-3499-11e7-a24f-f48e38a6dce6", version, Collections.singletonList("CREATE TABLE IF NOT EXISTS contacts_kg_friend (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER NOT NULL ,user_name TEXT NOT NULL ,mobile TEXT NOT NULL ,nick_name TEXT NOT NULL,pic TEXT NOT NULL,UNIQUE(mobile));"));
    }
}
