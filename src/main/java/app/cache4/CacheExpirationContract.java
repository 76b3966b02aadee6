/*
 * Builds the fee_cache_expiration content URIs from authority and rawQueryUri, which reach this
 * class through CommonProfile since BaseColumns declares only _ID and _COUNT. Each content URI
 * appends the DatabaseProvider class name as its last path segment.
 */
package app.cache4;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;

public class CacheExpirationContract implements CommonProfile, BaseColumns {
    public static final String ENTRY_CLASS_NAME = DatabaseProvider.class.getName();
    public static final Uri BASE_URI = Uri.parse("content://" + authority + "/fee_cache_expiration");
    public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, ENTRY_CLASS_NAME);
    public static final Uri ALT_CONTENT_URI = Uri.withAppendedPath(rawQueryUri, ENTRY_CLASS_NAME);
}
