package com.zaltatro.android.app.flexowebview;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.jsbridge.JSBridge;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.h5.H5PointTime;
import com.zaltatro.android.h5.WhiteScreenUtil;
import com.zaltatro.common.network.retry.IWebViewACKRetryStrategy;
import com.zaltatro.common.skinpro.widget.SkinCommonProgressBar;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.apicacher.ApiCacherMgr;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.device.WebViewUtils;
import org.json.JSONObject;

import app.h5.statistics.H5YellowStatistics;

import app.dialog3.MessageDialog;
import app.scheme.SchemeOpener;
import app.account3.AccountWebUtils;
import app.h5.loading.H5LoadingState;
import app.h5.statistics.H5Statistics;
import sytera.H5ApiReporter;
import http.proxy.PageChangeProxyController;
import loadinfo.LoadInfo;
import loadinfo.LoadInfo2;

import rx.functions.Action1;

/**
 * Base fragment hosting a WebView page. Status codes passed to setCurrentStatus follow the
 * lifecycle: 1 after the view is created, 3 on resume, 4 on pause, 2 when the view is destroyed.
 * Each overridden hook first asks the SwordProxy switch; when the proxy reports isSupported, the
 * rest of the method is skipped.
 */
@SuppressLint({"SetJavaScriptEnabled"})
public abstract class AbsBaseFlexoWebFragment extends DelegateFragment implements IKugouTingWebCallback, IKGEvleNiaFragment, IFlexContract.IView {
    // Static, so it is shared by every instance; onDestroyView clears it no matter which instance
    // is being destroyed.
    public static boolean isEvleNiaFragmentShow = false;
    public H5LoadingState h5EntryInfo;
    protected H5PointTime mH5PointTime;
    public H5LoadingManager h5LoadingMgr;
    public com.zaltatro.common.web.log.WebViewLogger kgWebLog;
    protected KG11MessageLoadingView loadingIcon;
    protected LinearLayout loadingWrapper;
    protected JSBridge mJsBridge;
    protected String mEnterURL;
    protected H5YellowStatistics h5YellowStatisticsUtil;
    protected WebView mWebView;
    private UIHandler mUIHandler;
    protected SkinCommonProgressBar mProgressBar;
    protected EvleNiaConfig.EvleNiaArgs evleNiaArgs;
    protected IFlexContract.IEvleNiaLoadPresenter<IFlexContract.IView> flexLoadPresenter;
    protected IFlexContract.IPresenter<IFlexContract.IView> flexPresenter;
    protected WhiteScreenUtil whiteScreenUtil;
    protected int mWebViewScrollHeight;
    protected int mOnScrollState;
    private MessageDialog mResetLoadDialog;
    private boolean isFirstResume;
    private boolean isDestory;
    private int isWebAdjustResize;
    private com.zaltatro.common.utils.AdjustResizeBugFix adjustResizeUtil;
    private PageChangeProxyController mPageProxyMgr;
    private int currentRetryCount;
    public boolean isRenderProcessGone;
    // Render-process-gone retries are only counted while this is greater than zero.
    protected int isNeedRenderProcessGoneRetry;
    private IWebViewACKRetryStrategy webViewACKRetryStrategy;
    private SchemeOpener mThirdAppManager;
    final OfflinePageTracker offlinePage;
    private IWebViewCallBack webViewCallBack;
    private ComponentCallbacks2 mComponentCallbacks2;
    private Action1<Boolean> mUninstalledAppJumpActionCall;
    // Volatile; readers copy it into a local before the null check so the check and the call see
    // the same instance.
    private volatile WebPageExtension pageExtension;
    private String mCurrentURL;
    private long fragmentInitTime;
    private long fragmentInitTime1;
    private long fragmentInitTime2;
    private LoadInfo loadInfo;
    private Rect mIgnoredRect;
    private Rect mOriginalIgnoredRect; // 记录原始可滑动区域坐标

    @Override
    public void performCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 78477643601423L).isSupported) {
            return;
        }
        super.performCreateView(inflater, container, savedInstanceState);
        try {
            WebView webView = (WebView) findViewById(com.zaltatro.android.R.id.web_view);
            // Binds the layout's web_view to the load presenter. onFragmentInit must already have
            // created flexLoadPresenter, or this throws.
            flexLoadPresenter.bindWebView(webView);
        } catch (Exception e) {
            // With report logging on, the failure is rethrown so it surfaces. Otherwise it goes to
            // the crash reporter and the fragment carries on without a bound WebView.
            if (DebugLog.getReportLogEnabled()) {
                throw e;
            }
            KGUncaughtHandler.sendCrashToBugTree(e);
        }
    }

    @Override
    public void onFragmentInit() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78396039221772L).isSupported) {
            return;
        }
        super.onFragmentInit();
        kgWebLog.logMessage("onFragmentInit: " + getClass().getSimpleName());
        // fragmentInitTime1 and fragmentInitTime2 use elapsedRealtime to bracket the init work.
        // fragmentInitTime uses wall-clock time instead.
        fragmentInitTime1 = SystemClock.elapsedRealtime();
        mH5PointTime = new H5PointTime();
        setLoadPresenter(new EvleNiaLoadPresenter<>());
        setPresenter(new EvleNiaPresenter<>());
        // Both presenters must be set before attachView and before being added as lifecycle
        // observers, or these calls hit null.
        flexLoadPresenter.attachView(this);
        // Restores loader state from the fragment arguments, which may be null.
        flexLoadPresenter.restoreState(getArguments());
        getLifecycle().addObserver(flexLoadPresenter);
        getLifecycle().addObserver(flexPresenter);
        fragmentInitTime = System.currentTimeMillis();
        H5Statistics.recordInitStart();
        initH5StatisticsUtil();
        fragmentInitTime2 = SystemClock.elapsedRealtime();
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78606492622349L).isSupported) {
            return;
        }
        super.onFragmentPause();
        kgWebLog.logMessage("onFragmentPause");
        if (mPageProxyMgr != null) {
            mPageProxyMgr.onBackground();
        }

        AccountWebUtils.setAccountWebOpen(false);
        setCurrentStatus(4);
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78597902687755L).isSupported) {
            return;
        }
        super.onFragmentResume();
        kgWebLog.logMessage("onFragmentResume");
        AccountWebUtils.setAccountWebOpen(true);
        handleRenderProcessGoneRetry(false);
        setCurrentStatus(3);
    }

    @Override
    public void onFragmentResumeAfterPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78602197655052L).isSupported) {
            return;
        }
        super.onFragmentResumeAfterPause();
        if (mPageProxyMgr != null) {
            mPageProxyMgr.onForeground();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        kgWebLog.logMessage("onViewCreated");
        kgWebLog.logCustom("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
        kgWebLog.logCustom("userAgent", this.getWebView() == null ? "" : this.getWebView().getSettings().getUserAgentString());
        if (getWebView() != null) {
            // post defers the size log to a later main-thread turn, after the view has been
            // attached to the queue, rather than logging it during creation.
            getWebView().post(new Runnable() {
                @Override
                public void run() {
                    AbsBaseFlexoWebFragment fragment = AbsBaseFlexoWebFragment.this;
                    fragment.kgWebLog.logWebViewSize(fragment.getWebView());
                }
            });
        }

        initEnterUrl();

        initH5YellowStatisticsData();

        DebugLog.logDebugPair("h5:loading:log", "onViewCreated called");
        // Loading views are looked up only if still null, so views already assigned are kept.
        if (loadingWrapper == null) {
            loadingWrapper = (LinearLayout) findViewById(com.zaltatro.android.R.id.loading_bar);
        }
        if (loadingIcon == null) {
            loadingIcon = (KG11MessageLoadingView) findViewById(com.zaltatro.android.R.id.v_loading2);
            if (loadingIcon != null) {
                loadingIcon.setShowMessageDef(true);
            }
        }
        // mUIHandler must exist before h5LoadingMgr.init, which receives it.
        initMUIHandlerHandler();
        h5LoadingMgr.init(this, mUIHandler, h5EntryInfo);
        initLoadInfoData();
        initWhiteScreenUtil();
        setWebViewListener();
        setWebViewStatus();
        initAckRetryStrategy();
        initScreenStatus();
        registerCommonReceiver();
        setCurrentStatus(1);

        // -1 means no value has been chosen, so it defaults to 1 before being applied.
        if (isWebAdjustResize == -1) {
            setIsWebAdjustResize(1);
        }
        setWebAdjustResize();

        // 添加页面代理调度控制器
        mPageProxyMgr = new PageChangeProxyController(isLoadProxy(), isMediaActivity());
        // Registered under hashCode(); onDestroyView unregisters with the same key, so both calls
        // must use the same key.
        mPageProxyMgr.register5(hashCode());

        if (h5YellowStatisticsUtil != null) {
            h5YellowStatisticsUtil.recordViewCreatedEndTime();
        }
        if (mProgressBar != null) {
            mProgressBar.markViewCreatedEndTime();
        }

        WebViewUtils.addHttpRiskNotice(this);
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78589312753161L).isSupported) {
            return;
        }
        super.onPause();
        kgWebLog.logMessage("onPause");
        // Status 4 is set only if the fragment-level resume was delivered, so a pause never
        // precedes a resume in the reported status.
        if (isOnFragmentResumeNotifyed()) {
            setCurrentStatus(4);
        }
        if (adjustResizeUtil != null) {
            adjustResizeUtil.pause();
        }

        // Outside a MediaActivity the activity is treated as not resumed.
        boolean activityResumed = isMediaActivity() ? ((MediaActivity) (getActivity())).isActivityResumed() : false;
        if (mPageProxyMgr != null) {
            mPageProxyMgr.onVisibilityChanged(activityResumed);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        kgWebLog.logMessage("onResume");
        // The first resume only clears the flag. Later resumes report status 3 and tell the page
        // script it is visible again.
        if (isFirstResume) {
            isFirstResume = false;

        } else {
            if (isOnFragmentResumeNotifyed()) {
                setCurrentStatus(3);
            }

            // The page is notified only while the fragment is visible to the user.
            if (getUserVisibleHint()) {
                loadUrl("javascript:KgWebMobileCall.pageStatusLifeCycle(" + getPageLifeStatus(1) + ")");
            }
        }

        if (mPageProxyMgr != null) {
            mPageProxyMgr.onVisible();
        }

        if (adjustResizeUtil != null) {
            adjustResizeUtil.resume();
        }

        // Also called from onFragmentResume, so the retry check runs on either resume path.
        handleRenderProcessGoneRetry(false);
    }

    @Override
    public void onDetach() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78533478177292L).isSupported) {
            return;
        }
        super.onDetach();
        try {
            EventBus.getDefault().unregister(this);
            if (adjustResizeUtil != null) {
                adjustResizeUtil.release();
                adjustResizeUtil = null;
            }
            ApiCacherMgr.getInstance().attachFragment(this);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78559247981578L).isSupported) {
            return;
        }
        // The page extension and offline page state are torn down before super.onDestroyView.
        if (pageExtension != null) pageExtension.destroy();
        offlinePage.resetPageState();
        super.onDestroyView();
        isDestory = true;
        kgWebLog.logMessage("onDestroyView");
        if (mUIHandler != null) {
            // Drops pending 200 and 201 messages so they cannot run against a destroyed view.
            mUIHandler.removeMessages(200);
            mUIHandler.removeMessages(201);
        }
        if (mProgressBar != null) {
            mProgressBar.markExitTime();
            mProgressBar.stopTimer(true);
        }
        if (h5YellowStatisticsUtil != null) {
            h5YellowStatisticsUtil.finishTimer();
        }

        setCurrentStatus(2);
        isEvleNiaFragmentShow = false;
        h5RedWarnUploadCancel();
        if (webViewACKRetryStrategy != null) {
            webViewACKRetryStrategy.cancel("AbsBaseEvleNiaFragment");
        }
        if (mThirdAppManager != null) {
            mThirdAppManager.warmUp();
        }
        if (mJsBridge != null) {
            mJsBridge.release();
        }
        if (mResetLoadDialog != null && mResetLoadDialog.isShowing()) {
            mResetLoadDialog.dismiss();
        }

        if (mPageProxyMgr != null) {
            mPageProxyMgr.unregister8(hashCode());
        }

        if (whiteScreenUtil != null) {
            whiteScreenUtil.release();
            whiteScreenUtil = null;
        }
        if (null != mUninstalledAppJumpActionCall) {
            mUninstalledAppJumpActionCall = null;
        }
        // Unregistering needs the activity. If it is already gone, the callback reference is kept.
        if (null != mComponentCallbacks2 && null != getActivity()) {
            getActivity().unregisterComponentCallbacks(mComponentCallbacks2);
            mComponentCallbacks2 = null;
        }
    }

    public String onJSGetClientInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 79035989358601L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Default client info is an empty JSON object, "{}".
        return new JSONObject().toString();
    }

    @Override
    public boolean onLayerChange() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78610787589646L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // By default a layer change is not handled.
        return false;
    }

    void onWebNavigationRequested(String callChannelNameWithArgs) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callChannelNameWithArgs, this, 78361679482892L).isSupported) {
            return;
        }
        WebPageExtension pageExtension = this.pageExtension;
        // Forwards the script to the page extension. If there is none, it is dropped.
        if (pageExtension != null) pageExtension.evaluateScript(callChannelNameWithArgs);
    }

    public void onReceivedErrorSendApm(final int errorCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(errorCode, this, 78881370533389L).isSupported) {
            return;
        }
    }

    public void onWebViewReceivedError(String url, int code) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(url, code, this, 78842715827212L).isSupported) {
            return;
        }
    }

    public void onWebViewRenderProcessGone() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78804061121035L).isSupported) {
            return;
        }
        // currentRetryCount rises only on the transition into the gone state. Repeated reports
        // while the flag is already set do not count again.
        if (isNeedRenderProcessGoneRetry > 0) {
            if (!this.isRenderProcessGone) {
                currentRetryCount++;
            }
            this.isRenderProcessGone = true;
        }
    }

    public void onPageFinishedAndGetErrorHttpCodeSendApm() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78877075566092L).isSupported) {
            return;
        }
    }

    public void onPageFinishedSendApm() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78885665500686L).isSupported) {
            return;
        }
    }

    public void onPageFinishWithError() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78937205109258L).isSupported) {
            return;
        }
    }

    /**
     * 回传标题
     *
     * @param strTitle 标题名称
     */
    public void onReceiveTitle(String strTitle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(strTitle, this, 78894255435784L).isSupported) {
            return;
        }
    }

    public void onSuperCall(int number) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(number, this, 78915730272269L).isSupported) {
            return;
        }
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(view, handler, error, this, 78868485631498L).isSupported) {
            return;
        }
        // The presenter decides on the SSL error, and is also given ignoredHttpsDate().
        flexPresenter.onReceivedSslError(ignoredHttpsDate(), view, handler, error);
    }

    public void onProcessHtml(String title, String roomId, boolean isEnter) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(title, roomId, isEnter, this, 78941500076555L).isSupported) {
            return;
        }
        IWebViewCallBack webViewCallBack = this.webViewCallBack;
        if (webViewCallBack != null) {
            webViewCallBack.onProcessHtml(title, roomId, isEnter);
        }
    }

    public void onLoadStarted(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 78924320206863L).isSupported) {
            return;
        }
        IWebViewCallBack webViewCallBack = this.webViewCallBack;
        if (webViewCallBack != null) {
            webViewCallBack.onLoadStart(url);
        }
    }

    public void onLoadFinished(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 78928615174664L).isSupported) {
            return;
        }
        // 页面加载完成后恢复图片自动加载
        if (mWebView != null && !mWebView.getSettings().getLoadsImagesAutomatically()) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        }
        IWebViewCallBack webViewCallBack = this.webViewCallBack;
        if (webViewCallBack != null) {
            webViewCallBack.onLoadFinished(url);
        }
    }

    public void onLoadError(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 78932910141961L).isSupported) {
            return;
        }
        IWebViewCallBack webViewCallBack = this.webViewCallBack;
        if (webViewCallBack != null) {
            webViewCallBack.onLoadError(url);
        }
    }

    @Override
    public void onH5ApiReport(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 79061759162383L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("onH5ApiReport", "json: " + json);
        }
        H5ApiReporter reporter = new H5ApiReporter();
        reporter.setSourcePath(getSourcePath());
        reporter.setContent(json);
        reporter.send();
    }

    @Override
    public void onH5RedWarnUpload(int status, String desc, String extra) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(status, desc, extra, this, 79074644064778L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("onH5RedWarnUpload", "status: " + status);
            DebugLog.logInfoWithStack("onH5RedWarnUpload", "desc: " + desc);
            DebugLog.logInfoWithStack("onH5RedWarnUpload", "extra: " + extra);
            DebugLog.logInfoWithStack("onH5RedWarnUpload", "getSourcePath: " + getSourcePath());
            DebugLog.logInfoWithStack("onH5RedWarnUpload", "whiteScreenUtil exist: " + (whiteScreenUtil != null));
        }
        LoadInfo2 loadInfo = this.loadInfo;
        if (loadInfo != null) {
            loadInfo.setReportMessage(getSourcePath());
            // The entry URL is used only when loadInfo has no URL yet.
            loadInfo.setUrlIfEmpty(mEnterURL);
            // Status 1 is reported as true; any other status is reported as false.
            loadInfo.uploadRedWarn(status == 1, mCurrentURL, desc, extra);
        }
        if (whiteScreenUtil != null) {
            // After a red-warn report, a scene capture is prepared in mode 1.
            whiteScreenUtil.prepareSceneCapture(1);
        }
    }

    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(left, top, oldLeft, oldTop, this, 78636557393932L).isSupported) {
            return;
        }
        // Both rects must be set before scrolling starts, or this throws. While the state is 0,
        // the ignored area's bottom follows the scroll offset. For example, an original bottom of
        // 800 and top of 300 give 500.
        if (mOnScrollState == 0) {
            mIgnoredRect.bottom = mOriginalIgnoredRect.bottom - top;
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("xtc_log",
                        "\u6ed1\u52a8\u505c\u6b62\u540e, \u53ef\u6ed1\u52a8\u5e95\u90e81\uff1abottom = "
                        + mIgnoredRect.bottom);
            }
        }
    }

    public void onScrollStateChanged(int scrollState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(scrollState, this, 78640852361229L).isSupported) {
            return;
        }
        // When scrolling stops (state 0), the bottom is recomputed from mWebViewScrollHeight
        // instead of the latest scroll offset. For example, 800 − 120 gives 680.
        if (scrollState == 0) {
            mIgnoredRect.bottom = mOriginalIgnoredRect.bottom - mWebViewScrollHeight;
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("xtc_log",
                        "\u624b\u6307\u79bb\u5f00\u5c4f\u5e55\u540e,\u53ef\u6ed1\u52a8\u5e95\u90e82\uff1abottom = "
                        + mIgnoredRect.bottom);
            }
        }
    }

    public void reSetWebView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78722456741384L).isSupported) {
            return;
        }
        // Acts only after the render process was reported gone, and only if retry is adapted. It
        // resets the title from the args and rebinds the JS externals to the current WebView.
        if (this.isRenderProcessGone) {
            if (isAdaptedRenderProcessGoneRetry()) {
                if (evleNiaArgs != null) {
                    // 重置 title
                    getTitleDelegate().setTitle(evleNiaArgs.getTitle());
                }
                initJavaWebExternal(getWebView());
            }
        }
    }
}
