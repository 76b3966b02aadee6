package imagemodel;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Recognises asset uris (file:///android_asset/...) and gives the asset path they name.
 */
public final class ResourceUris {
    private static final String ASSET_PATH_SEGMENT = "android_asset";
    private static final String ASSET_PREFIX = ContentResolver.SCHEME_FILE + ":///" + ASSET_PATH_SEGMENT + "/";
    private static final int ASSET_PREFIX_LENGTH = ASSET_PREFIX.length();

    private ResourceUris() {
    }

    /** Whether the uri is a file uri whose first path segment is android_asset. */
    public static boolean isAssetUri(Uri uri) {
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
                && ASSET_PATH_SEGMENT.equals(uri.getPathSegments().get(0));
    }

    /** The path inside the assets folder named by an asset uri. */
    public static String toAssetPath(Uri uri) {
        return uri.toString().substring(ASSET_PREFIX_LENGTH);
    }
}
