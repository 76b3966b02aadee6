/*
 * Defines the content URIs for the radio detail table under the AUTHORITY inherited from
 * CommonProfile, alongside the BaseColumns column names.
 */
package radio.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.audiobook.db.CommonProfile;

public class RadioDetailContract implements BaseColumns, CommonProfile {
    public static final Uri DETAIL_URI = Uri.parse("content://" + AUTHORITY + "/radio_detail_info");
    public static final Uri DETAIL_CONTENT_URI = Uri.withAppendedPath(DETAIL_URI, "");
}
