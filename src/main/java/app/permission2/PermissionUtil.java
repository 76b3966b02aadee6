/*
 * Checks through PackageManager whether a permission is granted to a package; hasPermission
 * applies that check to the calling context's own package.
 */
package app.permission2;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {
    public static boolean hasPermission(Context context, String permission) {
        return isPermissionGranted(context, permission, context.getPackageName());
    }

    public static boolean isPermissionGranted(Context context, String permission, String packageName) {
        // Only an exact PERMISSION_GRANTED result gives true; any other result gives false.
        return context.getPackageManager().checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
    }
}
