/*
 * Caches prepared entry URLs for web pages, keyed by the url, pid and path taken from a Bundle.
 * preload claims a key with an empty placeholder, warms WebView classes once, and then takes one
 * of two paths. For an offline package it tries the extracted local directory, or a route lookup
 * on the io scheduler, and falls back to the online url. For an online page it stores the url
 * directly. getPreparedUrl reads the cache and cachePreparedUrl overwrites it. Both maps share one
 * lock, and offline results survive only while their recorded config batch is current and
 * H5OfflinePkgManager has not taken the pid over.
 */
package com.zaltatro.android.app.flexowebview;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

import app.context2.AppState;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.miniapp.engine.download.AppLoadHelper;
import com.zaltatro.android.app.miniapp.engine.download.MiniAppRouteCache;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.app.miniapp.utils.H5OfflinePkgInstaller;
import com.zaltatro.android.app.miniapp.utils.H5OfflinePkgManager;
import com.zaltatro.android.app.miniapp.utils.MiniAppLinkHandler;
import com.zaltatro.android.app.miniapp.utils.MiniAppPathUtils;
import com.zaltatro.android.app.miniapp.utils.OfflinePageLoader;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.view.web.UrlInterceptFilter;
import com.zaltatro.common.datacollect.view.web.WebViewContentLoader;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.apicacher.WebUrlInfo;
import com.zaltatro.common.web.entryChecker.EntryChecker;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import de.greenrobot.event.EventBus;

import app.evlenia.EvleNiaUrls;

import app.h5.loading.H5LoadingState;

import app.miniapp.H5PackageResolver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.payload.SongEvent;

import app.report.PageLoadParams;

import rx.Observable;
import rx.schedulers.Schedulers;

import app.h5.statistics.StatisticsLock;

/**
 * All state and methods are static, so one cache is shared by every caller in the process.
 */
final class WebLoadUtils {

    /**
     * Single monitor for preparedUrls and batchVersions. Every read or write of either map here
     * happens inside synchronized (lock), so each stale check and the remove or put that follows
     * it are atomic together.
     */
    private static final Object lock = new Object();
    /**
     * Flips to true on the first preload in the process, so warmUpWebView is started at most once.
     */
    private static final AtomicBoolean preloadStarted = new AtomicBoolean(false);
    /**
     * Elapsed-realtime stamp, written by warmUpWebView when shouldRefresh reports that more than
     * 5000 ms have passed.
     */
    private static long lastCheckTime = 0;
    /**
     * Maps a preload key to its prepared url. An empty string is a placeholder meaning a preload
     * for that key has started but has no result yet; getPreparedUrl can return that empty string.
     */
    private static final Map<String, String> preparedUrls = new HashMap<>();
    /**
     * Maps a preload key to the config batch captured when an old-mechanism offline preload began;
     * saveResult and the cache readers compare it with the current batch to drop stale results.
     */
    private static final Map<String, Long> batchVersions = new HashMap<>();


    private static boolean shouldRefresh() {
        // As in every method here, when SwordSwitches.switches1 is set and the proxy reports
        // isSupported, the proxy result replaces the method body.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 67675800691212L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Starting from lastCheckTime 0, the first call is true once more than 5 seconds of
        // elapsed realtime have passed.
        long now = SystemClock.elapsedRealtime();
        return now - lastCheckTime > 5000;
    }

    @Nullable
    static String getPreloadKey(Bundle preferences) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy1Arg(preferences, null, 67624261083144L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String url = preferences.getString("web_url");
        String pid = preferences.getString("kg_flex_web_h5_pkg_pid");
        String path = preferences.getString("kg_flex_web_h5_pkg_path");
        // Returns null only when both url and pid are empty; a missing path still yields a key.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(pid)) {
            return null;
        }
        return buildKey(url, pid, path);
    }

    private static String buildKey(String url, String pid, String path) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy3Arg(url, pid, path, null, 67671505723915L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Plain concatenation, so a null part becomes the text null: url "u" with pid and path
        // null gives "unullnull".
        return url + pid + path;
    }

    private static String resolvePid(Bundle preferences) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy1Arg(preferences, null, 67619966115343L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A mini-app link in web_url takes precedence. Its id is used only when the type is "1",
        // and any other type returns null without falling back to the bundle pid. If the url is
        // not a mini-app url, or the link does not parse, the kg_flex_web_h5_pkg_pid extra is
        // returned.
        String url = preferences.getString("web_url");
        if (!TextUtils.isEmpty(url) && MiniAppLinkHandler.isMiniAppUrl(url)) {
            MiniAppLinkHandler.MiniAppLink link = MiniAppLinkHandler.parseLink(url);
            if (link != null) {
                return "1".equals(link.getType()) ? link.getId() : null;
            }
        }
        return preferences.getString("kg_flex_web_h5_pkg_pid");
    }

    @Nullable
    private static String resolveLocalUrl(String url, String pid,
            String query, String localPkgPath) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy4Arg(url, pid, query, localPkgPath, null,
                            67654325854223L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Gives up before building anything when the entry file for query is not on disk under
        // localPkgPath.
        if (!isLocalPackageReady(localPkgPath, query)) {
            return null;
        }
        // Builds a route of app type 3 pointing at the extracted directory, so MiniAppPathUtils
        // can compute the entry url without a route lookup. The pattern version is v3 only for a
        // v3 mini-app url.
        AppRouteEntity localEntity = new AppRouteEntity();
        localEntity.setPid(pid);
        localEntity.setAppType(3);
        localEntity.setAppPath(localPkgPath);
        localEntity.setPatternVersion(EvleNiaUrls.isMiniAppV3Url(url) ? "v3" : "v2");

        String localUrl = MiniAppPathUtils.getLocalUrl(
                AppState.getContext(), query, localEntity);
        // An empty result, or a bare filesystem path starting with /, is treated as unusable.
        // Without the proxy, isEntityValid only null-checks, so this freshly built entity passes
        // and the buildH5pkgUrl form is returned.
        if (TextUtils.isEmpty(localUrl) || localUrl.startsWith("/")) {
            return null;
        }
        // 实体有效时使用 buildH5pkgUrl(pid, query) 构造地址，保留 query 参数
        return isEntityValid(localEntity) ? H5PackageResolver.buildH5pkgUrl(pid, query) : localUrl;
    }

    /**
     * 返回已准备好的 URL。
     * pid 已由新机制接管或预加载结果的配置批次已过期时，清除缓存结果并返回 null。
     */
    @Nullable
    static String getPreparedUrl(Bundle preferences) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy1Arg(preferences, null, 67611376180749L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (preferences == null) {
            return null;
        }
        String key = getPreloadKey(preferences);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // 预加载后 batch 变化， 不复用已准备的结果，避免用到旧版本
        synchronized (lock) {
            // pid comes from resolvePid, so a type-1 mini-app link in web_url can supply it. The
            // batch test runs only when a batch was recorded for the key; online-only keys have
            // none and are returned as cached.
            String pid = resolvePid(preferences);
            Long cachedBatch = batchVersions.get(key);
            boolean isPidManagedByNewPkgMan = !TextUtils.isEmpty(pid)
                    && (H5OfflinePkgManager.getInstance().isPidManaged(pid));
            boolean isPkgExpired = !TextUtils.isEmpty(pid) && !isPidManagedByNewPkgMan
                    && cachedBatch != null && !isBatchValid(pid, cachedBatch);
            // Example: batch 7 was recorded, the manager is now on 8, and the pid is an offline
            // package. Both entries are removed and null is returned, so the caller loads without
            // a cached url.
            if (isPidManagedByNewPkgMan || isPkgExpired) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("H5OfflinePkg", "【预加载复用】 不复用："
                            + "已由新机制接管或预加载结果已过期，pid=" + pid);
                }
                // Removing both entries also lets the next preload for this key start over instead
                // of returning early on containsKey.
                preparedUrls.remove(key);
                batchVersions.remove(key);
                return null;
            } else {
                // 旧机制或 batch 未失效，直接复用
                return preparedUrls.get(key);
            }
        }
    }

    /**
     * 本地包入口文件是否已存在于磁盘。
     */
    private static boolean isLocalPackageReady(String pkgPath, String query) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy2Arg(pkgPath, query, null, 67662915789321L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // For a non-empty query only its path part is kept, so "index.html?a=1" gives
        // "index.html"; an empty or null query is passed through unchanged.
        String subPath = TextUtils.isEmpty(query) ? query : Uri.parse(query).getPath();
        String filePath = MiniAppPathUtils.resolveFilePath(pkgPath, subPath);
        // A null or empty resolved path counts as not ready.
        return !TextUtils.isEmpty(filePath) && FileUtil.exists(filePath);
    }

    private static boolean isBatchValid(String pid, long cachedBatch) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy2Arg(pid, cachedBatch, null, 67645735919629L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        H5OfflinePkgManager manager = H5OfflinePkgManager.getInstance();
        // A pid taken over by the new manager is never valid here, so any old-mechanism cache for
        // it is discarded.
        boolean isPidManagedByNewPkgMan = manager.isPidManaged(pid);
        if (isPidManagedByNewPkgMan) {
            return false;
        }
        // Pids that are not offline packages have no batch to compare and are always valid.
        if (!H5OfflinePkgManager.isOfflinePkg(pid)) {
            return true;
        }
        // Recorded 7 with current 7 gives true; with current 8 it gives false.
        return cachedBatch == manager.getConfigBatch();
    }


    /**
     * 预加载 WebView 相关类：提前触发 android.webkit.WebView、KugouTingWebLogicOld
     * 与 KGFelxoWebFragment 的类加载与静态初始化。
     */
    private static void warmUpWebView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 67697275528201L);

            if (proxyResult.isSupported) return;
        }
        if (shouldRefresh()) {
            lastCheckTime = SystemClock.elapsedRealtime();
        }
        StatisticsLock.noOp();
        try {
            // If this throws ClassNotFoundException, the two static reads that follow are skipped
            // and the exception is only printed.
            Class.forName("android.webkit.WebView");
            // 读取静态字段以触发类的静态初始化
            String staticUrl = KugouTingWebLogicOld.argUrlKey;
            int staticIndex = KGFelxoWebFragment.STATIC_INDEX;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callable from any thread: map access is locked, offline installs run on the io scheduler,
     * and the warm-up is handed to TaskExecutor when called on the main thread.
     */
    @AnyThread
    static void preload(AbsFrameworkFragment fragment,
            Bundle preferences) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy2Arg(fragment, preferences, null,
                            67607081213452L);
            if (proxyResult.isSupported) return;
        }
        // Same early exit as getPreloadKey: nothing is done without a url or a pid.
        String url = preferences.getString("web_url");
        String pid = preferences.getString("kg_flex_web_h5_pkg_pid");
        String path = preferences.getString("kg_flex_web_h5_pkg_path");
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(pid)) {
            return;
        }
        // url 为空时根据 pid 构造地址
        if ((url == null || "".equals(url)) && (pid != null && !pid.equals(""))) {
            // For a pid-only request a node url is built here, and the key below is built from
            // this url rather than the empty bundle value.
            url = MiniAppPathUtils.buildNodeUrl(pid, path, "1");
        }
        String key = buildKey(url, pid, path);
        WebUrlInfo webUrlInfo = WebUrlInfo.parseUrl(url);
        // Maps the parsed type to a report label: "1" gives offline_package, "2" gives miniapp,
        // and anything else gives h5. PageLoadParams is reset first so values from an earlier page
        // do not carry over.
        if (webUrlInfo != null && !TextUtils.isEmpty(webUrlInfo.getType())) {
            String type_offline = webUrlInfo.getType();
            if (type_offline.equals("1")) {
                type_offline = "offline_package";
            } else if (type_offline.equals("2")) {
                type_offline = "miniapp";
            } else {
                type_offline = "h5";
            }
            PageLoadParams.getInstance().reset()
                    .putString("type", type_offline)
                    .putString("url", webUrlInfo.getOriginalUrl())
                    .putString("timestamp", String.valueOf(SystemUtils.getServerTime())) ;
        } else {
            // An unparseable url is only logged, and the preload continues with webUrlInfo null.
            DebugLog.logErrorPair("h5:loading:EvleNiaOptLoader.preload", "webUrlInfo is null: url->" + url + " pid->" + pid + " path->" + path);
        }

        boolean useNewWebEntryPreloader = false;
        // Only AbsBaseFlexoWebFragment hosts carry H5LoadingState and the new-preloader flag. For
        // other fragments useNewWebEntryPreloader stays false, which disables both EntryChecker
        // and the SSR-retry fetch below.
        if (fragment instanceof AbsBaseFlexoWebFragment) {
            AbsBaseFlexoWebFragment absBaseFragment = ((AbsBaseFlexoWebFragment) fragment);
            useNewWebEntryPreloader = absBaseFragment.isUseNewWebEntryPreloader();
            H5LoadingState h5LoadingState = absBaseFragment.h5EntryInfo;
            h5LoadingState.reset(webUrlInfo);
            // 记录包是否已解压
            if (webUrlInfo!= null && !webUrlInfo.isPreloadEnabled()) {
                // Only when preloading is disabled for this url is pageLoaded seeded from whether
                // the package is already extracted.
                h5LoadingState.pageLoaded.set(MiniAppPathUtils.isExtracted(webUrlInfo.getBaseUrl(), webUrlInfo.getPath()));
            }
        }

        // EntryChecker starts only when the url allows preloading and the host uses the new
        // preloader.
        if (webUrlInfo != null && webUrlInfo.isPreloadEnabled() && useNewWebEntryPreloader) {
            EntryChecker.getInstance().preload(url);
        }
        synchronized (lock) {
            //如果已被新机制接管，清除旧缓存结果
            //batch 变化导致预加载结果过期时，同样清除，避免用到旧版本
            String cacheUsePid = resolvePid(preferences);
            // Repeats the stale test of getPreparedUrl under the lock, so the containsKey check
            // below sees the cleaned state.
            Long cachedBatch = batchVersions.get(key);
            boolean isPidManagedByNewPkgMan = !TextUtils.isEmpty(cacheUsePid)
                    && (H5OfflinePkgManager.getInstance().isPidManaged(cacheUsePid));
            boolean isPkgExpired = !TextUtils.isEmpty(cacheUsePid) && !isPidManagedByNewPkgMan
                    && cachedBatch != null && !isBatchValid(cacheUsePid, cachedBatch);
            if (isPidManagedByNewPkgMan || isPkgExpired) {
                preparedUrls.remove(key);
                batchVersions.remove(key);
            }
            // A key that is already present, holding either a finished url or the empty
            // placeholder, is owned by an earlier preload. Returning here keeps repeated or
            // concurrent calls from starting duplicate work.
            if (preparedUrls.containsKey(key)) {
                return;
            }
            // Claims the key before releasing the lock. The branches below replace the placeholder
            // with a real url, or the offline path may remove it.
            preparedUrls.put(key, "");
        }
        // A non-empty pid from the bundle wins over any mini-app link in url.
        if (!TextUtils.isEmpty(pid)) {
            // 走离线包的预加载流程
            preloadOfflinePackage(key, url, pid, path);
        } else if (MiniAppLinkHandler.isMiniAppUrl(url)) {
            // 解析小程序包网址
            MiniAppLinkHandler.MiniAppLink link = MiniAppLinkHandler.parseLink(url);
            // Mini-app links whose type is not "1", and links that fail to parse, are handled as
            // ordinary web pages.
            if (link != null && "1".equals(link.getType())) {
                // 类型为 1 时按离线包处理
                preloadOfflinePackage(key, url,
                        link.getId(), link.getPath());
            } else if (url != null) {
                // 其他情况认为是正常网页
                preloadOnlineH5(url);
                // Online pages are stored without a batch, so cache readers never expire them; the
                // url is cached even if preloadOnlineH5 skipped the fetch.
                savePrepareUrl(key, url);
            }
        } else if (url != null) {
            // 开关打开且使用新预加载器时，预加载在线 H5
            if (ConfigManager2.getInstance().isSwitchOn(KGConfigKeysBase.h5EntrySsrRetrySwitch) && useNewWebEntryPreloader) {
                // Content is fetched ahead only with the SSR retry switch on and the new
                // preloader; the url is cached either way.
                preloadOnlineH5(url);
            }
            // 其他情况认为是正常网页
            savePrepareUrl(key, url);
        }
        // compareAndSet lets exactly one caller in the process win, even when preloads run
        // concurrently.
        if (preloadStarted.compareAndSet(false, true)) {
            Runnable warmUpAction = () -> warmUpWebView();
            // On the main thread the warm-up is handed to TaskExecutor; on any other thread it
            // runs inline.
            if (ThreadUtils2.isMainThread()) {
                TaskExecutor.execute(warmUpAction);
            } else {
                warmUpAction.run();
            }
        } else {
            DebugLog.logDebugPair("zlx_web", "try kg acc");
        }
    }

    private static void preloadOnlineH5(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, null, 67632851017738L);
            if (proxyResult.isSupported) return;
        }
        // Urls matched by UrlInterceptFilter are not fetched.
        if (UrlInterceptFilter.isExcluded(url)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("evleNia", "online h5 is blocked: " + url);
            }
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("evleNia", "preload online h5: " + url);
        }
        WebViewContentLoader.load(url);
    }


    /**
     * 预加载离线包（含新老两套机制）。
     *
     * - 已由新机制接管的 pid → 清除缓存结果后返回
     * - 其他 → 记录配置批次，走原来的预加载流程
     */
    private static void preloadOfflinePackage(String key, String url, String pid, String path) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy4Arg(key, url, pid, path, null,
                            67637145985035L);
            if (proxyResult.isSupported) return;
        }
        // ========== 新旧机制分叉 ==========
        final boolean isPidManagedByNewPkgMan = H5OfflinePkgManager.getInstance().isPidManaged(pid);
        // For a taken-over pid nothing is resolved now; the placeholder and any old entry are
        // removed so no old-version path is reused.
        if (isPidManagedByNewPkgMan) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "【预加载】 跳过：已由新机制接管，pid=" + pid
                        + "，等真正进入页面时再选定版本");
            }
            // 清除可能存在的旧缓存结果，防止复用的是旧版本路径
            synchronized (lock) {
                preparedUrls.remove(key);
                batchVersions.remove(key);
            }
            return;
        }

        // ========== 旧机制路径 ==========
        final long configBatch = H5OfflinePkgManager.getInstance().getConfigBatch();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("H5OfflinePkg", "【预加载】 走原来的预加载流程，pid=" + pid
                + "，配置批次=" + configBatch);
        }
        synchronized (lock) {
            // The batch is read and recorded before any async work, so saveResult can later tell
            // whether the config changed while this run was in flight.
            batchVersions.put(key, configBatch);
        }
        // Offline packages are installed and resolved on an io thread; other pids run doPreload on
        // the calling thread, whose route lookup is itself subscribed on io. If the install
        // callable throws, the error is only logged and the key keeps its placeholder.
        if (H5OfflinePkgManager.isOfflinePkg(pid)) {
            // 在 io 线程中安装离线包后再预加载
            Observable.fromCallable(() -> installOfflinePackage(pid, key, url, path, configBatch))
                    .subscribeOn(Schedulers.io())
                    .subscribe(re -> logInstallResult(re), e -> DebugLog.logThrowable(e));
        } else {
            doPreload(key, url, pid, path, configBatch);
        }
    }

    private static Boolean installOfflinePackage(String pid, String key,
            String url, String path, long batch)
            throws Exception {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy5Arg(pid, key, url, path, batch, null,
                            67692980560904L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The per-pid package lock is held while recoverTransaction runs and doPreload starts, so
        // these steps do not interleave with other code taking the same lock. A route lookup
        // started inside doPreload completes after the lock is released.
        synchronized (AppLoadHelper.getPkgLock(pid)) {
            H5OfflinePkgInstaller.recoverTransaction(pid);
            doPreload(key, url, pid, path, batch);
        }
        return Boolean.TRUE;
    }

    private static void logInstallResult(Boolean result) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(result, null,
                    67688685593103L);
            if (proxyResult.isSupported) return;
        }
    }

    /**
     * 执行实际的预加载操作：检查批次有效性 → 解析入口 query → 尝试本地包入口 →
     * 成功则保存本地结果 / 否则通过路由加载，失败则降级在线。
     */
    private static void doPreload(String key, String url, String pid, String path,
            long configBatch) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy5Arg(key, url, pid, path, configBatch,
                            null, 67641440952332L);
            if (proxyResult.isSupported) return;
        }
        // 取消检查：配置批次已变
        if (!isBatchValid(pid, configBatch)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "【预加载】 取消：配置已变化，本次预加载已过期，pid=" + pid
                        + "，配置批次=" + configBatch);
            }
            // Stops when this run's batch is no longer current or the pid moved to the new
            // manager; the key keeps its placeholder.
            return;
        }

        // 解析入口 query
        String referrer = MiniAppLinkHandler.resolveReferrer(pid, url, path);
        // A missing referrer becomes an empty query; otherwise it is URL-decoded once and used as
        // the entry query.
        String decodedQuery = TextUtils.isEmpty(referrer) ? "" : Uri.decode(referrer);

        // 本地包已存在时优先使用本地入口
        if (pid != null) {
            // The extracted package directory is the extractDir prefix followed directly by the
            // pid.
            String localPkgPath = MiniAppPathUtils.extractDir + pid;
            if (FileUtil.exists(localPkgPath)) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug("checkpkg:旧包已存");
                }
                AppRouteEntity compareEntity;
                // Outside the support process, the local shortcut is skipped when the cached route
                // is a type-3 package with an app path and isPkgVersionOk returns true. In that
                // case the app path is deleted, and the route lookup below supplies the package.
                if (!AppState.isSupportProcess()
                        && (compareEntity = MiniAppRouteCache.getCachedRoute(pid)) != null
                        && compareEntity.getAppType() == 3
                        && !TextUtils.isEmpty(compareEntity.getAppPath())
                        && H5LoadingState.isPkgVersionOk(compareEntity.getPid(), compareEntity.getVersion())) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebug("checkpkg ver check del file start");
                    }
                    FileUtil.delete(compareEntity.getAppPath());
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebug("checkpkg ver check del file end");
                    }
                } else {
                    // Otherwise the existing directory is tried as is. A usable entry url is saved
                    // and the route lookup is skipped.
                    String localUrl = resolveLocalUrl(url, pid, decodedQuery, localPkgPath);
                    if (!TextUtils.isEmpty(localUrl)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("H5OfflinePkg", "【预加载本地包】 命中已有本地入口，pid=" + pid);
                        }
                        saveResult(key, pid, configBatch, localUrl);
                        return;
                    }
                }
            }
        }

        // 通过路由加载离线包信息
        OfflinePageLoader.loadPageByPid(pid, url, decodedQuery).subscribeOn(Schedulers.io()).subscribe(
                entity -> {
                    // Both outcomes of the route lookup end in saveResult: success goes through
                    // onLocalPackageResolved, failure through onPreloadFailed, and each falls back
                    // to the online url.
                    onLocalPackageResolved(decodedQuery, pid, url, path, key, configBatch, entity);
                },
                throwable -> {
                    onPreloadFailed(pid, key, configBatch, url, path, throwable);
                });
    }

    private static boolean isEntityValid(AppRouteEntity entity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entity, null,
                    67658620822024L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Only a null check unless the proxy answers.
        return entity != null;
    }

    private static void onLocalPackageResolved(String query, String pid, String url,
            String path, String key, long batch,
            AppRouteEntity entity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy7Arg(query, pid, url, path, key, batch, entity,
                            null, 67684390625806L);
            if (proxyResult.isSupported) return;
        }
        if (entity != null) {
            String localUrl = MiniAppPathUtils.getLocalUrl(AppState.getContext(), query, entity);
            // The local entry is used only when the url is non-empty, the package's app path
            // exists on disk, and the url is not a bare path starting with /.
            if (!TextUtils.isEmpty(localUrl)
                    && FileUtil.exists(entity.getAppPath())
                    && !localUrl.startsWith("/")) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("H5OfflinePkg", "【预加载本地包】 本地包已就绪，pid=" + pid
                            + "，版本=" + entity.getVersion());
                }

                // entity is non-null in this branch, so without the proxy the url is always
                // replaced by the buildH5pkgUrl form.
                if (isEntityValid(entity)) {
                    // 使用 buildH5pkgUrl(pid, query) 保留 query 参数
                    localUrl = H5PackageResolver.buildH5pkgUrl(pid, query);
                }

                // For a package that was just downloaded, the page is flagged as a first load in
                // both the report params and the url query. A SongEvent keyed by the preload key
                // is also posted, carrying the query and download timings.
                if (entity.isFromDownload()) {
                    // 标记是第一次加载
                    PageLoadParams.getInstance().putInt("isfirstloading", 1);
                    localUrl = MiniAppPathUtils.appendQuery(localUrl, "isFirstLoading=1");
                    EventBus.getDefault().post(new SongEvent(key,
                            entity.getQueryStartTime(), entity.getQueryEndTime(),
                            entity.getDownloadStartTime(), entity.getDownloadEndTime()));
                }
                DebugLog.logDebug("preloadH5Pkg finalLocalUrl: " + localUrl);
            } else {
                // 本地包不可用，降级用在线地址
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("H5OfflinePkg", "【预加载降级】 本地包不可用，改用在线地址，pid=" + pid);
                }
                // The fallback url is derived from the original url and path.
                localUrl = MiniAppPathUtils.resolveUrl(url, path);
            }
            saveResult(key, pid, batch, localUrl);
        } else {
            // 未取得本地包信息，降级在线
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "【预加载降级】 未取得离线包信息，改用在线地址，pid=" + pid);
            }
            saveResult(key, pid, batch, MiniAppPathUtils.resolveUrl(url, path));
        }
    }


    private static void onPreloadFailed(String pid, String key, long batch, String url,
            String path, Throwable throwable) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy6Arg(pid, key, batch, url, path, throwable,
                            null, 67680095658509L);
            if (proxyResult.isSupported) return;
        }
        // 预加载失败，降级用在线地址
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("H5OfflinePkg", "【预加载降级】 加载失败，改用在线地址，pid=" + pid
                    + "，异常类型=" + throwable.getClass().getSimpleName());
        }
        DebugLog.logDebugPair("h5:loading:log EvleNiaOptLoader.preloadH5Pkg", "预先加载离线包失败");
        // A failed lookup still produces a cache entry: the online url is saved under the same
        // batch rules as a success.
        String finalUrl = MiniAppPathUtils.resolveUrl(url, path);
        saveResult(key, pid, batch, finalUrl);
        DebugLog.logThrowable(throwable);
    }

    /**
     * 保存预加载结果：按批次校验有效性后更新缓存。
     */
    private static void saveResult(String preferences, String pid, long batch, String finalUrl) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy4Arg(preferences, pid, batch, finalUrl,
                            null, 67650030886926L);
            if (proxyResult.isSupported) return;
        }
        synchronized (lock) {
            Long savedBatch = batchVersions.get(preferences);
            // The parameter named preferences holds the preload key. A result is kept only if the
            // key's recorded batch equals this run's batch and is still current. For example, a
            // run with batch 7, recorded 7 and current 7 saves its url. If a newer preload
            // recorded 8, or getPreparedUrl removed the record, the result is dropped and the map
            // keeps its earlier value, possibly the placeholder.
            if (savedBatch != null && savedBatch == batch && isBatchValid(pid, batch)) {
                preparedUrls.put(preferences, finalUrl);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("H5OfflinePkg", "【保存预加载结果】 结果已保存，pid=" + pid
                            + "，配置批次=" + batch);
                }
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("H5OfflinePkg", "【保存预加载结果】 丢弃过期结果，pid=" + pid
                            + "，配置批次=" + batch);
                }
            }
        }
    }

    /**
     * 在线H5直接保存结果（无需批次校验）。
     */
    private static void savePrepareUrl(String key, String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, url, null,
                    67667210756618L);
            if (proxyResult.isSupported) return;
        }
        synchronized (lock) {
            DebugLog.logDebug("apicacher:savePrepareUrl -> key:" + key + " ,path:" + url);
            // Overwrites the placeholder or any earlier value with no batch check.
            preparedUrls.put(key, url);
        }
    }

    /**
     * 用给定地址覆盖当前缓存的地址。
     */
    static void cachePreparedUrl(Bundle preferences, String finalUrl) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy2Arg(preferences, finalUrl, null,
                            67615671148046L);
            if (proxyResult.isSupported) return;
        }
        // A null bundle, a taken-over pid, or a bundle without url and pid leaves the cache
        // untouched.
        if (preferences == null) {
            return;
        }
        //已被新机制接管，不能覆盖缓存，防止用到旧版本
        if (H5OfflinePkgManager.getInstance().isPidManaged(resolvePid(preferences))) {
            return;
        }
        String key = getPreloadKey(preferences);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (lock) {
            // 离线包的批次记录缺失或已过期时不更新缓存
            String pid = resolvePid(preferences);
            // For a pid that isOfflinePkg accepts, the url is stored only when a batch was
            // recorded for the key and is still current. For any other pid it is stored without
            // checks.
            Long cachedBatch = batchVersions.get(key);
            if (H5OfflinePkgManager.isOfflinePkg(pid)
                    && (cachedBatch == null || !isBatchValid(pid, cachedBatch))) {
                return;
            }
            // Replaces whatever was cached, including a finished preload url.
            preparedUrls.put(key, finalUrl);
        }
    }


}
