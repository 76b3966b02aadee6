package com.zaltatro.android.app.miniapp.utils;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.miniapp.engine.download.AppLoadHelper;
import com.zaltatro.android.app.miniapp.engine.download.MiniAppDownloader;
import com.zaltatro.android.app.miniapp.engine.download.MiniAppRouteCache;
import com.zaltatro.android.app.miniapp.engine.download.PreloadHelper;
import com.zaltatro.android.app.miniapp.engine.download.QueryResultEntity;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.evvivo.util.EvvivoUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.evlenia.EvleNiaUrls;
import app.h5.loading.H5LoadingState;
import resolver.RouteResolver;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * H5 离线页面加载器。
 *
 * <p>按 pid 决定使用本地包、内置包，或请求旧版离线包接口取得包信息后交给原有加载器处理。</p>
 */
public class OfflinePageLoader {


    /**
     * 以 url 中的 path 部分在 app 目录下解析文件路径。
     *
     * @param appPath app 目录。
     * @param url     请求串。
     * @return 解析得到的文件路径。
     */
    private static String resolvePath(String appPath, String url) {
        // When the proxy switch set exists and the proxy reports support, its result is returned
        // instead of running the rest of the method. Every method in this file opens with the same
        // guard.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(appPath, url, null, 88682486048783L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Only the path part of the url reaches the file lookup, so a query string or fragment is
        // dropped. For example, "a/index.html?x=1" resolves with "a/index.html".
        String resolved = MiniAppPathUtils.resolveFilePath(appPath, Uri.parse(url).getPath());
        return resolved;
    }


    /**
     * 加载 Evvivo 业务包。
     *
     * @param bundleInfo Evvivo 业务包信息。
     * @return 发射 {@link AppRouteEntity} 的可观察对象。
     */
    @WorkerThread
    static Observable<AppRouteEntity> loadFromBundle(EvvivoBusinessBundleInfo bundleInfo) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(bundleInfo, null, 88656716245001L);
            if (proxy.isSupported) {
                return (Observable<AppRouteEntity>) proxy.result;
            }
        }
        return AppLoadHelper.loadEvvivoApp(bundleInfo);
    }

    /**
     * 发起页面路由加载。
     *
     * @param pkgId    pkg id。
     * @param pagePath 页面 url / page path。
     * @param query    查询串。
     * @return 发射 {@link AppRouteEntity} 的可观察对象。
     */
    @WorkerThread
    static Observable<AppRouteEntity> loadPage(String pkgId, String pagePath, String query) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(pkgId, pagePath, query, null, 88661011212298L);
            if (proxy.isSupported) {
                return (Observable<AppRouteEntity>) proxy.result;
            }
        }
        return loadPageCore(pkgId, pagePath, query, false);
    }

    /**
     * @param pkgId    应用 id。
     * @param pagePath 页面 url。
     * @param query    查询串。
     * @param preload  命中内置包时是否异步查询版本。
     * @return 路由实体；无可用包信息时抛出 {@link IllegalStateException}。
     */
    private static Observable<AppRouteEntity> loadPageCore(String pkgId, String pagePath, String query, boolean preload) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(pkgId, pagePath, query, preload, null, 88665306179595L);
            if (proxy.isSupported) {
                return (Observable<AppRouteEntity>) proxy.result;
            }
        }
        // Interrupted install transactions are recovered before the route cache is read below.
        // Evvivo links skip this step. A failed recovery ends the load with an error rather than
        // falling through to cached data.
        if (H5OfflinePkgManager.isOfflinePkg(pkgId) && !isMiniAppUrl(pagePath)) {
            try {
                H5OfflinePkgInstaller.recoverTransaction(pkgId);
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("H5OfflinePkg", "【加载前恢复事务】 失败，pid=" + pkgId + "，异常类型=" + e.getClass().getSimpleName());
                }

                return Observable.error(e);
            }
        }

        AppRouteEntity cachedEntity = MiniAppRouteCache.getCachedRoute(pkgId);
        String resolvedQuery = MiniAppLinkHandler.resolveReferrer(pkgId, pagePath, query);
        boolean isMiniAppV3 = EvleNiaUrls.isMiniAppV3Url(pagePath);
        // A page counts as Evvivo when its url holds both "type=3" and the miniapp host, or is
        // exactly "ISHIPPY". && binds tighter than ||, so the "ISHIPPY" match needs neither
        // substring. The test is the same as isMiniAppUrl.
        boolean isEvvivo = !TextUtils.isEmpty(pagePath) &&
                (pagePath.contains("type=3") &&
                pagePath.contains("miniapp.zaltatro.com") ||
                pagePath.equals("ISHIPPY"));
        // Unlike isEvvivo, the cache request only needs "type=3" and "useCache=1", not the miniapp
        // host.
        boolean isEvvivoCache = !TextUtils.isEmpty(pagePath) && pagePath.contains("type=3") && pagePath.contains("useCache=1");


        // The config value is a JSON object keyed by page url. The flag is set only when a cached
        // entity exists, the url is a key, and both versions are non-empty. It becomes true when
        // compareVersion ranks the cached version below the configured one, and false otherwise.
        // Malformed JSON is only printed and leaves the flag untouched.
        String evvivoSyncUpdateList = ConfigManager2.getInstance().getStringValue(KGConfigKeysBase.EvvivoSyncUpdateList);
        if (cachedEntity != null && !TextUtils.isEmpty(evvivoSyncUpdateList)) {
            try {
                JSONObject syncUpdateObj = new JSONObject(evvivoSyncUpdateList);
                if (syncUpdateObj.has(pagePath)) {
                    String localVersion = cachedEntity.getVersion();
                    String sdkVersion = syncUpdateObj.optString(pagePath);
                    if (!TextUtils.isEmpty(localVersion) && !TextUtils.isEmpty(sdkVersion)) {
                        boolean needSyncUpdate = H5LoadingState.compareVersion(localVersion, sdkVersion) < 0;
                        cachedEntity.setEvvivoSyncUpdate(needSyncUpdate);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Evvivo loads record their cache request per pid. loadPageWithGates checks hasFlag for the
        // same pid before calling activatePending.
        if (isEvvivo) {
            MiniAppFlagStore.getInstance().setFlag(pkgId, isEvvivoCache);
        }
        AppRouteEntity entity = cachedEntity;
        // Evvivo pages keep the cached entity as it is. Other pages may switch to the package
        // manager's current entity, and a failure there ends the load with an error.
        if (!isEvvivo) {
            if (H5PackageManager.isH5Package(cachedEntity)) {
                try {
                    entity = H5PackageManager.getCurrentEntity(pkgId);
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }
        // A non-empty first segment marks a sub-package load. It disables the built-in lookups
        // below and is the only case in which the old entity is passed to the route builder.
        String firstPathSegment = PreloadHelper.getFirstPathSegment(resolvedQuery);
        boolean useLocalPkg = MiniAppRouteCache.hasAppFile(entity, firstPathSegment);
        if (DebugLog.anyLogEnabled && !isEvvivo) {
            DebugLog.logDebugPair("H5OfflinePkg", "【检查本地包】 pid=" + pkgId + "，本地包可用=" + useLocalPkg + "，已记录版本=" + (entity == null ? "无" : entity.getVersion()) + "，是否子包=" + !TextUtils.isEmpty(firstPathSegment));
        }
        String version;
        // The pattern version is "v3" for v3 mini-app urls and "v2" otherwise. It is set only when
        // an entity exists; a downloaded entity gets it again below.
        if (entity != null) {
            version = isMiniAppV3 ? "v3" : "v2";
            entity.setPatternVersion(version);
        }

        if (useLocalPkg) {
            if (DebugLog.anyLogEnabled && !isEvvivo) {
                DebugLog.logDebugPair("H5OfflinePkg", "【使用本地包】 已有本地包，交给原有加载器处理，pid=" + pkgId);
            }

            return AppLoadHelper.loadApp(false, entity, firstPathSegment);
        } else {
            AppRouteEntity usePkg;
            // The built-in package is tried only for non-Evvivo main-package loads. When preload is
            // set, the version query starts asynchronously while the built-in entity is returned
            // at once.
            if (!isEvvivo && TextUtils.isEmpty(firstPathSegment)) {
                usePkg = OfflinePkgLoader.loadBuiltin(pkgId, pagePath, resolvedQuery, isMiniAppV3);
                if (usePkg != null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("H5OfflinePkg", "【命中内置包】 内置包可用，pid=" + pkgId + "，版本=" + usePkg.getVersion());
                    }

                    if (preload) {
                        AppLoadHelper.checkUpdateAsync(usePkg, firstPathSegment);
                    }

                    return Observable.just(usePkg);
                }
            }

            // An already extracted entry is used only when there is no network. With a connection
            // this entry is not used, and the package query below runs instead.
            AppRouteEntity useLocal = findBuiltinRoute(pkgId, pagePath, resolvedQuery, isMiniAppV3, isEvvivo, entity, firstPathSegment);
            if (useLocal != null) {
                boolean hasNetwork = NetworkUtils.isNetworkConnected(AppState.getContext());
                if (!hasNetwork) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("H5OfflinePkg", "【使用本地包】 当前无网络，使用已有本地入口兜底，pid=" + pkgId);
                    }

                    return AppLoadHelper.loadApp(false, useLocal, firstPathSegment);
                }
            }

            // The start time is taken before choosing and running the query, so the recorded span
            // includes the network call.
            long queryStart = System.currentTimeMillis();
            QueryResultEntity queryEntity;
            // Three query kinds: the CDN package for Evvivo pids allowed by EvvivoUtil.queryCdn, the
            // package query for other Evvivo pids, and the current-package query for H5 pages.
            boolean useCdnZip = isEvvivo && EvvivoUtil.queryCdn(pkgId);
            if (DebugLog.anyLogEnabled && !isEvvivo) {
                DebugLog.logDebugPair("H5OfflinePkg", "【请求旧版离线包接口】 无法直接使用本地包或内置包，开始查询接口，pid=" + pkgId);
            }
            if (useCdnZip) {
                queryEntity = MiniAppDownloader.queryCdnPackage(pkgId);
            } else if (isEvvivo) {
                queryEntity = MiniAppDownloader.queryPackage(pkgId);
            } else {
                queryEntity = MiniAppDownloader.queryCurrentPackage(pkgId);
            }

            if (queryEntity != null) {
                // Main-package loads build the route from the query result alone. Sub-package
                // loads also pass the recorded entity.
                AppRouteEntity oldEntity = TextUtils.isEmpty(firstPathSegment) ? null : entity;
                AppRouteEntity targetEntity = RouteResolver.fromQueryResult(pkgId, 3, queryEntity, oldEntity);
                if (targetEntity != null) {
                    targetEntity.setFromDownload(true);
                    version = isMiniAppV3 ? "v3" : "v2";
                    targetEntity.setPatternVersion(version);
                    targetEntity.setQueryStartTime(queryStart);
                    targetEntity.setQueryEndTime();
                    // Only Evvivo downloads are marked for unzipping. The hash is copied only when
                    // both the data and its info are present.
                    targetEntity.setUnzip(isEvvivo);
                    if (queryEntity.getData() != null && queryEntity.getData().getInfo() != null) {
                        targetEntity.setFileHash(queryEntity.getData().getInfo().getHash());
                    }

                    if (DebugLog.anyLogEnabled && !isEvvivo) {
                        DebugLog.logDebugPair("H5OfflinePkg", "【旧版离线包加载】 取得包信息，交给原有加载器下载/处理，pid=" + pkgId + "，版本=" + targetEntity.getVersion());
                    }

                    return AppLoadHelper.loadApp(false, targetEntity, firstPathSegment);
                }
            }

            if (DebugLog.anyLogEnabled && !isEvvivo) {
                DebugLog.logDebugPair("H5OfflinePkg", "【请求旧版离线包接口】 未取得可用包信息，交给页面执行降级，pid=" + pkgId);
            }
            // This point is reached when no local, built-in, offline or queried package is usable.
            // Unlike the earlier failures, this one is thrown rather than returned as
            // Observable.error.
            throw new IllegalStateException();
        }

    }

    /**
     * 已解压目录及入口文件都存在时，把目录信息补进已记录的实体并返回。
     *
     * @param pkgId         pkg id。
     * @param pagePath      页面 url。
     * @param query         路由 query。
     * @param isMiniAppV3   是否为 v3 页面。
     * @param isEvvivo       是否为 Evvivo 页面。
     * @param latestProfile 已记录的实体。
     * @param profilePath   子包路径。
     * @return 可用时返回实体，否则返回 {@code null}。
     */
    private static AppRouteEntity findBuiltinRoute(String pkgId, String pagePath, String query, boolean isMiniAppV3, boolean isEvvivo, AppRouteEntity latestProfile, String profilePath) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy7Arg(pkgId, pagePath, query, isMiniAppV3, isEvvivo, latestProfile, profilePath, null, 88673896114189L);
            if (proxy.isSupported) {
                return (AppRouteEntity) proxy.result;
            }
        }
        // Applies only to non-Evvivo main-package loads that have a recorded entity, and both the
        // extract directory and the resolved entry file must exist. The passed entity is changed
        // in place. Url and redirect url are filled only when empty, so existing values win.
        if (!isEvvivo && latestProfile != null && TextUtils.isEmpty(profilePath)) {
            String cachePath = MiniAppPathUtils.getPkgExtractPath(false, pkgId);
            String cacheFile = resolveCachedPath(cachePath, query);
            boolean hasExtractDir = (new File(cachePath)).exists();
            boolean hasCacheFile = !TextUtils.isEmpty(cacheFile) && (new File(cacheFile)).exists();
            if (hasExtractDir && hasCacheFile) {
                latestProfile.setAppPath(cachePath);
                String version = isMiniAppV3 ? "v3" : "v2";
                latestProfile.setPatternVersion(version);
                if (TextUtils.isEmpty(latestProfile.getUrl())) {
                    latestProfile.setUrl(pagePath);
                }

                if (TextUtils.isEmpty(latestProfile.getRedirectUrl())) {
                    latestProfile.setRedirectUrl(pagePath);
                }

                return latestProfile;
            }
        }
        return null;
    }

    /**
     * 先按原路径解析，文件不存在时再用解码后的路径解析一次。
     *
     * @param appPath app 目录。
     * @param path    请求串。
     * @return 解析得到的文件路径。
     */
    private static String resolveCachedPath(String appPath, String path) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(appPath, path, null, 88678191081486L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // An empty path is resolved as given, without decoding.
        if (TextUtils.isEmpty(path)) {
            return MiniAppPathUtils.resolveFilePath(appPath, path);
        } else {
            String direct = resolvePath(appPath, path);
            if (!TextUtils.isEmpty(direct) && (new File(direct)).exists()) {
                return direct;
            } else {
                // A missing file is retried with the decoded path only when decoding changes it,
                // e.g. "a%20b.html" becomes "a b.html". Otherwise the direct result comes back
                // even if the file is absent, and the caller checks that it exists.
                String decoded = Uri.decode(path);
                return !TextUtils.equals(decoded, path) ? resolvePath(appPath, decoded) : direct;
            }
        }
    }

    /**
     * @param s 页面 url。
     * @return 是否为小程序（Evvivo）链接。
     */
    private static boolean isMiniAppUrl(String s) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(s, null, 88669601146892L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        return !TextUtils.isEmpty(s) && (s.contains("type=3") && s.contains("miniapp.zaltatro.com") || s.equals("ISHIPPY"));
    }

    /**
     * @param url    页面 url。
     * @param url2   查询串。
     * @param string pkg id。
     * @return 可观察对象；成功时发射 {@link AppRouteEntity}。
     */
    private static Observable loadPageOrdered(String url, String url2, String string) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(url, url2, string, null, 88695370951178L);
            if (proxy.isSupported) {
                return (Observable) proxy.result;
            }
        }
        // The argument order changes here: pid first, then page url and query.
        return loadPage(string, url, url2);
    }

    /**
     * @param gate  页面请求的 gate。
     * @param gate2 离线包的 gate。
     * @return 两个 gate 是否都有效。
     */
    private static boolean bothGatesOpen(H5OfflinePkgInstaller.Gate gate, H5OfflinePkgInstaller.Gate gate2) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(gate, gate2, null, 88691075983881L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        // Both gates are asked on every call, so the result follows their current state rather
        // than a stored one.
        return gate.isOpen() && gate2.isOpen();
    }

    /**
     * @param gate   页面请求的 gate。
     * @param url    页面 url。
     * @param gate2  页面请求与离线包都有效时打开的 gate。
     * @param url2   查询串。
     * @param string pkg id。
     * @return 可观察对象；页面请求失效时为空。
     */
    private static Observable loadPageWithGates(H5OfflinePkgInstaller.Gate gate, String url, H5OfflinePkgInstaller.Gate gate2, String url2, String string) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy5Arg(gate, url, gate2, url2, string, null, 88686781016584L);
            if (proxy.isSupported) {
                return (Observable) proxy.result;
            }
        }
        // The request gate is checked before selection, after selection, and after
        // activatePending. A request that expires during any step stops before loadPageCore.
        if (!gate.isOpen()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "【页面入口选包】 开始加载前页面请求已过期，停止处理，pid=" + string);
            }
            return Observable.empty();
        }

        // The new mechanism runs only for non-Evvivo urls while the combined gate is open. The
        // per-pid lock serialises recovery, built-in preparation and the route update with other
        // holders of the same lock.
        if (!isMiniAppUrl(url) && gate2.isOpen()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "【页面入口选包】 走H5新机制：恢复事务、检查内置包和候选包，pid=" + string);
            }
            synchronized (AppLoadHelper.getPkgLock(string)) {

                try {

                    H5OfflinePkgInstaller.recoverTransaction(string);
                    try {
                        // A failed built-in preparation is swallowed so that the route update
                        // still runs. Any other failure is logged, and loading continues on the
                        // existing path.
                        H5OfflinePkgInstaller.prepareBuiltin(string, gate2);
                    } catch (Exception e) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("H5OfflinePkg", "【页面入口选包】 内置准备失败，继续检查网络候选，pid=" + string);
                        }
                    }
                    H5OfflinePkgInstaller.updateBuiltinRoute(string, url, EvleNiaUrls.isMiniAppV3Url(url));
                } catch (Exception e) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("H5OfflinePkg", "【页面入口选包】 恢复事务或激活失败，继续原有加载/降级流程，pid=" + string + "，异常类型=" + e.getClass().getSimpleName());
                    }
                    DebugLog.logThrowable(e);
                }
            }
        } else if (DebugLog.anyLogEnabled && !isMiniAppUrl(url)) {
            DebugLog.logDebugPair("H5OfflinePkg", "【页面入口选包】 新机制未接管或当前请求/配置已失效，走原来的加载流程，pid=" + string);
        }

        if (!gate.isOpen()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "【页面入口选包】 选包后页面请求已过期，停止加载，pid=" + string);
            }
            return Observable.empty();
        }

        if (!isMiniAppUrl(url)) {
            // Skipped when OfflinePage reports a flag for this pid. A failure is logged and the
            // local or fallback path continues.
            if (!MiniAppFlagStore.getInstance().hasFlag(string)) {
                try {
                    H5PackageManager.activatePending(string, gate, gate2);
                } catch (Exception e) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("H5OfflinePkg", "【页面入口选包】 协调替换失败，继续本地/降级路径，pid=" + string);
                    }
                    DebugLog.logThrowable(e);
                }
            }
        }

        if (!gate.isOpen()) {
            return Observable.empty();
        }
        // Preload is true only on this path, so a built-in hit here also starts the asynchronous
        // version query.
        return loadPageCore(string, url, url2, true);
    }

    /**
     * 加载 bundle 封装的 Evvivo 业务。
     *
     * <p>加载前把该业务的 flag 置为 {@code false}。</p>
     *
     * @param bundleInfo Evvivo 业务 bundle 信息。
     * @return 发射 {@link AppRouteEntity} 的可观察对象。
     */
    @WorkerThread
    public static Observable<AppRouteEntity> loadBundle(EvvivoBusinessBundleInfo bundleInfo) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(bundleInfo, null, 88630946440715L);
            if (proxy.isSupported) {
                return (Observable<AppRouteEntity>) proxy.result;
            }
        }
        // The flag is keyed by the project name and reset to false before loading.
        MiniAppFlagStore.getInstance().setFlag(bundleInfo.getProjectName(), false);
        return Observable.just(bundleInfo).flatMap(OfflinePageLoader::loadFromBundle);
    }

    /**
     * 以空 query 调用 {@link #loadPageByPid(String, String, String)}。
     *
     * @param pkgId    页面 pid。
     * @param pagePath 页面 url。
     * @return 发射 {@link AppRouteEntity} 的可观察对象。
     */
    @WorkerThread
    public static Observable<AppRouteEntity> loadPageByUrl(String pkgId, String pagePath) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(pkgId, pagePath, null, 88626651473418L);
            if (proxy.isSupported) {
                return (Observable<AppRouteEntity>) proxy.result;
            }
        }
        // The query is passed as "" rather than null.
        return loadPageByPid(pkgId, pagePath, "");
    }

    /**
     * 按 pid 加载页面。
     *
     * @param pkgId    页面 pid。
     * @param pagePath 页面 url。
     * @param query    查询串。
     * @return 发射 {@link AppRouteEntity} 的可观察对象。
     */
    @WorkerThread
    public static Observable<AppRouteEntity> loadPageByPid(String pkgId, String pagePath, String query) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(pkgId, pagePath, query, null, 88635241408012L);
            if (proxy.isSupported) {
                return (Observable<AppRouteEntity>) proxy.result;
            }
        }
        // loadPageOrdered takes the page url and query first and the pid last.
        return Observable.just(pkgId).flatMap((arg) -> loadPageOrdered(pagePath, query, arg));
    }

    /**
     * 在页面请求 gate 有效期间按 pid 加载页面；页面请求失效时停止。
     *
     * @param pkgId    pkg id。
     * @param pagePath 页面 url。
     * @param query    查询串。
     * @param gate     页面请求的 gate。
     * @return 发射 {@link AppRouteEntity} 的可观察对象。
     */
    @WorkerThread
    public static Observable<AppRouteEntity> loadPageWithGate(String pkgId, String pagePath, String query, H5OfflinePkgInstaller.Gate gate) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(pkgId, pagePath, query, gate, null, 88639536375309L);
            if (proxy.isSupported) {
                return (Observable<AppRouteEntity>) proxy.result;
            }
        }
        // A fresh package gate is made for each call. The combined gate is open only while both
        // the request gate and the package gate are open, and it rechecks both on every isOpen.
        H5OfflinePkgInstaller.Gate gate2 = H5OfflinePkgManager.getInstance().createGate(pkgId);
        H5OfflinePkgInstaller.Gate combinedGate = () -> bothGatesOpen(gate, gate2);
        return Observable.just(pkgId).flatMap((string) -> loadPageWithGates(gate, pagePath, combinedGate, query, string));
    }
}
