/*
 * Sets the unread-count badge on the app icon for several vendor launchers. updateBadge logs first
 * and then returns unless the package check passes. Otherwise it picks one vendor method by device
 * manufacturer, or by brand in its last branch. Most vendor methods build a payload with the
 * package name, the launcher activity class from getLauncherName and the count. They hand it to a
 * launcher content provider or a global broadcast. Each vendor method catches its own exceptions
 * and reports them to RedDotStatReporter with its own code.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.broadcast.BroadcastUtils;
import app.context2.PackageUtils;
import app.splash2.LogoKeys;

import java.util.Iterator;
import java.util.List;

public class DialogTask {

    private static volatile DialogTask instance;
    /**
     * Cached launcher activity class name; empty means not looked up yet, and only a successful
     * lookup fills it.
     */
    public String launcherName="";

    private DialogTask(){
    }

    /**
     * Creates the shared instance on the first call and returns that one on later calls.
     */
    public static DialogTask getInstance(){
        if(instance == null){
            instance = new DialogTask();
        }
        return instance;
    }

    public void updateBadge(Context context, int num) {

        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("AppShortCutUtil", "manufacturer=" + Build.MANUFACTURER);
        }

        if (num > 0 && DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("AppShortCutUtil", "add num = " + num);
        }

        // The package check stops any manufacturer from getting a badge; the logging above still
        // runs either way.
        if (!PackageUtils.isKugouPackage()) {
            return;
        }

        final String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase("Xiaomi")) {
            updateXiaomiBadge(context, num);
        } else if (manufacturer.equalsIgnoreCase("samsung")) {
            updateSamsungBadge(context, num);
        } else if (manufacturer.equalsIgnoreCase("huawei")) {
            updateHuaweiBadge(context, num);
        } else if(manufacturer.equalsIgnoreCase("honor")){
            updateHonorBadge(context, num);
        } else if(Build.BRAND.equalsIgnoreCase("vivo")){
            updateVivoBadge(context, num);
        }
    }

    /**
     * Clears by sending a count of 0 through the same dispatch.
     */
    public void clearBadge(Context context) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("AppShortCutUtil", "delete 0");
        }
        updateBadge(context, 0);
    }


    /**
     * Looks for this app's entry among all activities answering MAIN/LAUNCHER and caches its class
     * name. Returns null when no entry matches or the query throws; null is not cached, so the
     * next call queries again.
     */
    public String getLauncherName(Context context) {
        if (!TextUtils.isEmpty(launcherName)) {
            return launcherName;
        }
        try {
            PackageManager localPackageManager = context.getPackageManager();
            Intent localIntent = new Intent("android.intent.action.MAIN");
            localIntent.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> mlist = localPackageManager.queryIntentActivities(localIntent, 0);
            Iterator<ResolveInfo> localIterator = mlist.iterator();
            while (localIterator.hasNext()) {
                ResolveInfo localResolveInfo = localIterator.next();
                if (localResolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                    launcherName = localResolveInfo.activityInfo.name;
                    if(DebugLog.anyLogEnabled){
                        DebugLog.logErrorPair("AppShortCutUtil","getLaucherName:"+launcherName);
                    }
                    return launcherName;
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    public void updateHonorBadge(Context context, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int num) {
        try {
            // Probes the first provider's MIME type and falls back to the second. If neither
            // answers with a type, the method returns without calling anything and without
            // reporting.
            Uri uri = Uri.parse("content://com.hihonor.android.launcher.settings/badge/");
            String type = context.getContentResolver().getType(uri);
            if (TextUtils.isEmpty(type)) {
                uri = Uri.parse("content://com.huawei.android.launcher.settings/badge/");
                type = context.getContentResolver().getType(uri);
                if (TextUtils.isEmpty(type)) {
                    uri = null;
                }
            }
            if (null == uri) {
                return;
            }
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", getLauncherName(context));
            extra.putInt("badgenumber", num);
            // The change_badge call receives package, launcher class and badgenumber; a null class
            // from getLauncherName is passed along as is.
            context.getContentResolver().call(uri, "change_badge", null, extra);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("AppShortCutUtil", "huaWeiShortCut get a  crash" + e.getMessage());
            }
            RedDotStatReporter.INSTANCE.reportBasic(8, false, num);
        }
    }

    public void updateHuaweiBadge(Context context, int num) {
        try {
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", getLauncherName(context));
            extra.putInt("badgenumber", num);
            // Same payload as updateHonorBadge, but sent to one fixed provider without probing it
            // first, so a failing call lands in the catch and is reported with code 7.
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("AppShortCutUtil", "huaWeiShortCut get a  crash" + e.getMessage());
            }
            RedDotStatReporter.INSTANCE.reportBasic(7, false, num);
        }
    }

    /**
     * Reads the version-name system property through reflection and parses what follows its first
     * character: a value such as V12 gives 12 ≥ 6, so true. Other manufacturers, an empty value or
     * a non-numeric suffix give false. Version 6 itself counts as true.
     */
    public boolean isMiuiAboveV6(){
        if(!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
            return false;
        }
        try {
            Class sysClass = ReflectUtils.loadClass("android.os.SystemProperties");
            String miuiVer = ReflectUtils.invokeGetter(sysClass, "ro.miui.ui.version.name");
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("AppShortCutUtil", "miuiVer:" + miuiVer);
            }
            return !TextUtils.isEmpty(miuiVer) && Integer.valueOf(miuiVer.substring(1)) >= 6;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void updateSamsungBadge(Context context, int num) {
        try {
            String launcherClassName = getLauncherName(context);
            // Broadcast extras carry the count with the package and launcher class; any exception
            // is reported with code 6.
            Intent localIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            localIntent.putExtra("badge_count", num);
            localIntent.putExtra("badge_count_package_name", context.getPackageName());
            localIntent.putExtra("badge_count_class_name", launcherClassName);
            BroadcastUtils.sendGlobalBroadcast(localIntent);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("AppShortCutUtil", "samsungShortCut get a  crash" + e.toString());
            }
            RedDotStatReporter.INSTANCE.reportBasic(6, false, num);
        }
    }

    public void updateVivoBadge(Context context, int num){
        try {
            Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("className", getLauncherName(context));
            intent.putExtra("notificationNum", num);
            BroadcastUtils.sendGlobalBroadcast(intent);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("AppShortCutUtil", "vivoShortCut get a  crash" + e.getMessage());
            }
            RedDotStatReporter.INSTANCE.reportBasic(9, false, num);
        }
    }

    public void updateXiaomiBadge(Context context, int num) {
        try {
            //MIUI不同版本使用的提醒不同，这里只处理MIUI6以下
            if (!isMiuiAboveV6()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("AppShortCutUtil", "xiaoMiShortCut....MIUI6以下");
                }
                Intent localIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
                localIntent.putExtra("android.intent.extra.update_application_component_name", LogoKeys.getSecondaryKey());
                localIntent.putExtra("android.intent.extra.update_application_message_text", num > 0 ? String.valueOf(num) : "");
                BroadcastUtils.sendGlobalBroadcast(localIntent);
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("AppShortCut", "xiaoMiShortCut  get a  crash:" + e.toString());
            }
            RedDotStatReporter.INSTANCE.reportBasic(5, false, num);
        }
    }
}
