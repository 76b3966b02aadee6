/*
 * Turns offline H5 packages bundled as app assets into route entities for a few fixed pids.
 * loadBuiltin is the entry point. Under a per-pid lock it recovers any pending install
 * transaction, then does one of three things: reuses an existing formal package, runs the
 * installer for builtin pids, or falls back to installBuiltin. installBuiltin copies the asset zip
 * into a workspace, unzips it, validates package.json and the entry page, and commits the result
 * through H5PackageManager. Separately, readBuiltinVersion reads the version straight from the
 * asset zip and caches it per pid.
 */
package com.zaltatro.android.app.miniapp.utils;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.context2.AppState;

import com.zaltatro.android.app.miniapp.engine.download.AppLoadHelper;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.privoZo.android.utils.FileUtils;
import com.zaltatro.crash.util.ZipHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

final class OfflinePkgLoader {
    /**
     * Holds the per-pid version read from the asset zip. Entries are only ever added in this
     * class, never removed.
     */
    private static final ConcurrentHashMap<String, String> builtinVersionCache = new ConcurrentHashMap<>();
    /**
     * Used with matches(), so it accepts dot-separated digit groups such as "1" or "2.10.3". It
     * rejects "", "1.", ".1" and anything containing letters.
     */
    private static final Pattern PATTERN_VERSION = Pattern.compile("[0-9]+(\\.[0-9]+)*");

    static String getTempZipName(String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(pid, null, 89060443176463L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        // For pid "413" this gives "413_h5_temp.zip". installBuiltin builds the same name itself
        // for the asset it copies.
        return pid + "_h5_temp.zip";
    }

    static String readBuiltinVersion(String pid) throws Exception {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(pid, null, 89069033111561L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        // A cache hit skips reopening the asset. A failed read caches nothing, so the next call
        // tries again.
        String cached = builtinVersionCache.get(pid);
        if (cached != null) {
            return cached;
        }
        try (ZipInputStream zipInputStream = new ZipInputStream(AppState.getContext().getAssets().open(getTempZipName(pid)))) {
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            // Walks the entries in order and stops at the first one named exactly package.json at
            // the zip root. A nested path such as dir/package.json does not match.
            while (true) {
                if (nextEntry == null) {
                    break;
                } else if ("package.json".equals(nextEntry.getName())) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = zipInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        } else if (byteArrayOutputStream.size() + read <= 65536) {
                            byteArrayOutputStream.write(buffer, 0, read);
                        } else {
                            throw new IOException("Invalid builtin metadata size");
                        }
                    }
                    JSONObject json = new JSONObject(byteArrayOutputStream.toString("UTF-8"));
                    String version = json.optString("version");
                    String pigeonId = json.optString("pigeonId");
                    // optString yields "" for a missing key. So a missing version fails the
                    // pattern and is rejected, while a missing pigeonId is accepted; a present
                    // pigeonId must equal pid.
                    if (!PATTERN_VERSION.matcher(version).matches() || (!TextUtils.isEmpty(pigeonId) && !pid.equals(pigeonId))) {
                        throw new IOException("Invalid builtin metadata");
                    }
                    builtinVersionCache.put(pid, version);
                    return version;
                } else {
                    nextEntry = zipInputStream.getNextEntry();
                }
            }
        }
        // Reached when the zip has no package.json entry. A missing asset fails earlier, because
        // AssetManager.open throws.
        throw new IOException("Missing builtin metadata");
    }

    static String getDefaultPage(String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(pid, null, 89056148209166L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        // Only pids 413 and 2397 have a default page. Every other pid gets an empty string.
        if ("413".equals(pid) || "2397".equals(pid)) {
            return "home.html";
        }
        return "";
    }

    static boolean isBuiltinPid(String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(pid, null, 89051853241869L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        // These are the same three pids that getDefaultUrl maps to a URL.
        return "2402".equals(pid) || "413".equals(pid) || "2397".equals(pid);
    }

    private static boolean isEntryPresent(String dir, String page) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(dir, page, null, 89086212980749L);
            if (proxy2Arg.isSupported) {
                return ((Boolean) proxy2Arg.result).booleanValue();
            }
        }
        // The page is URL-decoded and parsed so that only its path is checked; for example,
        // "home.html?x=1" is checked as "home.html". An empty page is passed through unchanged.
        String filePath = MiniAppPathUtils.resolveFilePath(dir, !TextUtils.isEmpty(page) ? Uri.parse(Uri.decode(page)).getPath() : page);
        // An empty resolved path counts as a missing entry.
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    static String getDefaultUrl(String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(pid, null, 89064738144264L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        if ("2402".equals(pid)) {
            return "https://create.example/pages/create/index.html";
        }
        if ("413".equals(pid) || "2397".equals(pid)) {
            return "https://home.example/home";
        }
        return "";
    }

    @Nullable
    private static String readVersionFromPackage(String pid, String dir) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(pid, dir, null, 89081918013452L);
            if (proxy2Arg.isSupported) {
                return (String) proxy2Arg.result;
            }
        }
        // Every failure path returns null instead of throwing. This lets installBuiltin treat an
        // empty result as "invalid package".
        String content = FileUtil.readText(MiniAppPathUtils.getPackageJsonPath(dir));
        if (TextUtils.isEmpty(content)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "【校验内置包】 package.json为空，pid=" + pid);
            }
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            String pigeonId = json.optString("pigeonId", "");
            // Applies the same pid and version rules as readBuiltinVersion, but to the unpacked
            // package.json on disk.
            if (!TextUtils.isEmpty(pigeonId) && !TextUtils.equals(pid, pigeonId)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("H5OfflinePkg", "【校验内置包】 包内PID不匹配，pid=" + pid);
                }
                return null;
            }
            String version = json.optString("version", "");
            if (!TextUtils.isEmpty(version) && PATTERN_VERSION.matcher(version).matches()) {
                return version;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "【校验内置包】 版本号不合法，pid=" + pid);
            }
            return null;
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "【校验内置包】 失败，pid=" + pid + "，异常类型=" + e.getClass().getSimpleName());
            }
            DebugLog.logThrowable(e);
            return null;
        }
    }

    @Nullable
    @WorkerThread
    static AppRouteEntity loadBuiltin(String pid, String url, String page, boolean useV3) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(pid, url, page, Boolean.valueOf(useV3), null, 89073328078858L);
            if (proxy4Arg.isSupported) {
                return (AppRouteEntity) proxy4Arg.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("H5OfflinePkg", "【加载内置包】 开始尝试，pid=" + pid + "，链接模式=" + (useV3 ? "v3" : "v2"));
        }
        // Pids not flagged as offline packages skip the lock and transaction recovery and install
        // straight from assets.
        if (!H5OfflinePkgManager.isOfflinePkg(pid)) {
            return installBuiltin(pid, url, page, useV3);
        }
        // The per-pid lock stops recovery, the reuse checks and installs for one pid from
        // interleaving with anything else that holds the same lock.
        synchronized (AppLoadHelper.getPkgLock(pid)) {
            try {
                // Recovery runs before any version or route lookup, so the reads below see its
                // outcome.
                H5OfflinePkgInstaller.recoverTransaction(pid);
                // Builtin pids go through the installer; others reuse an existing formal package if its entry exists
                if (!(H5PackageManager.getOfficialVersion(pid) != null) || !isBuiltinPid(pid)) {
                    AppRouteEntity cached = CacheHelper.getInstance().getRoute(pid);
                    // Reuse needs all three conditions: an official version, a cached route, and
                    // the requested page present in the formal package directory. Any miss
                    // reinstalls from assets. For example, pid "999" with no official version goes
                    // straight to installBuiltin.
                    if (!(H5PackageManager.getOfficialVersion(pid) != null) || cached == null || !isEntryPresent(H5PackageManager.getPackageDir(pid).getAbsolutePath(), page)) {
                        return installBuiltin(pid, url, page, useV3);
                    }
                    // The cached route is changed in place so its link mode matches this request.
                    cached.setPatternVersion(useV3 ? "v3" : "v2");
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("H5OfflinePkg", "【加载内置包】 已有可用正式包，直接复用，pid=" + pid + "，版本=" + cached.getVersion());
                    }
                    return cached;
                }
                H5OfflinePkgInstaller.prepareBuiltin(pid, H5OfflinePkgManager.getInstance().createGate(pid));
                H5OfflinePkgInstaller.updateBuiltinRoute(pid, url, useV3);
                AppRouteEntity installed = CacheHelper.getInstance().getRoute(pid);
                AppRouteEntity appRouteEntity = null;
                // An empty page is replaced by the pid's default, so pid 413 checks home.html. A
                // null route or a missing entry returns null instead of the installed route.
                if (!(installed == null || !isEntryPresent(H5PackageManager.getPackageDir(pid).getAbsolutePath(), TextUtils.isEmpty(page) ? getDefaultPage(pid) : page))) {
                    appRouteEntity = installed;
                }
                return appRouteEntity;
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("H5OfflinePkg", "【加载内置包】 恢复事务或加载内置包失败，pid=" + pid + "，异常类型=" + e.getClass().getSimpleName());
                }
                DebugLog.logThrowable(e);
                // Any exception, including one from recovery or the installer, yields null rather
                // than propagating to the caller.
                return null;
            }
        }
    }

    private static AppRouteEntity installBuiltin(String pid, String url, String page, boolean useV3) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(pid, url, page, Boolean.valueOf(useV3), null, 89077623046155L);
            if (proxy4Arg.isSupported) {
                return (AppRouteEntity) proxy4Arg.result;
            }
        }
        if (TextUtils.isEmpty(pid)) {
            return null;
        }
        String tempZipName = pid + "_h5_temp.zip";
        // appPath is the formal directory the entity will point at. The files are unpacked into
        // the workspace first and only handed to H5PackageManager.installBuiltin after validation.
        String appPath = H5PackageManager.getPackageDir(pid).getAbsolutePath();
        AppRouteEntity appRouteEntity = null;
        File workDir = null;
        try {
            workDir = H5PackageManager.createWorkspaceDir(pid);
            String absolutePath = new File(workDir, "unpack").getAbsolutePath();
            File zipFile = new File(workDir, tempZipName);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "【拷贝内置包】 开始，pid=" + pid + "，资源文件=" + tempZipName);
            }
            // A false return covers both a missing asset and a failed copy.
            if (!FileUtils.copyAsset(AppState.getContext().getAssets(), tempZipName, zipFile.getAbsolutePath())) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("H5OfflinePkg", "【拷贝内置包】 资源不存在或拷贝失败，pid=" + pid);
                }
                return null;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "【解压内置包】 拷贝完成，开始解压，pid=" + pid);
            }
            if (!ZipHelper.unzip(zipFile, absolutePath)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("H5OfflinePkg", "【解压内置包】 失败，pid=" + pid);
                }
                return null;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "【校验内置包】 解压完成，开始校验版本和入口，pid=" + pid);
            }
            String readVersionFromPackage = readVersionFromPackage(pid, absolutePath);
            if (TextUtils.isEmpty(readVersionFromPackage)) {
                return null;
            }
            // The page is checked exactly as given here, without the default-page substitution
            // that loadBuiltin applies on its installer path.
            if (!isEntryPresent(absolutePath, page)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("H5OfflinePkg", "【校验内置包】 找不到页面入口，pid=" + pid);
                }
                return null;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "【校验内置包】 校验通过，pid=" + pid + "，版本=" + readVersionFromPackage + "，准备写入正式目录");
            }
            AppRouteEntity entity = new AppRouteEntity();
            entity.setPid(pid);
            entity.setId(pid);
            entity.setName("离线包");
            entity.setDesc("Notewave离线包");
            entity.setCompany("Notewave");
            entity.setIcon("");
            entity.setAppType(3);
            entity.setAppPath(appPath);
            entity.setVersion(readVersionFromPackage);
            entity.setPatternVersion(useV3 ? "v3" : "v2");
            entity.setUrl(url);
            entity.setRedirectUrl(url);
            entity.setFull(true);
            // Callers receive the entity returned by H5PackageManager, not the local one built
            // above.
            AppRouteEntity committed = H5PackageManager.installBuiltin(entity, new File(absolutePath));
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "【内置包就绪】 pid=" + pid + "，版本=" + readVersionFromPackage);
            }
            return committed;
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "【加载内置包】 失败，pid=" + pid + "，异常类型=" + e.getClass().getSimpleName());
            }
            DebugLog.logThrowable(e);
            // appRouteEntity is still null at this point, so exceptions return null just like the
            // early exits.
            return appRouteEntity;
        } finally {
            // Runs on every exit path, including the early null returns. workDir is still null if
            // createWorkspaceDir threw.
            H5PackageManager.deleteQuietly(workDir);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "【清理内置包临时文件】 处理结束，pid=" + pid);
            }
        }
    }
}
