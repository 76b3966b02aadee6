package com.zaltatro.android.useraccount.vippage;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import com.zaltatro.android.app.flexowebview.AbsBaseFlexoWebFragment;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.useraccount.H5FragentStack.IIgnoreCloseEvent;
import com.zaltatro.android.useraccount.vippage.webviewdialog.VipWebviewDialogDelegate;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.WebSafeUtil;
import com.zaltatro.common.web.log.WebViewLogger;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils;
import com.zaltatro.framework.valrenix.VipWebStatisticUtils;
import com.zaltatro.galnovel.web.IKGXSonicSessionWrapper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.valrenix.feefront.FeeFrontInterceptApmUtils;
import app.scheme.OtherSchemeUtils;
import timecost.TimeCostLogger;
import app.singer2.VipPayHelper;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@PageInfoAnnotation(id = 215428744)
public abstract class VipFelxoWebFragment extends KGFelxoWebFragment implements VipUrlConst, VipMsgTypeConst,
        TitleDelegate.OnBackClickCallback, IIgnoreCloseEvent, IVipPayListener {
    private int maxAckRetryCount = 2;
    protected String baseUrl;
    protected String currentTitle;
    protected boolean isLoadingShown;
    protected int loadMode2 = 0;
    protected String pageTitle = "";
    private boolean isFeeChecked = false;
    public int sourceType;
    private VipJavaWebExternal javaWebExternal;
    private String lastPayUrl;
    private int channelId2;
    private int errorRetryCount;
    private String lastVisitedUrl;
    private String cachedUrl;
    private String savedUrl;
    private boolean isPaying;
    private int loadCount2;
    private int loadStep = 1;
    private int payMode = 1;
    private boolean loadReported = false;
    private FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo payApmInfo;
    private LoginPollHandler loadTimeoutTask;
    /**
     * webview的Dialog代理类
     */
    private VipWebviewDialogDelegate webviewDialogDelegate;

    /**
     * Web client for the VIP pages. It holds the fragment only through a WeakReference, so it
     * never keeps a closed page alive. Each callback therefore checks for a null fragment first
     * and falls back to the default behaviour or returns.
     */
    protected static class VipWebViewClient extends DataCollectWebViewClient {
        private String lastMainFrameUrl;
        private final WeakReference<VipFelxoWebFragment> fragmentRef;

        public VipWebViewClient(VipFelxoWebFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        @TargetApi(11)
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When the switches are set and the proxy reports isSupported, the proxy result is
            // returned and none of the code below runs. Every callback in this class starts with
            // the same check.
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxy = SwordProxy.proxy2Arg(view, url, this, 107820859068951L);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
            }
            // Passing null for traceId, channelId and productId means ordinary navigations never
            // send the retry statistic.
            return handleUrlLoading(view, url, null, null, null);
        }

        /**
         * 处理url跳转；traceId、channelId、productId 都不为空时报送重试统计
         */
        public boolean handleUrlLoading(WebView view, String url, String traceId, Integer channelId,
                                        Integer productId) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxy = SwordProxy.proxy5Arg(view, url, traceId, channelId, productId, this, 107825154036752L);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
            }
            VipFelxoWebFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return false;
            }
            fragment.h5LoadingMgr.onOverrideUrl(view, url);
            //js hack
            if (fragment.handJSBridgeScheme(url)) {
                return true;
            }
            // Marks the result code but does not stop navigation; the URL still goes through the
            // checks below.
            if (url.startsWith(VipUrlConst.PAY_RESULT_URL)) {
                VipFelxoWebFragment.setResultCode(fragment, 4);
            }

            // A VIP URL drops any pending pay callback and sets the refresh count to 2 before the
            // URL is rewritten below.
            if (VipPayHelper.isVipUrl(url)) {
                fragment.setPayCallback(null);
                VipFelxoWebFragment.setRefreshCount(fragment, 2);
                ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.VIP_PAY_PAGE, -2L);
            }

            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "shouldOverrideUrlLoading url : " + url);
            // HTTP(S) URLs are rewritten through the retry strategy and then given the VIP query
            // params. The WebView is made to load the rewritten URL, and true is returned so it
            // never loads the original one.
            boolean isHttpUrl = KugouWebUtils.isHttpUrl(url);
            if (isHttpUrl) {
                String finalUrl = VipPayHelper.addVipQueryParams(
                        VipFelxoWebFragment.getRetryStrategy(fragment).buildRetryUrl("VipFelxoWebFragmentLog", url));
                fragment.resetCallBack();
                //报送重试统计
                if (traceId != null && channelId != null && productId != null) {
                    VipWebStatisticUtils.sendRetryStatistic(String.valueOf(channelId), traceId, finalUrl, fragment.getVipFunnelTraceId(),
                            productId, fragment.getVipEntityCode(finalUrl), String.valueOf(fragment.sourceType), fragment.baseUrl);
                }

                // There are three header cases. Allowed-prefix URLs get the built headers, plus
                // no-cache while a pay result is pending. Free-mode SSR URLs get the built headers
                // only, never no-cache. Other URLs get either no extra headers or only the
                // no-cache header.
                if (WebUrlHeader.hasAllowedPrefix(finalUrl)) {
                    Map<String, String> headers = WebUrlHeader.buildHeaders(finalUrl);
                    if (fragment.needShowPayResult()) {
                        headers.put("Cache-Control", "no-cache");
                    }
                    view.loadUrl(finalUrl, headers);
                } else if (FeeFrontInterceptDialogUtils.isFreeModeSsrUrl(finalUrl)) {
                    view.loadUrl(finalUrl, WebUrlHeader.buildHeaders(finalUrl));
                } else {
                    if (fragment.needShowPayResult()) {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Cache-Control", "no-cache");
                        view.loadUrl(finalUrl, headers);
                    } else {
                        view.loadUrl(finalUrl);
                    }
                }
                return true;
            }
            // The "1:" prefix separates this report from the "2:" report sent by onReceivedError.
            HttpSchemeReporter.reportUnsupportedScheme("1:" + url);

            // The lower-cased copy is used only for the scheme prefix checks. The handlers still
            // receive the URL as it came in.
            String lowerHttpUrl = url.toLowerCase();

            if (lowerHttpUrl.startsWith("intent://")) {
                return true;
            }
            if (OtherSchemeUtils.canHandleScheme(url)) {
                if (DebugLog.getLogcatEnabled() && DebugLog.anyLogEnabled)
                    DebugLog.logErrorPair("VipFelxoWebFragmentLog", "shouldOverrideUrlLoading isOtherScheme is " + url);
                fragment.getJumpThirdAppManager().jumpThirdApp(url, getCurrentUrl(), fragment.getSourcePath());
                return true;
            }
            if (KugouWebUtils.handleTelOrSmsUrl(fragment, url)) {
                return true;
            }

            // 限制对 content:// 协议的访问
            if (lowerHttpUrl.startsWith("content://")) {
                return WebSafeUtil.shouldBlockNavigation(2, lowerHttpUrl);
            }

            // 限制对file://协议的访问
            if (lowerHttpUrl.startsWith("file://")) {
                return WebSafeUtil.shouldBlockNavigation(1, lowerHttpUrl);
            }

            if (lowerHttpUrl.startsWith("about://")) {
                //不做处理
                return false;
            }
            if (lowerHttpUrl.startsWith("kugou://")) {
                return false;
            }
            // Any other scheme is consumed with true, whether or not the sonic session handled it.
            IKGXSonicSessionWrapper session = fragment.getSonicSession(view);
            if (session != null && session.handleJsApi(url)) {
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog.sonic", "session.handleJsApi");
            }
            return true;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, final String url, boolean isReload) {
            if (SwordSwitches.switches2 == null
                    || !SwordProxy.proxy3Arg(view, url, isReload, this, 107838038938643L).isSupported) {
                super.doUpdateVisitedHistory(view, url, isReload);
                VipFelxoWebFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                {
                    // Once the history reaches a URL other than the pending pay URL, the pending
                    // URL and login source are cleared. The back stack is wiped so Back cannot
                    // return to the pages before it.
                    if (!TextUtils.isEmpty(getPendingPayload(fragment)) && !getPendingPayload(fragment).equals(url)) {
                        VipFelxoWebFragment.setPendingPayUrl(fragment, null);
                        fragment.mWebView.clearHistory();
                        VipFelxoWebFragment.setLoginSource(fragment, "");
                    }

                    if (DebugLog.anyLogEnabled)
                        DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "doUpdateVisitedHistory  url@" + url);
                    handlePageLoaded(fragment, view, url, isReload);
                }
            }
        }


        /**
         * The WebView calls this off the UI thread. For main-frame requests it records
         * lastMainFrameUrl, which onReceivedHttpError uses to ignore errors from superseded
         * navigations.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxy = SwordProxy.proxy2Arg(webView, request, this, 107816564101654L);
                if (proxy.isSupported) {
                    return (WebResourceResponse) proxy.result;
                }
            }
            VipFelxoWebFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return super.shouldInterceptRequest(webView, request);
            }
            Uri uri = request.getUrl();
            if (request.isForMainFrame() && uri != null) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "WebViewClient shouldInterceptRequest url@" + uri);
                String currUrl = uri.toString();
                this.lastMainFrameUrl = currUrl;
                scheduleUrlRetryFrom(fragment, currUrl);
            }

            if (uri != null) {
                WebViewLogger kgWebLog = fragment.kgWebLog;
                if (kgWebLog != null) {
                    kgWebLog.logResourceLoad("shouldInterceptRequest", uri.toString());
                }
            }
            String url = uri == null ? "" : uri.toString();

            IKGXSonicSessionWrapper session = fragment.getSonicSession(webView);
            WebResourceResponse response = null;
            // An empty URL skips the sonic session. A null response from the session falls back to
            // the default loading.
            if (session != null && !url.isEmpty()) response = session.requestResource(url);
            return response == null ? super.shouldInterceptRequest(webView, request) : response;
        }


        /**
         * 这种方法已经废弃
         *
         * @param webView webview控件
         * @param url     url
         * @return WebResourceResponse
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxy = SwordProxy.proxy2Arg(webView, url, this, 107855218807831L);
                if (proxy.isSupported) {
                    return (WebResourceResponse) proxy.result;
                }
            }
            VipFelxoWebFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return null;
            }
            IKGXSonicSessionWrapper session1 = fragment.getSonicSession(webView);
            WebResourceResponse response1 = null;
            if (session1 != null) {
                response1 = session1.requestResource(url);
            }
            return response1 == null ? super.shouldInterceptRequest(webView, url) : response1;
        }


        @Override
        public void onLoadResource(WebView webView, String url) {
            if (SwordSwitches.switches2 == null
                    || !SwordProxy.proxy2Arg(webView, url, this, 107859513775632L).isSupported) {
                VipFelxoWebFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    super.onLoadResource(webView, url);
                    return;
                }
                // JS bridge URLs seen as resource loads are consumed and not passed to super.
                if (fragment.handJSBridgeScheme(url)) {
                    return;
                }
                super.onLoadResource(webView, url);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            if (SwordSwitches.switches2 == null
                    || !SwordProxy.proxy2Arg(webView, url, this, 107850923840534L).isSupported) {
                VipFelxoWebFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "onPageFinished");
                WebViewLogger kgWebLog = fragment.kgWebLog;
                if (kgWebLog != null) {
                    kgWebLog.logTrace("onPageFinished", url);
                }
                fragment.h5LoadingMgr.onPageFinished(url, !TextUtils.isEmpty(fragment.currentTitle));
                //校验onPageFinish是否异常
                if (checkFailedUrl(fragment, url)) {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "onPageFinished ignorePageFinish url:" + url);
                    return;
                }
                if (fragment.h5YellowStatisticsUtil != null) {
                    fragment.h5YellowStatisticsUtil.markPageFinished();
                }
                if (fragment.mH5PointTime != null) {
                    fragment.mH5PointTime.setPageFinishedTime();
                }
                // 加载超时处理
                if (fragment.isTimeoutMonitorRunning()) {
                    fragment.stopTimeoutMonitor();
                }
                // Pay state is reset before the raw URL is stored and the HTML dump is requested.
                resetPayState(fragment);
                VipFelxoWebFragment.setRawUrl(fragment, url);

                // Sends the page HTML and location to window.external.processHTML. This only works
                // while that JS interface is registered on the WebView.
                fragment.loadUrl("javascript:window.external.processHTML('<head>' + document.getElementsByTagName('html')[0].innerHTML+'</head>','<head>'+document.location+'</head>');");
                super.onPageFinished(webView, url);
                fragment.onLoadFinished(url);
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("zhpu_url", "onPageFinished url : " + url);

                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "WebViewClient onPageFinished url@" + url);
                // Pages carrying the hide-loading meta are not shown here; showing them is left to
                // a later call.
                if (fragment.hasHideLoadingMeta(url)) {
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logDebugPair("VipFelxoWebFragmentLog", "use1203HideLoading enabled, showWebView is skipped onPageFinished");
                } else {
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logDebugPair("VipFelxoWebFragmentLog", "use1203HideLoading not enabled, showWebView onPageFinished");
                    fragment.showWebView();
                }
                getVipDataHelper(fragment).updateWebVip(fragment.mWebView);
                // When no retry is allowed, every finished page reports the pay result as success
                // with code 0.
                if (!isAllowRetry(fragment) && fragment.mWebView != null) {
                    handlePayResult(fragment, true, 0);
                }
                fragment.addJavascriptInterface();
                IKGXSonicSessionWrapper session = fragment.getSonicSession(webView);
                if (session != null) {
                    session.onPageFinished(url);
                }
                if (DebugLog.anyLogEnabled) {
                    TimeCostLogger.mark("xtc_count_time", "onPageFinished");
                    TimeCostLogger.stop("xtc_count_time", "end");
                    TimeCostLogger.stop("xtc_load_url", "end");
                }
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            if (SwordSwitches.switches2 == null
                    || !SwordProxy.proxy3Arg(webView, url, bitmap, this, 107842333905940L).isSupported) {
                VipFelxoWebFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "WebViewClient onPageStarted url@" + url);
                super.onPageStarted(webView, url, bitmap);

                fragment.h5LoadingMgr.onPageStarted(url);
                // mActiveURL is set before onLoadStarted so the fragment sees the new URL there.
                fragment.mActiveURL = url;// 保存当前loading URL
                fragment.onLoadStarted(url);
                // Order checking is reset on every new page start.
                fragment.setOrderChecking(false);
                WebViewLogger kgWebLog = fragment.kgWebLog;
                if (kgWebLog != null) {
                    kgWebLog.logTrace("onPageStarted", url);
                }
                if (fragment.h5YellowStatisticsUtil != null) {
                    fragment.h5YellowStatisticsUtil.markPageStarted();
                    fragment.h5YellowStatisticsUtil.recordUrl(url);
                }
                if (fragment.mH5PointTime != null) {
                    fragment.mH5PointTime.setPageStartedTime();
                }
                if (DebugLog.anyLogEnabled) {
                    TimeCostLogger.mark("xtc_count_time", "onPageStarted");
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, final int errorCode, String description, String url) {
            if (SwordSwitches.switches2 == null
                    || !SwordProxy.proxy4Arg(webView, errorCode, description, url, this, 107833743971346L).isSupported) {
                super.onReceivedError(webView, errorCode, description, url);
                VipFelxoWebFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                WebViewLogger kgWebLog = fragment.kgWebLog;
                if (kgWebLog != null) {
                    kgWebLog.logTrace("onReceivedError1", ",code: " + errorCode + "url: " + url);
                }
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "WebViewClient onReceivedError url@" + url);

                if (fragment.h5YellowStatisticsUtil != null) {
                    fragment.h5YellowStatisticsUtil.markError();
                }

                // 加载超时处理
                fragment.stopTimeoutMonitor();
                /** 加载错误处理*/
                VipFelxoWebFragment.setAutoFlag(fragment, errorCode == -10);
                fragment.onLoadError(url);
                // A non-empty URL from buildPayUrl means the failed load can be retried; an empty
                // one means give up.
                String newUrl = buildPayUrl(fragment, url);
                if (!TextUtils.isEmpty(newUrl)) {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logErrorPair("VipFelxoWebFragmentLog", "onReceivedErrorretry newUrl=" + newUrl + ", failingUrl" + url + "errorCode :" + errorCode + "  des : " + description);
                    if (VipWebRetryConfig.isRetryEnabled()) {
                        // Network errors are offset by 40000 before the retry, so
                        // ERROR_HOST_LOOKUP (-2) becomes 39998. HTTP errors below use 30000, so
                        // 404 becomes 30404. This keeps the two kinds of error apart.
                        invokeRetryLoadPage(fragment, newUrl, url, errorCode + 40000);
                    } else {
                        // With the retry config off, the new URL still goes through the same
                        // rewriting and headers as any navigation, but no retry statistic is sent.
                        shouldOverrideUrlLoading(webView, newUrl);
                    }
                } else {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("VipFelxoWebFragmentLog", "onReceivedError url : " + url + "  errorCode :" + errorCode + "  des : " + description);
                    // On giving up, the failure is reported and the refresh bar shown. A retry is
                    // allowed, and the failing URL is used as the title.
                    handlePayResult(fragment, false, errorCode);
                    fragment.showRefreshBar();
                    setAllowRetry(fragment, true);
                    fragment.currentTitle = url;
                    if (!KugouWebUtils.isHttpUrl(url)) {
                        HttpSchemeReporter.reportUnsupportedScheme("2:" + errorCode + "-" + url);
                    }
                    fragment.onPageFinishWithError();
                }
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy3Arg(webView, request, errorResponse, this, 107846628873237L).isSupported) {
                return;
            }
            super.onReceivedHttpError(webView, request, errorResponse);
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "WebViewClient onReceivedHttpError statusCode:" + errorResponse.getStatusCode() + ",url:" + request.getUrl());
            VipFelxoWebFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (request != null && errorResponse != null && request.getUrl() != null) {
                WebViewLogger kgWebLog = fragment.kgWebLog;
                if (kgWebLog != null) {
                    kgWebLog.logResponseError("onReceivedHttpError", String.valueOf(errorResponse.getStatusCode()), request.getUrl().toString());
                }
            }
            // With the retry config off, HTTP errors are only logged. The page stays as loaded and
            // no refresh bar is shown.
            if (!VipWebRetryConfig.isRetryEnabled()) {
                return;
            }

            if (request == null || request.getUrl() == null) {
                return;
            }

            // Only main-frame, non-redirect errors are handled. Sub-resource errors and errors on
            // redirect hops are ignored.
            if (!request.isForMainFrame() || request.isRedirect()) {
                return;
            }
            String currUrl = request.getUrl().toString();
            // An error for a URL other than the last main-frame request belongs to an older
            // navigation and is dropped. If no main-frame URL has been recorded, the error is
            // still handled.
            if (!TextUtils.isEmpty(lastMainFrameUrl) && !TextUtils.equals(lastMainFrameUrl, currUrl)) {
                return;
            }
            if (fragment.h5YellowStatisticsUtil != null) {
                fragment.h5YellowStatisticsUtil.markError();
            }
            fragment.stopTimeoutMonitor();
            fragment.onLoadError(request.getUrl().toString());
            String newUrl = buildPayUrl(fragment, currUrl);
            if (!TextUtils.isEmpty(newUrl)) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logErrorPair("VipFelxoWebFragmentLog", "onReceivedHttpError retry url=" + newUrl);
                invokeRetryLoadPage(fragment, newUrl, currUrl, errorResponse.getStatusCode() + 30000);
            } else {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "onReceivedHttpError-httpCode:" + errorResponse.getStatusCode() + ",url:" + currUrl);
                // The failure is reported together with the current ack retry count and the raw
                // HTTP status.
                fragment.reportLoadResult(false, getAckRetryCount(fragment), errorResponse.getStatusCode());
                fragment.showRefreshBar();
                setAllowRetry(fragment, true);
                fragment.currentTitle = currUrl;
                fragment.onPageFinishWithError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (SwordSwitches.switches2 == null
                    || !SwordProxy.proxy3Arg(view, handler, error, this, 107829449004049L).isSupported) {
                // SSL errors are only logged here and then passed on to the fragment, which
                // decides what happens next.
                AbsBaseFlexoWebFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                WebViewLogger kgWebLog = fragment.kgWebLog;
                if (kgWebLog != null) {
                    kgWebLog.logTrace("onReceivedSslError", error == null ? "" : error.getUrl());
                }
                fragment.onReceivedSslError(view, handler, error);
            }
        }
    }
}
