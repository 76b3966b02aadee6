// Stand-in for the carrier data SDK's permission helper (com.cmic.data.sdk, not served by any registry): asks
// the package manager whether the app holds a runtime permission.
package com.cmic.data.sdk.log;

import android.content.Context;
import android.content.pm.PackageManager;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/**
 * Runtime permission check used by the data SDK before reading phone state.
 */
@SdkMark(code = 108)
class PermissionUtils {

    static {
        SdkLoadIndicator_108.trigger();
    }

    /**
     * True when this process holds the permission; a null context or a failing check counts as not
     * granted.
     */
    static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        try {
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            SdkLogger.logError("TYRZDataAgent", e.toString());
            return false;
        }
    }
}
