/*
 * Exposes the content URIs of the user_follow_singer table and two factories for schema steps that
 * each add one integer column to it. Each factory first lets the proxy supply its own migration
 * when the switch is set and the proxy reports support. Otherwise it builds an AddColumnMigration
 * tied to the caller's version, with a fixed id string for each column.
 */
package app.database.tables;

import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.AddColumnMigration;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.filemanager.FileDataProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UserFollowSingerContract implements CommonProfile, BaseColumns {

    // 类名
    public static final String FILE_MANAGER_CLASS_NAME = FileDataProvider.class.getName();

    public static final Uri CONTENT_URI = Uri.parse("content://" + authority + "/user_follow_singer");

    public static final Uri TYPED_CONTENT_URI = Uri.withAppendedPath(UserFollowSingerContract.CONTENT_URI, FILE_MANAGER_CLASS_NAME);
    /**
     * Unlike TYPED_CONTENT_URI, this suffix goes onto the shared raw query URI rather than the
     * table URI, so the result carries no table name.
     */
    public static final Uri BASE_TYPED_URI = Uri.withAppendedPath(rawQueryUri, FILE_MANAGER_CLASS_NAME);


    /**
     * Adds singer_user_id; SQLite fills it with 0 for rows that already exist, so readers see 0
     * rather than null on upgraded databases.
     */
    public static final IMigrateOperation singerUserIdMigration(int version) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(version, null, 479262516656170L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("a3804f6e-349c-11e7-a24f-f48e38a6dce6",
                version,
                "user_follow_singer",
                "singer_user_id",
                "ALTER TABLE user_follow_singer" + " ADD COLUMN singer_user_id INTEGER DEFAULT 0 ");
    }


    /**
     * Same pattern for singer_identity, also INTEGER DEFAULT 0, with its own id string and proxy
     * key so the two steps stay distinct even when built for the same version.
     */
    public static final IMigrateOperation singerIdentityMigration(int version) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(version, null, 479266811623467L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("bff6929e-d954-11eb-99d9-e0d55e1fcc23",
                version,
                "user_follow_singer",
                "singer_identity",
                "ALTER TABLE user_follow_singer" + " ADD COLUMN singer_identity INTEGER DEFAULT 0 ");
    }
}
