package chat;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;

/**
 * The group info table (priribex_info) of the common data provider: one row per group id with
 * the group's name and avatar url (created in DatabaseHelperV7).
 */
public class KuqunInfoTable implements CommonProfile, BaseColumns {
    public static final Uri priribexInfoContentUri = Uri.parse("content://" + authority + "/priribex_info");
}
