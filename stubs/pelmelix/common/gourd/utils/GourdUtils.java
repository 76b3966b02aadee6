package pelmelix.common.gourd.utils;

import android.content.Context;

import java.io.File;

import talvarix.internal.AppContext;

/**
 * Stand-in for the vendor plugin host's path helpers (the host itself is not available, see
 * GourdEnv): a plugin item's key ("itemId_gVersion_sVersion", shared by items whose three
 * numbers match), its private directory under the app's "gourd" directory, and the directory for
 * optimized dex output.
 */
public final class GourdUtils {

    private GourdUtils() {
    }

    public static String primaryKey(int itemId, int gVersion, int sVersion) {
        return itemId + "_" + gVersion + "_" + sVersion;
    }

    public static String privDir(int itemId, int gVersion, int sVersion) {
        File root = AppContext.getContext().getDir("gourd", Context.MODE_PRIVATE);
        return new File(root, primaryKey(itemId, gVersion, sVersion)).getAbsolutePath();
    }

    public static String dexOutDir() {
        return AppContext.getContext().getDir("gourd_dex", Context.MODE_PRIVATE).getAbsolutePath();
    }
}
