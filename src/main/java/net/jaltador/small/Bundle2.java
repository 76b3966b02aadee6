/*
 * Represents one plugin package and keeps the static registries that load and launch it. A plugin
 * bundle takes its built-in file from the app's native library dir and the newest valid patch from
 * the patch dir. loadBundle2 asks ApkBundleLauncher for the loaded bundle, adds it to sBundles,
 * has a registered BundleLauncher claim it and then runs PluginStatus.initHooks. It does this on
 * the calling thread, or on a LoadThread whose result reaches the listener through a main-looper
 * BundleHandler. findBundle maps a Uri to a registered bundle or to a new web bundle. Launchers
 * must be added with addLauncher before resolveLauncher can pick one.
 */
package net.jaltador.small;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.sv.SVPluginUtil;
import com.zaltatro.common.datacollect.ApkRockBackModel;
import com.zaltatro.common.utils.DebugLog;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.jaltador.small.util.FileUtils;

import app.plugin.BundleParser;

import plugin2.StorageUtils;

import webbrowser.WebBrowserManager;

public class Bundle2 {
    /**
     * Filled by loadBundle2 and LoadThread and searched by findBundle. Each add first checks
     * contains, which compares by identity because no equals is defined here, so a bundle appears
     * at most once.
     */
    private static List<Bundle2> sBundles = new ArrayList<>();
    /**
     * Stays null until the first addLauncher. The order of adding decides which launcher
     * resolveLauncher picks, because it takes the first whose tryLaunch returns true.
     */
    private static List<BundleLauncher> sLaunchers;
    private static File sBuiltinDir = null;
    private static String sNativeDir = null;
    /**
     * Non-null from the start of an asynchronous load until BundleHandler gets LOAD_FINISH or
     * LOAD_FAIL. While it is set, loadBundle2 with a listener returns true without keeping that
     * listener.
     */
    private static LoadThread sLoadThread;
    /**
     * Written by the caller of loadBundle2 and by the handler, and read from LoadThread, so it is
     * volatile.
     */
    private static volatile BundleHandler sHandler;
    private static boolean sLowStorage = false;

    private BundleLauncher launcher = null;

    private String packageName;
    private String uriString;
    private Uri uri;
    private URL url;
    private Intent intent;
    private String type;
    private String path;
    private String query;
    private HashMap<String, String> rules;
    private int versionCode;
    private File builtinFile = null;
    private File patchFile = null;
    private boolean launchable = true;
    private boolean enabled = true;
    private boolean patching = false;
    private String entrance = null;
    private BundleParser parser;
    private int expectVersionCode;
    private String pluginName = "";
    private Bundle2 connectBundle;
    /**
     * Stays -1 unless findPatchFile picks a patch, then holds that patch's code.
     */
    private int connectCode = -1;

    public Bundle2() {
    }

    /**
     * The built-in file name comes from the plugin and lives in the host's native library dir. An
     * empty package name falls back to the host app's package.
     */
    public Bundle2(Plugin plugin) {
        String fileName = plugin.genBuildInFileName(plugin);
        Log.d("small", fileName);
        builtinFile = new File(getNativeLibraryDir(), fileName);
        Log.d("small", builtinFile.getAbsolutePath() + " size:" + builtinFile.length() + " ");
        // findPatchFile also sets connectCode as a side effect and may return null.
        patchFile = findPatchFile(plugin);
        Log.d("small", "mPatchFile " + (patchFile == null ? "" : patchFile.getAbsolutePath()));
        packageName = plugin.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            packageName = Small.getContext().getPackageName();
        }
        pluginName = plugin.getName();
    }

    /**
     * A local plugin uses its own file path directly, never has a patch and takes its id as the
     * plugin name.
     */
    public Bundle2(LocalPlugin localPlugin) {
        this.builtinFile = new File(localPlugin.getFilePath());
        this.patchFile = null;
        this.packageName = localPlugin.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            packageName = Small.getContext().getPackageName();
        }
        pluginName = localPlugin.getId();
    }

    protected static void addLauncher(BundleLauncher l) {
        if (sLaunchers == null) {
            sLaunchers = new ArrayList<>();
        }
        sLaunchers.add(l);
    }

    /**
     * Each launcher gets onContextReady and then onReady, in registration order. With no launcher
     * added, this does nothing.
     */
    protected static void notifyLaunchersCreate(Context context) {
        if (sLaunchers == null) return;

        for (BundleLauncher l : sLaunchers) {
            l.onContextReady(context);
            l.onReady();
        }
    }

    static BundleHandler getHandler() {
        return sHandler;
    }

    static List getLoadingBundles() {
        return sBundles;
    }

    static void setHandler(BundleHandler handler) {
        sHandler = handler;
    }

    static void setLoadThread(LoadThread loadThread) {
        sLoadThread = loadThread;
    }

    /**
     * The first registered bundle whose uriString prefixes the Uri decides the result. If it is
     * disabled, null is returned and no later bundle is tried. With no match, any Uri that has a
     * scheme becomes a web bundle.
     */
    protected static Bundle2 findBundle(Uri uri) {
        if (sBundles != null) {
            for (Bundle2 bundle : sBundles) {
                if (bundle.matchUri(uri)) {
                    return bundle.enabled ? bundle : null;
                }
            }
        }

        if (uri.getScheme() == null) return null;

        // Web link
        Bundle2 bundle = new Bundle2();
        // On a malformed URL the field stays null, but the web bundle is still built and returned.
        try {
            bundle.url = new URL(uri.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Registered launchers still get their canLaunch and onLaunch calls here, in order, until
        // one accepts.
        bundle.resolveLauncher();
        bundle.setQuery(uri.getEncodedQuery());
        bundle.launcher = new WebBundleLauncher(); // replaces the resolved launcher
        bundle.launcher.onBundleCreated(bundle);
        return bundle;
    }

    protected static List<Bundle2> getBundles() {
        return sBundles;
    }

    /**
     * Expects names like name_hostVersion_patchCode plus a four-character extension. Patches built
     * for another host version are deleted. Among the rest, the highest patch code that is not
     * blacklisted wins. Example: "foo_520_7.apk" and "foo_520_9.apk" with host 520 give
     * "foo_520_9.apk" and connectCode 9. A plugin marked as rolled back gets null.
     */
    private File findPatchFile(Plugin plugin) {
        File patchFolder = FileUtils.getPatchDir();
        int currentVersion = Small.getHostVersion();
        // 检测是否需要hook versioncode
        if (ApkRockBackModel.getInstance().isHookEnabled()) {
            currentVersion = ApkRockBackModel.getInstance().getFakeVersionCode();
        }

        if (DebugLog.enabled) {
            DebugLog.logDebugPair("kugoupatch", "patchFolder:" + patchFolder + " currentVersion " + currentVersion);
        }

        File[] patches = patchFolder.listFiles();

        if (DebugLog.enabled) {
            DebugLog.logDebugPair("kugoupatch", "patchFolder listFiles:" + Arrays.toString(patches));
        }
        // File.listFiles returns null when the folder does not exist or cannot be read.
        if (patches == null) return null;
        File breakFile = null;
        final String fileNamePath = plugin.getName() + "_";
        int bestVersion = -1;
        for (File patch : patches) {
            if (DebugLog.enabled) {
                DebugLog.logDebugPair("kugoupatch", "patchFolder patch:" + patch);
            }

            if (patch.getName().startsWith(fileNamePath)) {
                Log.d("small", patch.getPath());

                // Dropping the last four characters removes the extension, so "foo_520_7.apk"
                // becomes "foo_520_7" and splits into "foo", "520" and "7".
                String patchStr = patch.getName().substring(0, patch.getName().length() - 4);
                int fileVersionCode = Integer.valueOf(patchStr.split("_")[1]);

                if (DebugLog.enabled) {
                    DebugLog.logDebugPair("kugoupatch", "patchFolder patch:" + patch + ",versionCode = " + fileVersionCode + ",currentVersion = " + currentVersion);
                }
                // A patch for another host version can never apply, so it is removed from disk and
                // not just skipped.
                if (fileVersionCode != currentVersion) {
                    patch.delete();
                    continue;
                }

                try {
                    int versionCode = Integer.valueOf(patchStr.split("_")[2]);
                    if (DebugLog.enabled) {
                        DebugLog.logDebugPair("kugoupatch", "patchFolder patch:" + patch + ",patchCode = " + versionCode + ",maxPatchCode = " + bestVersion);
                    }
                    if (versionCode > bestVersion) {
                        // Rollback is checked per plugin rather than per file, so while it holds,
                        // every candidate is skipped.
                        if (Small.isRollback(plugin)) {
                            continue;
                        }
                        if (Small.isBlacklisted(plugin, versionCode)) {
                            continue;
                        }
                        bestVersion = versionCode;
                        connectCode = bestVersion;
                        breakFile = patch;
                        Log.d("small", connectCode + ":" + patch.getPath());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return breakFile;
    }

    public static String getNativeLibraryDir() {
        return Small.getContext().getApplicationInfo().nativeLibraryDir;
    }

    protected static Boolean isLoadThreadRunning() {
        return sLoadThread != null;
    }

    /**
     * The limit is 100 * 1024 = 102400 in the unit StorageUtils.getSystemAvailableKb reports.
     */
    public static boolean isLowStorage() {
        return StorageUtils.getSystemAvailableKb() < 100 * 1024;
    }

    /**
     * Synchronized so that the registry update and the thread start-up of concurrent callers do
     * not interleave. With no listener, the work runs now, and true means a bundle was found,
     * whatever resolveLauncher returns. With a listener, the load runs on LoadThread, true is
     * returned at once and the result arrives through the listener.
     */
    public static synchronized boolean loadBundle2(Plugin plugin, Small.OnCompleteListener l) {
        Log.d("small", "loadBundle " + plugin.getName() + "-----------------");
        SVPluginUtil.logInfo("架构层 loadBundle() called ");
        if (l == null) {
            Bundle2 bundle = ApkBundleLauncher.getLoadedBundle(plugin);
            if (bundle != null && !sBundles.contains(bundle)) {
                sBundles.add(bundle);
            }
            if (bundle != null) {
                bundle.resolveLauncher();
                // Hooks are checked only once a bundle exists.
                PluginStatus.initHooks();
                SVPluginUtil.logInfo("架构层 loadBundle() called 加载成功 plugin.name=" + plugin.name());
                return true;
            } else {
                SVPluginUtil.logInfo("架构层 loadBundle() called 加载失败 plugin.name=" + plugin.name());
                return false;
            }
        } else {
            if (sLoadThread == null) {
                sLoadThread = new LoadThread(plugin);
                // Bound to the main looper, so onComplete and onFailed always run on the main
                // thread.
                sHandler = new BundleHandler(l, Looper.getMainLooper());
                sLoadThread.start();
            }
            return true;
        }
    }

    private Boolean matchUri(Uri uri) {
        String str = uri.toString();
        if (uriString == null || !str.startsWith(uriString)) return false;

        String p = str.substring(uriString.length());
        String q = uri.getQuery();
        if (q != null) {
            // Cuts the query and its "?" off the remainder, leaving only the path part.
            p = p.substring(0, p.length() - q.length() - 1);
        }
        if (!p.equals("")) {
            String v = null;
            for (String key : rules.keySet()) {
                if (key.equals(p)) {
                    v = rules.get(key);
                }
                if (v != null) break;
            }
            if (v == null) return false;

            int idx = v.indexOf("?");
            // Because idx > 0 is required, a rule value that starts with "?" is used whole as the
            // path.
            if (idx > 0) {
                if (q != null) {
                    q = q + "&" + v.substring(idx + 1);
                } else {
                    q = v.substring(idx + 1);
                }
                v = v.substring(0, idx);
            }
            p = v;
        }
        this.path = p;
        this.query = q;

        return true;
    }

    /**
     * Goes through sHandler, which is set only while an asynchronous load is pending.
     */
    protected static void sendHandlerMessage(String msg) {
        sHandler.obtainMessage(BundleHandler.UPDATE_EXCEPTION, msg).sendToTarget();
    }

    public void setBuiltinFile(File mBuiltinFile) {
        this.builtinFile = mBuiltinFile;
    }

    protected void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    protected void setIntent(Intent intent) {
        this.intent = intent;
    }

    protected void setParser(BundleParser parser) {
        this.parser = parser;
    }

    public void setPatchFile(File mPatchFile) {
        this.patchFile = mPatchFile;
    }

    /** Takes the patch file as this bundle's and loads its resources (forced: it is a new patch). */
    public void loadPatchFile(File file) {
        setPatchFile(file);
        if (file != null) {
            ApkBundleLauncher.loadBundleResources(Small.getContext(), file, true);
        }
    }

    protected void setQuery(String query) {
        this.query = query;
    }

    protected void setUrl(URL url) {
        this.url = url;
    }

    /**
     * The code is also published to Small under this bundle's package name.
     */
    public void setVersion(int versionCode) {
        this.versionCode = versionCode;
        Log.d("kugoupatch", "setVersion " + packageName + " " + versionCode);
        Small.setVersion(packageName, versionCode);
    }

    public File getBuiltinFile() {
        return builtinFile;
    }

    protected String getEntrance() {
        return entrance;
    }

    protected Intent getIntent() {
        return intent;
    }

    protected String getPackageName2() {
        return packageName;
    }

    public File getPatchFile() {
        return patchFile;
    }

    protected String getPath() {
        return path;
    }

    public String getPluginName() {
        return pluginName;
    }

    protected String getQuery() {
        return query;
    }

    protected URL getUrl() {
        return url;
    }

    public int getVersionCode() {
        // A versionCode of 0 or less counts as unset, so Small's recorded version for the package
        // is used instead.
        return versionCode > 0 ? versionCode : Small.getBundleVersion(Plugin.getPlugin(packageName));
    }

    protected boolean isLaunchable() {
        return launchable && enabled;
    }

    @Override
    public String toString() {
        return "Bundle{" +
                "mPackageName='" + packageName + '\'' +
                ", uriString='" + uriString + '\'' +
                ", uri=" + uri +
                ", url=" + url +
                ", mIntent=" + intent +
                ", type='" + type + '\'' +
                ", path='" + path + '\'' +
                ", query='" + query + '\'' +
                ", rules=" + rules +
                ", versionCode=" + versionCode +
                ", mApplicableLauncher=" + launcher +
                ", mBuiltinFile=" + builtinFile +
                ", mPatchFile=" + patchFile +
                ", launchable=" + launchable +
                ", enabled=" + enabled +
                ", patching=" + patching +
                ", entrance='" + entrance + '\'' +
                ", parser=" + parser +
                ", expectVersionCode=" + expectVersionCode +
                ", pluginName='" + pluginName + '\'' +
                ", connectBundle=" + connectBundle +
                ", connectCode=" + connectCode +
                '}';
    }

    protected void launch(Context context) {
        if (launcher != null) {
            launcher.launch(this, context);
        }
    }

    /**
     * Returns true at once when an intent is set or a launcher is already chosen, and also when no
     * launchers are registered. It returns false only when launchers exist and none of them
     * accepts the bundle.
     */
    public boolean resolveLauncher() {
        if (intent != null) return true;

        if (launcher != null || sLaunchers == null) return true;

        // Try each launcher to fetch the one which can launch this bundle
        for (BundleLauncher l : sLaunchers) {
            if (l.tryLaunch(this)) {
                launcher = l;
                return true;
            }
        }
        return false;
    }

    /**
     * Turns load results into one listener callback on the main looper and passes exception text
     * on to WebBrowserManager.
     */
    private static class BundleHandler extends Handler {

        static final int LOAD_FINISH = 1;
        static final int LOAD_FAIL = 2;
        static final int UPDATE_EXCEPTION = 100;

        private Small.OnCompleteListener listener;

        public BundleHandler(Small.OnCompleteListener l, Looper looper) {
            super(looper);
            listener = l;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_FINISH:
                    if (listener != null) {
                        listener.onComplete();
                    }
                    listener = null;
                    sLoadThread = null;
                    sHandler = null;
                    break;
                case LOAD_FAIL:
                    if (listener != null) {
                        listener.onFailed();
                    }
                    listener = null;
                    sLoadThread = null;
                    sHandler = null;
                    break;
                case UPDATE_EXCEPTION:
                    final String des = (String) msg.obj;
                    WebBrowserManager.getInstance().handleException(des);
                    break;
            }
        }
    }


    /**
     * Does the same work as the synchronous branch of loadBundle2, except that success also
     * requires resolveLauncher to return true. Each post checks for a handler first.
     */
    private static class LoadThread extends Thread {
        Plugin plugin;

        public LoadThread(Plugin plugin) {
            this.plugin = plugin;
        }

        @Override
        public void run() {
            Bundle2 bundle = ApkBundleLauncher.getLoadedBundle(plugin);
            if (bundle != null && !getLoadingBundles().contains(bundle)) {
                getLoadingBundles().add(bundle);
            }
            if (bundle != null && bundle.resolveLauncher()) {
                PluginStatus.initHooks();
                if (getHandler() != null) {
                    getHandler().obtainMessage(BundleHandler.LOAD_FINISH).sendToTarget();
                }
            } else {
                if (getHandler() != null) {
                    getHandler().obtainMessage(BundleHandler.LOAD_FAIL).sendToTarget();
                }
            }
        }
    }
}
