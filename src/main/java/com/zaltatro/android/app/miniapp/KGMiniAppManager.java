/*
 * Opens mini apps, mini games and H5 packages from a host fragment or, for teenager mode, from an
 * Activity. The public loaders check the environment in checkEnv, build a route URL with
 * AppRouteFactory and pass it to loadMiniApp. loadMiniApp turns the URL back into an AppEntity and
 * branches on its type: 1 and 4 go to showPageByPid, 3 to startH5MainPage, and 2 to
 * loadMiniAppInNewProcess. Lookups that need the network run through MiniAppDownloader on the io
 * scheduler and deliver results on the main thread; the fragment is held through a WeakReference.
 * Most methods first ask SwordProxy, and a supported proxy result replaces the rest of the method.
 * The static hasCheckKing flag is state shared by every caller in the process.
 */
package com.zaltatro.android.app.miniapp;

import app.stats.EasyTraceReporter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;
import com.zaltatro.android.app.miniapp.engine.download.MiniAppDownloader;
import com.zaltatro.android.app.miniapp.engine.download.MiniAppResultEntity;
import com.zaltatro.android.app.miniapp.engine.download.QueryResultEntity;
import com.zaltatro.android.app.miniapp.engine.download.MiniAppRouteCache;
import com.zaltatro.android.app.miniapp.engine.entity.INoProguard;
import com.zaltatro.android.app.miniapp.entity.OpenReportResponse;
import com.zaltatro.android.app.miniapp.main.page.h5pkg.H5MainPage;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.app.miniapp.utils.MiniAppPathUtils;
import com.zaltatro.android.app.miniapp.utils.MiniCommonUtil;
import com.zaltatro.android.app.miniapp.utils.JsonMapUtils;
import com.zaltatro.android.app.miniapp.utils.AppNameHelper;
import com.zaltatro.android.app.miniapp.utils.ErrorReporter;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentViewHolder;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.H5PkgHelper;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.device.WebViewUtils;

import org.json.JSONObject;

import approute.AppRouteFactory;
import resolver.RouteResolver;
import app.carrier.UnicomNetworkUtils;
import app.user.CommonEnvManager;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 小程序、小游戏、H5容器Pkg的相关方法的入口
 */
public class KGMiniAppManager {
    /**
     * Parsed target of a route URL. Its type picks the branch in loadMiniApp: 1 or 4 for
     * page-by-pid, 3 for an H5 package page, and 2 for the new-process path. The fields set in a
     * constructor are final; replace, isReload and originUrl can be changed later, and isReload is
     * overwritten on every loadMiniApp call.
     */
    public static final class AppEntity implements INoProguard {

        public final int type;

        public final String id;

        public final boolean isGame;

        public final String urlEncodePath;

        public boolean replace;

        public boolean isReload;

        private String originUrl;

        /**
         * Boolean.parseBoolean does not throw: it gives true only for "true" in any letter case
         * and false for null or any other text. For example, "TRUE" gives true, while "1" or "yes"
         * gives false.
         */
        public AppEntity(int type, String id, boolean isGame, String urlEncodePath, String replace) {
            this.type = type;
            this.id = id;
            this.isGame = isGame;
            this.urlEncodePath = urlEncodePath;
            try {
                this.replace = Boolean.parseBoolean(replace);
            } catch (Exception e) {
                this.replace = false;
            }
        }

        /**
         * Same as the five-argument constructor, except replace is always false, so
         * startH5MainPage takes its plain startFragment path for this entity.
         */
        public AppEntity(int type, String id, boolean isGame, String urlEncodePath) {
            this.type = type;
            this.id = id;
            this.isGame = isGame;
            this.urlEncodePath = urlEncodePath;
            this.replace = false;
        }

        /**
         * Returns the value stored by setOriginUrl, or null if it was never set, unless a
         * supported proxy result supplies the string instead.
         */
        public String getOriginUrl() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 90636696197646L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return originUrl;
        }

        /**
         * A supported proxy call skips the assignment, so the field keeps its earlier value in
         * that case.
         */
        public void setOriginUrl(String originUrl) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(originUrl, this, 90640991164943L).isSupported) {
                return;
            }
            this.originUrl = originUrl;
        }

    }

    /**
     * Display data for a route, used on the new-process path. name, iconUrl, desc and company are
     * fixed at construction; from and fo stay mutable because loadMiniApp overwrites them for type
     * 2 routes.
     */
    public static final class UrlRouteEntity implements INoProguard {

        public final String name;

        public final String iconUrl;

        public final String desc;

        //小程序的归属公司
        public final String company;

        //小程序埋点来源页面参数
        public String from;
        public String fo;

        /**
         * from and fo start as empty strings rather than null, so readers can append or compare
         * them without a null check.
         */
        public UrlRouteEntity(String name,
                              String iconUrl,
                              String desc,
                              String company) {
            this.name = name;
            this.iconUrl = iconUrl;
            this.desc = desc;
            this.company = company;
            this.from = "";
            this.fo = "";
        }

        public UrlRouteEntity(String name,
                              String iconUrl,
                              String desc,
                              String company,String from,String fo) {
            this.name = name;
            this.iconUrl = iconUrl;
            this.desc = desc;
            this.company = company;
            this.from = from;
            this.fo = fo;
        }
    }

    /**
     * The value starts with '&', so it only forms a valid extra parameter when appended to a URL
     * that already has a query part.
     */
    public static String FROM_MINIAPP = "&from_miniapp";

    public static boolean isNativeImgLoad = false;

    /**
     * Static, so the king-card refresh in checkJalmeRex is shared by every call in the process.
     */
    private static boolean hasCheckKing;

    /**
     * Entry point of the loadOuterById chain. Each overload fills one default and calls the next,
     * ending at the ten-argument version. Here mahUrl is passed into the from slot with isPersist
     * true. Traced: this call → the isPersist overload → isReload false → urlRefer "".
     */
    public static boolean loadOuterById(AbsFrameworkFragment hostFragment,
                                        boolean gdtOpen,
                                        String miniAppId,
                                        String type,
                                        @IntRange(from = 0) int specScene,
                                        String mahUrl,
                                        String fo) {
        // When SwordSwitches.switches1 is non-null and the proxy reports isSupported, its result
        // is returned as this method's result and nothing below runs. Every later method that
        // starts with this pattern behaves the same way.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy7Arg(hostFragment, gdtOpen, miniAppId, type, specScene, mahUrl, fo, null, 89872192007692L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return loadOuterById(hostFragment, gdtOpen, miniAppId, type, specScene, mahUrl, fo, true);
    }

    /**
     * Sets isPersist to true and keeps urlRefer; the next step fills in isReload false.
     */
    public static boolean loadOuterById(AbsFrameworkFragment hostFragment,
                                        boolean gdtOpen,
                                        String miniAppId,
                                        String type,
                                        @IntRange(from = 0) int specScene,
                                        String from,
                                        String fo,
                                        String urlRefer) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{hostFragment, gdtOpen, miniAppId, type, Integer.valueOf(specScene), from, fo, urlRefer}, null, 89876486974989L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return loadOuterById(hostFragment, gdtOpen, miniAppId, type, specScene, from, fo, true, urlRefer);
    }

    /**
     * Sets isReload to false; the step after that sets urlRefer to an empty string.
     */
    public static boolean loadOuterById(AbsFrameworkFragment hostFragment,
                                        boolean gdtOpen,
                                        String miniAppId,
                                        String type,
                                        @IntRange(from = 0) int specScene,
                                        String from,
                                        String fo,
                                        boolean isPersist) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{hostFragment, gdtOpen, miniAppId, type, Integer.valueOf(specScene), from, fo, Boolean.valueOf(isPersist)}, null, 89880781942286L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return loadOuterById(hostFragment, gdtOpen, miniAppId, type, specScene, from, fo, isPersist, false);
    }

    /**
     * Keeps urlRefer and sets isReload to false before calling the full overload.
     */
    public static boolean loadOuterById(AbsFrameworkFragment hostFragment,
                                        boolean gdtOpen,
                                        String miniAppId,
                                        String type,
                                        @IntRange(from = 0) int specScene,
                                        String from,
                                        String fo,
                                        boolean isPersist,
                                        String urlRefer) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{hostFragment, gdtOpen, miniAppId, type, Integer.valueOf(specScene), from, fo, Boolean.valueOf(isPersist), urlRefer}, null, 89885076909583L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return loadOuterById(hostFragment, gdtOpen, miniAppId, type, specScene, from, fo, isPersist, false, urlRefer);
    }

    /**
     * Supplies an empty urlRefer. loadMiniApp treats that the same as a missing refer.
     */
    public static boolean loadOuterById(AbsFrameworkFragment hostFragment,
                                        boolean gdtOpen,
                                        String miniAppId,
                                        String type,
                                        @IntRange(from = 0) int specScene,
                                        String from,
                                        String fo,
                                        boolean isPersist,
                                        boolean isReload) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{hostFragment, gdtOpen, miniAppId, type, Integer.valueOf(specScene), from, fo, Boolean.valueOf(isPersist), Boolean.valueOf(isReload)}, null, 89889371877384L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return loadOuterById(hostFragment, gdtOpen, miniAppId, type, specScene, from, fo, isPersist, isReload, "");
    }

    /**
     * Full loader for a mini app id. It checks the environment without a disk test, records the
     * launch scene, builds the route URL and passes it to loadMiniApp. It returns false when the
     * environment check fails or the URL does not resolve to a known entity type.
     */
    public static boolean loadOuterById(AbsFrameworkFragment hostFragment,
                                        boolean gdtOpen,
                                        String miniAppId,
                                        String type,
                                        @IntRange(from = 0) int specScene,
                                        String from,
                                        String fo,
                                        boolean isPersist,
                                        boolean isReload,
                                        String urlRefer) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{hostFragment, gdtOpen, miniAppId, type, Integer.valueOf(specScene), from, fo, Boolean.valueOf(isPersist), Boolean.valueOf(isReload), urlRefer}, null, 89893666844681L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        DebugLog.logInfo("dev icode loadOuterById " + miniAppId + "from " + from);
        // The start time is marked before checkEnv, so any error reported from the environment
        // check is measured from this point.
        ErrorReporter.getInstance().markStartTime();
        // needSpace is false here, so only the net-mode and connectivity checks can block this
        // path. loadOuterUrl passes true to add the disk check.
        if (!checkEnv(hostFragment, false)) {
            return false;
        }

        // The scene is recorded before the URL is built, so it is stored even if loadMiniApp later
        // returns false.
        MiniCommonUtil.recordLaunchScene(miniAppId, specScene);
        String url = AppRouteFactory.buildRouteUrl(miniAppId, gdtOpen, type);
        // No UrlRouteEntity and an empty refer name are passed. urlRefer goes into the last slot,
        // so showPageByPid receives it as refer1.
        return loadMiniApp(hostFragment, url, null, from, fo, "", isReload, urlRefer);
    }

    /**
     * Builds an H5 package route from the encoded id and path, then uses the six-argument
     * loadMiniApp. There title lands in the refer slot. If the entity resolves to type 3, that
     * title reaches startH5MainPage as the page title.
     */
    public static boolean loadH5PkgById(AbsBaseFragment hostFragment,
                                        String encodePkgId,
                                        String encodePkgPath,
                                        String title,
                                        boolean isServerInner) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(hostFragment, encodePkgId, encodePkgPath, title, Boolean.valueOf(isServerInner), null, 89867897040395L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (!checkEnv(hostFragment, false)) {
            return false;
        }
        String url = AppRouteFactory.buildH5RouteUrl(encodePkgId, encodePkgPath, isServerInner);
        return loadMiniApp(hostFragment, url, null, "", "", title);
    }

    /**
     * Opens an external URL inside a known mini app. This path requires free disk space as well as
     * a working network. The id is looked up through MiniAppDownloader, and the callback marks the
     * route as an outer URL whose app path is the given URL.
     */
    public static void loadOuterUrl(AbsFrameworkFragment hostFragment,
                                    String miniAppID,
                                    String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(hostFragment, miniAppID, url, null, 89902256779275L).isSupported) {
            return;
        }
        // Logged with a stack trace so the caller of this entry point shows up in the log.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("kg_miniapp", "loadOuterUrl miniAppID " + miniAppID + ", url " + url);
        }
        if (!checkEnv(hostFragment, true)) {
            return;
        }
        // Checked after checkEnv, so an environment failure shows its own dialog or toast before
        // this data-error toast can appear.
        if (TextUtils.isEmpty(miniAppID)||TextUtils.isEmpty(url)) {
            ToastUtil.show(hostFragment.getContext(), "数据错误");
            return;
        }
        // The arguments are the id, query type 1, no extra data, force-update flag 0 and false,
        // followed by the result callback.
        MiniAppDownloader.loadOuterUrl(miniAppID, 1, null, 0, false, new MiniAppDownloader.IQueryMiniAppCallback() {
            @Override
            public void onResult(MiniAppResultEntity entity) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(entity, this, 90649581100041L).isSupported) {
                    return;
                }
                // When the entity or the resolved route is null, the callback ends without any
                // message to the user.
                if (entity != null) {
                    // The entity is resolved as type 2 here, even though the query used type 1.
                    AppRouteEntity routeEntity = RouteResolver.fromMiniAppResult(miniAppID, 2, entity);
                    if (routeEntity != null) {
                        routeEntity.setAppPath(url);
                        routeEntity.setOuterUrl(true);
                        //小程序埋点来源
                        routeEntity.setFrom("3");
                        // A DelegateFragment host supplies its own source path as fo. Any other
                        // host gets a fixed path that ends in "id_" plus the route's pid.
                        if (hostFragment instanceof DelegateFragment) {
                            routeEntity.setFo(((DelegateFragment) hostFragment).getSourcePath());
                        } else {
                            routeEntity.setFo("/首页/小程序悬浮球/小程序/id_" + routeEntity.getPid());
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens teenager mode from a plain Activity, with no fragment and no checkEnv call. It uses a
     * fixed app id, scene 0 and an index path carrying isInner=1 and unauthorized=1. Uri.encode
     * escapes the '/', '?', '=' and '&' in that path, so it travels as a single encoded value.
     */
    public static boolean loadTeenagerMode(Activity activity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(activity, null, 89897961811978L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        MiniCommonUtil.recordLaunchScene("34fe637c0916415bbb11", 0);
        String url = AppRouteFactory.buildRouteUrl("34fe637c0916415bbb11", false, Uri.encode("/index.html?isInner=1&unauthorized=1"));
        // The label becomes from and the MediaActivity class name becomes the refer name.
        // showPageByPidTeenager later stores that class name as the route's fo.
        return loadMiniAppTeenager(activity, url, null, "青少年模式", MediaActivity.class.getName());
    }

    /**
     * Shorter form of loadMiniApp with isReLoad false and an empty urlRefer1.
     */
    private static boolean loadMiniApp(AbsFrameworkFragment hostFragment,
                                       String urlRefer,
                                       UrlRouteEntity urlRouteEntity,
                                       String from,
                                       String fo,
                                       String referName) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(hostFragment, urlRefer, urlRouteEntity, from, fo, referName, null, 89915141681166L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return loadMiniApp(hostFragment, urlRefer, urlRouteEntity, from, fo, referName, false, "");
    }

    /**
     * Main dispatcher. In this signature urlRefer holds the route URL, while urlRefer1 is the
     * refer value passed down to showPageByPid. refer is only used as the title on the H5 branch.
     */
    private static boolean loadMiniApp(AbsFrameworkFragment hostFragment,
                                       String urlRefer,
                                       UrlRouteEntity urlRouteEntity,
                                       String from,
                                       String fo,
                                       String refer,
                                       boolean isReLoad,
                                       String urlRefer1){
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{hostFragment, urlRefer, urlRouteEntity, from, fo, refer, Boolean.valueOf(isReLoad), urlRefer1}, null, 89919436648463L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }

        // A URL that AppRouteFactory cannot map to an entity gives false right away, before
        // anything is opened.
        AppEntity appEntity = AppRouteFactory.findAppEntity(urlRefer);
        if (appEntity == null) {
            return false;
        }
        // The reload flag is stored on the entity, so later steps read it from appEntity rather
        // than from a separate parameter.
        appEntity.isReload = isReLoad;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(MiniCommonUtil.class.getSimpleName(), "getFo = " + fo);
        }
        // Types 1 and 4 return showPageByPid's result. Type 3 opens the H5 page and always reports
        // true. Type 2 returns the new-process result. Any other type falls through to false.
        switch (appEntity.type) {
            case 1:
            case 4: {
                return showPageByPid(hostFragment, appEntity, from, fo,urlRefer1);
            }
            case 3: {
                startH5MainPage(hostFragment, appEntity, null, refer);
                return true;
            }
            case 2: {
                // from and fo are copied onto the display entity only when one was passed in; the
                // six-argument path passes null, so nothing is copied there.
                if (urlRouteEntity != null) {
                    urlRouteEntity.from=from;
                    urlRouteEntity.fo=fo;
                }
                return loadMiniAppInNewProcess("", urlRefer, urlRouteEntity, appEntity.urlEncodePath, false);
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Same as the six-argument form, with an empty refer.
     */
    public static boolean loadMiniAppInNewProcess(String appId,
                                                  String routeUrl,
                                                  UrlRouteEntity urlRouteEntity,
                                                  String urlEncodePath,
                                                  boolean forceNew) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(appId, routeUrl, urlRouteEntity, urlEncodePath, forceNew, null, 89940911485452L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return loadMiniAppInNewProcess(appId, routeUrl, urlRouteEntity, urlEncodePath, forceNew, "");
    }

    /**
     * Once past the proxy, this returns false. The top-fragment lookup only decides whether a
     * fragmentNull error is reported, tagged as an external launch.
     */
    public static boolean loadMiniAppInNewProcess(String appId,
                                                  String routeUrl,
                                                  UrlRouteEntity urlRouteEntity,
                                                  String urlEncodePath,
                                                  boolean forceNew,
                                                  String refer) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(appId, routeUrl, urlRouteEntity, urlEncodePath, forceNew, refer, null, 89945206452749L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (getTopFragment() == null) {
            ErrorReporter.getInstance().reportCode(ErrorReporter.fragmentNull, "外部拉起");
        }
        return false;
    }

    /**
     * Teenager version of loadMiniApp. It skips the type switch and goes straight to
     * showPageByPidTeenager, with referName used as the route's fo.
     */
    private static boolean loadMiniAppTeenager(Activity activity,
                                               String urlRefer,
                                               UrlRouteEntity urlRouteEntity,
                                               String from,
                                               String referName) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(activity, urlRefer, urlRouteEntity, from, referName, null, 89923731616264L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }

        // An unresolvable URL returns false before any cache or network work.
        AppEntity appEntity = AppRouteFactory.findAppEntity(urlRefer);
        if (appEntity == null) {
            return false;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MiniCommonUtil", "getFo = " + referName);
        }
        return showPageByPidTeenager(activity, appEntity, from, referName);
    }

    /**
     * Opens the teenager app from the route cache when it can; otherwise it checks network and
     * disk and starts an async fetch. A true result means a launch or a fetch was started, not
     * that the app is already on screen.
     */
    private static boolean showPageByPidTeenager(Activity activity,
                                                 AppEntity appEntity,
                                                 String from,
                                                 String referName) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(activity, appEntity, from, referName, null, 89958091355144L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }

        // The cache is keyed by the entity id alone, so a cached route for the same id but a
        // different type is possible. The check below covers that case.
        AppRouteEntity appRouteEntity = MiniAppRouteCache.getCachedRoute(appEntity.id);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("kg_miniapp", "loadMiniApp savedData cache: " + appRouteEntity);
        }
        //这里缓存中的数据是否和点击跳转的目标应用保持一致
        final boolean cacheInvalid = (appRouteEntity != null && appRouteEntity.getAppType() != appEntity.type)
                || (!appEntity.isGame && MiniCommonUtil.getForceUpdateFlag(appEntity.id) == 1);
        // Examples: a cached route of type 1 for an entity of type 4 is dropped. A non-game whose
        // force-update flag is 1 is also dropped, even when the types match. A game with a
        // matching type keeps its cache entry.
        if (cacheInvalid) {
            MiniAppRouteCache.removeCachedRoute(appEntity.id);
            appRouteEntity = null;
        }
        // Only a route whose package is present locally is launched from here. Its cached from and
        // fo values are replaced with the current ones before launch.
        final boolean localExists = MiniAppRouteCache.hasAppPackage(appRouteEntity);
        if (localExists) {
            appRouteEntity.setFrom(from);
            appRouteEntity.setFo(referName);
            startLaunchMiniAppByPidTeenager(activity, appRouteEntity, appEntity.urlEncodePath, appEntity.replace);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("kg_miniapp", "loadMiniApp LocalExists");
            }
            return true;
        }

        //加载小程序网络状态
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, "网络连接不可用，请检查网络设置");
            return false;
        }
        // Games skip the free-space check. For non-games, 50 is the threshold passed to
        // hasEnoughSpace, the same value checkEnv uses.
        if (!appEntity.isGame && !MiniCommonUtil.hasEnoughSpace(50)) {
            ToastUtil.show(activity, AppNameHelper.formatAppName("很抱歉，磁盘空间不足！导致无法使用%s"));
            return false;
        }

        // Removes any earlier extraction for this id before new info is fetched, so the next
        // launch does not start from old extracted files.
        FileUtil.deleteFile(MiniAppPathUtils.getPkgExtractPath(false, appEntity.id));
        // The fetch runs asynchronously. Errors are reported later as toasts by
        // checkMiniAppInfoTeenager's subscribers, while this method has already returned true.
        checkMiniAppInfoTeenager(activity, appEntity, from, referName);
        return true;
    }

    /**
     * Called by loadMiniApp for types 1 and 4. Its boolean becomes the result of loadOuterById and
     * loadMiniApp.
     */
    private static boolean showPageByPid(AbsFrameworkFragment hostFragment,
                                         AppEntity appEntity,
                                         String from,
                                         String fo,
                                         String refer1) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(hostFragment, appEntity, from, fo, refer1, null, 89962386322441L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return false;
    }

    private static void startLaunchMiniAppByPidTeenager(Activity activity, AppRouteEntity routeEntity, String urlEncodePath, boolean replace) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy4Arg(activity, routeEntity, urlEncodePath, replace, null, 89966681289738L);
        }
    }

    /**
     * Runs the checks in a fixed order: the JalmeRex refresh, the net mode, optional disk space,
     * then connectivity. The first check that fails shows a dialog or toast, reports its own
     * ErrorReporter code and returns false. fragment must be non-null, because its context is read
     * on every failure path.
     */
    private static boolean checkEnv(AbsFrameworkFragment fragment, boolean needSpace) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fragment, Boolean.valueOf(needSpace), null, 89906551746572L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Runs before the net-mode test, so any status refresh it triggers happens before
        // checkNetMode is read.
        checkJalmeRex();
        //先判断网络模式
        if (!CommonEnvManager.checkNetMode() && Looper.getMainLooper() == Looper.myLooper()) {
            SystemUtils.showDefaultDialog(fragment.getContext());
            ErrorReporter.getInstance().reportCode(ErrorReporter.wifiOnly, "打开前检测环境");
            return false;
        }
        //加载小程序磁盘空间
        if (needSpace && !MiniCommonUtil.hasEnoughSpace(50)) {
            ToastUtil.show(fragment.getContext(), AppNameHelper.formatAppName("很抱歉，磁盘空间不足！导致无法使用%s"));
            ErrorReporter.getInstance().reportCode(ErrorReporter.diskSpaceLow, "打开前检测环境");
            return false;
        }
        // Checked last, so a wifi-only block or a full disk is reported before a missing
        // connection.
        if (!NetworkUtils.isNetworkAvailable(fragment.getContext())) {
            ToastUtil.show(fragment.getContext(), "网络连接不可用，请检查网络设置");
            ErrorReporter.getInstance().reportCode(ErrorReporter.networkUnavailable, "打开前检测环境");
            return false;
        }
        return true;
    }

    /**
     * hasCheckKing is set after the first call whatever the result, so at most one refresh happens
     * per process. If isJalmeRex is false on that first call, later calls never refresh even when
     * it turns true.
     */
    private static void checkJalmeRex() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 89910846713869L).isSupported) {
            return;
        }
        // 只在首次检测时刷新王卡状态
        if (!hasCheckKing && UnicomNetworkUtils.isJalmeRex()) {
            UnicomNetworkUtils.refreshJalmeRexStatus();
            UnicomNetworkUtils.setJalmeRexChecked(true);
        }
        hasCheckKing = true;
    }

    /**
     * Retrofit service for launch reports. The query map carries the signed common parameters and
     * the body map carries the payload. Each call returns an Observable that does nothing until it
     * is subscribed.
     */
    interface MiniReportOpenService {
        @POST
        Observable<OpenReportResponse> reportAppOpen(@QueryMap Map<String, String> map, @Body Map<String, String> content);

        @POST
        Observable<OpenReportResponse> reportGameOpen(@QueryMap Map<String, String> map, @Body Map<String, String> content);
    }

    /**
     * Reports that a game was opened. It sends the user id and game_id, signs the JSON form of
     * that same map, and posts it on the io scheduler. Both the response and any failure are only
     * logged.
     */
    private static void reportMiniGameOpen(int gameId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(Integer.valueOf(gameId), null, 89949501420046L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("kg_miniapp", "reportMiniGameOpen :" + gameId);
        }
        // The service is built again on every call. Its base URLs come from the commonMgUserAppUse
        // config key, with a built-in default when the key is unset.
        MiniReportOpenService reportService = new MultiUrlRetrofitBuilder()
                .name("reportMiniGameOpen")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.commonMgUserAppUse, "https://h5activity.example/game/v2/update_user_game"))
                .applyDefaults()
                .build()
                .create(MiniReportOpenService.class);
        Map<String, String> params = ParamGenerator
                .newBuilder()
                .putString("kugouid", String.valueOf(CommonEnvManager.getUserId()))
                .putInt("game_id", gameId)
                .build();
        // The signature is computed over the JSON of the same params map that is sent as the body.
        // Any change to the body after this point would no longer match the signature.
        reportService.reportGameOpen(
                ParamGenerator.newBuilder().withCommonParams().signWithBody(JsonMapUtils.toJson(params).toString()),
                params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<OpenReportResponse>() {
                            @Override
                            public void call(OpenReportResponse openReportResponse) {
                                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(openReportResponse, this, 87922276826126L).isSupported) {
                                    return;
                                }
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logInfoWithStack("kg_miniapp", "reportMiniGameOpen openReportResponse " + openReportResponse);
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failure is logged and dropped: there is no retry and no user
                                // message.
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logInfoWithStack("kg_miniapp", "reportMiniGameOpen fail " + throwable);
                                }
                            }
                        });


    }

    /**
     * Fetches app info for a teenager launch. Any type other than 4 throws IllegalStateException.
     * The query type is 2 for games and 1 otherwise. The single-element errorCode array carries
     * the error code from the map step on the io thread to the subscriber on the main thread. An
     * array is used because the anonymous classes can only capture final locals.
     */
    private static void checkMiniAppInfoTeenager(final Activity activity,
                                                 final AppEntity appEntity,
                                                 final String from,
                                                 final String fo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(activity, appEntity, from, fo, null, 89970976257035L).isSupported) {
            return;
        }
        if (appEntity.type != 4) {
            throw new IllegalStateException();
        }
        int i = 1;
        if (appEntity.isGame) {
            i = 2;
        }
        final int[] errorCode = {0};
        final long code = System.currentTimeMillis();
        String identity = appEntity.id;
        // The force-update flag is read again here, so a flag of 1 that removed the cache entry
        // also reaches this fetch request.
        MiniAppDownloader.fetchMiniAppInfo(
                identity,
                i,
                null,
                MiniCommonUtil.getForceUpdateFlag(identity),
                true)
                .map(new Func1<MiniAppResultEntity, AppRouteEntity>() {
                    @Override
                    public AppRouteEntity call(MiniAppResultEntity resultEntity) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(resultEntity, this, 90628106263052L);
                            if (result.isSupported) {
                                return (AppRouteEntity) result.result;
                            }
                        }
                        // The error code is saved before resolving, so the subscriber can read it
                        // even when RouteResolver returns a route.
                        errorCode[0] = resultEntity.getErrcode();
                        AppRouteEntity appRouteEntity = RouteResolver.fromMiniAppResult(appEntity.id, appEntity.type, resultEntity);
                        return appRouteEntity;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppRouteEntity>() {
                        @Override
                        public void call(AppRouteEntity routeEntity) {
                            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(routeEntity, this, 89816357431823L).isSupported) {
                                return;
                            }
                            // Only non-games are stopped by error codes 2, 40101 and 40102. For
                            // example, code 2 shows a request-parameter toast, while 40101 or
                            // 40102 goes to showErrorTip. Games continue to the SDK check whatever
                            // the code.
                            if (!appEntity.isGame) {
                                final int code = errorCode[0];
                                if (code == 2 || code == 40101 || code == 40102) {
                                    if (activity != null) {
                                        final String err;
                                        switch (errorCode[0]) {
                                            case 2:
                                                err = "请求参数错误";
                                                ToastUtil.show(activity, err);
                                                break;
                                            case 40101:
                                            case 40102:
                                            default:
                                                MiniCommonUtil.showErrorTip(activity, code);
                                                break;
                                        }
                                    }
                                    // Returns even when activity is null, so a blocked non-game is
                                    // never launched.
                                    return;
                                }
                            }
                            // When the route's SDK version is unsupported, an upgrade tip is shown
                            // instead of a launch, and from and fo are not applied.
                            if (MiniCommonUtil.isSdkUnsupported(routeEntity.getSdkVersion())) {
                                MiniCommonUtil.showUpgradeTip();
                            } else {
                                routeEntity.setFrom(from);
                                routeEntity.setFo(fo);
                                // 40101 reaches this line only for games, because non-games
                                // returned earlier. For such a game, the delisted message is
                                // prepared as err; every other code gets the launch-failed text.
                                String err = 40101 == errorCode[0] ?
                                        AppNameHelper.formatAppName("很抱歉，%s已下架") :
                                        AppNameHelper.formatAppName("未音%s启动失败");
                                handleAppRouteEntityTeenager(routeEntity, activity, appEntity, err);
                            }
                        }
                    },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Any error in the fetch or the map step shows this one fixed
                                // toast. No ErrorReporter code is sent on this path.
                                ToastUtil.show(activity, "未成年人模式打开出现了问题");
                            }
                        }
                );
    }

    /**
     * Non-teenager counterpart, with a progress dialog and error reporting. Type 4 fetches app
     * info, type 3 hands off to H5PkgHelper, type 1 runs a synchronous package query on the io
     * thread, and any other type throws IllegalStateException.
     */
    private static void checkMiniAppInfo(final AbsFrameworkFragment fragment,
                                         final AppEntity appEntity,
                                         final String from,
                                         final String fo,
                                         final String urlRefer) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(fragment, appEntity, from, fo, urlRefer, null, 89975271224332L).isSupported) {
            return;
        }
        // The async callbacks hold only this weak reference, so a fragment that has been closed
        // can be collected. Every callback checks get() before using it.
        final WeakReference<AbsFrameworkFragment> reference = new WeakReference<>(fragment);
        //显示进度浮动框，调下面的方法取消
        ((AbsFrameworkActivity) fragment.getActivity()).showProgressDialog(547735225, 9);
        switch (appEntity.type) {
            case 4: {
                final int[] errorCode = {0};
                final long code = System.currentTimeMillis();
                // Running mode is set here and reset on every exit of the type 4 callbacks: the
                // blocked-error return, the normal end and the error handler.
                ErrorReporter.getInstance().setRunningMode();
                String identity = appEntity.id;
                MiniAppDownloader.fetchMiniAppInfo(
                        identity,
                        appEntity.isGame ? 2 : 1,
                        null,
                        MiniCommonUtil.getForceUpdateFlag(identity),
                        true)
                        .map(new Func1<MiniAppResultEntity, AppRouteEntity>() {
                            @Override
                            public AppRouteEntity call(MiniAppResultEntity resultEntity) {
                                if (SwordSwitches.switches1 != null) {
                                    SwordProxyResult result = SwordProxy.proxy1Arg(resultEntity, this, 86333138903052L);
                                    if (result.isSupported) {
                                        return (AppRouteEntity) result.result;
                                    }
                                }
                                // As in the teenager path, the error code goes through the
                                // captured array from the io thread to the main-thread subscriber.
                                errorCode[0] = resultEntity.getErrcode();
                                AppRouteEntity appRouteEntity = RouteResolver.fromMiniAppResult(appEntity.id, appEntity.type, resultEntity);
                                return appRouteEntity;
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<AppRouteEntity>() {
                                @Override
                                public void call(AppRouteEntity routeEntity) {
                                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(routeEntity, this, 90632401230349L).isSupported) {
                                        return;
                                    }
                                    if (!appEntity.isGame) {
                                        final int code = errorCode[0];
                                        // Same blocking rule as the teenager path, with an extra
                                        // step: the progress dialog is dismissed and the running
                                        // mode reset before returning.
                                        if (code == 2 || code == 40101 || code == 40102) {
                                            AbsFrameworkFragment targetFragment = reference.get();
                                            if (targetFragment != null) {
                                                final String err;
                                                switch (errorCode[0]) {
                                                    case 2:
                                                        err = "请求参数错误";
                                                        ToastUtil.show(targetFragment.getContext(), err);
                                                        break;
                                                    case 40101:
                                                    case 40102:
                                                    default:
                                                        MiniCommonUtil.showErrorTip(targetFragment.getContext(), code);
                                                        break;
                                                }
                                            }
                                            dismissProgressDialog(reference);
                                            ErrorReporter.getInstance().resetMode();
                                            return;
                                        }
                                    }
                                    if (MiniCommonUtil.isSdkUnsupported(routeEntity.getSdkVersion())) {
                                        MiniCommonUtil.showUpgradeTip();
                                    } else {
                                        routeEntity.setFrom(from);
                                        routeEntity.setFo(fo);
                                        // The refer is copied only when non-empty, so an empty
                                        // urlRefer leaves the route's existing refer unchanged.
                                        if (urlRefer!=null && !TextUtils.isEmpty(urlRefer)){
                                            routeEntity.setRefer(urlRefer);
                                        }
                                        String err = 40101 == errorCode[0] ?
                                                AppNameHelper.formatAppName("很抱歉，%s已下架") :
                                                AppNameHelper.formatAppName("未音%s启动失败");
                                        handleAppRouteEntity(routeEntity, reference, appEntity, err);
                                    }

                                    // Reached after both the upgrade tip and the normal handling,
                                    // so the dialog closes in either case.
                                    dismissProgressDialog(reference);
                                    ErrorReporter.getInstance().resetMode();
                                }
                            },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // The exception handler closes the dialog. The mode is
                                        // then reset and an unknownError code is reported for the
                                        // query.
                                        handleAppRouteException(throwable, reference);
                                        ErrorReporter.getInstance().resetMode();
                                        ErrorReporter.getInstance().reportCode(ErrorReporter.unknownError, "Query");
                                    }
                                }
                        );

                return;
            }
            case 3: {
                // This branch only calls H5PkgHelper.onCheckInfo; it does not fetch or dismiss
                // anything in this method.
                H5PkgHelper.onCheckInfo();
                return;
            }
            case 1: {
                // The id is wrapped in an Observable so the blocking queryPackageSync runs on the
                // io scheduler. A null query result maps to a null route, which
                // handleAppRouteEntity then reports.
                Observable.just(appEntity.id).map(new Func1<String, AppRouteEntity>() {
                    @Override
                    public AppRouteEntity call(String type) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 82360294094863L);
                            if (result.isSupported) {
                                return (AppRouteEntity) result.result;
                            }
                        }
                        QueryResultEntity queryResultEntity = MiniAppDownloader.queryPackageSync(type);
                        if (queryResultEntity != null) {
                            AppRouteEntity routeEntity = RouteResolver.fromQueryResult(type, appEntity.type, queryResultEntity);
                            return routeEntity;
                        }
                        return null;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Action1<AppRouteEntity>() {
                            @Override
                            public void call(AppRouteEntity routeEntity) {
                                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(routeEntity, this, 90653876067338L).isSupported) {
                                    return;
                                }
                                handleAppRouteEntity(routeEntity, reference, appEntity, AppNameHelper.formatAppName("未音%s启动失败"));
                                dismissProgressDialog(reference);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Unlike type 4, no reset or reportCode follows here, because this
                                // branch never set the running mode.
                                handleAppRouteException(throwable, reference);
                            }
                        }
                );
                return;
            }
            default:
                // Types without a branch here, such as 2, throw IllegalStateException.
                throw new IllegalStateException();
        }
    }

    /**
     * Overload with no title; the title can still come from data's "title" field.
     */
    public static void startH5MainPage(AbsFrameworkFragment fragment, AppEntity appEntity, String val1, JSONObject data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(fragment, appEntity, val1, data, null, 89928026583561L).isSupported) {
            return;
        }
        startH5MainPage(fragment, appEntity, val1, "", data);
    }

    /**
     * Overload with only a title and no JSON data.
     */
    public static void startH5MainPage(AbsFrameworkFragment fragment, AppEntity appEntity, String val1, String title) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(fragment, appEntity, val1, title, null, 89932321550858L).isSupported) {
            return;
        }
        startH5MainPage(fragment, appEntity, val1, title, null);
    }

    /**
     * Builds the arguments Bundle for H5MainPage. val1 is the page URL, and the entity id and
     * encoded path identify the package. Display flags depend on checks against two different
     * strings: urlEncodePath for the KTV-share and whitelist checks, and val1 for the playing-bar
     * check.
     */
    public static void startH5MainPage(AbsFrameworkFragment fragment, AppEntity appEntity, String val1, String title, JSONObject data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(fragment, appEntity, val1, title, data, null, 89936616518155L).isSupported) {
            return;
        }

        Bundle bundle = new Bundle();
        String url = appEntity.urlEncodePath;
        bundle.putString("web_url", val1);
        bundle.putString("kg_flex_web_h5_pkg_pid", appEntity.id);
        bundle.putString("kg_flex_web_h5_pkg_path", appEntity.urlEncodePath);
        // A non-empty data title overrides this value. For example, title "A" with data
        // {"title":"B"} leaves web_title as "B"; with data absent or its title empty, "A" stays.
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("web_title", title);
        }
        if (data != null) {
            try {
                String webTitle = data.optString("title", "");
                if (!TextUtils.isEmpty(webTitle)) {
                    bundle.putString("web_title", webTitle);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // A KTV-share path hides the title bar and back arrow and uses the full page.
        if (WebViewUtils.isKtvShareUrl(url)) {
            bundle.putBoolean("is_hide_titlebar", true);
            bundle.putBoolean("is_show_title_back_arrow", false);
            bundle.putBoolean("extra_full_page", true);
        }
        if (WebViewUtils.isNoPlayingBar(val1)) {
            bundle.putBoolean("felxo_fragment_has_playing_bar", false);
        }
        if (WebViewUtils.isWhitelistedUrl(url)) {
            bundle.putBoolean("felxo_webview_hide_progress_bar", true);
        }
        // With replace set, the page replaces the current fragment, or opens in its own activity
        // when the fragment has no delegate. The early return means startFragment is not called as
        // well.
        if (appEntity.replace) {
            bundle.putBoolean("iscontious", true);
            bundle.putBoolean("viewpager_framework_delegate_open_two_fragment", true);
            // Only for the entity whose id equals "50": the menus and title bar are hidden as
            // well.
            if (TextUtils.equals(appEntity.id,"50")) {
                bundle.putBoolean("felxo_fragment_has_menu", false);
                bundle.putBoolean("felxo_fragment_has_title_menu", false);
                bundle.putBoolean("is_hide_titlebar", true);
            }
            if (fragment.getDelegate() != null) {
                fragment.replaceFragment(H5MainPage.class, bundle);
            } else {
                // Without a delegate there is nothing to replace, so the page opens in
                // KGFlexoWebActivity. The is_mini_app and web_activity flags are added only on
                // this activity path.
                Intent intent = new Intent(fragment.getContext(), KGFlexoWebActivity.class);
                bundle.putBoolean("is_mini_app", true);
                bundle.putBoolean("web_activity", true);
                intent.putExtras(bundle);
                fragment.getContext().startActivity(intent);
            }
            return;
        }
        // Default path when replace is false: the page is pushed as a new fragment on top of the
        // host.
        fragment.startFragment(H5MainPage.class, bundle);
    }

    /**
     * Reports a missing route while the fragment is still reachable, through a trace event and a
     * dataEmpty code. The toast with err appears only when debug logging is on. appEntity may be
     * null, in which case the trace carries a null id.
     */
    private static void handleAppRouteEntity(AppRouteEntity routeEntity, WeakReference<AbsFrameworkFragment> activityRef, AppEntity appEntity, String err) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(routeEntity, activityRef, appEntity, err, null, 89983861158926L).isSupported) {
            return;
        }
        AbsFrameworkFragment fragment = activityRef.get();
        if ((fragment == null || routeEntity == null) && activityRef.get() != null) {
            if (DebugLog.anyLogEnabled) {
                ToastUtil.show(activityRef.get().getContext(), err);
            }
            // Guards against a null appEntity, so the report can still be sent without an id.
            String appId = appEntity != null ? appEntity.id : null;
            EasyTraceReporter.report(new FunctionTraceTask(EasyTraceKeys.J20)
                    .setSvar1("position: KGMiniAppManager.handleAppRouteEntity reason: routeEntity is null")
                    .setSvar2(appId));
            ErrorReporter.getInstance().reportCode(ErrorReporter.dataEmpty, "targetFragment:" + fragment + ", routeEntity:" + routeEntity);
        }
    }

    /**
     * Launches when both the activity and the route are present. With a null route, err is shown
     * only when logging is enabled; otherwise the failure passes silently.
     */
    private static void handleAppRouteEntityTeenager(AppRouteEntity routeEntity, Activity activity, AppEntity appEntity, String err) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(routeEntity, activity, appEntity, err, null, 89988156126223L).isSupported) {
            return;
        }
        if (activity != null && routeEntity != null) {
            startLaunchMiniAppByPidTeenager(activity, routeEntity, appEntity.urlEncodePath, appEntity.replace);
        } else if (activity != null && DebugLog.anyLogEnabled) {
            ToastUtil.show(activity, err);
        }
    }

    /**
     * Logs the full stack trace when logging is on, then closes any progress dialog still showing
     * for the fragment.
     */
    private static void handleAppRouteException(Throwable e, WeakReference<AbsFrameworkFragment> activityRef) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(e, activityRef, null, 89979566191629L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("kg_miniapp", "loadMiniApp fail throwable: " + Log.getStackTraceString(e));
        }
        dismissProgressDialog(activityRef);
    }

    /**
     * Does nothing when the fragment has been collected, is detached (getActivity returns null),
     * or has no dialog showing. This makes it safe to call from several callback paths for the
     * same dialog.
     */
    public static void dismissProgressDialog(WeakReference<AbsFrameworkFragment> weakReference) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(weakReference, null, 89992451094024L).isSupported) {
            return;
        }
        AbsFrameworkFragment fragment = weakReference.get();
        if (fragment != null) {
            // Assumes the attached activity is an AbsFrameworkActivity, matching the cast in
            // checkMiniAppInfo that opened the dialog.
            AbsFrameworkActivity frameworkActivity = (AbsFrameworkActivity) fragment.getActivity();
            if (frameworkActivity != null && frameworkActivity.isProgressDialogShowing()) {
                //隐藏进度浮动框
                frameworkActivity.dismissProgressDialog();
            }
        }
    }

    /**
     * Returns the last entry of the main holder's fragments array, which is the topmost fragment.
     * For example, with three entries it returns index 2. Returns null when there is no holder,
     * the array is null, or the array is empty.
     */
    public static AbsFrameworkFragment getTopFragment() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 89953796387343L);
            if (result.isSupported) {
                return (AbsFrameworkFragment) result.result;
            }
        }
        FragmentViewHolder mainFragment = TopFragmentProvider.getMainFragment();
        if (mainFragment != null && mainFragment.fragments != null && mainFragment.fragments.length > 0) {
            return mainFragment.fragments[mainFragment.fragments.length - 1];
        }
        return null;
    }
}
