/*
 * Static entry point of a plugin framework that keeps per-plugin state in several multi-process
 * SharedPreferences files and manages bundle files on disk. setUp must run first: it stores the
 * application context and registers the bundle launchers. On a host upgrade or a changed APK it
 * wipes all bundles and native library directories, then prunes what remains and notifies the
 * launchers. Installs go through Bundle2 and need a context set by setUp or fetched lazily by
 * getContext. Version, download version, rollback, upgrade, blacklist and error records are keyed
 * by package or plugin name, and each write is committed synchronously.
 */
package net.jaltador.small;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.common.datacollect.util.ByteArrays;
import com.zaltatro.common.relinker.PluginSoDirHelper;
import com.zaltatro.common.relinker.WorkaroundLibDir;
import com.zaltatro.common.utils.DebugLog;

import app.context2.AppState;
import device.info.DeviceInfo2;
import app.solvavo.SoVersions;
import app.plugin.UriRouter;

import java.io.File;
import java.util.List;
import java.util.Set;

import net.jaltador.small.util.FileUtils;

public final class Small {
    private static int state;
    /**
     * Set by setUp, or lazily from AppState by getContext; null until one of them succeeds.
     */
    private static Context appContext;
    /**
     * True when the last setUp found a new host version or a changed APK and reset the plugins.
     */
    private static boolean upgraded;

    /**
     * Read back by isUpgraded under the same key; resetPlugins sets it true for every plugin name.
     */
    public static void setUpgrade(String packageName, boolean upgrade) {
        SharedPreferences versions = getContext().getSharedPreferences("net.jaltador.small.app-upgrades", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor ed = versions.edit();
        ed.putBoolean(packageName, upgrade);
        ed.commit();
    }

    /**
     * The installed version uses the bare key in app-versions, while setDownloadVersion writes to
     * the same file with a _download suffix, so both values for one name sit side by side.
     */
    public static void setVersion(String packageName, int version) {
        SharedPreferences versions = getContext().getSharedPreferences("net.jaltador.small.app-versions", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor ed = versions.edit();
        ed.putInt(packageName, version);
        ed.commit();
    }

    public static void setDownloadVersion(String pluginName, int version) {
        SharedPreferences versions = getContext().getSharedPreferences("net.jaltador.small.app-versions", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor ed = versions.edit();
        ed.putInt(pluginName + "_download", version);
        ed.commit();
    }

    /**
     * Only one error is kept; reportError compares the next report against it.
     */
    private static void saveError(String error) {
        SharedPreferences preferences = getContext().getSharedPreferences("net.jaltador.small.app-error", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString("error", error);
        ed.commit();
    }

    /**
     * The same file also holds the APK timestamp written by saveTimestamp; getHostVersion and
     * setUp read the version back.
     */
    public static void saveHostVersion(@IntRange(from = 0) int code, String gitVer, String liteColdStableGitVer) {
        SharedPreferences preferences = getContext().getSharedPreferences("net.jaltador.net.jaltador.small", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putInt("version", code);
        ed.putString("gitversion_stable", gitVer);
        ed.putString("gitversion_hofix", liteColdStableGitVer);
        Log.d("setHostVersionCode", "stableGitVer=" + gitVer + ",hotfixGitVer=" + liteColdStableGitVer);
        ed.commit();
    }

    /**
     * Keyed by plugin name; with a null bundle the commit writes nothing new.
     */
    public static void setRollback(Plugin bundle, boolean roolBack) {
        SharedPreferences preferences = getContext().getSharedPreferences("net.jaltador.small.app-roolback", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor ed = preferences.edit();
        if (bundle != null) {
            ed.putBoolean(bundle.getName(), roolBack);
        }
        ed.commit();
    }

    /**
     * Unlike installPluginSync, this does not fetch the context lazily, so it throws unless setUp
     * or an earlier getContext call has set appContext.
     */
    public static void installPlugin(Plugin bp, final OnCompleteListener listener) {
        if (appContext != null) {
            Bundle2.loadBundle2(bp, listener);
        } else {
            throw new UnsupportedOperationException("Please call 'Small.preSetUp' in your application first");
        }
    }

    /**
     * Synchronized on the class, so synchronous installs run one at a time; it loads with no
     * listener and returns Bundle2's result.
     */
    public synchronized static boolean installPluginSync(Plugin bp) {
        // Initializes appContext if it is not set yet
        getContext();
        if (appContext != null) {
            return Bundle2.loadBundle2(bp, null);
        } else {
            throw new UnsupportedOperationException("Please call 'Small.preSetUp' in your application first");
        }
    }

    /**
     * Rollback happens only when the same error string arrives twice in a row: the first report is
     * saved, and the second one matches it. The first plugin whose package name occurs in the
     * string is then marked for rollback and the stored error is cleared. If no package name
     * matches, the saved error stays.
     */
    public static void reportError(String errorString) {
        if (getError().equals(errorString)) {
            for (Plugin bundle : Plugin.values()) {
                if (errorString.contains(bundle.getPackageName())) {
                    setRollback(bundle, true);
                    // The two KTV plugins are rolled back together, whichever one the error names.
                    if (bundle == Plugin.ANDROIDKTV) {
                        setRollback(Plugin.ANDROIDKTVSECOND, true);
                    } else if (bundle == Plugin.ANDROIDKTVSECOND) {
                        setRollback(Plugin.ANDROIDKTV, true);
                    }
                    saveError("");
                    return;
                }
            }
        } else {
            saveError(errorString);
        }
    }

    /**
     * Each directory is emptied one level deep before it is deleted, since File.delete removes
     * only empty directories.
     */
    public static void resetPlugins(Context context) {
        final File bundlesDir = FileUtils.getBundlesDir();
        if (bundlesDir != null && bundlesDir.exists() && bundlesDir.isDirectory()) {
            File[] fs = bundlesDir.listFiles();
            if (fs != null) {
                for (File f : fs) {
                    if (f != null) {
                        f.delete();
                    }
                }
            }
            bundlesDir.delete();
        }
        final File liba = new WorkaroundLibDir().getDir(context);
        if (liba != null && liba.exists() && liba.isDirectory()) {
            File[] fs = liba.listFiles();
            if (fs != null) {
                for (File f : fs) {
                    if (f != null) {
                        f.delete();
                    }
                }
            }
            liba.delete();
        }
        final File libb = new PluginSoDirHelper().getSoDir(context);
        if (libb != null && libb.exists() && libb.isDirectory()) {
            File[] fs = libb.listFiles();
            if (fs != null) {
                for (File f : fs) {
                    if (f != null) {
                        f.delete();
                    }
                }
            }
            libb.delete();
        }
        SoVersions.resetVersions();
        for (Plugin bundle : Plugin.values()) {
            Small.setUpgrade(bundle.getName(), true);
        }
        // Download versions are keyed by package name, matching getDownloadVersion, while the
        // upgrade flags above use the plugin name.
        for (Plugin bundle2 : Plugin.values()) {
            Small.setDownloadVersion(bundle2.getPackageName(), 0);
        }
    }

    /**
     * Deletes this plugin's bundle files that were built for another host version. Of the rest, it
     * keeps only files whose bundle version equals version, end or the default 1. Example: with
     * host 12, version 5 and end 6, plugin_11_5 and plugin_12_4 are deleted, while plugin_12_5 and
     * plugin_12_1 stay.
     */
    public static void cleanBundles(Plugin bundle, int version, int end) {

        int def_end = 1;
        String regex_plugin = "_";
        String regex = "_";

        final File bundlesDir = FileUtils.getBundlesDir();
        int hostVersionCode = getHostVersion();
        for (File bf : bundlesDir.listFiles()) {
            if (!bf.getName().startsWith(bundle.getName() + regex_plugin)) {
                continue;
            }

            String name = bf.getName();
            // name = <plugin>_<hostVersion>_<bundleVersion>..., without the 4-character extension
            name = name.substring(0, name.length() - 4);
            // Example: plugin_12_5.apk becomes plugin_12_5, so parts[1] is the host version 12 and
            // parts[2] the bundle version 5.
            String[] parts = name.split(regex);
            if (Integer.valueOf(parts[1]) != hostVersionCode) {
                // Clear un-used bundles which were build with old host version
                bf.delete();
                continue;
            }
            // Keep only the given versions and the default one
            try {
                // A non-numeric bundle version throws here and the file is left in place.
                int vc = Integer.valueOf(parts[2]);
                if (vc != version) {
                    if (vc != end &&
                            vc != def_end) {
                        bf.delete();
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only when Bundle2 reports low storage. For each plugin, it deletes bundles built for
     * another host version, keeps the default version 1, and keeps only the highest of the other
     * bundle versions.
     */
    private static void keepLatestBundles() {
        if (!Bundle2.isLowStorage()) {
            return;
        }

        int def_end = 1;
        String regex_plugin = "_";
        String regex = "_";

        final File bundlesDir = FileUtils.getBundlesDir();
        int hostVersionCode = getHostVersion();
        Plugin[] values = Plugin.values();
        for (Plugin tmp : values) {
            // The directory is listed again for each plugin, after the previous plugin's
            // deletions; a null listing stops the whole pass.
            File[] files = bundlesDir.listFiles();
            if (files == null) {
                break;
            }
            File latestBundle = null;
            int latestVersionCode = -1;
            for (File bf : files) {
                if (!bf.getName().startsWith(tmp.getName() + regex_plugin)) {
                    continue;
                }
                String name = bf.getName();
                // name = <plugin>_<hostVersion>_<bundleVersion>..., without the 4-character extension
                name = name.substring(0, name.length() - 4);
                String[] parts = name.split(regex);
                if (Integer.valueOf(parts[1]) != hostVersionCode) {
                    // Clear un-used bundles which were build with old host version
                    bf.delete();
                    continue;
                }
                // Keep bundle with latest version
                try {
                    int vc = Integer.valueOf(parts[2]);
                    if (vc == def_end) {
                        continue;
                    }
                    // Example: versions 3, 7, 5 in that order: 3 is kept, 7 deletes 3, and 5 is
                    // lower so it is deleted, leaving 7. A version equal to the current latest is
                    // deleted as well.
                    if (vc > latestVersionCode) {
                        if (latestBundle != null) {
                            latestBundle.delete();
                        }
                        latestBundle = bf;
                        latestVersionCode = vc;
                    } else {
                        bf.delete();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Versions are read in a fixed plugin order and cast to byte, which keeps only the low 8 bits.
     * Zero entries are dropped, so the output does not mark which plugin each byte came from.
     * Example: 3, 0, 5, 0, 0, 0, 2 packs to {3, 5, 2}.
     */
    public static byte[] packVersions() {
        byte[] versions = {
                (byte) Small.getBundleVersion(Plugin.ANDROIDFANXING),
                (byte) Small.getBundleVersion(Plugin.ANDROIDFANXING2),
                (byte) Small.getBundleVersion(Plugin.ANDROIDKTV),
                (byte) Small.getBundleVersion(Plugin.MODULEDLNA),
                (byte) Small.getBundleVersion(Plugin.MODULENETWORKTEST),
                (byte) Small.getBundleVersion(Plugin.MODULERINGTONE),
                (byte) Small.getBundleVersion(Plugin.MODULETRANSFER),
        };

        byte[] result = new byte[0];
        for (byte b : versions) {
            if (b != 0) {
                result = ByteArrays.appendByte(result, b);
            }
        }

        return result;
    }

    /**
     * Written by setModifiedTime under the package name; 0 when nothing is stored.
     */
    public static long getModifiedTime(String packageName) {
        SharedPreferences modifies = getContext().getSharedPreferences("net.jaltador.small.app-modifies", Context.MODE_MULTI_PROCESS);
        if (modifies == null) {
            return 0;
        }
        return modifies.getLong(packageName, 0);
    }

    /**
     * Mode 4 equals Context.MODE_MULTI_PROCESS, the mode setUpgrade writes with.
     */
    public static boolean isUpgraded(String packageName) {
        SharedPreferences upgrades = getContext().getSharedPreferences("net.jaltador.small.app-upgrades", 4);
        if (upgrades == null) {
            return false;
        }
        return upgrades.getBoolean(packageName, false);
    }

    /**
     * Returns 0 when no context is available or no version is recorded, and logs every read.
     */
    public static int getBundleVersion(Plugin bundle) {
        if (getContext() == null) {
            Log.w("kugou", "getBundleVersion_getContext = null");
            return 0;
        }
        SharedPreferences versions = getContext().getSharedPreferences("net.jaltador.small.app-versions", 4);
        int v = versions.getInt(bundle.getPackageName(), 0);
        Log.i("kugou", "plugin " + bundle + " version:" + v);
        return v;
    }

    /** The version of the plugin's loaded bundle; 0 when the plugin has none loaded. */
    public static int getLoadedVersion(Plugin plugin) {
        Bundle2 bundle = BundleManager.getBundle(plugin);
        return bundle != null ? bundle.getVersionCode() : 0;
    }

    /** A new version was installed: the plugin's loaded bundle (if any) takes it. */
    public static void updatePluginVersion(Plugin plugin, int oldVersion, int newVersion) {
        Bundle2 bundle = BundleManager.getBundle(plugin);
        // Equal versions leave the bundle untouched.
        if (bundle != null && oldVersion != newVersion) {
            bundle.setVersion(newVersion);
        }
    }

    /**
     * Not loaded: the plugin's bundle leaves the loaded bundles, so its next load reads the new
     * version. (A bundle becomes loaded through Bundle2.loadBundle2.)
     */
    public static void setPluginLoaded(Plugin plugin, boolean loaded) {
        if (!loaded) {
            Bundle2 bundle = BundleManager.getBundle(plugin);
            if (bundle != null) {
                Bundle2.getBundles().remove(bundle);
            }
        }
    }

    public static List<Bundle2> getBundles() {
        return Bundle2.getBundles();
    }

    /**
     * Falls back to AppState's context and caches it. If that throws, the error is printed, null
     * is returned, and the next call tries again.
     */
    public static Context getContext() {
        if (appContext == null) {
            try {
                appContext = AppState.getContext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appContext;
    }

    /**
     * Reads the _download key written by setDownloadVersion; 0 when it is absent or no context is
     * available.
     */
    public static int getDownloadVersion(Plugin bw) {
        if (getContext() == null) {
            Log.w("kugoupatch Small", "getDownloadBundleVersion_getContext = null");
            return 0;
        }
        SharedPreferences versions = getContext().getSharedPreferences("net.jaltador.small.app-versions", 4);
        int v = versions.getInt(bw.getPackageName() + "_download", 0);
        Log.i("kugoupatch Small", bw + " version:" + v);
        return v;
    }

    /**
     * Empty string when nothing is saved, so reportError can compare without a null check.
     */
    private static String getError() {
        SharedPreferences error = getContext().getSharedPreferences("net.jaltador.small.app-error", Context.MODE_MULTI_PROCESS);
        return error.getString("error", "");
    }

    /**
     * 0 until setUp has saved a version, and setUp treats 0 on both sides as an upgrade.
     */
    public static int getHostVersion() {
        SharedPreferences hostVersion = getContext().getSharedPreferences("net.jaltador.net.jaltador.small", 4);
        return hostVersion.getInt("version", 0);
    }

    /**
     * Returns -1 only for a null file, which isApkChanged also uses as its default for "nothing
     * saved"; File.lastModified returns 0 for a file that does not exist.
     */
    private static long getFileTimestamp(File file) {
        if (file == null) {
            return -1;
        }
        long lastModified = file.lastModified();
        if (lastModified == -1) {
            // -1 is reserved for a missing file
            return lastModified - 1;
        }
        return lastModified;
    }

    /**
     * Reads the query stored in the net.jaltador.small-query extra; null when the intent has no
     * extras or no such string.
     */
    public static Uri getQueryUri(Activity context) {
        Intent intent = context.getIntent();
        BaseBundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }

        String str = bundle.getString("net.jaltador.small-query");
        if (str == null) {
            return null;
        }

        return Uri.parse(str);
    }

    public static int getState() {
        return state;
    }

    /**
     * The blacklist holds, per package name, a set of version numbers as strings. Example: with
     * the set {"3", "5"}, version 5 gives true; with no set the result is false.
     */
    public static boolean isBlacklisted(Plugin bundle, int version) {
        SharedPreferences blacklist = getContext().getSharedPreferences("net.jaltador.small.app-blacklist", 4);
        Set<String> values = blacklist.getStringSet(bundle.getPackageName(), null);
        if (values == null) {
            return false;
        }
        String s = String.valueOf(version);
        return values.contains(s);
    }

    /**
     * A null APK counts as changed. Otherwise the saved timestamp, which defaults to -1, is
     * compared with the file's, and any difference means changed.
     */
    private static boolean isApkChanged(Context context, File apkFile) {
        if (apkFile == null) {
            return true;
        }
        SharedPreferences hostPlugin = context.getSharedPreferences("net.jaltador.net.jaltador.small", 4);
        long savedTime = hostPlugin.getLong("timestamp", -1);
        long currTime = getFileTimestamp(apkFile);
        return savedTime != currTime;
    }

    /**
     * Written by setRollback, including the calls made from reportError, keyed by plugin name.
     */
    public static boolean isRollback(Plugin bundle) {
        SharedPreferences preferences = getContext().getSharedPreferences("net.jaltador.small.app-roolback", Context.MODE_MULTI_PROCESS);
        return preferences.getBoolean(bundle.getName(), false);
    }

    public static void logDebug(String str) {
    }

    /**
     * Prints only when DebugLog has debugging enabled; a null throwable is ignored.
     */
    public static void logThrowable(Throwable e) {
        if (e != null && DebugLog.debugEnabled) {
            DebugLog.printIfEnabled(e);
        }
    }

    /**
     * Web and file URIs, and any URI the router cannot open, go to the bundle found for that URI,
     * which is launched only if one exists. All other URIs are handed to UriRouter.
     */
    public static void openUri(Uri uri, Context context) {
        String scheme = uri.getScheme();
        if (scheme.equals("http") ||
                scheme.equals("https") ||
                scheme.equals("file") ||
                !UriRouter.canOpen(uri, context)) {
            Bundle2 bundle = Bundle2.findBundle(uri);
            if (bundle != null) {
                bundle.launch(context);
            }
        } else {
            UriRouter.open(uri, context);
        }
    }

    /**
     * Call once from the application before any install. Launchers are registered first, and
     * notifyLaunchersCreate is the final step, after the bundle directory has been reset or
     * pruned.
     */
    public static void setUp(Application application) {
        appContext = application;

        addCallback(new ActivityLauncherPreloader());
        addCallback(new ApkBundleLauncher());
        addCallback(new WebBundleLauncher());

        PackageManager pm = application.getPackageManager();
        String packageName = application.getPackageName();
        int preHostVersion = getHostVersion();
        int currHostVersion = 0;
        File file = null;
        // If either package lookup fails, currHostVersion stays 0 or file stays null, and both
        // cases lead into the upgrade branch below.
        try {
            currHostVersion = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
            if (pm != null && packageName != null) {
                ApplicationInfo e = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                file = new File(e.sourceDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: a stored host version of 120 and an installed 121 trigger a reset. Equal
        // nonzero versions reset only when the APK timestamp differs from the saved one.
        if (preHostVersion != currHostVersion || (preHostVersion == 0 && currHostVersion == 0) || isApkChanged(application, file)) {
            upgraded = true;

            saveHostVersion(currHostVersion, DeviceInfo2.getLocalId(), DeviceInfo2.getLocalIdHex());
            resetPlugins(application);

            // With the version and timestamp saved, the next start with the same APK takes the
            // else branch.
            saveTimestamp(application, getFileTimestamp(file));
        } else {
            upgraded = false;
        }
        // Runs on both branches, but prunes only under low storage.
        keepLatestBundles();

        Bundle2.notifyLaunchersCreate(appContext);
    }

    /**
     * Read back by isApkChanged under the same key.
     */
    private static void saveTimestamp(Context context, long timestamp) {
        SharedPreferences preferences = context.getSharedPreferences("net.jaltador.net.jaltador.small", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putLong("timestamp", timestamp);
        ed.commit();
    }

    public static void addCallback(BundleLauncher cb) {
        Bundle2.addLauncher(cb);
    }

    public static void setModifiedTime(String packageName, long seconds) {
        SharedPreferences modifies = getContext().getSharedPreferences("net.jaltador.small.app-modifies", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor ed = modifies.edit();
        ed.putLong(packageName, seconds);
        ed.commit();
    }

    /**
     * Passed through installPlugin to Bundle2.loadBundle2, which decides when each method is
     * called.
     */
    public interface OnCompleteListener {
        void onComplete();

        void onFailed();
    }
}
