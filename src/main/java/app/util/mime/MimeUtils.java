package app.util.mime;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * MIME lookups for downloaded files: the type from a file name's extension, the extension for a
 * type, and the media kind of a type. Media kinds use the web pages' file type codes (1 image,
 * 3 video); anything else is MEDIA_TYPE_OTHER.
 */
public class MimeUtils {
    public static final int MEDIA_TYPE_OTHER = 0;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 3;

    /** The type for the extension of the path's last segment; null when there is none or it is unknown. */
    public static String getMimeTypeFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /** The usual extension (without the dot) for the type; null when unknown. */
    public static String getExtensionFromMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType.toLowerCase(Locale.ROOT));
    }

    /** MEDIA_TYPE_IMAGE for image types, MEDIA_TYPE_VIDEO for video types, else MEDIA_TYPE_OTHER (also for null). */
    public static int getMediaType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return MEDIA_TYPE_OTHER;
        }
        String type = mimeType.toLowerCase(Locale.ROOT);
        if (type.startsWith("image/")) {
            return MEDIA_TYPE_IMAGE;
        }
        if (type.startsWith("video/")) {
            return MEDIA_TYPE_VIDEO;
        }
        return MEDIA_TYPE_OTHER;
    }

    public static boolean isImage(int mediaType) {
        return mediaType == MEDIA_TYPE_IMAGE;
    }

    public static boolean isVideo(int mediaType) {
        return mediaType == MEDIA_TYPE_VIDEO;
    }
}
