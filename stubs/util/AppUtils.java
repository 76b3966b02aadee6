// Stand-in for the partner auth SDK's app helper (util.AppUtils; the SDK is not served by any registry).
// isAppInstalled asks the PackageManager.
package util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
