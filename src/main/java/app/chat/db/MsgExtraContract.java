package app.chat.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.MessageProvider;

/**
 * Contract for the msg_extra table of the message database, served by MessageProvider under its
 * "msg_extra" path.
 */
public class MsgExtraContract implements BaseColumns {
    public static final Uri msgExtraContentUri = Uri.parse("content://" + MessageProvider.AUTOHORITY + "/msg_extra");
}
