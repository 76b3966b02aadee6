/*
 * Acts as the WebViewClient for the data-collecting web view. shouldInterceptRequest tries a chain
 * of local sources (dev preloader, h5pkg page cache and package, API cache, persistent cache); for
 * qualifying main-frame pages it fetches the HTML itself through WebViewContentLoader, injects the
 * collect script before </head> and serves the result. Requests that no step answers fall to
 * handleInterceptResponse, which either reroutes them through a proxy host or hands them back to
 * the platform. Page lifecycle callbacks keep mCurrentUrl and pageStartUrl up to date, and
 * pageStartUrl in turn picks the script variant in insertHookJs. Each method first lets SwordProxy
 * answer when SwordSwitches.switches5 is set, and returns its result if isSupported.
 */
package com.zaltatro.common.datacollect.view.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.datacollect.util.HookJsUtil;
import com.zaltatro.common.datacollect.util.DataCollectState;
import com.zaltatro.common.datacollect.util.DataCollectReporter;
import com.zaltatro.common.network.proxy.KGHttpProxy;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.h5.loading.H5LoadCheckInjector;

import app.webcache.PersistCacheManager;

import http.proxy.MediaUrlChecker;

import app.network8.UnicomHttpProxy;

import app.skin2.LocalResourceStore;

import app.realtime.ConfigManager2;

import app.h5.loading.H5LoadingState;

import app.miniapp.H5PackageResolver;

import devops.env.DevOpsEnvironment;

import devops.env.WebPreloader;

import netproxy.ProxyRouteInfo;

public class DataCollectWebViewClient extends WebViewClient {
    /**
     * Page the client treats as current. It is set in onPageStarted and for main-frame h5pkg
     * virtual requests, passed to ApiCacherMgr, and returned by getH5PkgPageUrl as the page that
     * owns subresources.
     */
    private String mCurrentUrl;
    private static final String TAG = "DataCollectWebViewClientLog";
    /**
     * When false, handleInterceptResponse never proxies and returns the platform default; changed
     * through setLoadProxy.
     */
    private boolean mIsLoadProxy = true;
    /**
     * Read only in shouldInterceptRequest, to decide whether injectLoadChecker runs on fetched
     * main-frame HTML.
     */
    private boolean mIsInjectJSCheck = false;
    private HookJsUtil hookJsUtil = new HookJsUtil();
    /**
     * Starts empty, so insertHookJs uses the plain script key until onPageStarted or a main-frame
     * virtual request sets it.
     */
    String pageStartUrl = "";
    /**
     * Maps a url to the time in ms of its last handled onPageFinished, so repeats within one
     * second can be dropped.
     */
    Map<String, Long> cache = new HashMap<>();
    boolean isloadjs = false;

    /**
     * True only for a non-null url that starts with the fixed h5pkg prefix; the prefix test is
     * case-sensitive.
     */
    private static boolean isH5PkgVirtualUrl(String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 436059439981615L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return url != null && url.startsWith("https://h5pkg.musicapp.example");
    }
    public String getCurrentUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 436029375210536L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mCurrentUrl;
    }

    /**
     * Last fallback of shouldInterceptRequest. It serves a bundled resource when
     * LocalResourceStore has the url; otherwise it re-sends the request to the route host from
     * UnicomHttpProxy, with the original host in X-Host and X-Real-Host. It hands back to the
     * platform for POST, a disabled proxy, null input, no proxy, no route info, media urls, or any
     * exception.
     */
    private WebResourceResponse handleInterceptResponse(WebView view, WebResourceRequest request) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(view, request, this, 436055145014318L);
            if (result.isSupported) {
                return (WebResourceResponse) result.result;
            }
        }
        if (!mIsLoadProxy || view == null || request == null || "post".equalsIgnoreCase(request.getMethod())) {
            return super.shouldInterceptRequest(view, request);
        }
        Uri uri = request.getUrl();
        String protocol = uri.getScheme();
        String host = uri.getHost();
        int port = uri.getPort();
        String url = uri.toString();
        try {
            if (LocalResourceStore.contains(url)) {
                return LocalResourceStore.load(url);
            }
            KGHttpProxy kgHttpProxy = UnicomHttpProxy.createUnicomProxy(url);
            if (kgHttpProxy == null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "handleInterceptResponse no proxy:" + url);
                }
                return super.shouldInterceptRequest(view, request);
            }
            ProxyRouteInfo routeInfo = kgHttpProxy.getProxyType();
            if (routeInfo == null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "handleInterceptResponse no reverse proxy:" + url);
                }
                return super.shouldInterceptRequest(view, request);
            }
            if (MediaUrlChecker.isMediaUrl(url)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "handleInterceptResponse video or audio url:" + url);
                }
                return super.shouldInterceptRequest(view, request);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "handleInterceptResponse proxy url:" + url);
            }
            // Keeps the path and query of the original url (getFile) but swaps host and port for
            // the route host and that host's default port for the scheme.
            URL urlArg = new URL(url);
            URL targetURL = new URL(protocol, routeInfo.host, ProxyRouteInfo.defaultPort("https".equalsIgnoreCase(protocol)),
                    urlArg.getFile());
            URLConnection urlConnection = targetURL.openConnection();
            // Example: https with no explicit port gives h:443; an explicit port 8080 gives
            // h:8080; plain http with no port stays h.
            if (port != -1) {
                host += ":" + port;
            } else if ("https".equals(protocol)) {
                host += ":443";
            }
            urlConnection.setRequestProperty("X-Host", host);
            urlConnection.setRequestProperty("X-Real-Host", host);
            // Copied after X-Host and X-Real-Host, so a page header with either name overwrites
            // the value set above.
            for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // The MIME type is guessed from the url extension, not from the response, and can be
            // null for an unknown extension.
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // getHeaderFields connects if the connection is not yet connected, so every request
            // property must be set above this line.
            Map<String, List<String>> responseHeaders = urlConnection.getHeaderFields();
            Map<String, String> newHeaders = new HashMap<>();
            if (responseHeaders != null) {
                for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
                    StringBuilder builder = new StringBuilder();
                    List<String> value = entry.getValue();
                    // Multi-valued headers are joined with commas: values [a, b] give a,b, and an
                    // empty list gives an empty string.
                    int max = value.size() - 1;
                    for (int i = 0; i <= max; i++) {
                        builder.append(value.get(i));
                        if (i < max) {
                            builder.append(",");
                        }
                    }
                    newHeaders.put(entry.getKey(), builder.toString());
                }
            }
            // The charset is fixed to UTF-8 whatever the response declares; the body stream is
            // handed to WebView unread.
            WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, "UTF-8",
                    urlConnection.getInputStream());
            webResourceResponse.setResponseHeaders(newHeaders);
            return webResourceResponse;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Inserts a script tag for the collect js url from ConfigManager2 right before the first
     * </head>, using the https key when pageStartUrl starts with https. If html has no </head>,
     * indexOf gives -1, substring throws, and the unchanged html is returned after the exception
     * is reported.
     */
    public String insertHookJs(String url, String html) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(url, html, this, 436068029916713L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            String jsUrl = ConfigManager2.getInstance().getString(CommonConfigKeys.kgCollectJs);
            if (pageStartUrl.startsWith("https")) {
                jsUrl = ConfigManager2.getInstance().getString(CommonConfigKeys.kgCollectHttpsJs);
            }
            String hjs = "<script src=\"" + jsUrl + "\"></script>";
            int headIndex = html.indexOf("</head>");
            String nhtml = html.substring(0, headIndex) + hjs + html.substring(headIndex, html.length());
            DebugLog.logDebugPair("collectid", "insertHookJs pageStartUrl:" + pageStartUrl);
            html = nhtml;
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return html;
    }

    /**
     * Both url fields are set before injectHookJs and the report so that both see the new page.
     * With reload enabled, each page start is reported with flag 1.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(view, url, this, 436085209785901L).isSupported) {
            return;
        }
        super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(view, url, this, 436033670177833L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        DebugLog.logDebugPair("collectidweb", "1shouldOverrideUrlLoading:" + url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy3Arg(webView, url, favicon, this, 436037965145130L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("collectidweb", "onPageStarted:" + url);
        mCurrentUrl = url;
        pageStartUrl = url;
        super.onPageStarted(webView, url, favicon);
        if (hookJsUtil != null) {
            hookJsUtil.injectHookJs(webView, url);
        }
        if (DataCollectState.INSTANCE.isReloadEnabled()) {
            DataCollectReporter.getInstance().report(pageStartUrl, "1");
        }
        checkExclude(mCurrentUrl);

    }

    /**
     * Casts view to DataCollectWebView, so this client must only be attached to that type. setUrl,
     * setHookTimes(0) and recordWebPage run on every callback; only checkExclude is skipped for a
     * repeat.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(view, url, this, 436080914818604L).isSupported) {
            return;
        }
        DataCollectWebView dataCollectWebView = ((DataCollectWebView) view);
        DebugLog.logDebugPair("collectid", "onPageFinished:" + url);
        super.onPageFinished(view, url);
        dataCollectWebView.setUrl(url);
        dataCollectWebView.setHookTimes(0);
        DebugLog.logDebugPair("collectidweb", "onPageFinished设置url:" + url);
        DataCollector.getForegroundCollector().recordWebPage(url);

        //同一url一秒内重复回调不再处理
        if (cache.get(url) != null && System.currentTimeMillis() - cache.get(url) < 1000) {
            return;
        }
        // Only callbacks that pass the check are stamped. A url finishing at 0 ms and again at 600
        // ms is handled once; a third finish at 1200 ms is handled again, since 1200 − 0 ≥ 1000.
        cache.put(url, System.currentTimeMillis());
        checkExclude(url);
    }

    /**
     * Returns false only when the url contains the fixed report page address.
     */
    boolean checkExclude(String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 436072324884010L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return !url.contains("http://commentstatic.musicapp.example/html/report.html");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy4Arg(view, errorCode, description, failingUrl, this, 436076619851307L).isSupported) {
            return;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        DebugLog.logDebugPair("collectidweb", "descrption:" + description);
    }

    public void onRedirectCallback(String oldUrl, String newUrl) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy2Arg(oldUrl, newUrl, this, 436042260112427L);
        }
    }

    /**
     * Returning true tells WebView the app handled the renderer loss, so the app process is not
     * killed. With reload enabled it reports an empty url with flag 0; recordWebFragment is called
     * either way.
     */
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(view, detail, this, 436046555079724L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        DataCollectState state = DataCollectState.INSTANCE;
        if (state.isReloadEnabled()) {
            DataCollectReporter.getInstance().report("", "0");
        }
        state.recordWebFragment();
        return true;
    }

    public void setLoadProxy(boolean isLoadProxy) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isLoadProxy, this, 436089504753198L).isSupported) {
            return;
        }
        this.mIsLoadProxy = isLoadProxy;
    }

    //是否在拦截的页面中插入加载检查脚本
    public void setmIsInjectJSCheck(boolean mIsInjectJSCheck) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(mIsInjectJSCheck, this, 436025080242735L).isSupported) {
            return;
        }
        this.mIsInjectJSCheck = mIsInjectJSCheck;
    }

    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(view, request, this, 436050850047021L);
            if (result.isSupported) {
                return (WebResourceResponse) result.result;
            }
        }
        if(DevOpsEnvironment.isEnabled()){
            WebResourceResponse preloaded = WebPreloader.handleRequest(request);
            if(preloaded != null){
                return preloaded;
            }
        }
        String url = request.getUrl().toString();
        // Lower-cased so that GET and get match; every comparison below uses the lower-case form.
        String method = request.getMethod().toLowerCase();
        // Setting both url fields here, before the cache lookups, makes getH5PkgPageUrl and
        // ApiCacherMgr treat the virtual url as the current page for this request.
        if (request.isForMainFrame() && isH5PkgVirtualUrl(url)) {
            mCurrentUrl = url;
            pageStartUrl = url;
        }
        if ("get".equals(method)) {
            // A cached page is recorded in H5LoadingState and passed through
            // ApiCacherMgr.rewriteResult before it is served as UTF-8 HTML; it does not get the
            // collect script.
            String html = H5PackageResolver.readCachedPage(url);
            if (html != null) {
                H5LoadingState.cacheContent(url, html);
                html = com.zaltatro.common.web.apicacher.ApiCacherMgr.getInstance()
                    .rewriteResult(url, html);
                return new WebResourceResponse("text/html", "utf-8",
                    new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8)));
            }
            WebResourceResponse pkgResponse = H5PackageResolver.shouldInterceptRequest(url, getH5PkgPageUrl(url, request.isForMainFrame()));
            if (pkgResponse != null) {
                return pkgResponse;
            }
        }
        if (url != null && ("get".equals(method) || "options".equals(method))) {
            WebResourceResponse response = com.zaltatro.common.web.apicacher.ApiCacherMgr.getInstance()
                    .interceptRequest(url, mCurrentUrl, method, request.getRequestHeaders());
            if (response != null) {
                return response;
            }
        }
        if ("get".equals(method)) {
            WebResourceResponse response = PersistCacheManager.getInstance().shouldInterceptRequest(request);
            if (response != null) {
                return response;
            }
        }
        if (request.isForMainFrame()) {
            DebugLog.logDebugPair("collectidweb", "shouldInterceptRequest:mainframe222：" + request.isForMainFrame() + " ： " + request.getUrl());
        }
        // With collection disabled, only the proxy path is left.
        if (!DataCollectConfig.getInstance().isDataCollectEnabled()) return handleInterceptResponse(view, request);
        // Only main-frame urls that contain musicapp are fetched and rewritten. A url excluded by
        // UrlInterceptFilter, or a request whose Content-Type header is exactly text/html, goes to
        // the proxy path instead.
        if (url.contains("musicapp") && request.isForMainFrame() && !url.contains("ida.webank.com")) {
            if (UrlInterceptFilter.isExcluded(url)) {
                return handleInterceptResponse(view, request);
            }
            if (request.getRequestHeaders().get("Content-Type") != null) {
                String ct = request.getRequestHeaders().get("Content-Type");
                if (ct.equals("text/html")) {//不符合类型
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("collectid", "不符合类型不hook ：" + request.getUrl());
                    }
                    return handleInterceptResponse(view, request);
                }
            }
            try {
                // Preloaded HTML from EntryChecker is preferred. Otherwise WebViewContentLoader
                // fetches the page, and this client is passed so that redirects can be reported
                // back.
                String htmlString = com.zaltatro.common.web.entryChecker.EntryChecker.getInstance().loadPreloaded(url, view, this);
                if(htmlString == null){
                    htmlString = WebViewContentLoader.loadContent(request.getRequestHeaders(), url, view, this);
                }
                // A body without the text html is not rewritten. This includes the empty string
                // that loadContent returns on errors and redirects.
                if (!htmlString.contains("html")) {
                    return handleInterceptResponse(view, request);
                }
                H5LoadingState.cacheContent(url, htmlString);
                // Rewrites run in this order: load checker (when enabled), then collect script,
                // then ApiCacherMgr. The copy cached in H5LoadingState is the HTML before all
                // three.
                if (mIsInjectJSCheck) {
                    htmlString = H5LoadCheckInjector.injectLoadChecker(url, htmlString);
                }
                htmlString = insertHookJs(url, htmlString);
                htmlString = com.zaltatro.common.web.apicacher.ApiCacherMgr.getInstance()
                                .rewriteResult(url, htmlString);
                return new WebResourceResponse("text/html", "utf-8",
                        new ByteArrayInputStream(htmlString.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }
        }
        return handleInterceptResponse(view, request);
    }

    /**
     * Picks the page that owns a request for H5PackageResolver. It returns the incoming url only
     * for a main-frame virtual url while mCurrentUrl is not virtual, and mCurrentUrl otherwise.
     * Example: the current page is a normal https page and a main-frame virtual url arrives, so
     * the virtual url is returned, while a subresource gets mCurrentUrl. Because
     * shouldInterceptRequest sets mCurrentUrl first for main-frame virtual urls, calls from there
     * return mCurrentUrl.
     */
    private String getH5PkgPageUrl(String url, boolean mainFrame) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(url, mainFrame, this, 436063734949416L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (!isH5PkgVirtualUrl(url)) {
            return mCurrentUrl;
        }
        if (isH5PkgVirtualUrl(mCurrentUrl)) {
            return mCurrentUrl;
        }
        if (!mainFrame) {
            return mCurrentUrl;
        }
        return url;
    }
}
