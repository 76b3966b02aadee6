/*
 * Decides, for a mini-app route, whether the installed package can be used, and otherwise queries
 * the server, downloads, decodes, unzips and installs a newer package, returning the resulting
 * AppRouteEntity through RxJava Observables. loadApp is the main entry: it picks a
 * fetch-then-force-update path for app type 4, an immediate-download path when the cached route
 * cannot be used, or a cached path with a background, time-boxed or synchronous update check.
 * Downloads end in handleDownloadApp, which serializes work per pid through getPkgLock, or in
 * downloadAndUnpack for packages H5PackageManager treats as offline packages. Pending updates
 * staged in a marker directory are applied on a later load by checkAndUpdatePkg, either as a full
 * replacement or as a diff patch. Nearly every method first offers its arguments to SwordProxy and
 * returns the proxy's result instead when it reports isSupported.
 */
package com.zaltatro.android.app.miniapp.engine.download;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.miniapp.MiniApp;
import com.zaltatro.android.app.miniapp.engine.entity.PackageEntity;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.app.miniapp.route.PreLoadEntity;
import com.zaltatro.android.app.miniapp.utils.CacheHelper;
import com.zaltatro.android.app.miniapp.utils.H5OfflinePkgInstaller;
import com.zaltatro.android.app.miniapp.utils.H5OfflinePkgManager;
import com.zaltatro.android.app.miniapp.utils.H5PackageManager;
import com.zaltatro.android.app.miniapp.utils.MiniAppApmRecorder;
import com.zaltatro.android.app.miniapp.utils.MiniAppFlagStore;
import com.zaltatro.android.app.miniapp.utils.MiniAppPathUtils;
import com.zaltatro.android.app.miniapp.utils.VersionUtils;
import com.zaltatro.android.app.miniapp.utils.ErrorReporter;
import app.route.AppRouteHolder;
import com.zaltatro.android.evvivo.event.EvvivoBiEvent;
import com.zaltatro.android.evvivo.event.EvvivoUpdateFailEvent;
import com.zaltatro.android.voicehelper.api.DownloadListener;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.crash.util.ZipHelper;
import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import devops.env.DevOpsEnvironment;
import resolver.RouteResolver;
import store.StoreEvent;

public class AppLoadHelper {

    /**
     * lockObject guards lockMap, which holds one monitor object per pid; entries are created on
     * first request and never removed, so every caller for the same pid synchronizes on the same
     * instance for the life of the process.
     */
    private static final Object lockObject = new Object();
    private static final Map<String, Object> lockMap = new HashMap<>();

    public static boolean isReportable(String pid) {
        // Same guard pattern as the other methods here: only when SwordSwitches.switches1 is set
        // and the proxy reports isSupported does its result replace the body; otherwise the normal
        // logic runs. Without a proxy result this returns true, and callers use it to decide
        // whether failure toasts are shown.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(pid, null, 85572929680395L);
            if (swordResult.isSupported) {
                return ((Boolean) swordResult.result).booleanValue();
            }
        }
        return true;
    }

    /**
     * 更新MiniAppInfo数据，此处只作为元数据更新
     *
     * @param route      {@link AppRouteEntity}
     * @param userResult {@link MiniAppResultEntity}
     */
    private static void updateMiniAppInfo(AppRouteEntity route, MiniAppResultEntity userResult) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(route, userResult, null, 85615879353869L).isSupported) {
            return;
        }
        // With no data or no miniProgram in the response nothing on the route changes and the
        // cache is not written.
        MiniAppResultEntity.DataBean data = userResult.getData();
        if (data == null || data.getMiniProgram() == null) {
            int code = userResult.getErrcode();
            return;
        }

        // 更新转发数据
        MiniAppResultEntity.DataBean.MiniShare miniShare = data.getMiniShare();
        if (miniShare != null) {
            if (!TextUtils.equals(miniShare.getTitle(), route.getShareTitle()) || !TextUtils.equals(miniShare.getSubTitle(), route.getShareSubTitle())) {
                route.setShareTitle(miniShare.getTitle());
                route.setShareSubTitle(miniShare.getSubTitle());
            }
        }

        // 小程序数据
        MiniAppResultEntity.DataBean.MiniProgramBean miniProgram = data.getMiniProgram();

        // Options are compared by serializing both sides to JSON with Gson, with null mapped to
        // "", so two null options count as equal; if serialization throws, isUpdateOptions stays
        // false and options are treated as unchanged.
        boolean isUpdateOptions = false;
        try {
            String routeOptionStr = route.getOptions() == null ? "" : new Gson().toJson(route.getOptions());
            String miniProgramOptionStr = miniProgram.getOptions() == null ? "" : new Gson().toJson(miniProgram.getOptions());
            isUpdateOptions = !TextUtils.equals(routeOptionStr, miniProgramOptionStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // sdkVersion starts as the route's own value; a null link in getData().getInfo() throws
        // inside the try and keeps that value, while a null sdkVersion from the server makes the
        // comparison below ignore it and the setter further down skip it.
        String sdkVersion = route.getSdkVersion();
        try {
            sdkVersion = userResult.getData().getInfo().getSdkVersion();
        } catch (Exception ignored) {
        }

        // 非正常数据
        if (miniProgram == null) {
            return;
        }

        // Returns without writing the cache only when every compared field matches. Type and
        // official are compared as strings because the route stores them that way, e.g. server
        // type 2 must equal route value "2".
        if (TextUtils.equals(miniProgram.getDesc(), route.getDesc()) && TextUtils.equals(miniProgram.getName(), route.getName()) && TextUtils.equals(miniProgram.getIcon(), route.getIcon()) && miniProgram.getAuthorId() == route.getAuthorId() && TextUtils.equals(miniProgram.getAuthorNickname(), route.getAuthorNickname()) && TextUtils.equals(miniProgram.getAuthorPic(), route.getAuthorPic()) && TextUtils.equals(String.valueOf(miniProgram.getType()), route.getMiniAppType()) && TextUtils.equals(String.valueOf(miniProgram.getOfficial()), route.getMiniAppOfficial()) && miniProgram.getAdMark() == route.getAdMark() && TextUtils.equals(miniProgram.getEntityName(), route.getEntityName()) && miniProgram.getEntityId() == route.getEntityId() && !isUpdateOptions && (sdkVersion == null || TextUtils.equals(sdkVersion, route.getSdkVersion()))) {
            return;
        }

        // Any single difference copies the whole set of fields from the server, then persists the
        // route through CacheHelper.putRoute so the next load sees the new metadata.
        route.setDesc(miniProgram.getDesc());
        route.setName(miniProgram.getName());
        route.setIcon(miniProgram.getIcon());
        route.setAuthorId(miniProgram.getAuthorId());
        route.setAuthorNickname(miniProgram.getAuthorNickname());
        route.setAuthorPic(miniProgram.getAuthorPic());
        route.setMiniAppType(String.valueOf(miniProgram.getType()));
        route.setMiniAppOfficial(String.valueOf(miniProgram.getOfficial()));
        route.setAdMark(miniProgram.getAdMark());
        route.setEntityName(miniProgram.getEntityName());
        route.setEntityId(miniProgram.getEntityId());
        route.setOptions(miniProgram.getOptions());
        if (sdkVersion != null) {
            route.setSdkVersion(sdkVersion);
        }
        CacheHelper.putRoute(route);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("kg_miniapp", "cache checkUpdateMiniAppInfo: " + route);
        }
    }

    /**
     * 用查询接口的结果更新小程序元数据
     *
     * @param route       {@link AppRouteEntity}
     * @param queryResult {@link QueryResultEntity}
     */
    private static void updateMiniAppInfoFromQuery(AppRouteEntity route, QueryResultEntity queryResult) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(route, queryResult, null, 85611584386572L).isSupported) {
            return;
        }
        // Narrower than updateMiniAppInfo: only desc, name, icon, type and official are compared
        // and copied; author, entity, options and sdkVersion on the route are left untouched.
        QueryResultEntity.DataBean data = queryResult.getData();
        if (data == null || data.getMiniProgram() == null) {
            return;
        }
        QueryResultEntity.DataBean.MiniProgram miniProgram = data.getMiniProgram();
        if (miniProgram == null) {
            return;
        }
        // Type and official are compared as strings, as in updateMiniAppInfo; when all five match
        // the route is not rewritten to the cache.
        if (TextUtils.equals(miniProgram.getDesc(), route.getDesc()) && TextUtils.equals(miniProgram.getName(), route.getName()) && TextUtils.equals(miniProgram.getIcon(), route.getIcon()) && TextUtils.equals(String.valueOf(miniProgram.getType()), route.getMiniAppType()) && TextUtils.equals(String.valueOf(miniProgram.getOfficial()), route.getMiniAppOfficial())) {
            return;
        }
        route.setDesc(miniProgram.getDesc());
        route.setName(miniProgram.getName());
        route.setIcon(miniProgram.getIcon());
        route.setMiniAppType(String.valueOf(miniProgram.getType()));
        route.setMiniAppOfficial(String.valueOf(miniProgram.getOfficial()));
        CacheHelper.putRoute(route);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("kg_miniapp", "cache checkUpdateMiniAppInfo: " + route);
        }
    }

    /**
     * 准备小程序包时上锁，避免多次下载
     *
     * @param pid projectName
     */
    public static Object getPkgLock(String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(pid, null, 85538569941515L);
            if (swordResult.isSupported) {
                return swordResult.result;
            }
        }
        // Holding lockObject makes the get-then-put atomic, so two threads asking for the same pid
        // can never receive different monitors. HashMap accepts a null key, so all null pids share
        // one monitor.
        synchronized (lockObject) {
            Object obj = lockMap.get(pid);
            if (obj == null) {
                obj = new Object();
                lockMap.put(pid, obj);
            }
            return obj;
        }
    }

    /**
     * 加载hippy应用,使用常规下载的同步方式
     *
     */
    public static Observable<AppRouteEntity> loadEvvivoApp(EvvivoBusinessBundleInfo bundleInfo) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(bundleInfo, null, 85487030332943L);
            if (swordResult.isSupported) {
                return (Observable) swordResult.result;
            }
        }
        // Builds a fresh route from the bundle info with appType 3 and the non-silent extract
        // path; the download runs only when the Observable is subscribed, on the subscriber's
        // thread since no scheduler is set.
        String appPath = MiniAppPathUtils.getPkgExtractPath(false, bundleInfo.getProjectName());
        AppRouteEntity route = new AppRouteEntity();
        route.setUrl(bundleInfo.getDownloadBundleUrl());
        route.setVersion(bundleInfo.getVersion());
        route.setPid(bundleInfo.getProjectName());
        route.setAppType(3);
        route.setAppPath(appPath);
        return Observable.just(route).map(appRouteEntity -> downloadAppQuiet(appRouteEntity));
    }

    /**
     * 下载应用静默模式
     *
     * @param route 静默模式下的appRoute
     */
    private static AppRouteEntity downloadAppQuiet(AppRouteEntity route) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(route, null, 85637354190858L);
            if (swordResult.isSupported) {
                return (AppRouteEntity) swordResult.result;
            }
        }
        // Empty pkgUrl makes handleDownloadApp use the route's own url, isSilence is false, and
        // isNotPlugin false skips the branch that hands H5PackageManager offline packages to
        // downloadAndUnpack.
        return handleDownloadApp("", "", "", false,
                route, null, false);
    }

    /**
     * 强制更新检测URL版本号
     *
     * @param route      {@link AppRouteEntity}
     * @param syncEntity {@link MiniAppResultEntity}
     */
    private static AppRouteEntity forceUpdateIfNeeded(AppRouteEntity route, String packagePath, MiniAppResultEntity syncEntity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy3Arg(route, packagePath, syncEntity, null, 85633059223561L);
            if (swordResult.isSupported) {
                return (AppRouteEntity) swordResult.result;
            }
        }
        // forceUpdateVersion comes from the option with id "forceUpdateVersion". As
        // VersionUtils.isNewerVersion is used throughout this class, true means the second
        // argument is newer than the first: with local version "1.2.0" and forced "1.3.0" the
        // package is fetched again instead of being reused.
        try {
            MiniAppResultEntity.DataBean.Options options = syncEntity.getData().getMiniProgram().getOptions();
            String forceUpdateVersion;
            if (options != null) {
                forceUpdateVersion = options.findValueById("forceUpdateVersion");
            } else {
                forceUpdateVersion = "";
            }
            String pkgVersion = route.getVersion();
            if (forceUpdateVersion != null && pkgVersion != null && VersionUtils.isNewerVersion(pkgVersion, forceUpdateVersion)) {
                MiniAppApmRecorder.recordIsForceUpdate(route.getPid());
                return copyFromDownloadOrSync(route, syncEntity, packagePath);
            }
        } catch (Exception e) {
            DebugLog.logErrorPair("kg_miniapp", "判断是否需要版本强更失败" + Log.getStackTraceString(e));
            ErrorReporter.getInstance().reportCode(ErrorReporter.packageUnzipFailed, "" + e.getMessage());
        }
        // When a package already exists and isPkgReady succeeds (which may apply a staged marker
        // update as a side effect), the local route is returned at once and an update check starts
        // in the background with an empty callback.
        if (MiniAppRouteCache.hasAppPackage(route) && isPkgReady(route, packagePath)) {
            checkUpdateInBackground(route, "");
            MiniAppApmRecorder.recordLocalFileExists(route.getPid());
            return route;
        }
        return copyFromDownloadOrSync(route, syncEntity, packagePath);
    }

    /**
     * 检测小程序包
     *
     * @param route 传入route
     * @param path  小程序包地址
     */
    private static boolean isPkgReady(AppRouteEntity route, String path) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(route, path, null, 85504210202635L);
            if (swordResult.isSupported) {
                return ((Boolean) swordResult.result).booleanValue();
            }
        }
        // 检测hippy 离线包
        if (H5PackageManager.isOfflinePkg(route)) {
            try {
                return H5PackageManager.refreshEntity(route);
            } catch (Exception e) {
                DebugLog.logThrowable(e);
                return false;
            }
        }

        if (!H5OfflinePkgManager.isOfflinePkg(route.getPid())) {
            return checkAndUpdatePkg(route, path);
        }
        // Under the per-pid lock, an interrupted install is recovered first, then the version
        // recorded in the marker file is read. If the pid is not managed, no version is recorded,
        // or install fails, the plain marker check decides instead.
        synchronized (AppLoadHelper.getPkgLock(route.getPid())) {
            try {
                H5OfflinePkgInstaller.recoverTransaction(route.getPid());
                File file = new File(MiniAppPathUtils.getMarkerPath(path));
                String baseName = H5OfflinePkgInstaller.readVersion(route.getPid(), file);
                if (!H5OfflinePkgManager.getInstance().isPidManaged(route.getPid())) {
                    return checkAndUpdatePkg(route, path);
                }
                if (baseName == null) {
                    return checkAndUpdatePkg(route, path);
                }
                File filePath = new File(path);
                // After a successful install the marker is removed so it is not installed again,
                // and the route takes its version from the cached route, which is assumed to
                // describe what was just installed.
                if (H5OfflinePkgInstaller.install(route.getPid(), filePath, baseName)) {
                    FileUtil.deletePath(file.getAbsolutePath());
                    AppRouteEntity cacheRoute = CacheHelper.getInstance().getRoute(route.getPid());
                    if (cacheRoute != null) {
                        route.setVersion(cacheRoute.getVersion());
                    }
                    return true;
                } else {
                    return checkAndUpdatePkg(route, path);
                }
            } catch (Exception e) {
                DebugLog.logThrowable(e);
                return false;
            }
        }
    }

    private static boolean checkAndUpdatePkg(AppRouteEntity route, String path) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(route, path, null, 85508505169932L);
            if (swordResult.isSupported) {
                return ((Boolean) swordResult.result).booleanValue();
            }
        }
        // A marker next to the package means an update is staged. The current package is first
        // moved aside to path plus "tmp" (".../abc" becomes ".../abctmp") after clearing any
        // leftover from an earlier attempt; with no marker the package is used as it is and true
        // is returned.
        boolean hasMarker = MiniAppPathUtils.hasMarker(path);
        if (hasMarker) {
            // 检测标志位  存在标志位即需要更新
            String markerPath = MiniAppPathUtils.getMarkerPath(path);
            String tmpPath = path.concat("tmp");
            File tmpDir = new File(tmpPath);
            FileUtil.deletePath(tmpPath);
            File oldDir = new File(path);
            boolean renameOld = oldDir.renameTo(tmpDir);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("kg_miniapp", "checkAndUpdatePkg renameOld: " + renameOld);
            }
            // Full packages replace the directory outright; a patch needs the old files in the tmp
            // directory to apply the diff to, so when the rename failed the staged update is
            // dropped and false is returned.
            if (route.isFull()) {
                // 全量包
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("kg_miniapp", "isFull Pkg");
                }
                return replaceFullPkg(path, markerPath, tmpPath, tmpDir, renameOld);
            } else if (!renameOld) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("kg_miniapp", "checkAndUpdatePkg fatal");
                }
                FileUtil.deletePath(tmpPath);
                FileUtil.deletePath(markerPath);
                return false;
            } else {
                return applyPatchUpdate(path, markerPath, tmpPath);
            }
        }
        return true;
    }

    private static boolean replaceFullPkg(String packagePath, String markerPath, String tmpPath, File tmpDir, boolean renameOld) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy5Arg(packagePath, markerPath, tmpPath, tmpDir, renameOld, null, 85517095104526L);
            if (swordResult.isSupported) {
                return ((Boolean) swordResult.result).booleanValue();
            }
        }
        // Moves the marker directory into the package path. On success the set-aside copy and the
        // marker are removed; on failure whatever sits at the package path is deleted and the old
        // copy is moved back. If the old package was never moved aside, the marker is discarded
        // and false is returned.
        boolean mvOld = new File(markerPath).renameTo(new File(packagePath));
        if (renameOld) {
            if (mvOld) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("kg_miniapp", "checkAndUpdatePkg mv pkg success");
                }
                FileUtil.deletePath(tmpPath);
                FileUtil.deletePath(markerPath);
                return true;
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("kg_miniapp", "checkAndUpdatePkg mv pkg fail");
                }
                FileUtil.deletePath(packagePath);
                tmpDir.renameTo(new File(packagePath));
                FileUtil.deletePath(markerPath);
                return false;
            }
        }
        FileUtil.deletePath(markerPath);
        return false;
    }

    private static boolean applyPatchUpdate(String packagePath, String markerPath, String tmpPath) {
        boolean updateSuccess;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy3Arg(packagePath, markerPath, tmpPath, null, 85512800137229L);
            if (swordResult.isSupported) {
                return ((Boolean) swordResult.result).booleanValue();
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("kg_miniapp", "checkAndUpdatePkg patch update");
        }

        // package.json is read from the set-aside old package and from the staged marker
        // directory; the two versions decide whether the diff can be applied.
        String oldPackageJson = MiniAppPathUtils.getPackageJsonPath(tmpPath);
        String newPackageJson = MiniAppPathUtils.getPackageJsonPath(markerPath);

        String oldPackageJsonStr = FileUtil.readFileText(oldPackageJson);
        String newPackageJsonStr = FileUtil.readFileText(newPackageJson);

        // If either package.json is missing or empty, the staged update is dropped and false is
        // returned.
        if (TextUtils.isEmpty(oldPackageJsonStr) || TextUtils.isEmpty(newPackageJsonStr)) {
            FileUtil.deletePath(markerPath);
            FileUtil.deletePath(markerPath);
            updateSuccess = false;
        } else {
            Gson gson = new Gson();
            PackageEntity oldPackage = gson.fromJson(oldPackageJsonStr, PackageEntity.class);
            PackageEntity newPackage = gson.fromJson(newPackageJsonStr, PackageEntity.class);
            boolean allSuccess = true;
            // The diff applies only when the new package's last version equals the old version,
            // the new version is newer, and a diff exists: old "1.0.0" with new last "1.0.0" and
            // version "1.1.0" qualifies. If any condition fails, allSuccess stays true and the
            // untouched old package is simply moved back, returning true.
            if (oldPackage != null && newPackage != null && TextUtils.equals(oldPackage.getVersion(), newPackage.getLast()) && VersionUtils.isNewerVersion(oldPackage.getVersion(), newPackage.getVersion()) && newPackage.getDiff() != null) {
                PackageEntity.DiffBean diff = newPackage.getDiff();
                // Deletes run first, then updates copy changed files from the marker over the old
                // ones, then package.json is replaced, then added files are copied; every path in
                // the lists is relative to both directories.
                List<String> del = diff.getDelete();
                if (del != null) {
                    for (String item : del) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("kg_miniapp", "delFile: " + item);
                        }
                        if (!FileUtil.deleteFile(new File(tmpPath, item))) {
                            allSuccess = false;
                        }
                    }
                }

                List<String> updates = diff.getUpdate();
                if (updates != null) {
                    for (String item : updates) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("kg_miniapp", "updateFile: " + item);
                        }
                        if (!FileUtil.copyFile(new File(markerPath, item), new File(tmpPath, item), true)) {
                            allSuccess = false;
                        }
                    }
                }

                FileUtil.copyPath(newPackageJson, oldPackageJson, true);
                List<String> adds = diff.getAdd();
                if (adds != null) {
                    for (String item : adds) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("kg_miniapp", "addFile: " + item);
                        }
                        if (!FileUtil.copyFile(new File(markerPath, item), new File(tmpPath, item), true)) {
                            allSuccess = false;
                        }
                    }
                }
            }
            // The patched copy becomes live only by renaming it back to the package path; any
            // failed file step or a failed rename deletes both the patched copy and the marker.
            if (allSuccess) {
                updateSuccess = new File(tmpPath).renameTo(new File(packagePath));
            } else {
                updateSuccess = false;
            }
            if (updateSuccess) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("kg_miniapp", "patch update success");
                }
                FileUtil.deletePath(markerPath);
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("kg_miniapp", "patch update fail");
                }
                FileUtil.deletePath(tmpPath);
                FileUtil.deletePath(markerPath);
            }
        }
        return updateSuccess;
    }

    interface UrlAppJsonService {
        @GET
        Call<String> requestUrlAppJson();
    }

    private static AppRouteEntity downloadPkg(AppRouteEntity route) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(route, null, 85521390071823L);
            if (swordResult.isSupported) {
                return (AppRouteEntity) swordResult.result;
            }
        }
        // Non-silent download using the route's own url, through downloadPkgOrSilent.
        return downloadPkgOrSilent(false, route);
    }

    private static AppRouteEntity downloadWithUrl(String callId, String url, AppRouteEntity route) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy3Arg(callId, url, route, null, 85525685039624L);
            if (swordResult.isSupported) {
                return (AppRouteEntity) swordResult.result;
            }
        }
        // Custom-url download: callId travels as the caller name and url replaces the route's url,
        // through downloadAndHandle and on to handleDownloadApp.
        return downloadAndHandle(callId, url, "", false, route, null);
    }

    /**
     * Package-private wrapper used by loadApp's mapping functions to reach the private
     * downloadWithUrl.
     */
    static AppRouteEntity downloadByUrl(String callId, String url, AppRouteEntity route) {
        return downloadWithUrl(callId, url, route);
    }

    /**
     * Package-private wrapper for downloadPkg; despite the name it runs a non-silent download of
     * the route's url.
     */
    static AppRouteEntity checkPkgSilently(AppRouteEntity route) {
        return downloadPkg(route);
    }

    private static AppRouteEntity copyFromDownload(AppRouteEntity targetRoute, AppRouteEntity sourceRoute) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(targetRoute, sourceRoute, null, 85560044778504L);
            if (swordResult.isSupported) {
                return (AppRouteEntity) swordResult.result;
            }
        }
        // Only the fromDownload flag moves from source to target; a null target is returned as
        // null, and a non-null target needs a non-null source.
        if (targetRoute != null) {
            targetRoute.setFromDownload(sourceRoute.isFromDownload());
        }
        return targetRoute;
    }

    private static AppRouteEntity copyFromDownloadOrSync(AppRouteEntity syncRoute, MiniAppResultEntity data, String packagePath) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy3Arg(syncRoute, data, packagePath, null, 85478440398349L);
            if (swordResult.isSupported) {
                return (AppRouteEntity) swordResult.result;
            }
        }
        // The server's encryptHash becomes the route's fileHash, which handleDownloadApp compares
        // with the MD5 of the downloaded file, but only the syncRoute download at the end uses it.
        AppRouteEntity remoteRoute = RouteResolver.fromMiniAppResult(syncRoute.getPid(), syncRoute.getAppType(), data);
        if (data.getData() != null && data.getData().getInfo() != null) {
            syncRoute.setFileHash(data.getData().getInfo().getEncryptHash());
        }
        // When a local package exists and the fetch result parses into a route, metadata is
        // refreshed, the remote route is downloaded into the same package path, and isPkgReady
        // then applies whatever update that download left staged.
        if (MiniAppRouteCache.hasAppPackage(syncRoute) && remoteRoute != null) {
            remoteRoute.setAppPath(packagePath);
            updateMiniAppInfo(syncRoute, data);
            AppRouteEntity checkedRoute = downloadPkg(remoteRoute);
            isPkgReady(checkedRoute, packagePath);
            return checkedRoute;
        }
        return downloadPkg(syncRoute);
    }

    private static boolean isSeparatePkgFlagged(String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(pid, null, 85495620268041L);
            if (swordResult.isSupported) {
                return ((Boolean) swordResult.result).booleanValue();
            }
        }
        // The enforce-update flag is read from CommonSettingPrefs; it is cleared with
        // setEnforceUpdate(false) after a successful download when the server no longer enforces
        // an update.
        return CommonSettingPrefs.getInstance().isEnforceUpdate(pid);
    }

    public static void updateMiniAppInfoPublic(AppRouteEntity route, String callId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(route, callId, null, 85564339745801L).isSupported) {
            return;
        }
        // Only H5PackageManager offline packages are queried. The entity is copied first so the
        // io-thread query cannot change the caller's route; the result is ignored and errors are
        // only logged.
        if (!H5PackageManager.isOfflinePkg(route)) {
            return;
        }
        AppRouteEntity routeCopy = H5PackageManager.copyEntity(route);
        Observable.fromCallable(() -> queryPkgVersion(routeCopy, callId))
                .subscribeOn(Schedulers.io())
                .subscribe(d -> onQueryResult(d), DebugLog::logThrowable);
    }

    /**
     * 每次启动检查小程序包版本
     *
     * @param silent   是否静默请求更新
     * @param route    {@link AppRouteEntity}
     * @param callerId 调用方
     */
    public static Observable<AppRouteEntity> loadApp(boolean silent, AppRouteEntity route, String callerId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy3Arg(silent, route, callerId, null, 85491325300744L);
            if (swordResult.isSupported) {
                return (Observable) swordResult.result;
            }
        }
        // appPath is set on the route before branching, so every path below and every download it
        // triggers sees the same non-silent extract path.
        String packagePath = MiniAppPathUtils.getPkgExtractPath(false, route.getPid());
        route.setAppPath(packagePath);

        // App type 4 always fetches from the server: failed mode is set, the ready event fires,
        // silent callers get StoreEvent(true), and the fetch result feeds forceUpdateIfNeeded on
        // the io scheduler.
        if (route.getAppType() == 4) {
            ErrorReporter.getInstance().setFailedMode();
            MiniApp.getInstance().emitOnMiniAppReadyEvent();
            if (silent) {
                MiniApp.getInstance().getMainAppStore().handleAction(new StoreEvent(true));
            }

            return MiniAppDownloader.fetchForRoute(route).subscribeOn(Schedulers.io())
                    .map(data -> forceUpdateIfNeeded(route, packagePath, data));
        }

        // The cached route is usable only when it is valid, there is no caller id, and the package
        // is ready; because && short-circuits, isPkgReady (and any staged update it applies) runs
        // only when the first two hold.
        boolean useCache = MiniAppRouteCache.isRouteValid(route, callerId) && TextUtils.isEmpty(callerId) && isPkgReady(route, packagePath);
        if (!useCache) {
            if (silent) {
                MiniApp.getInstance().getMainAppStore().handleAction(new StoreEvent(true));
            }
            return Observable.just(route).subscribeOn(Schedulers.io()).map(new Func1<AppRouteEntity, AppRouteEntity>() {
                @Override
                public AppRouteEntity call(AppRouteEntity route) {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult swordResult = SwordProxy.proxy1Arg(route, this, 84945864445961L);
                        if (swordResult.isSupported) {
                            return (AppRouteEntity) swordResult.result;
                        }
                    }
                    // Without a caller id the route's main package is downloaded directly on the
                    // io thread.
                    if (TextUtils.isEmpty(callerId)) {
                        return checkPkgSilently(route);
                    }
                    // 有调用方时按预加载信息下载
                    AppRouteEntity cacheRoute = MiniAppRouteCache.getCachedRoute(route.getPid());
                    PreLoadEntity preRoute;
                    if (cacheRoute != null && !TextUtils.equals(cacheRoute.getVersion(), route.getVersion())) {
                        preRoute = PreloadHelper.findPreloadEntity(callerId, cacheRoute);
                        if (preRoute == null) {
                            return cacheRoute;
                        }
                    } else {
                        preRoute = PreloadHelper.findPreloadEntity(callerId, route);
                        if (preRoute == null) {
                            return route;
                        }
                        cacheRoute = route;
                    }
                    // A valid base route with a package needs nothing. If its package is missing,
                    // the main package is downloaded first from the passed route and a failure is
                    // returned at once; only then is the preload url downloaded into the base
                    // route.
                    if (MiniAppRouteCache.isRouteValid(cacheRoute, callerId) && MiniAppRouteCache.hasAppPackage(cacheRoute)) {
                        return cacheRoute;
                    }
                    if (!MiniAppRouteCache.hasAppPackage(cacheRoute)) {
                        AppRouteEntity checkedRoute = checkPkgSilently(route);
                        if (checkedRoute.isDownloadFail()) {
                            return checkedRoute;
                        }
                    }
                    return downloadByUrl(callerId, preRoute.getUrl(), cacheRoute);
                }
            });
        }

        // Cached path: silent callers get StoreEvent(false). isForce is true while the pid has not
        // yet been marked checked in MiniAppFlagStore, and it makes the flagged path's query a
        // forced one.
        if (silent) {
            MiniApp.getInstance().getMainAppStore().handleAction(new StoreEvent(false));
        }
        final boolean isForce = !MiniAppFlagStore.getInstance().isChecked(route.getPid());
        // Unless the route is type 3 with the enforce flag set, one of three strategies runs:
        // synchronous update, a time-boxed wait, or a background check. Flagged type 3 routes use
        // the blocking query further down.
        if (route.getAppType() != 3 || !isSeparatePkgFlagged(route.getPid())) {
            return Observable.just(route).map(new Func1<AppRouteEntity, AppRouteEntity>() {
                private AppRouteEntity queryEvvivoUpdate(AppRouteEntity route) throws Exception {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult swordResult = SwordProxy.proxy1Arg(route, null, 86036786155023L);
                        if (swordResult.isSupported) {
                            return (AppRouteEntity) swordResult.result;
                        }
                    }
                    return AppLoadHelper.checkEvvivoUpdateNow(route);
                }

                @Override
                public AppRouteEntity call(AppRouteEntity route) {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult swordResult = SwordProxy.proxy1Arg(route, this, 86032491187726L);
                        if (swordResult.isSupported) {
                            return (AppRouteEntity) swordResult.result;
                        }
                    }
                    // Sync-update routes query on every entry; the identity check detects that
                    // checkEvvivoUpdateNow returned its input unchanged, which is when no newer
                    // version was found, and EvvivoUpdateFailEvent is posted.
                    if (route.isEvvivoSyncUpdate()) {//hippy需要同步更新时每次进入都请求版本信息
                        AppRouteEntity routeEntity = AppLoadHelper.checkEvvivoUpdateNow(route);
                        if (routeEntity == route) {//没有拿到更新
                            EventBus.getDefault().post(new EvvivoUpdateFailEvent());
                        }
                        return routeEntity;
                    } else if (MiniAppFlagStore.getInstance().isSyncCheckEnabled(route.getPid()) && !MiniAppFlagStore.getInstance().isChecked(route.getPid())) {
                        Future future = Executors.newSingleThreadExecutor().submit(() -> queryEvvivoUpdate(route));
                        try {
                            // 在配置的时长内等待检查结果
                            long delayTime = ConfigManager2.getInstance().getLong(KGConfigKeysBase.EvvivoRequestTimeoutDelay, 300L);
                            AppRouteEntity routeEntity = (AppRouteEntity) future.get(delayTime, TimeUnit.MILLISECONDS);
                            return routeEntity;
                        } catch (TimeoutException | ExecutionException | InterruptedException e) {
                            DebugLog.logDebugPair("kg_miniapp", "hippy请求超过时长限制，强制返回");
                            return route;
                        }
                    } else {
                        // 普通检查更新.
                        checkUpdateAsync(route, callerId);
                        return route;
                    }
                }
            });
        }
        return Observable.just(route).map(new Func1<AppRouteEntity, AppRouteEntity>() {
            @Override
            public AppRouteEntity call(AppRouteEntity route) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy1Arg(route, this, 85053238629898L);
                    if (swordResult.isSupported) {
                        return (AppRouteEntity) swordResult.result;
                    }
                }
                // Blocking check for flagged type 3 routes: offline packages query the current
                // package, others query with isForce. The local route is returned unless a
                // non-empty remote version passes checkShouldUpdate, e.g. local "2.0.0" against
                // remote "2.1.0".
                String oldVersion = route.getVersion();
                QueryResultEntity resultEntity;
                if (H5PackageManager.isOfflinePkg(route)) {
                    resultEntity = MiniAppDownloader.queryCurrentPackage(route.getPid());
                } else {
                    resultEntity = MiniAppDownloader.queryForRoute(route, isForce);
                }
                if (resultEntity == null || resultEntity.getData() == null || resultEntity.getData().getInfo() == null || TextUtils.isEmpty(resultEntity.getData().getInfo().getVersion()) || !checkShouldUpdate(oldVersion, resultEntity.getData().getInfo().getVersion(), resultEntity.getData().getInfo().isIsFull())) {
                    return route;
                }
                AppRouteEntity routeEntity;
                // With evvivoCopyPatternVersion on (the default), the local patternVersion is kept
                // on the remote route before downloading; otherwise the remote route is downloaded
                // as it came from the query.
                if (ConfigManager2.getInstance().getBoolean(CommonConfigKeys.evvivoCopyPatternVersion, true)) {
                    AppRouteEntity remoteRoute = RouteResolver.fromQueryResult(route.getPid(), route.getAppType(), resultEntity);
                    if (!TextUtils.equals(remoteRoute.getPatternVersion(), route.getPatternVersion())) {
                        remoteRoute.setPatternVersion(route.getPatternVersion());
                    }
                    routeEntity = checkPkgSilently(remoteRoute);
                } else {
                    routeEntity = checkPkgSilently(RouteResolver.fromQueryResult(route.getPid(), route.getAppType(), resultEntity));
                }
                // After a successful download the enforce flag is cleared unless the server still
                // enforces, and the local appPath is kept on the new route; a failed download is
                // returned with its failure flag for the caller to handle.
                if (routeEntity != null && !routeEntity.isDownloadFail()) {
                    QueryResultEntity.DataBean entityData = resultEntity.getData();
                    if (entityData != null && !entityData.isEnforceUpdate()) {
                        CommonSettingPrefs.getInstance().setEnforceUpdate(route.getPid(), false);
                    }
                    routeEntity.setAppPath(route.getAppPath());
                }
                return routeEntity;
            }
        });
    }

    /**
     * 同步小程序信息并记录远端版本
     *
     * @param data  {@link MiniAppResultEntity}
     * @param route {@link AppRouteEntity}
     */
    private static void silenceCheckAndUpdateInfo(MiniAppResultEntity data, AppRouteEntity route) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(data, route, null, 85602994451978L).isSupported) {
            return;
        }
        // Used by the type 4 background check: it only refreshes metadata, the parsed remote route
        // is used just for logging, and nothing is downloaded.
        AppRouteEntity entity = RouteResolver.fromMiniAppResult(route.getPid(), route.getAppType(), data);
        updateMiniAppInfo(route, data);
        if (entity != null) {
            String oldVersion = route.getVersion();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("kg_miniapp", String.format("silenceCheckAndUpdate old: %s, new: %s", oldVersion, entity.getVersion()));
            }
        }
    }

    /**
     * 静默更新
     *
     * @param data      {@link QueryResultEntity}
     * @param route     {@link AppRouteEntity}
     * @param callbacks 调用方
     */
    private static void silenceCheckAndUpdateQuery(QueryResultEntity data, AppRouteEntity route, String callbacks) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(data, route, callbacks, null, 85581519614989L).isSupported) {
            return;
        }

        // H5PackageManager offline packages are compared against their installed entity by
        // checkUpdateAndNotify; pids managed by H5OfflinePkgManager are left alone here.
        if (H5PackageManager.isOfflinePkg(route)) {
            checkUpdateAndNotify(data, route, callbacks);
            return;
        }
        if (H5OfflinePkgManager.getInstance().isPidManaged(route.getPid())) {
            //离线包不处理
            return;
        }
        AppRouteEntity entity = RouteResolver.fromQueryResult(route.getPid(), route.getAppType(), data);
        updateMiniAppInfoFromQuery(route, data);
        if (entity != null) {
            String oldVersion = route.getVersion();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("kg_miniapp", String.format("silenceCheckAndUpdate old: %s, new: %s", oldVersion, entity.getVersion()));
            }
            // A silent download happens only when shouldUpdate says so and no callback was given;
            // when the server marks a push update and a route comes back, an AppRouteHolder is
            // posted on the default EventBus.
            boolean isUpdate = shouldUpdate(oldVersion, entity.getVersion(), entity.isFull());
            boolean isSilenceDownload = isUpdate && TextUtils.isEmpty(callbacks);
            if (isSilenceDownload) {
                AppRouteEntity appRoute = downloadPkgOrSilent(true, entity);
                if (data.getData() != null && data.getData().isPushUpdate() && appRoute != null) {
                    AppRouteHolder user = new AppRouteHolder(appRoute);
                    EventBus.getDefault().post(user);
                }
            }
        }
    }

    /**
     * 检查应用的更新并根据情况下载小程序包
     */
    private static void checkUpdateAndNotify(QueryResultEntity resultEntity, AppRouteEntity route, String callback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(resultEntity, route, callback, null, 85568634713098L).isSupported) {
            return;
        }
        String pid = route.getPid();
        try {
            AppRouteEntity remoteRoute = RouteResolver.fromQueryResult(pid, route.getAppType(), resultEntity);
            AppRouteEntity curRoute;
            // The per-pid lock covers reading the installed entity, refreshing its metadata and
            // deciding; it is released before the download. Nothing happens when there is no
            // installed entity, no remote route, no newer version, or when a callback is given.
            synchronized (getPkgLock(pid)) {
                curRoute = H5PackageManager.getCurrentEntity(pid);
                if (curRoute == null) {
                    //没找到历史数据跳过
                    return;
                }
                updateMiniAppInfoFromQuery(curRoute, resultEntity);
                if (remoteRoute == null) {
                    //没拿到远端数据跳过
                    return;
                }
                String oldVersion = curRoute.getVersion();
                boolean update = VersionUtils.isNewerVersion(oldVersion, remoteRoute.getVersion());
                if (!update) {
                    return;
                }
                if (!TextUtils.isEmpty(callback)) {
                    return;
                }
                // The remote route inherits the installed patternVersion before the silent
                // download, and the push-update event is posted only when that download did not
                // fail. Exceptions are logged and swallowed.
                remoteRoute.setPatternVersion(curRoute.getPatternVersion());
            }
            AppRouteEntity appRoute = downloadPkgOrSilent(true, remoteRoute);
            QueryResultEntity.DataBean entityData = resultEntity.getData();
            if (entityData != null && entityData.isPushUpdate() && appRoute != null && !appRoute.isDownloadFail()) {
                AppRouteHolder user = new AppRouteHolder(appRoute);
                EventBus.getDefault().post(user);
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "" + pid);
            }
            DebugLog.logThrowable(e);
        }
    }

    /**
     * 查询离线包版本并检查更新
     */
    private static Boolean queryPkgVersion(AppRouteEntity route, String callId) throws Exception {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(route, callId, null, 85628764256264L);
            if (swordResult.isSupported) {
                return (Boolean) swordResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("H5OfflinePkg", "【开页旧接口检查】 开始查询v2/query，pid=" + route.getPid());
        }
        // Queries the current offline package and, when an answer arrives, hands it to
        // checkUpdateAndNotify; the returned true only signals completion to the Rx chain.
        QueryResultEntity result2Data = MiniAppDownloader.queryCurrentPackage(route.getPid());
        if (result2Data != null) {
            checkUpdateAndNotify(result2Data, route, callId);
        }
        return true;
    }

    /**
     * 查询结果处理
     */
    private static void onQueryResult(Boolean result) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(result, null, 85624469288463L).isSupported) {
            return;
        }
    }

    private static boolean shouldUpdate(String current, String newVer, boolean required) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy3Arg(current, newVer, required, null, 85594404517384L);
            if (swordResult.isSupported) {
                return ((Boolean) swordResult.result).booleanValue();
            }
        }
        // Returns true when newVer is newer. In a DevOps environment a full package (required is
        // fed the isFull flag) may also be an older version, allowing a downgrade: current
        // "1.2.0", new "1.1.0", DevOps on and full gives true. Equal versions give false.
        if (VersionUtils.isNewerVersion(current, newVer)) {
            return true;
        }
        return DevOpsEnvironment.isEnabled() && required && VersionUtils.isNewerVersion(newVer, current);
    }

    /**
     * 检查是否需要更新
     */
    private static void checkUpdateInBackground(AppRouteEntity route, String callback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(route, callback, null, 85598699484681L).isSupported) {
            return;
        }
        // Offline packages go through updateMiniAppInfoPublic; pids managed by H5OfflinePkgManager
        // are skipped unless a callback is given. Types 1 and 3 query and may download silently;
        // type 4 only refreshes metadata; other types do nothing.
        if (H5PackageManager.isOfflinePkg(route)) {
            updateMiniAppInfoPublic(route, callback);
            return;
        }
        if (H5OfflinePkgManager.getInstance().isPidManaged(route.getPid()) && TextUtils.isEmpty(callback)) {
            return;
        }
        int appType = route.getAppType();
        if (appType == 1 || appType == 3) {
            Observable.just(route).map(new Func1<AppRouteEntity, Void>() {
                @Override
                public Void call(AppRouteEntity route) {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult swordResult = SwordProxy.proxy1Arg(route, this, 86023901253132L);
                        if (swordResult.isSupported) {
                            return (Void) swordResult.result;
                        }
                    }
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("kg_miniapp", "");
                    }
                    // Non-forced query on the io scheduler; a null answer ends the check without
                    // changes.
                    QueryResultEntity resultEntity2 = MiniAppDownloader.queryForRoute(route, false);

                    if (resultEntity2 != null) {
                        silenceCheckAndUpdateQuery(resultEntity2, route, callback);
                    }
                    return null;
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void d) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(d, this, 85048943662601L).isSupported) {
                        return;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        } else if (appType == 4) {
            long queryStart = System.currentTimeMillis();

            // Type 4 fetches full mini-app info and only refreshes metadata through
            // silenceCheckAndUpdateInfo, on the io scheduler with errors swallowed.
            MiniAppDownloader.fetchForRoute(route).map(new Func1<MiniAppResultEntity, Void>() {
                @Override
                public Void call(MiniAppResultEntity data) {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult swordResult = SwordProxy.proxy1Arg(data, this, 86006721383944L);
                        if (swordResult.isSupported) {
                            return (Void) swordResult.result;
                        }
                    }
                    silenceCheckAndUpdateInfo(data, route);
                    return null;
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void d) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(d, this, 85023173858315L).isSupported) {
                        return;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }

    public static void checkUpdateAsync(AppRouteEntity route, String callback) {
        checkUpdateInBackground(route, callback);
    }

    /**
     * Package-private wrapper used by loadApp's mapping functions.
     */
    static AppRouteEntity checkEvvivoUpdateNow(AppRouteEntity route) {
        return checkEvvivoUpdate(route);
    }

    private static AppRouteEntity checkEvvivoUpdate(AppRouteEntity route) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(route, null, 85590109549583L);
            if (swordResult.isSupported) {
                return (AppRouteEntity) swordResult.result;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("kg_miniapp", "");
        }
        String oldVersion = route.getVersion();

        // Forced query. The input route comes back unchanged when the answer has no usable version
        // or checkShouldUpdate says no; otherwise the remote route is downloaded and that result,
        // possibly flagged as failed, is returned.
        QueryResultEntity resultEntity = MiniAppDownloader.queryForRoute(route, true);

        if (resultEntity == null || resultEntity.getData() == null || resultEntity.getData().getInfo() == null || TextUtils.isEmpty(resultEntity.getData().getInfo().getVersion()) || !checkShouldUpdate(oldVersion, resultEntity.getData().getInfo().getVersion(), resultEntity.getData().getInfo().isIsFull())) {
            return route;
        } else {
            AppRouteEntity appRoute = downloadPkg(RouteResolver.fromQueryResult(route.getPid(), route.getAppType(), resultEntity));
            // As on the flagged path in loadApp, a successful download clears the enforce flag
            // unless the server still enforces, and keeps the local appPath.
            if (appRoute != null && !appRoute.isDownloadFail()) {
                QueryResultEntity.DataBean entityData = resultEntity.getData();
                if (entityData != null && !entityData.isEnforceUpdate()) {
                    CommonSettingPrefs.getInstance().setEnforceUpdate(route.getPid(), false);
                }
                appRoute.setAppPath(route.getAppPath());
            }
            return appRoute;
        }
    }

    static boolean checkShouldUpdate(String curVersion, String remoteVersion, boolean localType) {
        return shouldUpdate(curVersion, remoteVersion, localType);
    }

    @Nullable
    public static AppRouteEntity downloadPkgOrSilent(boolean isSilence, AppRouteEntity route) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(isSilence, route, null, 85534274974218L);
            if (swordResult.isSupported) {
                return (AppRouteEntity) swordResult.result;
            }
        }
        // Empty url and package name mean the route's own url and the default extract path;
        // isNotPlugin is true, so offline packages go to downloadAndUnpack.
        return downloadAndHandle("", "", "", isSilence,
                route, null);
    }

    public static AppRouteEntity downloadPkgWithUrl(String url, String path, boolean isSilence, AppRouteEntity route, DownloadListener listener) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy5Arg(url, path, isSilence, route, listener, null, 85542864908812L);
            if (swordResult.isSupported) {
                return (AppRouteEntity) swordResult.result;
            }
        }
        // The path argument fills the package-name slot, which selects the subdirectory a
        // custom-url package is extracted into.
        return downloadAndHandle(url, path, "", isSilence, route, listener);
    }

    @Nullable
    private static AppRouteEntity downloadAndHandle(String await, String outFile, String externalDir, boolean lockPkg, AppRouteEntity routeEntity, DownloadListener downloadListener) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy6Arg(await, outFile, externalDir, lockPkg, routeEntity, downloadListener, null, 85547159876109L);
            if (swordResult.isSupported) {
                return (AppRouteEntity) swordResult.result;
            }
        }
        // The parameters are, in order, caller name, package url, package name and silence flag as
        // handleDownloadApp names them; isNotPlugin is always true here.
        return handleDownloadApp(await, outFile, externalDir, lockPkg,
                routeEntity, downloadListener, true);
    }

    @Nullable
    private static AppRouteEntity downloadAndUnpack(String callerId, String pkgUrl, String pkgName, boolean isUnzip, boolean isSilence, AppRouteEntity routeEntity, DownloadListener downloadListener) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy7Arg(callerId, pkgUrl, pkgName, isUnzip, isSilence, routeEntity, downloadListener, null, 85555749810703L);
            if (swordResult.isSupported) {
                return (AppRouteEntity) swordResult.result;
            }
        }
        // Works on a copy of the route so the caller's entity keeps its state; isUnzip is true
        // when the caller gave a custom url and means the download is a child package rather than
        // the main one.
        AppRouteEntity route = copyFromDownload(H5PackageManager.copyEntity(routeEntity), routeEntity);
        String pid = route.getPid();
        File pkgDir = null;
        ApmOfflinePkgTrace trace = null;
        // 用于区分请求本身抛出的IO异常
        boolean requestStarted = false;
        boolean responseReceived = false;
        try {
            // For the main package H5PackageManager.checkUpdate may return an already installed
            // entity, in which case no download happens.
            if (!isUnzip) {
                AppRouteEntity installedRoute = H5PackageManager.checkUpdate(route, isSilence);
                if (installedRoute != null) {
                    return copyFromDownload(installedRoute, routeEntity);
                }
            }
            // A per-pid workspace holds download.bin, download.zip and the unpack directory; the
            // finally block deletes it even after success, so install methods must have moved
            // everything they need out of unpack before returning.
            pkgDir = H5PackageManager.createWorkspaceDir(pid);
            File downloadFile = new File(pkgDir, "download.bin");
            File zipFile = new File(pkgDir, "download.zip");
            File unpackDir = new File(pkgDir, "unpack");
            trace = new ApmOfflinePkgTrace();
            trace.setTag("");
            trace.setPatternVersion(route.getPatternVersion());
            if (isUnzip) {
                trace.setCallerId(callerId);
            }
            route.setDownloadStartTime(System.currentTimeMillis());
            requestStarted = true;
            Response<ResponseBody> response = MiniAppDownloader.getInstance().downloadPackage(pkgUrl).execute();
            responseReceived = true;
            route.setDownloadEndTime();
            route.setResponseCode(response.code());
            trace.logState(response.isSuccessful(), "01", pkgUrl, pid, Utils.buildApmDataFromResponse(response));
            // The error body is closed here; the success body is closed by try-with-resources. The
            // failure flag follows the HTTP status and becomes true if writing fails.
            if (response.errorBody() != null) {
                response.errorBody().close();
            }
            route.setDownloadFail(!response.isSuccessful());
            try (ResponseBody body = response.body()) {
                if (!response.isSuccessful() || !writeResponseBodyToDisk(callerId, downloadFile.getAbsolutePath(), body, downloadListener)) {
                    route.setDownloadFail(true);
                    return route;
                }
            }
            // encodeFile turns download.bin into download.zip, which is unzipped into unpack; a
            // child package is installed under pkgName, or under the caller id when pkgName is
            // empty.
            if (MiniAppPathUtils.encodeFile(downloadFile.getAbsolutePath(), zipFile.getAbsolutePath())
                    && ZipHelper.unzipFile(zipFile, unpackDir.getAbsolutePath())) {
                if (isUnzip) {
                    return copyFromDownload(H5PackageManager.installChildPackage(route, unpackDir, !TextUtils.isEmpty(pkgName) ? pkgName : callerId), routeEntity);
                }
                return copyFromDownload(H5PackageManager.applyDownload(route, unpackDir, isSilence), routeEntity);
            }
            route.setDownloadFail(true);
            return route;
        } catch (Exception e) {
            if (requestStarted && !responseReceived && e instanceof IOException && trace != null) {
                trace.logState(false, "02", pkgUrl, pid, Utils.buildErrorApmData(e));
                if (isReportable(pid)) {
                    ToastUtil.showToast(AppState.getContext(), "");
                }
            }
            route.setDownloadFail(true);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "" + pid + "" + e.getClass().getSimpleName());
            }
            DebugLog.logThrowable(e);
            return route;
        } finally {
            // Nested finally so the workspace is deleted even when flushing the trace throws.
            try {
                if (trace != null) {
                    trace.flush();
                }
            } finally {
                H5PackageManager.deleteQuietly(pkgDir);
            }
        }
    }

    /**
     * 下载小程序包
     *
     * @param appName     调用方
     * @param pkgUrl      自定义下载地址，为空时使用route中的地址
     * @param pkgName     小程序包名
     * @param isSilence   是否是静默下载
     * @param routeEntity {@link AppRouteEntity}
     * @param pkgProgress {@link DownloadListener}
     * @param isNotPlugin 是否允许按离线包方式下载
     * @return 下载处理后的 {@link AppRouteEntity}
     */
    @Nullable
    private static AppRouteEntity handleDownloadApp(String appName, String pkgUrl, String pkgName, boolean isSilence, AppRouteEntity routeEntity, DownloadListener pkgProgress, boolean isNotPlugin) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy7Arg(appName, pkgUrl, pkgName, isSilence, routeEntity, pkgProgress, isNotPlugin, null, 85551454843406L);
            if (swordResult.isSupported) {
                return (AppRouteEntity) swordResult.result;
            }
        }

        // isCustom is true when a package url is passed; it selects that url, the custom extract
        // subdirectory, the caller id on the trace, and skips the reuse shortcut and the failure
        // toast.
        final boolean isCustom = !TextUtils.isEmpty(pkgUrl);
        String requestUrl = isCustom ? pkgUrl : routeEntity.getUrl();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("kg_miniapp", "handleDownloadApp isSilenceDownload: " + isSilence + " url: " + requestUrl);
        }

        String projectName = routeEntity.getPid();

        // 只有离线包只校验版本号, 无需md5校验
        if (isNotPlugin && H5PackageManager.isOfflinePkg(routeEntity)) {
            return downloadAndUnpack(appName, requestUrl, pkgName, isCustom, isSilence,
                    routeEntity, pkgProgress);
        }

        // Everything else runs under the per-pid lock so concurrent loads of one pid download
        // once; a thread that waited may then take the reuse shortcut below.
        synchronized (getPkgLock(projectName)) {
            if (!routeEntity.isUnzip() && H5OfflinePkgManager.isOfflinePkg(projectName)) {
                try {
                    // For H5OfflinePkgManager pids: recover any interrupted install; a managed pid
                    // in a silent, non-custom call returns the cached route (or the input when
                    // none) without downloading; otherwise a cached route triggers an install with
                    // the requested version. Any exception marks the input route failed.
                    H5OfflinePkgInstaller.recoverTransaction(projectName);
                    if (H5OfflinePkgManager.getInstance().isPidManaged(projectName)) {
                        AppRouteEntity localRoute = CacheHelper.getInstance().getRoute(projectName);
                        if (isSilence && !isCustom) {
                            if (localRoute == null) {
                                return routeEntity;
                            }
                            return localRoute;
                        }
                        if (isCustom && localRoute != null && !TextUtils.equals(localRoute.getVersion(), routeEntity.getVersion())
                                && H5OfflinePkgInstaller.install(projectName, new File(MiniAppPathUtils.getPkgExtractPath(false, projectName)), routeEntity.getVersion())) {
                            return localRoute;
                        }
                        if (!isCustom && localRoute != null && H5OfflinePkgInstaller.install(projectName, new File(MiniAppPathUtils.getPkgExtractPath(false, projectName)), routeEntity.getVersion())) {
                            localRoute.setPatternVersion(routeEntity.getPatternVersion());
                            return localRoute;
                        }
                    }
                } catch (Exception e2) {
                    routeEntity.setDownloadFail(true);
                    return routeEntity;
                }
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("checkpkg:上锁，isSilenceDownload:" + isSilence);
            }
            AppRouteEntity reuseRoute = null;
            // Reuse applies only to type 3 routes when AppState.isSupportProcess() is false; any
            // Throwable from the cache counts as a miss.
            if (routeEntity.getAppType() == 3 && !AppState.isSupportProcess()) {
                try {
                    reuseRoute = CacheHelper.getInstance().getRoute(projectName);
                } catch (Throwable th) {
                    reuseRoute = null;
                }
            }
            // A cached route is reused when the call is not custom, the cached route did not fail,
            // its url matches, and its extract directory exists; isCustom is false here, so the
            // suffix is always empty.
            if (!isCustom && reuseRoute != null && !reuseRoute.isDownloadFail() && reuseRoute.getUrl() != null && reuseRoute.getUrl().equals(routeEntity.getUrl())) {
                String cachedPkgDir = MiniAppPathUtils.buildExtractPath(isSilence, projectName, isCustom ? File.separator + appName : "");
                reuseRoute.setPatternVersion(routeEntity.getPatternVersion());
                boolean cacheExist = FileUtil.fileExists(cachedPkgDir);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug("" + cachedPkgDir + "" + (cacheExist ? "已经存在，直接返回并且解锁" : "不存在准备下载"));
                }
                if (cacheExist) {
                    return reuseRoute;
                }
            }
            OfflinePkgApmTrace.ITrace apmTrace = OfflinePkgApmTrace.createTrace(routeEntity.getAppType() != 4);
            try {
                apmTrace.setTag("");
                apmTrace.setPatternVersion(routeEntity.getPatternVersion());
                if (!TextUtils.isEmpty(appName) && isCustom) {
                    apmTrace.setCallerId(appName);
                }
                routeEntity.setDownloadStartTime(System.currentTimeMillis());
                // execute() runs the request synchronously on the calling thread; the callers in
                // this class run it from the io scheduler or an executor.
                Response<ResponseBody> execute = MiniAppDownloader.getInstance().downloadPackage(requestUrl).execute(); // 下载小程序包
                ResponseBody body = execute.body();
                routeEntity.setDownloadEndTime();
                routeEntity.setResponseCode(execute.code());
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug("");
                }

                boolean isSuccessful = execute.isSuccessful();
                apmTrace.logState(isSuccessful, "01", requestUrl, projectName, Utils.buildApmDataFromResponse(execute));
                boolean downloadSuccess = execute.isSuccessful();
                boolean downloadFail = !downloadSuccess;
                // The failure toast is shown only for non-custom downloads of reportable pids that
                // are not type 3.
                if (!downloadSuccess && !isCustom && isReportable(routeEntity.getPid()) && routeEntity.getAppType() != 3) {
                    ToastUtil.showDownloadFailToast(AppState.getContext(), "小程序下载失败");
                }
                // A failed status is recorded but the method continues; Retrofit gives a null body
                // for non-2xx responses, so the write below returns false and the MD5 and unzip
                // steps are skipped.
                routeEntity.setDownloadFail(downloadFail);
                String downloadZipFile = MiniAppPathUtils.getBinPath(projectName);
                String pkgZipFile = MiniAppPathUtils.getZipPath(projectName);
                // The custom subdirectory is the package name, or the caller name when none is
                // given: pkgName "sub" adds "/sub" to the extract path.
                String customPkg = TextUtils.isEmpty(pkgName) ? File.separator + appName : File.separator + pkgName;
                final String pkgPathDir = MiniAppPathUtils.buildExtractPath(isSilence, projectName, isCustom ? customPkg : "");
                String cachePkgDir = pkgPathDir;
                // Silent downloads unzip into a sibling directory, where pid plus "-1" becomes pid
                // plus "-zip" ("abc-1" becomes "abc-zip"), then rename it into place, so a partial
                // unzip never sits at the silent extract path; if the path lacks that segment, the
                // replace changes nothing.
                if (isSilence) {
                    cachePkgDir = pkgPathDir.replace(projectName + "-1", projectName + "-zip");
                }
                DebugLog.logDebug("devuser handleDownloadApp " + appName + " " + requestUrl + " " + downloadZipFile);
                boolean isSaved = writeResponseBodyToDisk(appName, downloadZipFile, body, pkgProgress);// 将下载包写入zip文件
                /*
                 * 检查md5是否正确，业务hippy不校验
                 */
                if (isSaved && (routeEntity.getAppType() != 3 || routeEntity.isUnzip())
                        && ConfigManager2.getInstance().getInt(CommonConfigKeys.listenMiniappMd5, 1) == 1
                        && !TextUtils.isEmpty(routeEntity.getFileHash())
                        && !TextUtils.equals(routeEntity.getFileHash(), Md5Hasher.computeHash(new File(downloadZipFile)))) {
                    //md5值校验失败
                    routeEntity.setDownloadFail(true);
                    FileUtil.deletePath(downloadZipFile);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("kg_miniapp", "" + routeEntity);
                    }
                    if (routeEntity.isUnzip()) {
                        EventBus.getDefault().post(new EvvivoBiEvent(0, "", routeEntity));
                    } else {
                        ToastUtil.showRetryToast(AppState.getContext(), "");
                        ErrorReporter.getInstance().reportCodeWithDetail(ErrorReporter.packageUnzipFailed, "", routeEntity.getPid());
                    }
                    return routeEntity;
                }
                long unzipStart = System.currentTimeMillis();
                // 解包
                if (isSaved && MiniAppPathUtils.encodeFile(downloadZipFile, pkgZipFile) && ZipHelper.unzipFile(new File(pkgZipFile), cachePkgDir)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("kg_miniapp", "save cache: " + routeEntity);
                    }
                    if (isSilence) {
                        FileUtil.renameFile(cachePkgDir, pkgPathDir);
                        FileUtil.deletePath(cachePkgDir);
                    }
                    FileUtil.deletePath(downloadZipFile); // 删除下载的zip文件
                    if (!routeEntity.isUnzip()) {
                        FileUtil.deletePath(pkgZipFile); // 删除解密的zip文件
                    }

                    CacheHelper.putRoute(routeEntity); // 更新缓存
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebug("");
                    }

                    return routeEntity;
                }
                // Failures to save, decode or unzip are reported by package kind, then the method
                // falls through to return the route.
                if (routeEntity.getAppType() == 4 || routeEntity.getAppType() == 2) {
                    ErrorReporter.getInstance().reportCodeWithDetail(ErrorReporter.packageUnzipFailed, "" + pkgPathDir, routeEntity.getPid());
                } else if (routeEntity.isUnzip()) {
                    //EventBus上报
                    EventBus.getDefault().post(new EvvivoBiEvent(0, "" + pkgPathDir, routeEntity));
                }
            } catch (IOException e) {
                if (routeEntity.getAppType() == 4 || routeEntity.getAppType() == 2) {
                    ErrorReporter.getInstance().reportCodeWithDetail(ErrorReporter.packageUnzipFailed, e.getMessage(), routeEntity.getPid());
                } else if (routeEntity.isUnzip()) {
                    //EventBus上报
                    EventBus.getDefault().post(new EvvivoBiEvent(0, e.getMessage(), routeEntity));
                }
                apmTrace.logState(false, "02", requestUrl, projectName, Utils.buildErrorApmData(e));
                if (isReportable(routeEntity.getPid()) && !routeEntity.isUnzip()) {
                    ToastUtil.showToast(AppState.getContext(), "");
                }
                DebugLog.logThrowable(e);
                routeEntity.setDownloadFail(true);
            } finally {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug("checkpkg:解锁");
                }
                apmTrace.flush();
            }
            return routeEntity;
        }
    }

    /**
     * 将下载内容写入本地文件
     *
     * @param body     ResponseBody
     * @param filePath 包路径
     */
    public static boolean writeResponseBodyToDisk(String callerId, String filePath, @Nullable ResponseBody body, DownloadListener downloadListener) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy4Arg(callerId, filePath, body, downloadListener, null, 85620174321166L);
            if (swordResult.isSupported) {
                return ((Boolean) swordResult.result).booleanValue();
            }
        }
        DebugLog.logDebug("devuser writeResponseBodyToDisk " + callerId + " " + filePath);

        InputStream is = null;
        OutputStream os = null;
        // A null body notifies onFailed and returns false without creating a file.
        if (body == null) {
            if (downloadListener != null) {
                downloadListener.onFailed();
            }
            return false;
        }
        File file = new File(filePath);

        try {
            // An existing file is reused, and FileOutputStream truncates it; if the file can
            // neither be found nor created, onFailed is called and an IllegalStateException, which
            // the IOException handler does not catch, propagates after the streams are closed.
            if (file.exists() || file.createNewFile()) {
                byte[] fileReader = new byte[4096];

                // contentLength is -1 when the server sends no length; the size is then taken from
                // the main app store's separate-package entry for the caller id, when one exists.
                long fileSize = body.contentLength();
                if (fileSize == -1 && null != MiniApp.getInstance().getMainAppStore()) {
                    MiniAppResultEntity.DataBean.InfoBean.separate_package_list separate_package_list = MiniApp.getInstance().getMainAppStore()
                            .getState().getConfig().getSeparatePackage(callerId);
                    if (null != separate_package_list) {
                        fileSize = separate_package_list.getSize();
                        DebugLog.logDebug("devuser writeResponseBodyToDisk 补充fileseze " + fileSize);
                    }
                }

                is = body.byteStream();
                os = new FileOutputStream(file);
                if (downloadListener != null) {
                    downloadListener.onStart();
                }

                // Copies in 4096-byte chunks. Progress is downloaded times 100 divided by total:
                // 1024 of 4096 bytes reports 25. onStart, onProgress and then onSuccess or
                // onFailed are called in that order.
                long fileSizeDownloaded = 0;
                while (true) {
                    int read = is.read(fileReader);
                    if (read == -1) {
                        os.flush();
                        if (downloadListener != null) {
                            downloadListener.onSuccess(file);
                        }
                        break;
                    }

                    os.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    if (downloadListener != null) {
                        downloadListener.onProgress((int) (fileSizeDownloaded * 100 / fileSize));
                    }

                    if (!TextUtils.isEmpty(callerId)) {
                        DebugLog.logDebug("devuser write progress  " + callerId + " " + 100L * fileSizeDownloaded / fileSize + " " + fileSizeDownloaded + " " + fileSize);

                    }
                    DebugLog.logDebugPair("dev_download", "file download: " + fileSizeDownloaded + "" + fileSize);
                }

            } else {
                if (downloadListener != null) {
                    downloadListener.onFailed();
                }
                throw new IllegalStateException(String.format("cannot create new file %s", filePath));
            }
        } catch (IOException e) {
            if (downloadListener != null) {
                downloadListener.onFailed();
            }
            return false;
        } finally {
            IoCloseUtils.closeStream(is);
            IoCloseUtils.closeStream(os);
        }
        return true;
    }

}
