/*
 * Restarts the app in a reduced privacy state. It kills every other process in the running-process
 * list from SystemUtils, resolves the app's launcher intent, records disagreement and basic mode
 * through PrivacyHelper, starts the launcher in a fresh task, then ends its own process. All of
 * this runs in onCreate, so the activity shows no screen of its own.
 */
package com.zaltatro.android.setting.activity.privacy.reboot;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import com.zaltatro.common.utils.SystemUtils;

import java.util.List;

import app.context2.AppState;
import app.privacy2.PrivacyHelper;

public final class PhoenixActivity extends Activity {

    /**
     * Prefers the leanback launcher entry when the device reports the leanback feature and falls
     * back to the normal launcher entry; returns null if neither exists.
     */
    private static Intent getLaunchIntent(Context context) {
        final String packageName = context.getPackageName();
        final PackageManager packageManager = context.getPackageManager();

        Intent intent = null;
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            // android TV
            intent = packageManager.getLeanbackLaunchIntentForPackage(packageName);
        }
        if (intent == null) {
            // default
            intent = packageManager.getLaunchIntentForPackage(packageName);
        }

        return intent;
    }

    private void exitApp() {
        finish();
        Runtime.getRuntime().exit(0);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = SystemUtils.getRunningAppProcesses(AppState.getContext());
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfos) {
            // 结束本进程以外的其他进程
            if (info.pid != Process.myPid()) {
                Process.killProcess(info.pid);
            }
        }

        Intent launchIntent = getLaunchIntent(this);
        // The privacy marks are set only when a launch intent was found, but the process exits
        // either way.
        if (launchIntent != null) {
            PrivacyHelper.markDisagree();
            PrivacyHelper.markBasicMode();
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
        }
        exitApp();
    }
}
