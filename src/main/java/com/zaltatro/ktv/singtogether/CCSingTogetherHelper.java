/*
 * Opens the sing-together mini app through a helper class loaded by name with reflection, so this
 * code compiles without that class. initMiniAppConfig reads the app id and page paths once from a
 * remote config string of the form "id|index|achievement", falling back to built-in values.
 * invokeSingTogetherMiniProgram shows a progress dialog, loads the config and opens the index
 * page; FragmentCallback dismisses the dialog when opening fails. Every reflective call catches
 * its own exceptions, so a missing helper class or method only logs.
 */
package com.zaltatro.ktv.singtogether;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import analytics.EventReporter;

import app.context2.AppState;

import classloader.ClassUtils;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

import java.lang.reflect.Method;

import app.realtime.ConfigManager2;

public class CCSingTogetherHelper {

    public static boolean isSupported() {
        return true;
    }

    public static void initMiniAppConfig() {
        // The flag is set even when the config string is malformed, so a bad value is never read
        // again during this process.
        if (configLoaded)
            return;
        String configStr = ConfigManager2.getInstance().getString(KtvConfigKeys.singTogetherMiniAppConfig);
        if (TextUtils.isEmpty(configStr)) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("CCSingTogether", "CCSingTogetherHelper#initMiniAppConfig---未配置，使用默认:" + "YOUR_MINI_APP_ID|index.html|index.html?path=achievement");
            }
            configStr = "YOUR_MINI_APP_ID|index.html|index.html?path=achievement";
        }
        // The pipe is escaped because split takes a regex. Trailing empty parts are dropped, so
        // "a|b|" yields two parts and the defaults stay.
        String[] values = configStr.split("\\|");
        // Exactly three parts are required. "app1|home.html|home.html?path=x" sets all three
        // fields; two or four parts leave every field unchanged.
        if (values.length == 3) {
            miniAppId = values[0];
            indexPage = values[1];
            achievementPage = values[2];
        }
        configLoaded = true;
    }

    public static void onEvent(Context context, String eventId, String value) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("CCSingTogether", "CCSingTogetherHelper#onEvent---event_id:" + eventId + " value:" + value);
        }
        EventReporter.onEvent(context, eventId, value);
    }

    private static boolean isLegacyEntry() {
        return false;
    }
    public static String miniAppId = "YOUR_MINI_APP_ID";

    public static String indexPage = "index.html";
    public static String achievementPage = "index.html?path=achievement";

    public static boolean configLoaded = false;

    /**
     * 将已打开的小程序切换到前台
     */
    public static void bringMiniAppToFront(@IntRange(from = 1L) int downLoadType) {
        // Invoked as a static method with a null target; if the class cannot be found, nothing
        // happens and nothing is reported to the caller.
        try {
            Class KTVKGMiniAppOpenHelperClazz = ClassUtils.loadClassByName("com.zaltatro.android.app.miniapp.KtvKGMiniAppOpenHelper");
            if (KTVKGMiniAppOpenHelperClazz != null) {
                Method bringMiniAppToFront = KTVKGMiniAppOpenHelperClazz.getDeclaredMethod("bringMiniAppToFront", int.class);
                bringMiniAppToFront.invoke(null, downLoadType);
            }
        } catch (Exception e) {
            DebugLog.logException("CCSingTogetherHelper", e);
        }
    }

    private static void openMiniAppLikeNormal(AbsFrameworkFragment activity, String appid, String uri, String params, IUiCallback callback) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("CCSingTogether", "openMiniAppLikeNormal--- urlPath:" + uri + "   " + Uri.encode(uri));
        }
        // Uri.encode escapes "?" and "=", so "index.html?path=achievement" is passed on as
        // "index.html%3Fpath%3Dachievement".
        uri = Uri.encode(uri);

        try {
            Class KTVKGMiniAppOpenHelperClazz = ClassUtils.loadClassByName("com.zaltatro.android.app.miniapp.KtvKGMiniAppOpenHelper");
            if (KTVKGMiniAppOpenHelperClazz != null) {
                // getDeclaredMethod needs the exact parameter types, so any change to the target's
                // signature ends in the catch below.
                Method openMiniAppLikeNormal = KTVKGMiniAppOpenHelperClazz.getDeclaredMethod("openMiniAppLikeNormal", AbsFrameworkFragment.class, String.class, String.class, String.class, IUiCallback.class);
                openMiniAppLikeNormal.invoke(null, activity, appid, uri, params, callback);
            }
        } catch (Exception e) {
            DebugLog.logException("CCSingTogetherHelper", e);
            // Any reflective failure, including an exception thrown inside the target, is turned
            // into onError so the caller's progress dialog is dismissed. If the class is simply
            // absent, no callback is made.
            if (callback != null)
                callback.onError("打开小程序出错");
        }
    }

    private static void openMiniAppLikeQr(String appid,
                                         String userName, String uri, String params, IUiCallback callback) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("CCSingTogether", "openMiniApp--- urlPath:" + uri + "   " + Uri.encode(uri));
        }
        uri = Uri.encode(uri);

        try {
            Class KTVKGMiniAppOpenHelperClazz = ClassUtils.loadClassByName("com.zaltatro.android.app.miniapp.KtvKGMiniAppOpenHelper");
            if (KTVKGMiniAppOpenHelperClazz != null) {
                Method openMiniAppLikeQr = KTVKGMiniAppOpenHelperClazz.getDeclaredMethod("openMiniAppLikeQr", String.class, String.class, String.class, String.class, IUiCallback.class);
                openMiniAppLikeQr.invoke(null, appid, userName, uri, params, callback);
            }
        } catch (Exception e) {
            DebugLog.logException("CCSingTogetherHelper", e);
            if (callback != null)
                callback.onError("打开小程序出错");
        }
    }

    public static void invokeSingTogetherMiniProgram(AbsFrameworkFragment activity) {
        if (activity == null)
            return;
        if (!isSupported()) {
            return;
        }
        initMiniAppConfig();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("CCSingTogether", "CCSingTogetherHelper#invokeSingTogetherMiniProgram---跳转一起唱小程序");
        }
        activity.showProgressDialog();
        // isLegacyEntry returns false, so the normal path with indexPage is the one taken here.
        if (isLegacyEntry())
            openMiniAppLikeQr(miniAppId, "https://miniapp.example/index.html", "", "", new FragmentCallback(activity));
        else
            openMiniAppLikeNormal(activity, miniAppId, indexPage, "", new FragmentCallback(activity));
    }


    private static class FragmentCallback implements IUiCallback {
        public FragmentCallback(AbsFrameworkFragment fragment) {
            this.fragment = fragment;
        }

        Context context;

        AbsFrameworkFragment fragment;

        @Override
        public void onError(String msg) {
            dismissProgress();
            if (!TextUtils.isEmpty(msg))
                AppState.removeCacheItem(msg);
        }

        /**
         * Prefers the fragment; the context path applies only when there is no fragment and
         * context is an AbsFrameworkActivity. Otherwise it only logs the caller.
         */
        private void dismissProgress() {
            if (fragment != null) {
                fragment.dismissProgressDialog();
                return;
            }
            if (context instanceof AbsFrameworkActivity) {
                ((AbsFrameworkActivity) context).dismissProgressDialog();
                return;
            }
            DebugLog.logWithCaller("CCSingTogether");
        }
    }

    public interface IUiCallback {
        void onError(String error);
    }
}
