package app.chat.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.MessageProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import app.database.migration.AddColumnMigration;

/**
 * Contract for the msg table of the message database, served by MessageProvider under its "msg"
 * path.
 */
public class MsgContract implements BaseColumns {
    public static final Uri msgContentUri = Uri.parse("content://" + MessageProvider.AUTOHORITY + "/msg");

    /**
     * Adds the msgtype column to msg; existing rows read 0, the value MsgFastDao treats as "take
     * msgtype from the message JSON".
     */
    public static final IMigrateOperation createAddMsgTypeMigration(int version) {
        return new AddColumnMigration("21ccfb5e-ebbd-41c2-a5ea-f98c3a6a85b2", version, "msg", "msgtype",
                "ALTER TABLE msg ADD COLUMN msgtype INTEGER DEFAULT 0 ");
    }
}
