/*
 * Wraps three Context-based lookups without bytecode rewriting. The Android ID is read once and
 * memoized in a static field, first from PandoraPrefs and then from Settings.Secure, with the
 * system value written back to prefs. Installed-app checks ask PackageManager and report missing
 * packages to logs and trace stats. Queries pass straight to the ContentResolver.
 */
package com.zaltatro.framework.hack.pandoraex;

import app.stats.EasyTraceReporter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.qmethod.pandoraex.api.PandoraEx;

import app.logging.Logger2;

import prefs.PandoraPrefs;

/**
 * 直接替换函数，无需asm
 */
public class NoASMReplace {
    /**
     * Shared across threads via volatile. An empty value means not yet loaded, so a null or empty
     * lookup result is retried on the next call.
     */
    private static volatile String cacheAndroidId = "";

    public static String getAndroidId(Context context) {
        if (!TextUtils.isEmpty(cacheAndroidId)) {
            return cacheAndroidId;
        }

        try {
            // The stored value takes priority, so the system setting is read only when prefs hold
            // nothing.
            cacheAndroidId = PandoraPrefs.get(PandoraEx.b(), "SE#G_AID");

            if (TextUtils.isEmpty(cacheAndroidId)) {

                cacheAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                PandoraPrefs.put(PandoraEx.b(), "SE#G_AID", cacheAndroidId);
            }
            return cacheAndroidId;
        } catch (Throwable e) {
        }
        // Reached only when a Throwable was thrown and swallowed above; the caller then gets null.
        return null;
    }

    public static boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            // Flags 0 only asks whether the package resolves; any non-null result counts as
            // installed.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            Logger2.logForce("VipInfoHelperLog", "isWXOrAlipayAppInstalled packagename:" + packagename + ",e:" + Log.getStackTraceString(e));
            // A missing package is both force-logged and sent as a PACKAGE_CHECK_ERROR trace with
            // the stack trace text. Only NameNotFoundException is caught; other exceptions
            // propagate.
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.PACKAGE_CHECK_ERROR).setSvar1("3").setSvar2("packagename:" + packagename + "-" + Log.getStackTraceString(e)));
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Plain pass-through to the ContentResolver, with no filtering or caching.
     */
    public static Cursor query(Context context, Uri uri,
                               String[] projection,
                               String selection,
                               String[] selectionArgs,
                               String sortOrder) {
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

}
