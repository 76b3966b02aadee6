/*
 * Replacement static versions of three system queries. The process list is built from local data:
 * the current process plus one entry per running service, all given a single importance taken from
 * the app's foreground state. Package lookups go through InstalledAppListMonitor, and this app's
 * own package info has its version rewritten by ApkRockBackModel. Task queries yield an empty
 * list.
 */
package com.zaltatro.framework.hack.pandoraex;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.IntRange;

import com.zaltatro.common.datacollect.ApkRockBackModel;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import java.util.ArrayList;
import java.util.List;

import app.context2.AppState;

public class MethodReplace {

    /**
     * 替代getRunningAppProcesses()
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager am) {
        // The ActivityManager argument is not used; the list is rebuilt from the application
        // context, the same as the no-argument form.
        return getRunningAppProcesses(AppState.getContext());
    }

    /**
     * 替代getRunningAppProcesses()
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        return getRunningAppProcesses(AppState.getContext());
    }

    /**
     * 替代getRunningAppProcesses()
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<>();
        try {
            // Computed once and shared by every entry. For example, when the app is in the
            // foreground, all listed processes, services included, report IMPORTANCE_FOREGROUND;
            // otherwise they all report IMPORTANCE_SERVICE.
            int procStatus = SystemUtils.isAppForeground(context)
                    ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    : ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;

            // The current process is always the first entry, with its real pid and resolved name.
            ActivityManager.RunningAppProcessInfo cur = new ActivityManager.RunningAppProcessInfo();
            cur.processName = SystemUtils.getProcessName(context);
            cur.pid = android.os.Process.myPid();
            cur.importance = procStatus;
            procs.add(cur);

            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // At most 100 services are read, so the list holds at most 101 entries.
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(100);
            for (ActivityManager.RunningServiceInfo service : services) {
                ActivityManager.RunningAppProcessInfo appProc = new ActivityManager.RunningAppProcessInfo();
                appProc.processName = service.process;
                appProc.pid = service.pid;
                appProc.importance = procStatus;
                procs.add(appProc);
            }
        } catch (Exception ex) {
            // Any failure is reported, and the entries added so far are returned. For example, if
            // the service query throws, the list holds just the current process; the result is
            // never null.
            DebugLog.reportException(ex);
        }

        return procs;
    }

    /**
     * 替代getPackageInfo()
     */
    public static PackageInfo getPackageInfo(PackageManager pm, String packageName, @IntRange(from = Integer.MIN_VALUE) int flags)
            throws Throwable {
        PackageInfo packageInfo = InstalledAppListMonitor.getPackageInfo(pm, packageName, flags);
        // The version is altered only for this app's own package; other packages and null results
        // pass through unchanged.
        if (packageInfo != null && packageName.equals(AppState.getPackageName())) {
            ApkRockBackModel.getInstance().applyFakeVersion(packageName, packageInfo);
        }

        return packageInfo;
    }

    /**
     * 替代getRunningTasks()
     */
    public static List<ActivityManager.RunningTaskInfo> getRunningTasks(ActivityManager am, int maxNum) {
        // Both arguments are ignored; each call returns a new empty mutable list.
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        return tasks;
    }
}
