package patch;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The app's own ApplicationInfo for the plugin and patch code, whose dataDir holds the "patch"
 * folder.
 */
public class PackageInfoHelper {
    /** Null without a context; callers check it before use. */
    public static ApplicationInfo getApplicationInfo(Context context) {
        if (context == null) {
            return null;
        }
        return context.getApplicationInfo();
    }
}
