package app.filecache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Places in the app's cache storage: the external cache folder when there is one, else the
 * internal one, with a named folder under it.
 */
public final class StorageUtils {
    /** Extension of the sing-along recordings that are copied out for upload. */
    public static final String AUDIO_EXTENSION = ".mp3";

    private StorageUtils() {
    }

    public static String getAudioExtension() {
        return AUDIO_EXTENSION;
    }

    private static File cacheRoot(Context context) {
        File root = null;
        try {
            root = context.getExternalCacheDir();
        } catch (RuntimeException ignored) {
            // no external storage
        }
        return root != null ? root : context.getCacheDir();
    }

    /** The file (or folder) subPath under the cache folder dirName; nothing is created. */
    public static File getCacheFile(Context context, String dirName, String subPath) {
        File dir = new File(cacheRoot(context), dirName);
        return TextUtils.isEmpty(subPath) ? dir : new File(dir, subPath);
    }

    /** As getCacheFile, for a folder, which is made when missing. */
    public static File getCacheDir(Context context, String dirName, String subPath) {
        File dir = getCacheFile(context, dirName, subPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
