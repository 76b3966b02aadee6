/*
 * Reads and removes cached mini-app routes and checks for their extracted packages on disk. Route
 * reads and removals go through CacheHelper while holding one static lock, so get and remove calls
 * made through this class do not interleave; the file checks read the disk without that lock.
 * isRouteValid ties these together by comparing a route with the cached copy for the same pid and,
 * when a caller id is given, asking PreloadHelper for a matching preload entry. Every method
 * except isRouteValid first lets SwordProxy take the call.
 */
package com.zaltatro.android.app.miniapp.engine.download;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.app.miniapp.utils.CacheHelper;
import com.zaltatro.android.app.miniapp.utils.MiniAppPathUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class MiniAppRouteCache {
    /**
     * Held by getCachedRoute and removeCachedRoute around their CacheHelper calls.
     */
    private static final Object lock = new Object();

    @Nullable
    public static AppRouteEntity getCachedRoute(String appId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(appId, null, 85186382618121L);
            if (result.isSupported) {
                Object value = result.result;
                return (AppRouteEntity) value;
            }
        }
        synchronized (lock) {
            return CacheHelper.getInstance().getRoute(appId);
        }
    }

    public static void removeCachedRoute(String appId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(appId, null, 85194972552715L).isSupported) {
            return;
        }
        synchronized (lock) {
            CacheHelper.getInstance().removeRoute(appId);
        }
    }

    /**
     * Checks the package root directory itself by passing an empty path to hasAppFile.
     */
    public static boolean hasAppPackage(AppRouteEntity route) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(route, null, 85199267520012L);
            if (result.isSupported) {
                Object value = result.result;
                return ((Boolean) value).booleanValue();
            }
        }
        return hasAppFile(route, "");
    }

    public static boolean hasAppFile(AppRouteEntity route, String path) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(route, path, null, 85203562487309L);
            if (result.isSupported) {
                Object value = result.result;
                return ((Boolean) value).booleanValue();
            }
        }
        if (route == null) return false;
        // The route's own app path wins when set; otherwise the directory comes from
        // MiniAppPathUtils.getPkgExtractPath for the pid.
        String app = TextUtils.isEmpty(route.getAppPath()) ?
                MiniAppPathUtils.getPkgExtractPath(false, route.getPid()) : route.getAppPath();
        if (!TextUtils.isEmpty(path)) {
            // With a non-empty path the file is resolved inside the app directory, for example
            // path "page/index.js" checks that file under the app directory.
            return new File(app, path).exists();
        } else {
            return new File(app).exists();
        }
    }

    /**
     * The route is the one cached for its pid (same version) and, when a caller page is named,
     * it lists a package for that page.
     */
    public static boolean isRouteValid(AppRouteEntity route, String callerId) {
        // A missing pid or version fails at once, before the cache is read.
        if (route == null || TextUtils.isEmpty(route.getPid()) || TextUtils.isEmpty(route.getVersion())) {
            return false;
        }
        AppRouteEntity cached = getCachedRoute(route.getPid());
        // Versions are compared as exact strings with TextUtils.equals, so "1.2" and "1.2.0" count
        // as different.
        if (cached == null || !TextUtils.equals(cached.getVersion(), route.getVersion())) {
            return false;
        }
        // With no caller id only the version match is needed.
        return TextUtils.isEmpty(callerId) || PreloadHelper.findPreloadEntity(callerId, route) != null;
    }

    public static String buildSaveKey(String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pid, null, 85212152421903L);
            if (result.isSupported) {
                Object value = result.result;
                return (String) value;
            }
        }
        // The fixed prefix is joined to pid with no separator, so pid "abc" gives
        // "app_id_save_keyabc"; pid must be non-null because String.concat throws on null.
        return "app_id_save_key".concat(pid);
    }

}
