/*
 * Builds file paths for named shared preference XML files under the app's data directory. The
 * directory is resolved lazily from AppState.getContext(): first from ApplicationInfo.dataDir,
 * then from Context.getDataDir(). Each source is accepted only if a shared_prefs folder already
 * exists under it, and the first hit is cached in a static volatile field for later calls. If
 * neither source yields a directory, a fixed fallback path is returned without being cached. Each
 * method first lets a SwordProxy hook return its own result.
 */
package storage3;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

import app.context2.AppState;

public class SharedPrefsPaths {

    /**
     * An empty string means not yet resolved, and the field is only ever set to a non-empty path.
     * It is volatile so a path written by one thread is visible to others; two threads resolving
     * at once may both write it.
     */
    private static volatile String cachedDataDir = "";

    private static String getDataDirFromAppInfo(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 464260195667501L);
            if (result.isSupported) return (String) result.result;
        }
        if (context == null) return "";
        // Any Throwable from the context calls is swallowed and treated like a missing directory,
        // which yields an empty result.
        try {
            if (context.getApplicationInfo() == null) return "";
            String path = context.getApplicationInfo().dataDir;
            if (TextUtils.isEmpty(path)) return "";
            // The directory counts only if shared_prefs already exists in it; if no preferences
            // file has been written yet, this source returns empty.
            if (new File(path + "/shared_prefs/").exists()) return path;
        } catch (Throwable ignored) {}
        return "";
    }

    private static String getDataDirFromGetDataDir(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 464264490634798L);
            if (result.isSupported) return (String) result.result;
        }
        if (context == null) return "";
        try {
            // Context.getDataDir() exists only from API level 24 onward. On older devices the call
            // throws, and the catch below turns that into an empty result.
            String path = context.getDataDir().getAbsolutePath();
            if (TextUtils.isEmpty(path)) return "";
            if (new File(path + "/shared_prefs/").exists()) return path;
        } catch (Throwable ignored) {}
        return "";
    }

    private static String resolveDataDir(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 464255900700204L);
            if (result.isSupported) return (String) result.result;
        }
        // Resolution runs only with a non-null context and while nothing is cached; once a path is
        // cached, the context is no longer consulted.
        if (context != null && TextUtils.isEmpty(cachedDataDir)) {
            String dir = getDataDirFromAppInfo(context);
            if (!TextUtils.isEmpty(dir)) {
                cachedDataDir = dir;
                return cachedDataDir;
            }

            dir = getDataDirFromGetDataDir(context);
            if (!TextUtils.isEmpty(dir)) {
                cachedDataDir = dir;
                return cachedDataDir;
            }
        }
        // The fallback is returned but not stored, so a later call with a usable context can still
        // resolve and cache the real directory.
        if (TextUtils.isEmpty(cachedDataDir)) {
            return "/data/data/com.norratra.venus";
        }
        return cachedDataDir;
    }

    public static String getSharedPrefsPath(String prefsName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(prefsName, null, 464247310765610L);
            if (result.isSupported) return (String) result.result;
        }
        String dataDir = resolveDataDir(AppState.getContext());
        // With a resolved data directory D and the name "user", the result is
        // D/shared_prefs/user.xml.
        return dataDir + "/shared_prefs/" + prefsName + ".xml";
    }

    public static String getKaliveSharedPrefsPath(String prefsName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(prefsName, null, 464251605732907L);
            if (result.isSupported) return (String) result.result;
        }
        String dataDir = resolveDataDir(AppState.getContext());
        // Uses the same layout with a _kalive suffix before .xml; for example, "user" gives
        // D/shared_prefs/user_kalive.xml.
        return dataDir + "/shared_prefs/" + prefsName + "_kalive.xml";
    }
}
