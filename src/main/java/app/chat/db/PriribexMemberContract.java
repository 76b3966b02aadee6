package app.chat.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Arrays;

import app.database.migration.SqlListMigration;

/**
 * The group member table (priribex_member) of the common data provider: one row per group and
 * member with name, nickname, avatar url, role and status.
 */
public class PriribexMemberContract implements CommonProfile, BaseColumns {
    public static final Uri priribexMemberContentUri = Uri.withAppendedPath(Uri.parse("content://" + authority + "/priribex_member"),
            com.zaltatro.common.filemanager.FileDataProvider.class.getName());

    /**
     * Creates the table and its (groupid, memberid) index, as a new database gets them in
     * DatabaseHelperV7; IF NOT EXISTS makes a rerun harmless.
     */
    public static IMigrateOperation createPriribexMemberMigration(int version) {
        return new SqlListMigration("d9bd0394-e429-4417-9246-014af10fe6da", version, Arrays.asList(
                "CREATE TABLE IF NOT EXISTS priribex_member (_id INTEGER PRIMARY KEY AUTOINCREMENT,groupid INTEGER NOT NULL ,memberid INTEGER NOT NULL ,name TEXT ,nickname TEXT ,imgurl TEXT ,role INTEGER ,status INTEGER ,UNIQUE(groupid, memberid));",
                "CREATE INDEX IF NOT EXISTS idx_priribex_mermber_groupid_memberid ON priribex_member ( groupid,memberid);"));
    }
}
