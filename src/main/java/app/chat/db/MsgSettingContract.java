package app.chat.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import app.database.migration.AddColumnMigration;

/**
 * The message-setting table (msg_setting) of the common data provider: per user and tag, the
 * notify status, the group-message notify flag and the server sync state.
 */
public class MsgSettingContract implements CommonProfile, BaseColumns {
    public static final Uri msgSettingContentUri = Uri.withAppendedPath(Uri.parse("content://" + authority + "/msg_setting"),
            com.zaltatro.common.filemanager.FileDataProvider.class.getName());

    /**
     * Adds group_msg_notify_flag to msg_setting (default -1, as a new table gets it).
     */
    public static IMigrateOperation createAddGroupMsgNotifyFlagMigration(int version) {
        return new AddColumnMigration("d1df80b3-32fd-48b5-8413-8233d8819307", version, "msg_setting", "group_msg_notify_flag",
                "ALTER TABLE msg_setting ADD COLUMN group_msg_notify_flag INTEGER DEFAULT -1");
    }
}
