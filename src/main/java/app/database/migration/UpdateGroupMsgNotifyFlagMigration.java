/*
 * Rewrites group_msg_notify_flag from '0' to '2' in msg_setting, and does nothing if the column is
 * absent.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

/**
 * 更新群消息通知标志
 */
public class UpdateGroupMsgNotifyFlagMigration extends BaseMigration {

    public UpdateGroupMsgNotifyFlagMigration(int priority) {
        super("c1826c33-86df-11e7-945c-a4d18cc3d86e", priority);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        if (TableUtils.hasColumn(db, "msg_setting", "group_msg_notify_flag")) {
            // For example, flags '0', '1' and '2' become '2', '1' and '2'. A second run changes
            // nothing unless new '0' values were written in between.
            db.execSQL("UPDATE msg_setting SET group_msg_notify_flag = '2' WHERE group_msg_notify_flag = '0'");
        }
    }
}
