package app.chat.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;

/**
 * The message-setting table (msg_setting) of the common data provider: per user and tag, the
 * notify status, the group-message notify flag and the server sync state.
 */
public class MsgSettingContract implements CommonProfile, BaseColumns {
    public static final Uri msgSettingContentUri = Uri.parse("content://" + authority + "/msg_setting");
}
