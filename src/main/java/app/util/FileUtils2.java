package app.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Turns a picked media item's location into the source an image loader is given: an address with
 * a scheme (content://, file://, http...) as its Uri, a plain file path as the path itself.
 */
public class FileUtils2 {

    public static Object getImageSource(String path) {
        if (!TextUtils.isEmpty(path) && path.contains("://")) {
            return Uri.parse(path);
        }
        return path;
    }
}
