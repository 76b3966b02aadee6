/*
 * Provides the URIs of the user_followed_list table and one migration that creates it. The table
 * keeps one row per pair of user_id and followed_user_id, and the UNIQUE constraint rejects a
 * second row for the same pair. The proxy may replace the migration when its switch is set and it
 * reports support.
 */
package app.database.tables;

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

public class UserFollowedListContract implements CommonProfile, BaseColumns {

    // 类名
    public static final String FILE_MANAGER_CLASS_NAME = FileDataProvider.class.getName();

    public static final Uri CONTENT_URI = Uri.parse("content://" + authority + "/user_followed_list");

    public static final Uri TYPED_CONTENT_URI = Uri.withAppendedPath(UserFollowedListContract.CONTENT_URI, FILE_MANAGER_CLASS_NAME);
    public static final Uri BASE_TYPED_URI = Uri.withAppendedPath(rawQueryUri, FILE_MANAGER_CLASS_NAME);

    public static IMigrateOperation followedListMigration(int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479382775741998L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        // IF NOT EXISTS lets this statement run against a database that already has the table
        // without failing; the list holds this single statement and nothing else.
        return new SqlListMigration("f68c046d-760c-4af5-9021-d6638141bd73",
                v,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS user_followed_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER NOT NULL,followed_user_id INTEGER NOT NULL,UNIQUE(user_id, followed_user_id));")
    );
    }

}
