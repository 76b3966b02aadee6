package compat;

import android.os.Build;

/**
 * Platform version checks for the storage helpers.
 */
public final class VersionUtils {
    private VersionUtils() {
    }

    /** Whether the platform has the Gingerbread (API 9) storage APIs, such as isExternalStorageRemovable. */
    public static boolean isSupportedVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
