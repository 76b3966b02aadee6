package app.chat.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.MessageProvider;

/**
 * Contract for the msg_con table of the message database, served by MessageProvider under its
 * "msg_con" path.
 */
public class MsgConContract implements BaseColumns {
    public static final Uri msgConContentUri = Uri.parse("content://" + MessageProvider.AUTOHORITY + "/msg_con");
}
