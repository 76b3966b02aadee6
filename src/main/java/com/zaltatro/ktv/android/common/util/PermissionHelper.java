package com.zaltatro.ktv.android.common.util;

import android.app.Activity;

import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.Permission;

import java.util.List;

/**
 * KTV storage permission request before a download: onGranted runs once storage access is granted,
 * onDenied when it is refused, and also when there is no activity to ask from.
 */
public class PermissionHelper {

    public static void requestStoragePermission(Activity activity, final Runnable onGranted, final Runnable onDenied) {
        if (activity == null) {
            if (onDenied != null) {
                onDenied.run();
            }
            return;
        }
        KGPermission.with(activity)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted((Action<List<String>>) data -> {
                    if (onGranted != null) {
                        onGranted.run();
                    }
                })
                .onDenied(data -> {
                    if (onDenied != null) {
                        onDenied.run();
                    }
                })
                .start();
    }
}
