package com.zaltatro.android.app.flexowebview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import app.context2.AppState;
import app.h5.loading.H5LoadingState;
import app.h5.statistics.H5YellowStatistics;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.h5.H5PointTime;
import com.zaltatro.android.h5.WhiteScreenUtil;
import com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient;
import com.zaltatro.common.skinpro.widget.SkinCommonProgressBar;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.web.log.WebViewLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.regex.Pattern;

/**
 * Base for the flexible web pages. Its inner client keeps mFailURL, mActiveURL, the 5-minute
 * timeout and the red-warn reports in step with WebView callbacks.
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class AbsBaseFlexoWebFragment extends DelegateFragment implements
        IKugouTingWebCallback, IKGEvleNiaFragment, IFlexContract.IView {

    protected OnWebViewListener onWebViewRequestListener;
    protected SkinCommonProgressBar mProgressBar;
    protected H5YellowStatistics h5YellowStatisticsUtil;
    protected WebView mWebView;

    protected WhiteScreenUtil whiteScreenUtil;
    protected String mEnterURL;
    protected String mActiveURL;
    /**
     * A non-empty value means the current load failed. onPageFinished reads it to choose between
     * success and failure reporting.
     */
    protected String mFailURL;
    // 页面首次加载点记录
    protected H5PointTime mH5PointTime;
    protected LogFileUtil.EvleNiaArgs evleNiaArgs;

    /**
     * Set to true in onRenderProcessGone even when the page is not visible, so a retry can still
     * be offered later.
     */
    protected boolean isNeedShowRenderProgressGoneRetry;//process gone时 是否需要重试

    // 离线包
    final OfflinePage offlinePage;

    // H5加载状态管理
    public H5LoadingState h5EntryInfo;
    public H5LoadingManager h5LoadingMgr;

    /**
     * 用于web log日志对外提供
     */
    public WebViewLogger kgWebLog;

    public interface OnWebViewListener {

        /**
         * Not called when h5LoadingMgr intercepts the finished callback.
         */
        void onPageFinished();
    }

    protected class EvleNiaViewClient extends DataCollectWebViewClient {

        @Override
        public void onRedirectCallback(final String sourceUrl, final String redirectUrl) {
            // When the switch table is set and the proxy reports the call as handled, the rest of
            // the body is skipped. Every callback below starts with this guard.
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(sourceUrl, redirectUrl, this, 80792631008778L).isSupported) {
                return;
            }
            super.onRedirectCallback(sourceUrl, redirectUrl);
            // The history delegate is updated from a posted runnable on the UI thread, not
            // directly from this callback.
            runOnUITread(new Runnable() {
                @Override
                public void run() {
                    getWebViewHistoryDelegate(AbsBaseFlexoWebFragment.this).onRedirect(sourceUrl, redirectUrl);
                }
            });
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy3Arg(view, url, isReload, this, 80796925976075L).isSupported) {
                return;
            }
            super.doUpdateVisitedHistory(view, url, isReload);
            getWebViewHistoryDelegate(AbsBaseFlexoWebFragment.this).onUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(webView, url, this, 80831285714955L).isSupported) {
                return;
            }
            // Extension-command URLs are consumed here and never reach super. Other URLs reach
            // super only when handJSBridgeScheme returns false.
            if (isExtensionCommandScheme(url)) {
                handJSBridgeScheme(url);
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.d("JSBridge", "onLoadResource=" + url);
                }
                if (handJSBridgeScheme(url)) {
                    return;
                }
                super.onLoadResource(webView, url);
            }
        }

        /**
         * 判断是否需要忽略网页加载完成回调
         */
        private boolean isPageFinishedIgnoreUrl(String url) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 80818400813064L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // An empty or null URL is not ignored, so the HTML injection in onPageFinished still
            // runs for it.
            if (TextUtils.isEmpty(url))
                return false;

            if (url.startsWith("https://mclient.alipay.com")) {
                return true;
            }

            if (isFitPattern(url)) {
                return true;
            }

            return false;
        }

        private boolean isFitPattern(String url) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 80822695780361L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            String regex = "((http|https)://)(([a-zA-z0-9]+\\.){0,})((taobao.com)|(tmall.com)).*";
            Pattern pattern = Pattern.compile(regex);
            return pattern.matcher(url).matches();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(view, url, this, 80826990747658L).isSupported) {
                return;
            }
            // 记录耗时节点
            calculateRecordLoadTime(3);

            offlinePage.reportStep("\u9875\u9762\u52a0\u8f7d\u7ed3\u675f\u56de\u8c03\uff08\u4e0d\u4ee3\u8868\u4e1a\u52a1\u6210\u529f\uff09", 0);
            kgWebLog.logEvent("onPageFinished", url);

            if (DebugLog.isDebug()) {
                DebugLog.i("AbsBaseEvleNiaFragment", "onPageFinished : url = " + url);
                DebugLog.i("AbsBaseEvleNiaFragment", "onPageFinished : mFailURL = " + mFailURL);
            }

            if (DebugLog.isDebug()) {
                DebugLog.e("newloading:step", "onPageFinished\uff1a" + url);
            }

            mActiveURL = url;
            // 进度条加载到100时（即使失败页也可能 100%）
            if (mWebView != null && mWebView.getProgress() == 100) {
                if (mProgressBar != null) {
                    mProgressBar.finishLoading();
                }

                if (h5YellowStatisticsUtil != null) {
                    h5YellowStatisticsUtil.onPageFinished();
                }

                if (mH5PointTime != null) {
                    // 网页加载完毕
                    mH5PointTime.setPageFinishedTime();
                }

                if (getLoadInfo(AbsBaseFlexoWebFragment.this) != null
                        && getLoadInfo(AbsBaseFlexoWebFragment.this).getUrlInfo()) {
                    // Under the new loading rule, an entry that has already started is reported as
                    // a timeout instead of a success or failure.
                    if (isUseNewLoadingRule()) {
                        if (h5EntryInfo != null && h5EntryInfo.started) {
                            h5RedWarnUploadTimeout();
                        } else {
                            if (TextUtils.isEmpty(mFailURL)) {
                                h5RedWarnPageFinish();
                            } else {
                                // mFailURL 不为空表示加载失败
                                h5RedWarnUpload(false, "", "");
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(mFailURL)) {
                            h5RedWarnPageFinish();
                        } else {
                            // mFailURL 不为空表示加载失败
                            h5RedWarnUpload(false, "", "");
                        }
                    }
                }
            }

            // If the loading manager consumes the callback, nothing below runs: no listener call,
            // no HTML injection, no timeout removal, no history update. h5LoadingMgr and kgWebLog
            // must be non-null before any callback arrives.
            if (h5LoadingMgr.interceptPageFinished(url, !TextUtils.isEmpty(mFailURL))) {
                return;
            }

            if (onWebViewRequestListener != null) {
                onWebViewRequestListener.onPageFinished();
            }
            // Non-http URLs stop here. They get the listener call but skip super, the HTML
            // injection and timeout cancellation. A null URL would throw here.
            if (!url.startsWith("http")) {
                return;
            }
            setFinishedUrl(AbsBaseFlexoWebFragment.this, url);

            super.onPageFinished(view, url);
            // Alipay and Taobao/Tmall pages are skipped. Other pages pass their html innerHTML and
            // document.location, each wrapped in head tags, to window.external.processHTML.
            if (!isPageFinishedIgnoreUrl(url)) {
                // 把页面的 html 交给 JS 接口处理
                AbsBaseFlexoWebFragment.this.loadUrl(
                        "javascript:window.external.processHTML('<head>"
                                + "' + "
                                + "document.getElementsByTagName('html')[0].innerHTML+'"
                                + "</head>','<head>'+document.location+'" + "</head>');");
            }
            // 记录耗时节点
            calculateRecordLoadTime(14);

            // 移除超时消息
            if (mWebView != null && mWebView.getProgress() == 100) {
                // The 5-minute timeout is cancelled only when progress is 100. A partial finish
                // leaves it pending.
                getWorkScheduler(AbsBaseFlexoWebFragment.this).removeInstructions(1);
                sendProgressBarEndMessage(true);
            }

            onLoadFinished(url);

            getWebViewHistoryDelegate(AbsBaseFlexoWebFragment.this).onPageFinished(view, url);

            try {
                // The preference defaults to true, so the web view is shown only when it is
                // explicitly false and no failure was recorded. Otherwise the APM error path runs.
                if (TextUtils.isEmpty(mFailURL)
                        && !PreferenceUtils.getBoolean(AppState.getContext(), "sp_web_error", true)) {
                    showWebView();
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.e("AbsBaseEvleNiaFragment",
                                "onPageFinished mFailURL " + mFailURL + "  " + PreferenceUtils.getBoolean(
                                        getActivity(), "sp_web_error", true));
                    }
                    onPageFinishedAndGetErrorHttpCodeSendApm();
                }
            } catch (Exception e) {
                // Any failure here is logged and swallowed, so addJavascriptInterface below still
                // runs.
                DebugLog.printException(e);
                if (DebugLog.debugEnabled) {
                    DebugLog.e("AbsBaseEvleNiaFragment", "onPageFinished Exception");
                }
            }
            addJavascriptInterface();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy3Arg(view, url, bitmap, this, 80835580682252L).isSupported) {
                return;
            }
            // Extension-command URLs return before super and before any start bookkeeping. The
            // progress bar, timeout and current URL are left untouched.
            if (isExtensionCommandScheme(url)) {
                handJSBridgeScheme(url);
                return;
            }

            if (getPageExtension2(AbsBaseFlexoWebFragment.this) != null) {
                // Header info is set before super.onPageStarted and the offline-page start.
                getPageExtension2(AbsBaseFlexoWebFragment.this).setHeaderInfo(url, getPidForOfflinePkgMode());
            }

            super.onPageStarted(view, url, bitmap);
            offlinePage.onPageStarted(url);

            // 记录耗时节点
            calculateRecordLoadTime(2);

            // 更新cookie
            WebCookieHelper.syncCookies(getWebView(), url);

            kgWebLog.setUrl(url);
            kgWebLog.logEvent("onPageStarted", url);
            h5LoadingMgr.onPageStarted(url);

            if (DebugLog.isDebug()) {
                DebugLog.e("AbsBaseEvleNiaFragment",
                        "onPageStarted mCurrentURL: " + getCurrentURL(AbsBaseFlexoWebFragment.this));
                DebugLog.i("AbsBaseEvleNiaFragment", "onPageStarted mActiveURL: " + mActiveURL);
                DebugLog.i("AbsBaseEvleNiaFragment", "onPageStarted new URL: " + url);
                DebugLog.e("AbsBaseEvleNiaFragment",
                        "onPageStarted new mVirtualProgress: " + getVirtualProgress(AbsBaseFlexoWebFragment.this));
            }

            if (mProgressBar != null) {
                // 如果当前为新网页页面
                if (getVirtualProgress(AbsBaseFlexoWebFragment.this) == 0) {
                    startTimerForH5PKG();
                }
            }

            if (mH5PointTime != null) {
                // 开始加载网页
                mH5PointTime.setPageStartedTime();
            }

            if (null != h5YellowStatisticsUtil) {
                h5YellowStatisticsUtil.setUrl(TextUtils.isEmpty(url) ? mEnterURL : url);
                h5YellowStatisticsUtil.onPageStarted();
            }
            setNeedErrorShowRefreshBarFlag(AbsBaseFlexoWebFragment.this, true);

            onLoadStarted(url);

            h5RedWarnStart(url);

            if (mProgressBar != null) {
                if (mH5PointTime != null) {
                    mH5PointTime.setStartedTime(mProgressBar.getStartTimeTm());
                }
                mProgressBar.startLoading();
                mProgressBar.setStartUrlForce(TextUtils.isEmpty(url) ? mEnterURL : url);
            }

            // 消息 1 为加载超时检测，5 分钟后触发
            if (!getWorkScheduler(AbsBaseFlexoWebFragment.this).hasInstructions(1)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.i("AbsBaseEvleNiaFragment", "mWorkerHandler does not has message");
                }

                setTimeOut(AbsBaseFlexoWebFragment.this, false);
                getWorkScheduler(AbsBaseFlexoWebFragment.this).removeInstructions(1);
                getWorkScheduler(AbsBaseFlexoWebFragment.this).sendEmptyInstructionDelayed(1, 300000L);
            }
            // 当打开一个新网址时，必须将旧网址所占的资源释放
            if (null != mWebView) {
                // Clears the previous page's drawing before the new one renders.
                mWebView.clearView();
                mWebView.invalidate();
            }
            // Only http URLs update the current URL, while mActiveURL below takes any URL.
            if (KugouWebUtils.isHttpUrl(url)) {
                setCurrentURL(AbsBaseFlexoWebFragment.this, url);
            }
            mActiveURL = url;

            if (evleNiaArgs != null) {
                // The title bar is hidden at most once per fragment, and only while no failure URL
                // is recorded.
                if (evleNiaArgs.getHideTitleBar() && !isInitHideTitle(AbsBaseFlexoWebFragment.this)
                        && TextUtils.isEmpty(mFailURL)) {
                    setInitHideTitle(AbsBaseFlexoWebFragment.this, true);
                    changeTitleBarHide(evleNiaArgs.getHideTitleBar(), evleNiaArgs.getShowTitleBackArrow());
                }
            }
            if (DebugLog.isDebug()) {
                DebugLog.e("AbsBaseEvleNiaFragment", "onPageStarted mActiveURL: " + mActiveURL);
            }

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy3Arg(view, request, errorResponse, this, 80809810877966L).isSupported) {
                return;
            }
            super.onReceivedHttpError(view, request, errorResponse);
            // 记录耗时节点
            calculateRecordLoadTime(6);

            // A null URL becomes "" and a null response becomes status 0. Both are still logged
            // and reported.
            String url = request.getUrl() == null ? "" : request.getUrl().toString();
            int statusCode = errorResponse == null ? 0 : errorResponse.getStatusCode();
            kgWebLog.logError("onReceivedHttpError", String.valueOf(statusCode), url);

            // Only main-frame errors, or errors for the URL the view shows, mark the page failed.
            // Subresource errors go only to onWebViewReceivedError below.
            if (request.isForMainFrame() || (!TextUtils.isEmpty(view.getUrl()) && TextUtils.equals(url, view.getUrl()))) {
                offlinePage.reportStep("\u4e3b\u6587\u6863HTTP\u51fa\u9519", statusCode);

                // A 521 from this site is excluded from setting mFailURL, but is still sent in the
                // red-warn upload.
                boolean needWhitUrl = errorResponse != null && errorResponse.getStatusCode() == 521 && url.startsWith("https://beian.miit.gov.cn/");

                if (isNeedShowRefresh(AbsBaseFlexoWebFragment.this) && !needWhitUrl) {
                    // The view's URL is preferred over the request URL, so the retry targets the
                    // shown page.
                    mFailURL = TextUtils.isEmpty(view.getUrl()) ? url : view.getUrl();
                    if (DebugLog.isDebug()) {
                        DebugLog.i("AbsBaseEvleNiaFragment", "onReceivedHttpError mFailURL=" + mFailURL);
                    }
                }

                h5RedWarnUpload(false, String.valueOf(statusCode), errorResponse == null ? "" :
                        errorResponse.getReasonPhrase());

            }

            onWebViewReceivedError(request.getUrl() != null ? request.getUrl().toString() : "", statusCode);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy3Arg(view, handler, error, this, 80839875649549L).isSupported) {
                return;
            }
            // 记录耗时节点
            calculateRecordLoadTime(8);

            kgWebLog.logEvent("onReceivedSslError", error == null ? "" : error.getUrl());

            // The refresh bar flag is cleared before the outer handler decides how to answer the
            // SslErrorHandler.
            setNeedErrorShowRefreshBarFlag(AbsBaseFlexoWebFragment.this, false);
            AbsBaseFlexoWebFragment.this.onReceivedSslError(view, handler, error);
            if (DebugLog.isDebug()) {
                DebugLog.i("AbsBaseEvleNiaFragment", "onReceivedSslError old mFailURL=" + mFailURL);
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, final RenderProcessGoneDetail detail) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(view, detail, this, 80844170616846L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            if (getPageExtension2(AbsBaseFlexoWebFragment.this) != null) {
                getPageExtension2(AbsBaseFlexoWebFragment.this).destroy();
            }

            // 记录耗时节点
            calculateRecordLoadTime(9);

            DebugLog.i("AbsBaseEvleNiaFragment", "onRenderProcessGone: " + mActiveURL);
            onWebViewRenderProcessGone();

            setNeedErrorHtmlCheck(AbsBaseFlexoWebFragment.this, false);
            removeAllWeakHintMsgsInFuture();

            if (whiteScreenUtil != null) {
                whiteScreenUtil.setExtraInfo("onRenderProcessGone");
                whiteScreenUtil.release();
            }
            isNeedShowRenderProgressGoneRetry = true;
            if (isPageStatusVisible()) {
                h5RedWarnRenderProcessGone();
                handleRenderProcessGoneRetry(true);
            }
            // Returning true tells WebView the app handled the crash, so the app process is not
            // killed. This WebView instance must not be used again.
            return true;
        }

    }
}
