/*
 * Builds the paster_fee_opt URIs once, in a static initializer, from the shared provider
 * authority; the content URI is formed by appending an empty path segment to the base URI.
 */
package paster;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.audiobook.db.CommonProfile;

public class PasterFeeColumns implements BaseColumns, CommonProfile {
    public static final Uri pasterFeeOptContentUri;
    public static final Uri pasterFeeOptUri;

    static {
        StringBuilder sb = new StringBuilder();
        sb.append("content://");
        sb.append(CommonProfile.AUTHORITY);
        pasterFeeOptUri = Uri.parse(sb.toString() + "/paster_fee_opt");
        pasterFeeOptContentUri = Uri.withAppendedPath(pasterFeeOptUri, "");
    }
}
