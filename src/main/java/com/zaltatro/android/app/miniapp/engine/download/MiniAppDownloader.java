/*
 * Queries a remote service for mini-app metadata and for offline package information, and hands
 * out calls that download package files. Metadata goes out as a JSON POST returned as an RxJava
 * Observable, which loadOuterUrl runs on an IO thread and delivers on the main thread. Package
 * queries are synchronous Retrofit calls run through executeQuery, which records an APM trace
 * around each request. The CDN and V2 package queries share one static cache keyed by app id and
 * package version, whose entries are reused for under five seconds. Each method declared directly
 * in the class first offers its arguments to SwordProxy and, when the proxy reports the call
 * supported, returns the proxy's result instead of running its own body.
 */
package com.zaltatro.android.app.miniapp.engine.download;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.miniapp.utils.MiniCommonUtil;
import com.zaltatro.android.evvivo.util.EvvivoUtil;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.user.CommonEnvManager;

import device.info.DeviceInfo2;

import okhttp3.KGOKHttpClientExt;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MiniAppDownloader {

    private static final String TAG = "kg_miniapp";
    /**
     * Static and shared across threads, hence the concurrent map; keys come from buildCacheKey,
     * and each value carries the request time in seconds, set by queryCdnPackage or doQuery, which
     * decides whether it is still fresh.
     */
    private static Map<String, QueryResultEntity> queryCache = new ConcurrentHashMap<>();

    /**
     * Joins id and version with an underscore, e.g. ("a1", "2.0") gives "a1_2.0"; a null version
     * concatenates as "a1_null", so all unversioned queries for one app share a single key.
     */
    private static String buildCacheKey(String appid, String packageVer) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy2Arg(appid, packageVer, null, 85950886808075L);
            if (_result.isSupported) return (String) _result.result;
        }
        return appid + "_" + packageVer;
    }

    /**
     * Header parameters for the full-package query built by buildQueryCall; encrypt is fixed to
     * "1" and system carries the Android SDK level of the device.
     */
    private static ParamGenerator buildBaseParams(String appid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(appid, null, 85946591840778L);
            if (_result.isSupported) return (ParamGenerator) _result.result;
        }
        return ParamGenerator.create()
                .put("pId", appid)
                .putAppVersion("appVer")
                .putCommonParams()
                .put("encrypt", "1")
                .put("userId", String.valueOf(CommonEnvManager.getUserId()))
                .putMid("mId")
                .put("system", String.valueOf(Build.VERSION.SDK_INT))
                .put("appVerDetail", DeviceInfo2.getLocalIdHex());
    }

    /**
     * The holder class is loaded on first use, so the singleton is created lazily and only once,
     * without explicit locking.
     */
    public static MiniAppDownloader getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(null, 85916527069195L);
            if (_result.isSupported) return (MiniAppDownloader) _result.result;
        }
        return InstanceHolder.INSTANCE;
    }

    public static Observable<MiniAppResultEntity> fetchMiniAppInfo(String appId, int type,String version,int preview, boolean getFull) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy5Arg(appId, type, version, preview, getFull, null, 85989541514252L);
            if (_result.isSupported) {
                return (Observable<MiniAppResultEntity>) _result.result;
            }
        }
        MultiUrlRetrofitBuilder retrofitBuilder;

        // Timeout in seconds from remote config, default 0. Values below 3 keep the builder's
        // default client; a value of 10, for example, sets connect, read, write and whole-call
        // timeouts each to 10 seconds and enables retry on connection failure.
        long downloadPkgTimeOut = ConfigManager2.getInstance().getLong(KGConfigKeysBase.miniappTimeoutDuration,0);
        if (downloadPkgTimeOut < 3) {
            retrofitBuilder = new MultiUrlRetrofitBuilder();
        } else {
            retrofitBuilder = (new MultiUrlRetrofitBuilder()).client(KGOKHttpClientExt
                    .onlyCallByKGHttpClient2()
                    .retryOnConnectionFailure(true).writeTimeout(downloadPkgTimeOut, TimeUnit.SECONDS)
                    .callTimeout(downloadPkgTimeOut, TimeUnit.SECONDS)
                    .connectTimeout(downloadPkgTimeOut, TimeUnit.SECONDS)
                    .readTimeout(downloadPkgTimeOut, TimeUnit.SECONDS).build());
        }

        MiniAppDownloadService miniAppDownLoadService = retrofitBuilder.name("miniapp")
                .baseUrl(Utils.getUrlsOrDefault(
                        KGConfigKeys.commonMpAppPackage,
                        "https://miniapp-service.example/v1/app/package"
                ))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MiniAppDownloadService.class);
        // packageVer is sent only for a non-empty version, so null or empty asks the service for
        // its default; preview_ver is added only when preview is 1 and a stored preview version
        // exists for the app.
        JSONObject params;
        try {
            params = new JSONObject();
            params.put("mp_appid",appId);
            params.put("preview",preview);
            params.put("type",type);
            params.put("userid",CommonEnvManager.getUserId());
            params.put("token",CommonEnvManager.getUnicomAccountTokenOrName());
            if(!TextUtils.isEmpty(version)){
                params.put("packageVer",version);
            }
            params.put("appVer", SystemUtils.getVersionCode(AppState.getContext()));
            params.put("platform", SystemUtils.getConfiguredTimeout());
            params.put("getFull",getFull);
            if (preview==1){
                String currentPreviewVersion = MiniCommonUtil.getPreviewVersion(appId);
                if(!TextUtils.isEmpty(currentPreviewVersion)) params.put("preview_ver",currentPreviewVersion);
            }
        } catch (JSONException e) {
            // A JSONException becomes an unchecked exception thrown synchronously from this
            // method, before any Observable exists, so it does not reach a subscriber's error
            // handler.
            throw new IllegalArgumentException();
        }
        // Header parameters are generated from the same serialized JSON string that is sent as the
        // body, so both must come from the one params object completed above.
        Map<String, String> headerParams =  ParamGenerator.create()
                .putBaseParams()
                .putBody(params.toString())
                .build();

        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json"), params.toString());
        // The Observable is returned unsubscribed; no request is sent until a caller subscribes.
        return miniAppDownLoadService.queryOfflinePkg(headerParams, requestBody);
    }

    public interface IQueryMiniAppCallback {
        void onResult(MiniAppResultEntity entity);
    }

    /**
     * The request runs on the RxJava IO scheduler and the callback is invoked on the main thread;
     * a null entity means the request failed, so every callback must handle null.
     */
    public static void loadOuterUrl(String appId, int type, String version, int preview, boolean getFull, final IQueryMiniAppCallback callback) {

        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy6Arg(appId, type, version, preview, getFull, callback, null, 85993836481549L).isSupported) return;
        }
        MiniAppDownloader.fetchMiniAppInfo(appId, type, version, preview, getFull).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(
                new Action1<MiniAppResultEntity>() {
                    @Override
                    public void call(final MiniAppResultEntity entity) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(entity, this, 85040353727503L).isSupported)
                            return;
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack(TAG, "loadOuterUrl routeEntity " + entity);
                        }
                        callback.onResult(entity);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack(TAG, "loadOuterUrl " + throwable);
                        }
                        // Errors are only logged and reported as null; the throwable itself is not
                        // passed to the callback.
                        callback.onResult(null);
                    }
                });
    }

    /**
     * 构建带 getFull 参数的完整包查询请求。
     */
    private static Call<QueryResultEntity> buildQueryCall(String appId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(appId, null, 85942296873481L);
            if (_result.isSupported) return (Call<QueryResultEntity>) _result.result;
        }
        // Adds getFull=true to the base parameters; the resulting map is sent as the request
        // parameters of the call built by createQueryCall.
        Map<String, String> headerParams = buildBaseParams(appId)
                .put("getFull", "true")
                .build();
        return createQueryCall(headerParams);
    }

    /**
     * 同步查询离线包。
     *
     * @param appId 小程序ID
     * @return 查询结果，失败返回 null
     */
    @Nullable
    public static QueryResultEntity queryPackageSync(String appId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(appId, null, 85938001906184L);
            if (_result.isSupported) return (QueryResultEntity) _result.result;
        }
        boolean isSync = true;
        // The trace is created before the call so executeQuery can tag, log and flush it around
        // the single request.
        OfflinePkgApmTrace.ITrace apmTrace = OfflinePkgApmTrace.createTrace(isSync);
        Call<QueryResultEntity> call = buildQueryCall(appId);
        return executeQuery(apmTrace, appId, call);
    }

    /**
     * Builds a new Retrofit per call with a base URL from its config key or the default; without
     * an RxJava adapter the service returns a plain Call that executeQuery runs synchronously.
     */
    private static Call<QueryResultEntity> createQueryCall(Map<String, String> headerParams) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(headerParams, null, 85985246546955L);
            if (_result.isSupported) return (Call<QueryResultEntity>) _result.result;
        }
        return new MultiUrlRetrofitBuilder()
                .name("MiniApp")
                .baseUrl(Utils.getUrlsOrDefault(
                        KGConfigKeys.listenUtilmoduleRedpacketPkgQuery,
                        "https://offline-pkg.example/api/package/v1/query/"
                ))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MiniAppDownloadService.class)
                .queryOfflinePkg(headerParams);
    }

    /**
     * Same shape as createQueryCall but against the CDN endpoint from its own config key;
     * queryCdnPackage is its only caller here.
     */
    private static Call<QueryResultEntity> createH5QueryCall(Map<String, String> headerParams) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(headerParams, null, 85980951579658L);
            if (_result.isSupported) return (Call<QueryResultEntity>) _result.result;
        }
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .name("H5OfflinePkg")
                .baseUrl(Utils.getUrlsOrDefault(
                        KGConfigKeysBase.h5QueryOfflinePkgsV1Cdn,
                        "https://offline-pkg-cdn.example/api/package/v1/query/cdn.json"
                ))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(MiniAppDownloadService.class).queryOfflinePkg(headerParams);
    }

    /**
     * 执行查询并处理 APM 日志（同步 Call 的执行逻辑）
     */
    private static QueryResultEntity executeQuery(OfflinePkgApmTrace.ITrace apmTrace, String appId, Call<QueryResultEntity> call) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy3Arg(apmTrace, appId, call, null, 85929411971086L);
            if (_result.isSupported) return (QueryResultEntity) _result.result;
        }
        // The URL is read before execution so both the success record and the failure record carry
        // it.
        String hashUrl = call.request().url().toString();
        try {
            apmTrace.setTag("113944");

            // Blocks the calling thread. Code "03" is logged for any completed response, with
            // isSuccessful as the flag; Retrofit gives a null body for a non-2xx response, so
            // callers receive null for HTTP errors as well as for IO failures.
            Response<QueryResultEntity> result = call.execute();
            apmTrace.logState(result.isSuccessful(), "03", hashUrl, appId, Utils.buildApmDataFromResponse(result));

            return result.body();
        } catch (IOException e) {
            // Code "04" marks a transport failure; the exception is logged and control falls
            // through to return null.
            apmTrace.logState(false, "04", hashUrl, appId, Utils.buildErrorApmData(e));
            DebugLog.logThrowable(e);
        } finally {
            // Runs on success, on IO failure and on any other exception that propagates, so each
            // trace is flushed exactly once per execution.
            apmTrace.flush();
        }
        return null;
    }

    /**
     * 查询当前包（带缓存）。
     *
     * @param appId 小程序ID
     * @return 查询结果
     */
    public static QueryResultEntity queryCurrentPackage(String appId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(appId, null, 85959476742669L);
            if (_result.isSupported) return (QueryResultEntity) _result.result;
        }
        // true makes doQuery send the official version from H5PackageManager rather than the
        // cached route version.
        return doQuery(appId, true);
    }

    private static final class InstanceHolder {
        private static final MiniAppDownloader INSTANCE = new MiniAppDownloader();
    }

    /**
     * Built when the singleton is constructed, with the same config key and default URL as
     * createQueryCall; downloadPackage creates its service from it on each call.
     */
    public Retrofit retrofit = new MultiUrlRetrofitBuilder()
            .name("MiniApp")
            .baseUrl(Utils.getUrlsOrDefault(
                    KGConfigKeys.listenUtilmoduleRedpacketPkgQuery,
                    "https://offline-pkg.example/api/package/v1/query/"
            ))
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * The call is only created here; the caller executes or enqueues it and owns the returned
     * response body.
     */
    public Call<ResponseBody> downloadPackage(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(url, this, 85920822036492L);
            if (_result.isSupported) return (Call<ResponseBody>) _result.result;
        }
        MiniAppDownloadService miniAppService = retrofit.create(MiniAppDownloadService.class);
        return miniAppService.downloadMiniApp(url);
    }

    /**
     * 按路由信息查询离线包。
     *
     * @param routeEntity 路由信息
     * @return 离线包信息，失败返回 null
     */
    static com.zaltatro.android.app.miniapp.engine.download.QueryResultEntity queryForRoute(com.zaltatro.android.app.miniapp.route.AppRouteEntity routeEntity, boolean isSync) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy2Arg(routeEntity, isSync, null, 85972361645064L);
            if (_result.isSupported) return (com.zaltatro.android.app.miniapp.engine.download.QueryResultEntity) _result.result;
        }
        // Only the route's pid is used; the version queryPackage sends comes from the cached route
        // looked up in doQuery, not from this routeEntity.
        String appId = routeEntity.getPid();
        // The CDN endpoint is used only for synchronous queries of apps that EvvivoUtil.queryCdn
        // accepts. Asynchronous ones always take queryPackage with the route's version.
        if (isSync && EvvivoUtil.queryCdn(appId)) {
            return queryCdnPackage(appId);
        }
        return queryPackage(appId);
    }

    /**
     * 为路由请求小程序详细信息。
     *
     * @param routeEntity 路由信息
     * @return 小程序详细信息
     */
    static Observable<MiniAppResultEntity> fetchForRoute(
            com.zaltatro.android.app.miniapp.route.AppRouteEntity routeEntity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(routeEntity, null, 85933706938383L);
            if (_result.isSupported) return (Observable<MiniAppResultEntity>) _result.result;
        }
        // Game routes use type 2, all others 1; the query is never a preview (0) and never asks
        // for the full package.
        int type = routeEntity.isGame() ? 2 : 1;
        return fetchMiniAppInfo(routeEntity.getPid(), type, routeEntity.getVersion(),0,false);
    }

    /**
     * 查询目标包（带缓存，以 appId+version 作为 key）。
     */
    public static QueryResultEntity queryPackage(String appId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(appId, null, 85955181775372L);
            if (_result.isSupported) return (QueryResultEntity) _result.result;
        }
        // false makes doQuery send the cached route's own version.
        return doQuery(appId, false);
    }

    /**
     * 从 CDN 查询目标包。
     */
    public static QueryResultEntity queryCdnPackage(String appId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(appId, null, 85968066677263L);
            if (_result.isSupported) return (QueryResultEntity) _result.result;
        }
        OfflinePkgApmTrace.ITrace apmTrace = OfflinePkgApmTrace.createTrace(true);

        // The CDN query carries fewer parameters than doQuery: pId, appid, clientver and, when
        // available, packageVer.
        ParamGenerator params = ParamGenerator.create()
                .put("pId", appId);

        final String appid = "" + SystemUtils.getConfiguredTimeout();
        final int clientver = SystemUtils.getVersionCode(AppState.getContext());
        final long clienttime = System.currentTimeMillis() / 1000;

        params.put("appid", appid);
        params.put("clientver", clientver + "");
        String curVersion = null;
        // packageVer is sent only when a cached route exists, MiniAppRouteCache.hasAppPackage
        // accepts it and its version is non-empty; any Throwable from the lookup leaves curVersion
        // null, giving a key ending in "_null".
        try {
            com.zaltatro.android.app.miniapp.route.AppRouteEntity appRoute = com.zaltatro.android.app.miniapp.utils.CacheHelper.getInstance().getRoute(appId);
            if(appRoute != null){
                if(com.zaltatro.android.app.miniapp.engine.download.MiniAppRouteCache.hasAppPackage(appRoute)){
                    String version = appRoute.getVersion();
                    if(!TextUtils.isEmpty(version)){
                        params.put("packageVer", version);
                        curVersion = version;
                    }
                }
            }

        }catch (Throwable t){
            // 取不到路由信息时按无版本号查询
        }
        final String cacheKey = buildCacheKey(appId, curVersion);
        // Times are whole seconds; an entry stamped at 1000 is returned at 1004 (difference 4) but
        // refetched at 1005. A clock moved backwards gives a negative difference, which also
        // counts as fresh.
        QueryResultEntity cache = queryCache.get(cacheKey);
        // 5 秒内返回缓存
        if (cache != null && ((clienttime - cache.getTimeReq()) < 5L)) {
            return cache;
        }
        Call<QueryResultEntity> call = createH5QueryCall(params.buildWithBody(""));
        QueryResultEntity result = executeQuery(apmTrace, appId, call);
        // Only non-null results are stamped and cached, so a failed query is retried on the next
        // call; concurrent callers that both miss each send a request and the later put wins.
        if(result != null){
            result.setTimeReq(clienttime);
            queryCache.put(buildCacheKey(appId, curVersion), result);
            // The enforce-update flag is persisted per app only when the response carries data;
            // otherwise the stored flag is left unchanged.
            QueryResultEntity.DataBean data = result.getData();
            if(data != null){
                //记录该离线包是否需要强制更新
                CommonSettingPrefs.getInstance().setEnforceUpdate(appId,data.isEnforceUpdate());
            }
        }
        return result;
    }

    /**
     * 内部查询实现（被 queryCurrentPackage 和 queryPackage 调用）。
     *
     * @param appId             小程序ID
     * @param useOfficialVersion 是否使用官方版本号（true: 使用官方版本, false: 使用缓存版本）
     * @return 查询结果
     */
    private static QueryResultEntity doQuery(String appId, boolean useOfficialVersion) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy2Arg(appId, useOfficialVersion, null, 85963771709966L);
            if (_result.isSupported) return (QueryResultEntity) _result.result;
        }
        // Same flow as queryCdnPackage but with fuller identity parameters and the V2 endpoint;
        // because the cache is shared, a CDN result for the same app and version key can be
        // returned here within five seconds, and the reverse also holds.
        OfflinePkgApmTrace.ITrace apmTrace = OfflinePkgApmTrace.createTrace(true);

        ParamGenerator params = ParamGenerator.create()
                .putPlatform("platform")
                .putAppVersion("appVer")
                .put("pId", appId);

        final String appid = "" + SystemUtils.getConfiguredTimeout();
        final int clientver = SystemUtils.getVersionCode(AppState.getContext());
        // Seconds since the epoch, sent as clienttime and reused as the cache timestamp so
        // freshness checks compare the same unit.
        final long clienttime = System.currentTimeMillis() / 1000;
        String mid = StringUtils2.buildMid(SystemUtils.getChannelId(AppState.getContext()));

        String dfid = CommonSettingPrefs.getInstance().getDfid();

        params.put("appid", appid);
        params.put("clienttime", clienttime + "");
        params.put("clientver", clientver + "");
        // An empty dfid is sent as "-", and uuid is always "-".
        params.put("dfid", TextUtils.isEmpty(dfid) ? "-" : dfid);
        params.put("mid", mid);
        params.put("uuid", "-");
        params.putLong("kugouid", CommonEnvManager.getUserId());
        String curVersion = null;
        try {
            com.zaltatro.android.app.miniapp.route.AppRouteEntity appRoute = com.zaltatro.android.app.miniapp.utils.CacheHelper.getInstance().getRoute(appId);
            if(appRoute != null){
                if(com.zaltatro.android.app.miniapp.engine.download.MiniAppRouteCache.hasAppPackage(appRoute)){
                    // The official version is consulted only after the route checks pass, so an
                    // app without a cached route or package gets no packageVer in either mode.
                    String version = useOfficialVersion
                            ? com.zaltatro.android.app.miniapp.utils.H5PackageManager.getOfficialVersion(appId)
                            : appRoute.getVersion();
                    if(!TextUtils.isEmpty(version)){
                        params.put("packageVer", version);
                        curVersion = version;
                    }
                }
            }
        }catch (Throwable t){
            // 取不到路由信息时按无版本号查询
        }
        // The key uses whichever version was chosen, so official and route versions get separate
        // entries unless their strings are equal.
        final String cacheKey = buildCacheKey(appId, curVersion);
        QueryResultEntity cache = queryCache.get(cacheKey);
        // 5 秒内返回缓存
        if (cache != null && ((clienttime - cache.getTimeReq()) < 5L)) {
            return cache;
        }
        // Unlike the CDN query, no dedicated call-adapter or timeout is configured; the call is
        // executed synchronously by executeQuery.
        Call<QueryResultEntity> call = createV2QueryCall(params.buildWithBody(""));
        QueryResultEntity result = executeQuery(apmTrace, appId, call);
        if (result != null) {
            result.setTimeReq(clienttime);
            queryCache.put(buildCacheKey(appId, curVersion), result);
            QueryResultEntity.DataBean data = result.getData();
            if (data != null) {
                //记录该离线包是否需要强制更新
                CommonSettingPrefs.getInstance().setEnforceUpdate(appId, data.isEnforceUpdate());
            }
        }
        return result;
    }

    /**
     * 创建查询 V2 离线包的 HTTP 接口调用。
     *
     * @param params 请求参数
     * @return 查询结果的 Call 对象，包含 {@link QueryResultEntity}
     */
    private static Call<QueryResultEntity> createV2QueryCall(Map<String, String> params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(params, null, 85976656612361L);
            if (_result.isSupported) return (Call<QueryResultEntity>) _result.result;
        }
        // Each V2 query builds its own Retrofit against the base URL from the V2 config key or its
        // default.
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .name("H5OfflinePkg")
                .baseUrl(Utils.getUrlsOrDefault(
                        KGConfigKeysBase.h5QueryOfflinePkgsV2,
                        "https://api-gateway.example/pigeon/api/package/v2/query"
                ))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(MiniAppDownloadService.class).queryOfflinePkg(params);
    }

}
