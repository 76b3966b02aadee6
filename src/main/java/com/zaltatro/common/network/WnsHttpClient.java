/*
 * Builds two shared OkHttp clients on demand and supplies two interceptors. The default client
 * uses a short-lived connection pool, and the alternate client uses a long-lived pool for tags
 * marked as long connections. One interceptor hands QUIC requests to a Cronet engine. The other
 * sends eligible requests through a WNS sub-chain and falls back to the normal chain when that
 * attempt throws or returns an unusable response. Along the WNS path the request is rewritten from
 * per-host config, gzip bodies are unwrapped, and timing and outcome are reported to the network
 * callback. Most methods first pass their arguments to SwordProxy and return its result when it
 * reports support.
 */
package com.zaltatro.common.network;

import android.annotation.TargetApi;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.net.cronet.okhttptransport.CronetInterceptor;
import com.zaltatro.common.network.intercept.WeakNetworkInterceptor;
import com.zaltatro.common.network.netgate.AckHostConfigEntity;
import com.zaltatro.common.network.netgate.AckManager;
import com.zaltatro.common.network.netgate.HostKeyProtocolEntity;
import com.zaltatro.common.network.proxy.KGHttpProxy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.IOException;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apm.RetryParam;
import netproxy.HttpProxyResolver;
import netproxy.ProxyAuthenticators;
import netutil.NetworkUtils;
import okhttp3.OkHttpForkExt;
import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.KGOKHttpClientExt;
import okhttp3.OkHttpClient;
import okhttp3.RealCall;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.cache.CacheInterceptor;
import okhttp3.internal.cache.InternalCache;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealResponseBody;
import okio.GzipSource;
import okio.Okio;
import quic.CronetManager;
import app.network6.StreamIoException;
import app.network7.MultiNetCardInterceptor;
import app.network7.VerificationInterceptor;
import app.network7.WnsInterceptor;

import org.chromium.net.CronetEngine;

/**
 * Wns连接
 */
@TargetApi(16)
public class WnsHttpClient {

    /**
     * OkHttp keeps up to 5 idle connections here, each for at most 3 minutes; only the default
     * client uses this pool.
     */
    public static ConnectionPool shortConnectionPool = new ConnectionPool(5, 3, TimeUnit.MINUTES);//短连接池
    /**
     * Same idle limit as the short pool but a 5-minute keep-alive; only the alternate client,
     * chosen for long-connection tags, uses it.
     */
    public static ConnectionPool longConnectionPool = new ConnectionPool(5, 5, TimeUnit.MINUTES);//长连接池

    /**
     * Both clients are built lazily on the first getClient2 call that needs them and are then
     * reused.
     */
    private static volatile OkHttpClient defaultClient;
    private static volatile OkHttpClient alternateClient;
    public static final ThreadLocal<String> urlHolder = new ThreadLocal<>();
    public static final ThreadLocal<String> hostHolder = new ThreadLocal<>();
    final static ThreadLocal<String> tagHolder = new ThreadLocal<>();

    static boolean isDebugLogEnabled() {
        return debugLogEnabled;
    }

    /**
     * Returns the value just stored; this is one static flag shared by all threads, so the latest
     * WNS interception decides logging for every request in flight.
     */
    static boolean setDebugLogEnabled(boolean enabled) {
        return debugLogEnabled = enabled;
    }

    static {
        // Runs once at class load and replaces the process-wide java.net Authenticator, so every
        // proxy authentication challenge in the app goes through ProxyAuthenticators.
        Authenticator.setDefault(ProxyAuthenticators.getDefault());
    }

    private static boolean debugLogEnabled = false;
    private static final String TAG = "wnshttpclient";

    /**
     * Adds a 20 MiB disk cache (20 * 1024 * 1024 = 20,971,520 bytes) under the app cache
     * directory; if the callback or its context is missing, the client is built with no cache.
     */
    private static void configureCache(OkHttpClient.Builder builder) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(builder, null, 564362998391344L).isSupported) {
            return;
        }
        NetBaseCallbacks callback = AckManager.getNetBaseCallbacks();
        if (callback == null || callback.getContext() == null) {
            return;
        }
        File cacheDirectory = new File(callback.getContext().getCacheDir(), "kgNet");
        int cacheSize = 20 * 1024 * 1024; // 20 MiB
        Cache cache = new Cache(cacheDirectory, cacheSize);
        builder.cache(cache);
    }

    /**
     * Checks run in this order: URLs excluded by the cache receiver get false; a proxy-enabled
     * request with caching off whose resolved proxy is retryable gets false and is left to that
     * proxy; an already-flagged URL gets true; otherwise an encoded WNS command must exist. A null
     * httpVars always yields false.
     */
    private static boolean shouldUseWns(Request request, AbsHttpVars httpVars) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(request, httpVars, null, 564375883293235L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (httpVars != null && !CacheRecommendReceiver.getInstance().isExcluded(request.url().toString())) {
            if (request.isProxyEnable() && !httpVars.isCacheEnabled()) {
                KGHttpProxy httpProxy = HttpProxyResolver.resolve(request.url().toString(), httpVars);
                if (httpProxy != null && httpProxy.isRetryable()) {
                    return false;
                }
            }
            HttpUrl url = request.url();
            if (url.isEnableWns()) {
                return true;
            }
            String wnsCommand = httpVars.getEncodedParam(url.toString());
            if (TextUtils.isEmpty(wnsCommand)) {
                return false;
            }
            // Stores the decision on the HttpUrl itself, so a later check on the same url object
            // returns true at the isEnableWns test without recomputing the command.
            url.setEnableWns(true);
            url.setWnsCommand(wnsCommand);
            // The thread pool size becomes the feature bitmask that the WNS interceptor tests
            // against MODE_PRIMARY and MODE_SECONDARY.
            url.setWnsHttpFeature(httpVars.getThreadPoolSize());
            return true;
        }
        return false;
    }

    /**
     * QUIC请求交给Cronet处理
     *
     * @return OkHttp拦截器
     */
    @NonNull
    public static Interceptor createQuicInterceptor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 564367293358641L);
            if (result.isSupported) {
                return (Interceptor) result.result;
            }
        }
        final Interceptor quickInterceptor = new Interceptor() {
            // Created only once per interceptor instance, on the first QUIC request that finds an
            // engine, and then reused for later QUIC calls through that client.
            private CronetInterceptor quicInterceptor;

            @Override
            @RequiresApi(api = 19)
            public Response intercept(Chain chain) throws IOException {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(chain, this, 564324343684663L);
                    if (proxyResult.isSupported) {
                        return (Response) proxyResult.result;
                    }
                }
                Request request = chain.request();
                // Requests that are not QUIC go straight down the normal OkHttp chain untouched.
                if(!OkHttpForkExt.isQuicRequest(request)) {
                    return chain.proceed(request);
                }else {
                    CronetEngine cronetEngine = CronetManager.getInstance().getEngine();
                    if (cronetEngine != null) {
                        if(quicInterceptor==null){
                            quicInterceptor = CronetInterceptor.newBuilder(cronetEngine).build();
                        }
                        return quicInterceptor.intercept(chain);
                    }else {
                        return chain.proceed(request);
                    }
                }
            }
        };
        return quickInterceptor;
    }

    /**
     * The class lock covers selectClient's null checks and the lazy builds, so each client is
     * built at most once even when threads race.
     */
    static synchronized OkHttpClient getClient2(String tag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, null, 564345818521652L);
            if (result.isSupported) {
                return (OkHttpClient) result.result;
            }
        }
        return selectClient(tag);
    }

    private static OkHttpClient selectClient(String tag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, null, 564350113488949L);
            if (result.isSupported) {
                return (OkHttpClient) result.result;
            }
        }
        // Only a non-null tag that NetworkUtils classes as a long connection gets the alternate
        // client; null and all other tags share the default client.
        if (null != tag && NetworkUtils.isLongConnectionTag(tag)) {
            if (alternateClient == null) {
                buildAlternateClient();
            }
            return alternateClient;
        }

        if (defaultClient == null) {
            buildDefaultClient();
        }
        return defaultClient;
    }

    /**
     * 符合条件的请求走WNS通道，失败时回落到原调用链
     *
     * @return OkHttp拦截器
     */
    @NonNull
    public static Interceptor createWnsInterceptor(final AbsHttpVars httpVars) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(httpVars, null, 564371588325938L);
            if (result.isSupported) {
                return (Interceptor) result.result;
            }
        }
        Interceptor realInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(chain, this, 564328638652464L);
                    if (proxyResult.isSupported) {
                        return (Response) proxyResult.result;
                    }
                }
                Exception exception = null;
                Request request = chain.request();
                HttpUrl httpUrl = request.url();
                // Overwrites the shared debug flag on every interception, based on this
                // interceptor's httpVars.
                WnsHttpClient.setDebugLogEnabled(null != httpVars && httpVars.isProxyEnabled());
                boolean chainSucc = false;
                final WnsInterceptor wnsInterceptor;
                // A fresh timer per interception keeps the start and duration tied to this request
                // only.
                TimingInterceptor timingInterceptor = new TimingInterceptor();
                if (shouldUseWns(request, httpVars)) {
                    if (debugLogEnabled) Log.i(TAG, "url:" + httpUrl);

                    int wnsFeature = httpUrl.getWnsHttpFeature();
                    OkHttpClient client = null;
                    Call call = chain.call();
                    // The owning client can only be recovered from a RealCall; if it is missing,
                    // neither a cache nor a cookie jar is attached below.
                    if (call instanceof RealCall) {
                        client = ((RealCall) call).getClient();
                    }
                    CookieJar cookieJar = null;
                    InternalCache cache = null;
                    // Order matters: verification runs first, then timing, so the measured span
                    // covers only the optional cache stage and the WNS interceptor.
                    List<Interceptor> interceptors = new ArrayList<>();
                    interceptors.add(VerificationInterceptor.getInstance());
                    interceptors.add(timingInterceptor);
                    // The MODE_SECONDARY bit adds the client's own internal cache ahead of WNS.
                    // For example, a feature value with both mode bits set gets the cache stage
                    // here and cookies below.
                    if ((wnsFeature & WnsInterceptor.MODE_SECONDARY) != 0 && null != client) {
                        cache = client.internalCache();
                        if (null != cache) {
                            interceptors.add(new CacheInterceptor(client, cache));
                        }
                    }

                    // Only the MODE_PRIMARY bit passes the client's cookie jar to the WNS
                    // interceptor; otherwise it receives null.
                    if ((wnsFeature & WnsInterceptor.MODE_PRIMARY) != 0 && null != client) {
                        cookieJar = client.cookieJar();
                    }
                    // The identity hash of the original request serves as the per-request id given
                    // to the WNS interceptor.
                    wnsInterceptor = new WnsInterceptor(httpUrl, httpVars, cookieJar,
                            System.identityHashCode(request), wnsFeature, debugLogEnabled);
                    interceptors.add(wnsInterceptor);
                    // Starts as the original request, so the report in finally still has a request
                    // if the config rewrite throws.
                    Request ackrequest = request;
                    Response response = null;
                    try {
                        // The sub-chain contains only the interceptors listed above; the rewrite
                        // happens after it is built and before proceed.
                        Chain wnsChain = chain.withInterceptors(interceptors, true);
                        ackrequest = applyAckConfig(request, httpVars);
                        response = wnsChain.proceed(ackrequest);
                        response = decompressGzipResponse(ackrequest, response);
                        // Traffic-control responses are returned but leave chainSucc false, so
                        // they are reported as failures. Any other unsuccessful response, such as
                        // a 500, is dropped and the request falls back.
                        if (null != response && (response.isSuccessful() || response.isTrafficControl())) {
                            chainSucc = response.isSuccessful();
                            if (WnsHttpClient.debugLogEnabled)
                                Log.i(TAG, "chain finish, succ:" + response.isSuccessful());
                            return response;
                        } else {
                            if (WnsHttpClient.debugLogEnabled) Log.i(TAG, "call next chain");
                        }
                    } catch (StreamIoException streamIoException) {
                        exception = streamIoException;
                        if (WnsHttpClient.debugLogEnabled)
                            Log.i(TAG, "chain finish, exception:" + exception);
                        throw streamIoException;
                    } catch (Exception e) {
                        exception = e;
                        if (WnsHttpClient.debugLogEnabled)
                            Log.i(TAG, "chain finish, exception:" + exception);
                    } finally {
                        // Runs exactly once per WNS attempt, whether it returned, fell back or
                        // threw. It reports the original URL as the source alongside the rewritten
                        // request.
                        reportNetQuality(request.url().toString(), ackrequest, wnsInterceptor, timingInterceptor.getStartTime(), timingInterceptor.getDuration(), chainSucc, response, exception);
                    }
                }
                // Fallback sends the original request down the outer chain, so a failed WNS
                // attempt is followed by a second, ordinary request.
                return chain.proceed(chain.request());
            }
        };
        return realInterceptor;
    }

    /**
     * Identical to buildDefaultClient except for the long-lived pool; the interceptor order (weak
     * network, multi-NIC, QUIC) places the QUIC hand-off last among application interceptors.
     */
    private static void buildAlternateClient() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 564358703423543L).isSupported) {
            return;
        }
        OkHttpClient.Builder builder = KGOKHttpClientExt.onlyCallByKGHttpClient2();
        builder.dns(AppInfo2.getInstance().getDns());
        builder.eventListener(EventListenerManager.getInstance().getEventListener());
        //IPv6连接超时500ms
        builder.connectIpv6Timeout(500, TimeUnit.MILLISECONDS);
        configureCache(builder);
        // The field is assigned only after build completes; if the proxy short-circuits above, it
        // stays null.
        alternateClient = builder.connectionPool(longConnectionPool)
                .addInterceptor(new WeakNetworkInterceptor())
                .addInterceptor(new MultiNetCardInterceptor())
                .addInterceptor(createQuicInterceptor())
                .build();
    }

    private static void buildDefaultClient() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 564354408456246L).isSupported) {
            return;
        }
        OkHttpClient.Builder builder = KGOKHttpClientExt.onlyCallByKGHttpClient2();
        builder.dns(AppInfo2.getInstance().getDns());
        builder.eventListener(EventListenerManager.getInstance().getEventListener());
        //IPv6连接超时500ms
        builder.connectIpv6Timeout(500, TimeUnit.MILLISECONDS);
        configureCache(builder);
        // Uses the short-lived pool; otherwise configured exactly like the alternate client.
        defaultClient = builder.connectionPool(shortConnectionPool)
                .addInterceptor(new WeakNetworkInterceptor())
                .addInterceptor(new MultiNetCardInterceptor())
                .addInterceptor(createQuicInterceptor())
                .build();
    }

    /**
     * 按Ack配置替换host、scheme并添加请求头
     *
     * @param request   请求
     * @param httpVars 参数
     *
     * @return 处理后的请求
     */
    private static Request applyAckConfig(Request request, AbsHttpVars httpVars) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(request, httpVars, null, 564380178260532L);
            if (result.isSupported) {
                return (Request) result.result;
            }
        }
        HttpUrl url = request.url();
        NetBaseCallbacks callback = AckManager.getNetBaseCallbacks();
        // Without httpVars or a callback the request is returned unchanged, with no
        // Accept-Encoding added.
        if ((null == httpVars) || (null == callback)) {
            return request;
        }
        String scheme = url.scheme();
        String host = url.host();
        List<AckHostConfigEntity.HeaderParam> headerParams = null;
        HostKeyProtocolEntity protocolEntity = callback.getAckProtocolEntity(url.host());
        if (null != protocolEntity) {
            if (!protocolEntity.urlHosts.isEmpty()) {
                for (AckHostConfigEntity.UrlHostEntity urlHostEntity : protocolEntity.urlHosts) {
                    if (urlHostEntity.type == 2) {
                        continue;
                    }
                    if (urlHostEntity.type == 1) {
                        scheme = "https";
                    }
                    host = httpVars.resolveHost(url.toString(), protocolEntity.urlHosts);
                    if (TextUtils.isEmpty(host)) {
                        host = url.host();
                    }
                    break;
                }
            }
            headerParams = protocolEntity.headerParams;
        }
        HttpUrl.Builder urlBuilder = url.newBuilder().host(host).scheme(scheme);
        Request.Builder builder = request.newBuilder().url(urlBuilder.build());
        // Set before the config headers, so a config entry with the same key replaces it. Because
        // the encoding is requested explicitly, the gzip body must be decoded here by
        // decompressGzipResponse.
        builder.header("Accept-Encoding", "gzip, deflate");
        if (null != headerParams) {
            for (AckHostConfigEntity.HeaderParam header : headerParams) {
                builder.header(header.key, header.value);
            }
        }
        return builder.build();
    }

    /**
     * gzip解压
     */
    private static Response decompressGzipResponse(Request request, Response response) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(request, response, null, 564384473227829L);
            if (result.isSupported) {
                return (Response) result.result;
            }
        }
        if ((null == request) || (null == response)) {
            return response;
        }
        //如果响应体gzip压缩，通过包装的方式解压Response
        Response.Builder responseBuilder = response.newBuilder().request(request);
        if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))
                && HttpHeaders.hasBody(response)) {
            GzipSource responseBody = new GzipSource(response.body().source());
            // Both headers are dropped because they describe the compressed bytes; the decoded
            // body is given length -1 (unknown).
            Headers strippedHeaders = response.headers().newBuilder()
                    .removeAll("Content-Encoding")
                    .removeAll("Content-Length")
                    .build();
            responseBuilder.headers(strippedHeaders);
            String contentType = response.header("Content-Type");
            responseBuilder.body(new RealResponseBody(contentType, -1L, Okio.buffer(responseBody)));
        }
        return responseBuilder.build();
    }

    /**
     * The stopTime parameter receives the timer's duration, not an end time, and is stored as
     * duration.
     */
    private static void reportNetQuality(String srcUrl, Request request, WnsInterceptor wnsInterceptor, long startTime, long stopTime,
                                         boolean succ, Response response, Exception exception) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxyALotArgs(new Object[]{srcUrl, request, wnsInterceptor,
                startTime, stopTime, succ, response, exception}, null, 564388768195126L).isSupported) {
            return;
        }
        NetBaseCallbacks apmCallback = AckManager.getNetBaseCallbacks();
        if (apmCallback == null) {
            return;
        }
        // A response that is present but not successful, with no exception, gets a synthetic
        // status exception. For example, a 503 or a traffic-control reply is reported with its own
        // code.
        if (!succ && response != null && exception == null) {
            exception = new WnsHttpStatusException("wns http status error:" + response.code(), 0, response.code());
        }
        if (WnsHttpClient.debugLogEnabled)
            Log.i(TAG, "report apm, succ:" + succ + ", exception:" + exception);
        RetryParam apmParallelParam = new RetryParam();
        apmParallelParam.startTime = startTime;
        apmParallelParam.duration = stopTime;
        apmParallelParam.requestType = 1;
        apmParallelParam.channelType = 1;
        // The id comes from the rewritten request's hash, made non-negative, so it differs from
        // the identity hash given to the WNS interceptor.
        apmParallelParam.requestId = String.valueOf(Math.abs(request.hashCode()));
        apmParallelParam.srcUrl = srcUrl;
        apmParallelParam.url = request.url().toString();
        apmParallelParam.netInfo.setHost(request.url().host());
        apmParallelParam.netInfo.setChannel("wns");
        if (response != null) {
            apmParallelParam.netInfo.setResponseHeaders(response.headers());
        }
        apmParallelParam.netInfo.setCookie(wnsInterceptor.getCookie());
        apmParallelParam.netInfo.setWnsRequest(true);
        HashMap<String, String> hashMap = wnsInterceptor.getHeaders();
        Headers requestHeader = request.headers();
        // Prefers the headers the WNS interceptor actually sent, then the request's own headers.
        // When both are empty the map, which may be null or empty, is passed through as it is.
        if (hashMap != null && !hashMap.isEmpty()) {
            apmParallelParam.netInfo.setRequestHeaderMap(hashMap);
        } else if (requestHeader != null && requestHeader.size() > 0) {
            apmParallelParam.netInfo.setRequestHeaders(requestHeader);
        } else {
            apmParallelParam.netInfo.setRequestHeaderMap(hashMap);
        }
        apmCallback.handleNetQuality(apmParallelParam, exception);
    }

    /**
     * Measures wall-clock time around the rest of the sub-chain. It is single-use per request, and
     * its getters are read in the WNS interceptor's finally block.
     */
    private static class TimingInterceptor implements Interceptor {

        private long startTime = 0;
        private long endTime = 0;

        public TimingInterceptor() {
        }

        public long getDuration() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 564341523554355L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            // Returns 0 if the interceptor never ran (both times 0) or if the wall clock moved
            // backwards between the two readings.
            if (endTime < startTime) return 0;
            return endTime - startTime;
        }

        public long getStartTime() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 564337228587058L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return startTime;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(chain, this, 564332933619761L);
                if (result.isSupported) {
                    return (Response) result.result;
                }
            }
            startTime = System.currentTimeMillis();
            try {
                Request request = chain.request();
                return chain.proceed(request);
            } finally {
                // Set in finally so a throwing chain still yields a duration for the failure
                // report.
                endTime = System.currentTimeMillis();
            }
        }

    }
}
