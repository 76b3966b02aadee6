/*
 * Reads identity and version data for installed packages through PackageManager. The two static
 * methods take any package name and need no instance, while getApkInfo describes the app that owns
 * the constructor's Context by combining its ApplicationInfo (package, icon, label) with the
 * PackageInfo of that same package. Lookup failures are printed and become empty or default
 * results instead of being thrown.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * APP的信息 助手类
 */
public class AppInfoHelper
{

    private Context context;
    private Resources resources;

    /**
     * Non-static inner class, so instances can only be made through an AppInfoHelper, as
     * getApkInfo does; any field a failed lookup doesn't reach keeps its default of null or 0.
     */
    public class ApkInfo
    {
        public String    packageName;
        public int       iconId;
        public Drawable  iconDrawable;
        public String    programName;
        public int       versionCode;
        public String    versionName;

        @Override
        public String toString()
        {
            return "ApkInfo [packageName=" + packageName
                    + ", iconId=" + iconId + ", iconDrawable=" + iconDrawable
                    + ", programName=" + programName + ", versionCode="
                    + versionCode + ", versionName=" + versionName + "]";
        }

    }

    public AppInfoHelper(Context context)
    {
        this.context = context;
        resources = context.getResources();
    }

    /**
     * Both keys are put first as empty strings, so a missing package still yields a map with
     * versionName and versionCode. On API 28 and later the long version code is read; before that
     * the int field is used.
     */
    public static Map<String, String> getVersionInfo(Context context, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<>();
        map.put("versionName", "");
        map.put("versionCode", "");

        if (packageInfo != null) {
            map.put("versionName", packageInfo.versionName);
            map.put("versionCode", String.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode));
        }

        return map;
    }

    /**
     * True only when getPackageInfo returns without NameNotFoundException; that exception is
     * printed, not rethrown.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        boolean found = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) found = true;

        return found;
    }

    public ApkInfo getApkInfo() {
        ApkInfo apkInfo = new ApkInfo();
        try {
            // A failure in this block, for example a missing label resource, skips the remaining
            // assignments but still lets the version lookup below run with whatever packageName
            // was set.
            ApplicationInfo appInfo = context.getApplicationInfo();
            apkInfo.packageName = appInfo.packageName;
            apkInfo.iconId = appInfo.icon;
            apkInfo.iconDrawable = resources.getDrawable(apkInfo.iconId);
            apkInfo.programName = resources.getText(appInfo.labelRes).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(apkInfo.packageName, 0);
            apkInfo.versionCode = packageInfo.versionCode;
            apkInfo.versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return apkInfo;
    }

}
