/*
 * Defines the content URIs for the subscribe_guide_opt path under CommonProfile's AUTHORITY, while
 * BaseColumns supplies the standard column names.
 */
package subscribe;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.audiobook.db.CommonProfile;

public class SubscribeGuideContract implements BaseColumns, CommonProfile {
    public final static Uri contentUri = Uri.parse("content://" + AUTHORITY + "/subscribe_guide_opt");

    public final static Uri optUri = Uri.withAppendedPath(contentUri, "");
}
