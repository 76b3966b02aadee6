/*
 * Checks the app's runtime permissions through the Context from ContextHolder. Both checks treat a
 * missing context or any throwable from checkSelfPermission as not granted.
 */
package com.lordaren.statistic.internal.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {
    static boolean hasPermission(String permission) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return false;
        }

        try {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 是否具备所有权限
     *
     * @param permissions
     * @return
     */
    static boolean hasAllPermissions(String... permissions) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return false;
        }

        // A null or empty list counts as granted, but only once a context is found.
        if (permissions == null || permissions.length == 0) {
            return true;
        }

        // Stops at the first permission that is not granted or whose check throws.
        for (String permission : permissions) {

            try {

                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            } catch (Throwable e) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasWriteExternalStoragePermission() {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
