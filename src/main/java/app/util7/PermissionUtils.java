/*
 * Reports whether a runtime permission is granted, answering false on any error, including a null
 * context.
 */
package app.util7;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.PermissionChecker;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        boolean granted = false;
        try {
            // Apps targeting API 23 or later ask the context directly; older targets use
            // PermissionChecker, where 0 is PERMISSION_GRANTED.
            if (context.getApplicationContext().getApplicationInfo().targetSdkVersion >= 23) {
                if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
            } else if (PermissionChecker.checkSelfPermission(context, permission) == 0) {
                granted = true;
            }
        } catch (Throwable e) {
        }
        return granted;
    }
}
