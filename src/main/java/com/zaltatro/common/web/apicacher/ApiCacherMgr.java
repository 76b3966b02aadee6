/*
 * Keeps one ApiCacher per page base URL (WebUrlInfo.getBaseUrl()) in a concurrent map, and routes
 * a web page's API traffic through it. preload and preloadWithRule create, refresh or reuse the
 * cacher for a page URL, and allowCheck throttles them. interceptRequest handles WebView resource
 * requests and interceptAjax handles JsBridge requests: each parses the originating page URL, and
 * findResponse looks up that page's cacher to answer from a matching CachedRequest. rewriteResult
 * passes command strings through the same cacher, and attachFragment clears a fragment reference
 * from every cacher. Each method except the constructor first asks SwordProxy and, when the result
 * is supported, returns it instead of running its body.
 */
package com.zaltatro.common.web.apicacher;

import android.webkit.WebResourceResponse;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.web.IKugouBaseWebCommonCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ApiCacherMgr {

    /**
     * Lazily created singleton; volatile so the double-checked creation in getInstance publishes a
     * fully built object to other threads.
     */
    private static volatile ApiCacherMgr instance;

    /**
     * 上次发起checkUrl的时间
     */
    private long lastCheckTime = 0;

    /**
     * Static and synchronized, so callers already hold the class lock before the inner
     * double-checked block runs.
     */
    public synchronized static ApiCacherMgr getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 400398327527968L);
            if (result.isSupported) {
                return (ApiCacherMgr) result.result;
            }
        }
        if (instance == null) {
            synchronized (ApiCacherMgr.class) {
                if (instance == null) {
                    instance = new ApiCacherMgr();
                }
            }
        }
        return instance;
    }

    /**
     * 存储cache的容器
     */
    private final ConcurrentHashMap<String, ApiCacher> cachers = new ConcurrentHashMap<>();

    private ApiCacherMgr() {
    }

    /**
     * 拦截缓存接口，根据url获取接口
     */
    private CachedRequest findResponse(String keyUrl, JSONObject requestUrlJson, boolean isAjax, boolean isOption) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(keyUrl, requestUrlJson, isAjax, isOption, this, 400406917462562L);
            if (result.isSupported) {
                return (CachedRequest) result.result;
            }
        }
        CachedRequest cacheRequest = null;
        ApiCacher apiCacher = this.cachers.get(keyUrl);
        if (apiCacher != null && apiCacher.isValid()) {
            DebugLog.logDebugPair("apicacher:ApiCacherMgr", "匹配到对应的apiCacher");
            cacheRequest = apiCacher.findRule(requestUrlJson, isAjax, isOption);
        } else if (apiCacher != null) {
            DebugLog.logDebugPair("apicacher:ApiCacherMgr", "匹配到对应的apiCacher但是isValid为false");
        } else {
            DebugLog.logDebugPair("apicacher:ApiCacherMgr", "未匹配到对应的apiCacher");
        }
        return cacheRequest;
    }

    /**
     * 初始化web Url的缓存
     */
    synchronized public WebUrlInfo preload(AbsFrameworkFragment fragment, String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fragment, url, this, 400419802364453L);
            if (result.isSupported) {
                return (WebUrlInfo) result.result;
            }
        }
        return preloadWithRule(fragment, url, null, null);
    }

    /**
     * 初始化web Url的缓存,支持自定义缓存
     */
    synchronized public WebUrlInfo preloadWithRule(AbsFrameworkFragment fragment, String url, String fileName, String jsonInfo) {
        String keyUrl;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(fragment, url, fileName, jsonInfo, this, 400428392299047L);
            if (result.isSupported) {
                return (WebUrlInfo) result.result;
            }
        }
        DebugLog.logDebugPair("apicacher:ApiCacherMgr", "从webUrl上拿到是否预请求的开关, ts:" + System.currentTimeMillis() + ", url: " + url);
        WebUrlInfo webUrl = WebUrlInfo.parseUrl(url);
        // The throttle runs before the null check, so a call within 500 ms of the last accepted
        // check returns the parsed webUrl, possibly null, and leaves the map untouched.
        if (!allowCheck()) {
            DebugLog.logDebugPair("apicacher:ApiCacherMgr", "短时间内多次checkUrl, 丢弃: " + url);
            return webUrl;
        } else if (webUrl == null) {
            DebugLog.logDebugPair("apicacher:ApiCacherMgr", "解析webUrl失败: " + url);
            return null;
        } else if (StringUtils2.isNotEmpty(fileName) && StringUtils2.isNotEmpty(FileUtil.getFileName(fileName))) {
            String keyUrl2 = webUrl.getBaseUrl();
            ApiCacher customCacher = new ApiCacher(webUrl);
            customCacher.setFragment(fragment);
            customCacher.downloadRules(fileName, jsonInfo);
            customCacher.setEnabled(true);
            // An empty slot is filled with putIfAbsent, and an existing cacher is overwritten by
            // put, so the custom cacher takes the key in either case.
            if (this.cachers.get(keyUrl2) == null || this.cachers.get(keyUrl2) == customCacher) {
                this.cachers.putIfAbsent(keyUrl2, customCacher);
            } else {
                this.cachers.put(keyUrl2, customCacher);
            }
            return webUrl;
        } else {
            if (webUrl.isPreloadEnabled()) {
                keyUrl = webUrl.getBaseUrl();
                DebugLog.logDebugPair("apicacher:ApiCacherMgr", "对链接:" + url + ", 初始化api cacher ->" + keyUrl);
                ApiCacher apiCacher = this.cachers.get(keyUrl);
                if (apiCacher != null) {
                    // A cacher that is still usable (not yet consumed) is left in place, and in
                    // that case the method returns null rather than webUrl.
                    if (apiCacher.isUsable()) {
                        DebugLog.logDebugPair("apicacher:ApiCacherMgr", "当前apiCacher未使用过，跳过本次重新初始化");
                        return null;
                    }
                    // An invalid or expired cacher is detached from its fragment and swapped out
                    // with replace, which only stores when the key is still mapped. The
                    // replacement then starts loadCache.
                    if (!apiCacher.isValid() || apiCacher.getRuleConfig().isExpired()) {
                        apiCacher.setFragment(null);
                        DebugLog.logDebugPair("apicacher:ApiCacherMgr", "原有不可用，构建新的apiCacher");
                        ApiCacher newApiCacher = new ApiCacher(webUrl);
                        newApiCacher.setFragment(fragment);
                        this.cachers.replace(keyUrl, newApiCacher);
                        newApiCacher.loadCache();
                    } else {
                        // A valid, unexpired cacher is kept and rebound to the new fragment;
                        // reset(webUrl) restarts it for this URL.
                        DebugLog.logDebugPair("apicacher:ApiCacherMgr", "复用之前已经使用过的规则，直接发起预请求");
                        apiCacher.setFragment(fragment);
                        apiCacher.reset(webUrl);
                    }
                } else {
                    DebugLog.logDebugPair("apicacher:ApiCacherMgr", "构建新的apiCacher");
                    ApiCacher newApiCacher2 = new ApiCacher(webUrl);
                    // Only this new-cacher branch tags the cacher with jsonInfo, and preload
                    // always passes null here.
                    newApiCacher2.setTag(jsonInfo);
                    this.cachers.putIfAbsent(keyUrl, newApiCacher2);
                    newApiCacher2.setFragment(fragment);
                    newApiCacher2.loadCache();
                }
            } else {
                DebugLog.logDebugPair("apicacher:ApiCacherMgr", "该链接不需要启用接口预加载：" + webUrl.getOriginalUrl());
            }
            return webUrl;
        }
    }

    /**
     * 拦截webview ajax请求
     */
    public WebResourceResponse interceptRequest(String requestUrl, String mOriginUrl, String requestMethod, Map<String, String> requestHeaders) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(requestUrl, mOriginUrl, requestMethod, requestHeaders, this, 400415507397156L);
            if (result.isSupported) {
                return (WebResourceResponse) result.result;
            }
        }
        // Non-API URLs return null, so the WebView loads them itself.
        if (!RequestUtils2.isApiRequest(requestUrl)) {
            return null;
        } else {
            long startTime = System.currentTimeMillis();
            WebUrlInfo webUrlInfo = WebUrlInfo.parseUrl(mOriginUrl);
            if (webUrlInfo == null) {
                DebugLog.logInfoWithStack("apicacher:ApiCacherMgr", "apicacher:ajax拦截:解析得mOriginUrl参数失败，直接放行 ->" + mOriginUrl);
                return null;
            }
            String keyUrl = webUrlInfo.getBaseUrl();
            DebugLog.logDebugPair("apicacher:ApiCacherMgr", "apicacher:ajax:matched from webview:requestUrl:" + requestUrl + ", mOriginUrl->" + mOriginUrl + ",keyUrl -> " + keyUrl);
            JSONObject requestUrlJson = RequestUtils2.requestUrlToJson(requestUrl);
            if (requestUrlJson == null) {
                return null;
            }
            // The comparison is case-sensitive: only the exact string "options" is treated as a
            // preflight, which gets a no-content response built from the request headers.
            boolean isOption = "options".equals(requestMethod);
            CachedRequest cacheRequest = getInstance().findResponse(keyUrl, requestUrlJson, false, isOption);
            if (cacheRequest == null) {
                return null;
            }
            WebResourceResponse interceptResult = isOption ? cacheRequest.buildNoContentResponse(requestHeaders) : cacheRequest.interceptRequest(requestHeaders);
            long endTime = System.currentTimeMillis();
            DebugLog.logDebugPair("apicacher:ApiCacherMgr", "apicacher:ajax:matched 拦截命中, 开始 -> " + startTime + ", 结束 -> " + endTime + ", 耗时->" + (endTime - startTime));
            return interceptResult;
        }
    }

    /**
     * 拦截JsBridge发起的请求
     */
    public boolean interceptAjax(JSONObject ajaxRequest, IKugouBaseWebCommonCallback commonCallback, String mOriginUrl, boolean isInterceptOnlyRule) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(ajaxRequest, commonCallback, mOriginUrl, isInterceptOnlyRule, this, 400411212429859L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        long cur = System.currentTimeMillis();
        // A missing or empty "url" field lets the request pass through unintercepted.
        String url = ajaxRequest.optString("url", "");
        boolean intercept = false;
        if (url.length() == 0) {
            DebugLog.logInfoWithStack("apicacher:ApiCacherMgr", "186拦截:解析得url为空，直接放行");
            return false;
        }
        WebUrlInfo webUrlInfo = WebUrlInfo.parseUrl(mOriginUrl);
        if (webUrlInfo == null) {
            DebugLog.logInfoWithStack("apicacher:ApiCacherMgr", "186拦截:解析得mOriginUrl参数失败，直接放行 ->" + mOriginUrl);
            return false;
        }
        String keyUrl = webUrlInfo.getBaseUrl();
        // JsBridge requests are matched as ajax and never as OPTIONS preflights.
        CachedRequest cacheRequest = getInstance().findResponse(keyUrl, ajaxRequest, true, false);
        if (cacheRequest != null) {
            intercept = true;
        }
        if (intercept) {
            DebugLog.logInfoWithStack("apicacher:ApiCacherMgr", "186拦截:拦截并准备返回结果：" + url);
            // The cached result is delivered through commonCallback, with isInterceptOnlyRule
            // passed through. The true return value tells the caller the request was handled.
            cacheRequest.respondWithPrefetch(ajaxRequest, commonCallback, isInterceptOnlyRule);
        } else {
            DebugLog.logInfoWithStack("apicacher:ApiCacherMgr", "186拦截:未缓存该url：" + ajaxRequest.toString() + ", mOriginUrl:" + mOriginUrl);
        }
        DebugLog.logInfoWithStack("apicacher:ApiCacherMgr", "186拦截匹配时间:" + (System.currentTimeMillis() - cur) + "ms, ->" + url);
        return intercept;
    }

    /**
     * 根据请求的时间间隔判断是否允许本次checkUrl
     */
    synchronized public boolean allowCheck() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400402622495265L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        long timeStamp = System.currentTimeMillis();
        // A check is admitted when none has been accepted yet or when at least 500 ms have passed
        // since the last accepted one. Rejected calls don't move lastCheckTime: for example, a
        // check accepted at 1000 leads to 1300 being rejected and 1500 being accepted.
        if (!(this.lastCheckTime == 0 || timeStamp - this.lastCheckTime >= 500)) {
            DebugLog.logDebugPair("apicacher:ApiCacherMgr", "当前时间->" + timeStamp + ", 上次checkUrl的时间 ->" + this.lastCheckTime + ", isAvailable -> false");
            return false;
        }
        DebugLog.logDebugPair("apicacher:ApiCacherMgr", "当前时间->" + timeStamp + ", 上次checkUrl的时间 ->" + this.lastCheckTime + ", isAvailable -> true");
        this.lastCheckTime = timeStamp;
        return true;
    }

    /**
     * 清除各apiCacher持有的该Fragment的引用
     */
    public void attachFragment(AbsFrameworkFragment fragment) {
        // The proxy's result value is ignored; only isSupported decides whether to skip the body.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fragment, this, 400436982234145L).isSupported) {
            return;
        }
        // The loop visits every cacher, not just matching keys; iteration over ConcurrentHashMap
        // tolerates concurrent puts and replaces.
        for (Map.Entry<String, ApiCacher> cache : this.cachers.entrySet()) {
            cache.getValue().clearFragment(fragment);
        }
    }

    /**
     * 改写结果
     */
    public String rewriteResult(String mOriginUrl, String cmdString) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(mOriginUrl, cmdString, this, 400432687266848L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The command string comes back unchanged when the page URL doesn't parse or its cacher is
        // absent or invalid.
        WebUrlInfo webUrlInfo = WebUrlInfo.parseUrl(mOriginUrl);
        if (webUrlInfo == null) {
            return cmdString;
        }
        String keyUrl = webUrlInfo.getBaseUrl();
        ApiCacher apiCacher = this.cachers.get(keyUrl);
        if (apiCacher == null || !apiCacher.isValid()) {
            return cmdString;
        }
        return apiCacher.injectCmdCache(cmdString);
    }
}
