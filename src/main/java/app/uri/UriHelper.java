package app.uri;

import android.net.Uri;

/**
 * Uri helpers for the scheme launchers (SchemeOpener, AppJumpHelper).
 */
public final class UriHelper {
    private UriHelper() {
    }

    public static Uri parseUri(String uriString) {
        return Uri.parse(uriString);
    }

    /** The uri an entry launch opens; entries are opened as given. */
    public static Uri rewriteUri(Uri uri) {
        return uri;
    }
}
