package com.zaltatro.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.zaltatro.common.utils.DebugLog;

/**
 * The activity of the permission requests. ForegroundMonitor does not count its time as
 * foreground time. permissionSetting opens the system settings page of this app, where the user
 * grants what was denied. Nothing in the tree starts this activity or reads more of it.
 */
public class PermissionActivity extends Activity {

    private static final String TAG = "PermissionActivity";

    /** Opens the app's settings page; options are the start options (may be null). */
    public static void permissionSetting(Context context, Bundle options) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent, options);
        } catch (Exception e) {
            DebugLog.logErrorPair(TAG, "open setting failed: " + e);
        }
    }
}
