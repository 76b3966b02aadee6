package com.zaltatro.android.app.flexowebview;

import app.device.WebViewUtils;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient;
import com.zaltatro.common.skinpro.widget.SkinCommonProgressBar;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.WebSafeUtil;
import com.zaltatro.common.web.log.WebViewLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.miniapp.H5PackageResolver;

/**
 * flex h5 WebView
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class AbsBaseFlexoWebFragment extends DelegateFragment implements IKugouTingWebCallback, IKGEvleNiaFragment, IFlexContract.IView {

    protected EvleNiaConfig.EvleNiaArgs evleNiaArgs;

    public H5LoadingManager h5LoadingMgr;

    public WebViewLogger kgWebLog;

    final OfflinePageMonitor offlinePage;

    /** 失败url */
    protected String mFailURL;
    /** 顶部进度条 */
    protected SkinCommonProgressBar mProgressBar;
    protected boolean ignoreReceiveTitle;

    /**
     * Chrome client that ties page title, progress, alerts, file choosing, full-screen video and
     * console output to this fragment's UI and logs.
     */
    protected class FlexoWebChromeClient extends webchrome.JsWebChromeClient {

        private boolean isFullScreen = false;

        private View videoView = null;

        private WebChromeClient.CustomViewCallback myCallback = null;

        public FlexoWebChromeClient(String interfaceName, Class interfaceClass) {
            super(interfaceName, interfaceClass);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // When SwordSwitches.switches1 is set and the proxy reports the call as supported, the
            // proxy replaces this whole method. The same guard opens every method here.
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(view, title, this, 69312183255561L).isSupported) {
                return;
            }
            super.onReceivedTitle(view, title);
            // With ignoreReceiveTitle set, WebChromeClient still gets the title, but this
            // fragment's title handling is skipped.
            if (ignoreReceiveTitle) {
                return;
            }
            onReceiveTitle(title);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("AbsBaseEvleNiaFragment", "onReceivedTitle,mTitle=" + title);
            }
            // Only titles that pass isPerfectTitle are stored in the args and shown in the title
            // bar.
            if (isPerfectTitle(title)) {
                evleNiaArgs.setTitle(title);
                getTitleDelegate().setTitle(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                JsResult result) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result1 = SwordProxy.proxy4Arg(view, url, message, result, this, 69299298353166L);
                if (result1.isSupported) {
                    return (Boolean) result1.result;
                }
            }
            // The alert is shown by the app. The JsResult is cancelled straight away, so the
            // page's alert() returns without waiting for the dialog. Returning true stops WebView
            // from showing its own.
            WebViewUtils.showAlertDialog(AbsBaseFlexoWebFragment.this.getActivity(), message);
            result.cancel();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(view, newProgress, this, 69307888288264L).isSupported) {
                return;
            }
            // The loading manager may consume the event, and then none of the handling below runs.
            // It is told whether a failed URL is currently recorded.
            if (h5LoadingMgr.onProgressChanged(view, newProgress, !TextUtils.isEmpty(mFailURL))) {
                return;
            }
            super.onProgressChanged(view, newProgress);

            kgWebLog.logTrace("onProgressChanged", String.valueOf(newProgress));
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("webprogress", "onProgressChanged newProgress = " + newProgress);
            }
            // At 100 any pending message 200 is cancelled first. The error-HTML check is then
            // either scheduled after the configured delay or run at once, and only when no failure
            // was recorded.
            if (newProgress >= 100) {
                getUIHandler(AbsBaseFlexoWebFragment.this).removeMessages(200);
                if (TextUtils.isEmpty(mFailURL) && isNeedErrorHtmlSwitch(AbsBaseFlexoWebFragment.this) && isNeedErrorHtmlCheck(AbsBaseFlexoWebFragment.this)) {
                    if (getNeedErrorHtmlDelay(AbsBaseFlexoWebFragment.this) > 0) {
                        getUIHandler(AbsBaseFlexoWebFragment.this).sendEmptyMessageDelayed(200, getNeedErrorHtmlDelay(AbsBaseFlexoWebFragment.this));
                    } else {
                        invokeCheckHtmlError(AbsBaseFlexoWebFragment.this);
                    }
                }
            }

            // With the progress bar hidden, the loading view stands in for it. This branch returns
            // early, so the progress bar update and the override flag reset at the end are
            // skipped.
            if (evleNiaArgs.getHideProgressBar()) {
                if (newProgress < 100) {
                    if (!isProgressDialogShowing()) {
                        showLoadingView();
                    }
                } else {
                    if (isNeedShowRefresh(AbsBaseFlexoWebFragment.this)) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "onProgressChanged mFailURL " + mFailURL);
                        }
                        if (!TextUtils.isEmpty(mFailURL) && needErrorShowRefreshBar()) {
                            showRefreshBar();
                        } else {
                            showWebView();
                        }
                    } else {
                        showWebView();
                    }
                }
                return;
            }


            if (isNeedShowRefresh(AbsBaseFlexoWebFragment.this)) {
                if (newProgress >= 100) {// 成功或者失败
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "onProgressChanged mFailURL " + mFailURL);
                    }
                    if (!TextUtils.isEmpty(mFailURL) && needErrorShowRefreshBar()) {//只有需要的时候才在失败的时候显示
                        showRefreshBar();
                    } else {
                        showWebView();
                    }
                } else {
                    //新加载规则下进度达到20再显示
                    if (isUseNewLoadingRule() && newProgress >= 20 || !isUseNewLoadingRule()) {
                        DebugLog.logDebugPair("h5:loading:log", "1加载进度中展示webview " + " isNeedShowRefresh ->true");
                        showWebView();
                    }
                }
            } else {
                if (isUseNewLoadingRule() && newProgress >= 20 || !isUseNewLoadingRule()) {
                    DebugLog.logDebugPair("h5:loading:log", "2加载进度中展示webview" + " isNeedShowRefresh ->false");
                    showWebView();
                }
            }

            // The bar only moves forward: a value below the bar's current progress is ignored.
            if (mProgressBar != null && mProgressBar.getProgress() <= newProgress
                    && getUIHandler(AbsBaseFlexoWebFragment.this) != null) {
                if (isTimeOut(AbsBaseFlexoWebFragment.this)) {
                    setVirtualProgress(AbsBaseFlexoWebFragment.this, 0);
                    getUIHandler(AbsBaseFlexoWebFragment.this).removeMessages(2);
                    getUIHandler(AbsBaseFlexoWebFragment.this).removeMessages(3);
                } else {
                    // Clamped to 0..100, so 120 is handled as 100 and -5 as 0.
                    if (newProgress < 0) {
                        newProgress = 0;
                    } else if (newProgress > 100) {
                        newProgress = 100;
                    }
                    if (newProgress < 100) {
                        // The bar becomes visible only above 20, so a value of 15 leaves it
                        // hidden. Message 3 is cancelled for every value below 100.
                        if (newProgress > 20) {
                            getUIHandler(AbsBaseFlexoWebFragment.this).removeMessages(2);
                            setProgress(newProgress);
                            mProgressBar.setVisibility(createProVisibility(View.VISIBLE));
                        }
                        getUIHandler(AbsBaseFlexoWebFragment.this).removeMessages(3);
                    } else {
                        // Completion ends the bar, passing the inverse of the override-URL flag.
                        sendProgressBarEndMessage(!isOverrideUrl(AbsBaseFlexoWebFragment.this));
                    }
                }
                setCurrentProgress(AbsBaseFlexoWebFragment.this, newProgress);
            }
            // The override flag lasts for a single progress callback.
            setOverrideUrl(AbsBaseFlexoWebFragment.this, false);
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView,
                ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(webView, uploadMsg, fileChooserParams, this, 69320773190155L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // The callback is stored before the chooser opens, so the selection can be delivered
            // to it later.
            setUploadMessageArray(AbsBaseFlexoWebFragment.this, uploadMsg);
            boolean _isCapture = false;
            // Stays null when the page gives no accept types.
            ArrayList mimeTypes = null;
            if (fileChooserParams != null) {
                String[] _mimeTypes = fileChooserParams.getAcceptTypes();
                if (_mimeTypes != null && _mimeTypes.length > 0) {
                    mimeTypes = callGetMimeTypes(AbsBaseFlexoWebFragment.this, _mimeTypes);
                }
                int _mode = fileChooserParams.getMode();
                if (_mode == WebChromeClient.FileChooserParams.MODE_OPEN) {
                    _isCapture = false;
                } else if (_mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                    _isCapture = true;
                }
            }
            callSelectFile(AbsBaseFlexoWebFragment.this, false, mimeTypes, _isCapture);
            return true;
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 69303593320463L);
                if (result.isSupported) {
                    return (Bitmap) result.result;
                }
            }
            // A black bitmap replaces the platform's default video poster.
            Drawable drawable = new ColorDrawable(Color.BLACK);
            return ImageUtil.drawableToBitmap(drawable);
        }

        void exitFullScreen() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69295003385869L).isSupported) {
                return;
            }
            // Does nothing unless a custom view is showing. The callback is notified once and then
            // cleared, so a repeated call cannot notify it twice.
            if (videoView != null && isFullScreen) {
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                }
                isFullScreen = false;
                ViewPagerFrameworkDelegate delegate = getDelegate();
                if (delegate != null) {
                    delegate.removeContentView(videoView);
                    if (AbsBaseFlexoWebFragment.this.hasPlayingBar()) {
                        // The playing bar goes back to the state the page arguments ask for.
                        delegate.setPlayingBarShown(evleNiaArgs.getHasPlayingBar());
                    }
                }
                //恢复为竖屏
                if (AbsBaseFlexoWebFragment.this.getActivity() instanceof AbsFrameworkActivity) {
                    ((AbsFrameworkActivity) AbsBaseFlexoWebFragment.this.getActivity()).notifyOrientation();
                } else {
                    // Activities other than AbsFrameworkActivity are forced to portrait.
                    AbsBaseFlexoWebFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                SystemUtils.setFullScreen(AbsBaseFlexoWebFragment.this.getActivity(), false);
            }
        }

        public boolean isFullScreen() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 69316478222858L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return isFullScreen;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(view, callback, this, 69286413451275L).isSupported) {
                return;
            }
            // if a view already exists then immediately terminate the new one
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }
            // Full-screen state is recorded before the view is attached, so exitFullScreen can
            // undo it.
            videoView = view;
            isFullScreen = true;
            myCallback = callback;

            ViewPagerFrameworkDelegate delegate = getDelegate();
            if (delegate != null) {
                delegate.addContentView(view);
                if (AbsBaseFlexoWebFragment.this.hasPlayingBar()) {
                    // The playing bar is hidden while the video fills the screen.
                    delegate.setPlayingBarShown(false);
                }
            }

            videoView.setBackgroundColor(Color.BLACK);
            SystemUtils.setFullScreen(AbsBaseFlexoWebFragment.this.getActivity(), true);
        }

        @Override
        public void onHideCustomView() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69290708418572L).isSupported) {
                return;
            }
            exitFullScreen();
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(consoleMessage, this, 69325068157452L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Only ERROR, TIP and WARNING messages go to the web log. Every message, including a
            // null one, is still passed to super.
            if (consoleMessage != null && consoleMessage.messageLevel() != null) {
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    kgWebLog.logConsoleError(consoleMessage.message());
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.TIP) {
                    kgWebLog.logConsoleInfo(consoleMessage.message());
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                    kgWebLog.logConsoleWarn(consoleMessage.message());
                }
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * Client that filters and adjusts resource loading and turns load errors into the fragment's
     * failure state.
     */
    protected class EvleNiaViewClient extends DataCollectWebViewClient {

        public EvleNiaViewClient() {}

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(view, url, this, 80788336041481L);
                if (result.isSupported) {
                    return (WebResourceResponse) result.result;
                }
            }
            // Extension command URLs return null before any logging, so WebView loads them itself.
            if (isExtensionCommandScheme(url)) return null;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "shouldInterceptRequest: " + url);
            }
            kgWebLog.logResourceLoad("shouldInterceptRequest", url);
            // When interceptUnsafeRequest returns without throwing, its result is returned as is,
            // even when it is null. The super call below is reached only after an exception.
            try {
                return WebSafeUtil.interceptUnsafeRequest(url);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy4Arg(view, errorCode, description, failingUrl, this, 80814105845263L).isSupported) {
                return;
            }
            // This older error callback drives the failure flow. The request-based variant below
            // only logs and forwards the error.
            super.onReceivedError(view, errorCode, description, failingUrl);
            calculateRecordLoadTime(7);
            kgWebLog.logTrace("onReceivedError2", "," + "code: " + errorCode + "url: " + failingUrl);
            offlinePage.logPageStage("页面加载错误回调", errorCode);
            onWebViewReceivedError(failingUrl, errorCode);
            onLoadError(failingUrl);
            // When a retry URL exists, the load is redirected and none of the failure handling
            // below runs. In that case mFailURL, the progress end message and the error reports
            // are left unchanged.
            String retryUrl = getWebViewACKRetryStrategy(AbsBaseFlexoWebFragment.this).getRetryUrl("AbsBaseEvleNiaFragment", failingUrl);
            if (!TextUtils.isEmpty(retryUrl)) {
                kgWebLog.logTrace("onReceivedError2", "retry url: " + retryUrl);
                shouldOverrideUrlLoading(view, retryUrl);
            } else {
                onReceivedErrorSendApm(errorCode);
                onPageFinishWithError();
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair("AbsBaseEvleNiaFragment", "onReceivedError errorCode= " + errorCode + " failingUrl= " + failingUrl);
                }
                getWorkScheduler(AbsBaseFlexoWebFragment.this).removeInstructions(1);
                // Error code -10 does not record mFailURL here. The main-URL check below can still
                // set it when a refresh is needed.
                if (errorCode != -10) {
                    mFailURL = failingUrl;
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logErrorPair("AbsBaseEvleNiaFragment", "onReceivedError old mFailURL=" + mFailURL);
                    }
                }
                sendProgressBarEndMessage(true);
                // The red-warning upload, and the refresh-based mFailURL, apply only when the
                // failing URL is the page's current URL, not a subresource.
                if (!TextUtils.isEmpty(view.getUrl()) && TextUtils.equals(failingUrl, view.getUrl())) {
                    if (isNeedShowRefresh(AbsBaseFlexoWebFragment.this)) {
                        mFailURL = failingUrl;
                    }

                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logErrorPair("AbsBaseEvleNiaFragment", "onReceivedError old mFailURL=" + mFailURL);
                    }

                    h5RedWarnUpload(false, String.valueOf(errorCode), description);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy3Arg(view, request, error, this, 80805515910669L).isSupported) {
                return;
            }
            super.onReceivedError(view, request, error);
            calculateRecordLoadTime(5);
            // Null request or error falls back to code 0 and an empty URL, so the logging and the
            // callback below never see null.
            int errorCode = (error == null) ? 0 : error.getErrorCode();
            String url = (request != null && request.getUrl() != null) ? request.getUrl().toString() : "";

            kgWebLog.logTrace("onReceivedError1", "," + "code: " + errorCode + "url: " + url);
            // Only main-frame failures are logged as a page stage. Errors from every frame still
            // reach onWebViewReceivedError.
            if (request != null && request.isForMainFrame()) {
                offlinePage.logPageStage("主文档加载出错", errorCode);
            }
            onWebViewReceivedError(url, errorCode);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(view, request, this, 80784041074184L);
                if (result.isSupported) {
                    return (WebResourceResponse) result.result;
                }
            }
            if (request != null && isExtensionCommandScheme(String.valueOf(request.getUrl()))) {
                return null;
            }

            WebResourceResponse response = super.shouldInterceptRequest(view, request);
            if (response == null) {
                return null;
            }

            // Offline-package handling only touches GET responses for https URLs on the
            // h5pkg.example authority. A pid must be valid, must not be "local", and must be
            // managed. Every other request gets the super response back unchanged. A null super
            // response is returned as null before this point.
            if ("GET".equalsIgnoreCase(request.getMethod())) {
                Uri uri = request.getUrl();
                if (uri != null && "https".equals(uri.getScheme()) && "h5pkg.example".equals(uri.getEncodedAuthority())) {
                    String pid = H5PackageResolver.getPackageId(uri.toString());
                    if (com.zaltatro.android.app.miniapp.utils.H5OfflinePkgManager.isValidPid(pid) && !"local".equals(pid)) {
                        List<String> segments = uri.getPathSegments();
                        // Any segment equal to "." or "..", or containing "/" or "\", stops the
                        // header rewrite and returns the response as it came.
                        for (String seg : segments) {
                            if (".".equals(seg) || "..".equals(seg) || seg.contains("/") || seg.contains("\\")) {
                                return response;
                            }
                        }

                        if (!com.zaltatro.android.app.miniapp.utils.H5OfflinePkgManager.getInstance().isPidManaged(pid)) {
                            return response;
                        }

                        // The headers are rebuilt without any Cache-Control entry, matched
                        // case-insensitively, and then get "no-store". This keeps WebView from
                        // caching managed package files. Every other header is copied across
                        // unchanged.
                        Map<String, String> headers = new HashMap<>();
                        Map<String, String> old = response.getResponseHeaders();
                        if (old != null) {
                            for (Map.Entry<String, String> entry : old.entrySet()) {
                                if (!"Cache-Control".equalsIgnoreCase(entry.getKey())) {
                                    headers.put(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                        headers.put("Cache-Control", "no-store");
                        response.setResponseHeaders(headers);
                    }
                }
            }
            return response;
        }
    }

}
