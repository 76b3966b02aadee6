package com.zaltatro.android.app.flexowebview;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.IntRange;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.h5.H5PointTime;
import com.zaltatro.common.datacollect.util.DataCollectReporter;
import com.zaltatro.common.datacollect.util.DataCollectState;
import com.zaltatro.common.skinpro.widget.SkinCommonProgressBar;
import com.zaltatro.common.utils.AdjustResizeBugFix;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.web.log.WebViewLogger;
import com.zaltatro.common.widget.BaseWebView;
import com.zaltatro.galnovel.web.IKGXSonicSessionWrapper;

import app.h5.statistics.H5YellowStatistics;

import loadinfo.BaseLoadInfo;
import loadinfo.LoadInfo;

import rx.functions.Action1;

import app.galnovel.SonicSessionManager;

@SuppressLint({"SetJavaScriptEnabled"})
public abstract class AbsBaseFlexoWebFragment extends DelegateFragment implements IKugouTingWebCallback, IKGEvleNiaFragment, IFlexContract.IView {

    protected WebView mWebView;
    private Action1<Boolean> mUninstalledAppJumpActionCall;

    public H5LoadingManager h5LoadingMgr;
    protected String webViewHash;
    //进度条
    protected SkinCommonProgressBar mProgressBar;
    protected H5PointTime mH5PointTime;
    protected H5YellowStatistics h5YellowStatisticsUtil;
    protected String mEnterURL;
    protected JavaWebExternal mJavaWebExternal;
    protected FlexoWebArgsParser.FlexoWebConfig evleNiaArgs;
    protected IFlexContract.IEvleNiaLoadPresenter<IFlexContract.IView> flexLoadPresenter;
    protected IFlexContract.IPresenter<IFlexContract.IView> flexPresenter;
    protected String mFailURL;

    protected int renderProcessGoneRetryType;
    public int mCurrentStatus;
    public WebViewLogger kgWebLog;
    public boolean isRenderProcessGone;

    public void removeAllWeakHintMsgsInFuture() {
        // h5LoadingMgr must be non-null here, because there is no check.
        h5LoadingMgr.cancelMessages();
    }

    /**
     * 从侧滑返回的忽略区域中移除 rect
     */
    public void removeIgnoreRect(Rect rect) {
        // Only a swipe-back activity keeps ignore regions. Other hosts ignore the call.
        if (getActivity() instanceof KGSwipeBackActivity) {
            ((KGSwipeBackActivity) getActivity()).removeIgnoreRect(rect);
        }
    }

    public void renderProcessGoneRetry() {
    }

    /**
     * 渲染进程被杀，展示重试页
     */
    public void renderProcessGoneShowRetry() {
        // The title is set only when arguments were provided. The retry view needs both a context
        // and its delegate.
        if (evleNiaArgs != null) {
            getTitleDelegate().setTitle(evleNiaArgs.getTitle());
        }
        if (getContext() != null && getContext().getDelegate() != null) {
            getContext().getDelegate().setRetryVisible(getFrameworkFragment(), true);
        }
    }

    public void resetCallBack() {
    }

    @Deprecated
    public String safeLoadJs(String url) {
        return url;
    }

    public boolean shouldAppendGdtUa(String url) {
        return false;
    }

    public void setPresenter(IFlexContract.IPresenter<IFlexContract.IView> flexPresenter) {
        this.flexPresenter = flexPresenter;
    }

    public void setLoadPresenter(IFlexContract.IEvleNiaLoadPresenter<IFlexContract.IView> flexLoadPresenter) {
        this.flexLoadPresenter = flexLoadPresenter;
    }

    /**
     * 显示刷新栏
     */
    @Override
    public void showLoadRefreshBar() {
        showRefreshBar();
    }

    public void setProgress(int progress) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("xinshenweb", "progress = " + progress);
        }
        if (mProgressBar != null) {
            // The primary and secondary progress are always set to the same value.
            mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(progress);
        }
    }

    private int mCurrentProgress;//当前进度条位置
    private int mVirtualProgress;//虚拟进度


    /**
     * 通知"进度条"页面加载完成
     *
     * @param hasError 为 true 时重置虚拟进度
     */
    public void sendProgressBarEndMessage(boolean hasError) {
        // The virtual progress is reset before the early return, so an error clears it even when
        // no end message is sent.
        if (hasError) {
            mVirtualProgress = 0;
        }
        //进度条不存在、已走完或结束消息已在队列中时，直接忽略
        if (mProgressBar == null || mCurrentProgress >= 100 || mUIHandler == null || mUIHandler.hasMessages(3)) {
            return;
        }
        //不管现在到了哪个百分点，先清空进度条移动消息
        mUIHandler.removeMessages(2);
        //给"进度条"发结束消息
        mUIHandler.sendEmptyMessage(3);
    }

    //处理界面相关的操作
    private UIHandler mUIHandler;


    private int isWebAdjustResize;
    private AdjustResizeBugFix adjustResizeUtil;

    /**
     * 为 0 时释放已有的软键盘适配
     */
    public void setIsWebAdjustResize(@IntRange(from = -1, to = 1) int val) {
        this.isWebAdjustResize = val;
        // Only 0 releases the existing helper. The values -1 and 1 leave it as it is.
        if (adjustResizeUtil != null && val == 0) {
            adjustResizeUtil.release();
            adjustResizeUtil = null;
        }
    }

    /**
     * 设置是否允许权限请求
     */
    public void setAllowPermissionRequest(boolean isAllowPermissionRequest) {
        this.isAllowPermissionRequest = isAllowPermissionRequest;
    }

    /**
     * 状态变化或距上次回调超过 2 秒时通知页面
     */
    public void setCurrentStatus(int currentStatus) {
        // A repeated status is forwarded only if more than 2000 ms passed since the previous call.
        // The timestamp below is updated on every call, even when nothing is sent. Example: the
        // same status arrives at 0 s, 1.5 s and 3 s. The 1.5 s call is dropped, and so is the 3 s
        // call, because it is only 1.5 s after the last call.
        boolean sameStatus = this.mCurrentStatus == currentStatus;
        this.mCurrentStatus = currentStatus;
        if (!sameStatus || System.currentTimeMillis() - lastCallbackTimeStamp > 2000L) {
            loadUrl("javascript:KgWebMobileCall.pageStatusNew(" + getPageStatus(currentStatus) + ")");
        }
        lastCallbackTimeStamp = System.currentTimeMillis();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible call only records visibility. It sends no lifecycle or status call to
        // the page and skips the render-process retry check.
        if (isVisibleToUser && isFirstSetUserVisibleHint) {
            isFirstSetUserVisibleHint = false;
            lastIsVisible = true;
            return;
        }
        // The lifecycle call goes out only on a hidden-to-visible transition, so repeated visible
        // calls do not resend it.
        if (!lastIsVisible && isVisibleToUser) {
            loadUrl("javascript:KgWebMobileCall.pageStatusLifeCycle(" + getPageLifeStatus(1) + ")");
        }
        if (isVisibleToUser) {
            if (!lastIsVisible) {
                setCurrentStatus(3);
            }
        } else {
            // Every hidden call requests status 4, but setCurrentStatus still drops it if it
            // repeats within 2 seconds.
            setCurrentStatus(4);
        }
        lastIsVisible = isVisibleToUser;
        if (isVisibleToUser) {
            handleRenderProcessGoneRetry(false);
        }
    }
    @Override
    public void setEvleNiaArgs(FlexoWebArgsParser.FlexoWebConfig evleNiaArgs) {
        this.evleNiaArgs = evleNiaArgs;
    }

    public void setWebAdjustResize() {
        // A helper is created only when the flag is exactly 1 and a WebView exists.
        if (isWebAdjustResize == 1 && mWebView != null) {
            adjustResizeUtil = new AdjustResizeBugFix(getActivity(), mWebView);
        }
    }

    private boolean forbinPro;

    public void setForbinPro(boolean forbinPro) {
        this.forbinPro = forbinPro;
    }

    private boolean mSslErrorCanProceed;

    public void setSslErrorCanProceed(boolean isSslErrorCanProceed) {
        mSslErrorCanProceed = isSslErrorCanProceed;
    }

    public void setUninstalledOtherAppJumpActionCall(Action1<Boolean> mUninstalledAppJumpActionCall) {
        this.mUninstalledAppJumpActionCall = mUninstalledAppJumpActionCall;
    }

    @Override
    public void setLayerType(final int layerType) {
        if (mWebView != null) {
            // The layer change is posted to the view's queue. The field is checked again because
            // it may be null by the time the runnable runs.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) mWebView.setLayerType(layerType, null);
                }
            });
        } else {
            DebugLog.logErrorPair("AbsBaseEvleNiaFragment", "setLayerType fail because webView null");
        }
    }

    public void setLoadInfoCancel() {
        if (loadInfo != null) {
            loadInfo.cancel();
        }
    }

    public void setPage1203Time(@IntRange(from = 0) long pageTime) {
        // Once the page reports ready, the error page check is turned off. h5LoadingMgr must
        // already be set, because it is called without a null check.
        isNeedErrorHtmlCheck = false;
        if (h5YellowStatisticsUtil != null) {
            h5YellowStatisticsUtil.setPageReadyTime(pageTime);
        }
        if (mH5PointTime != null) {
            mH5PointTime.setPage1203Time();
        }
        h5LoadingMgr.onPageReady();
        // The load info is read into a local once, so the null check and markPageReady use the
        // same reference.
        BaseLoadInfo info = loadInfo;
        if (info != null) {
            info.markPageReady();
        }
    }

    public void setWebViewListener() {
        if (mWebView == null) {
            return;
        }
        if (mWebView instanceof BaseWebView) {
            ((BaseWebView) mWebView).setWebViewUrlActiveListener(new BaseWebView.OnWebViewLoadActiveListener() {
                @Override
                public void onActive(BaseWebView webView, final String url) {
                    try {
                        if (webView != null && DataCollectState.INSTANCE.isReloadEnabled()) {
                            webViewHash = String.valueOf(webView.hashCode());
                            // An empty active URL falls back to the entry URL, here and for the
                            // statistics and load info below.
                            DataCollectReporter.getInstance().onWebViewActive(webViewHash, TextUtils.isEmpty(url) ? mEnterURL : url);
                        }
                        kgWebLog.setPageUrl(url);
                        kgWebLog.logTrace("OnWebViewLoadActiveListener onActive", url);
                        reSetWebView();
                        // A value of 0 becomes 2 here so that the statistics and progress bar
                        // below read 2 for this page start. It is reset to 0 at the end of the try
                        // block.
                        if (renderProcessGoneRetryType == 0) {
                            renderProcessGoneRetryType = 2;
                        }
                        // A new page clears the last checked error URL and messages 200/201, then
                        // re-enables the error page check.
                        setLastCheckErrorHtmlUrl(AbsBaseFlexoWebFragment.this, "");
                        getUIHandler(AbsBaseFlexoWebFragment.this).removeMessages(200);
                        getUIHandler(AbsBaseFlexoWebFragment.this).removeMessages(201);
                        setNeedErrorHtmlCheck(AbsBaseFlexoWebFragment.this, true);
                        if (mH5PointTime != null) {
                            mH5PointTime.clear();
                            mH5PointTime.setActiveTime();
                            mH5PointTime.setStartedTime();
                        }
                        if (h5YellowStatisticsUtil != null) {
                            h5YellowStatisticsUtil.stopTimer(true);
                            h5YellowStatisticsUtil.startTimer();
                            h5YellowStatisticsUtil.setStartType(renderProcessGoneRetryType);
                            h5YellowStatisticsUtil.setFinishType(getCurrentRetryCount(AbsBaseFlexoWebFragment.this));
                            h5YellowStatisticsUtil.setClientInfo(getSourcePath());
                            h5YellowStatisticsUtil.setPageUrl(TextUtils.isEmpty(url) ? mEnterURL : url);
                        }
                        if (mProgressBar != null) {
                            mProgressBar.setIsCrashRetry(renderProcessGoneRetryType);
                            mProgressBar.setCrashRetryCount(getCurrentRetryCount(AbsBaseFlexoWebFragment.this));
                        }
                        if (needRedLoadInfo()) {
                            mFailURL = null;
                            setNeedErrorShowRefreshBarFlag(AbsBaseFlexoWebFragment.this, true);
                            if (getLoadInfo(AbsBaseFlexoWebFragment.this) != null) {
                                if (getLoadInfo(AbsBaseFlexoWebFragment.this).isWaiting()) {
                                    if (DebugLog.getReportLogEnabled()) {
                                        DebugLog.logInfoWithStack("LoadInfo", "红叉结束waiting那一条");
                                    }
                                    getLoadInfo(AbsBaseFlexoWebFragment.this).setWaiting(true);
                                }
                                //入参的WebView是否已加载了url
                                boolean hasWebViewLoadUrl = webView != null && !TextUtils.isEmpty(webView.getUrl());
                                if ((getLoadInfo(AbsBaseFlexoWebFragment.this).hasError() && !getLoadInfo(AbsBaseFlexoWebFragment.this).isFinished())
                                        || (getLoadInfo(AbsBaseFlexoWebFragment.this).hasUrl() && hasWebViewLoadUrl)) {
                                    h5RedWarnUpload(true, "", "");
                                }
                                if (hasWebViewLoadUrl || (getLoadInfo(AbsBaseFlexoWebFragment.this).hasSubUrl() && !TextUtils.isEmpty(url))) {
                                    getLoadInfo(AbsBaseFlexoWebFragment.this).setUrl(TextUtils.isEmpty(url) ? mEnterURL : url);
                                    getLoadInfo(AbsBaseFlexoWebFragment.this).setShowRefresh(true);
                                }
                                getLoadInfo(AbsBaseFlexoWebFragment.this).setRedFinished(true);
                            }
                        }
                        isRenderProcessGone = false;
                        renderProcessGoneRetryType = 0;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        DebugLog.reportException(e);
                    }
                    // This is sent outside the try block, so message 101 reaches the handler even
                    // if the statistics or load info steps throw.
                    final Message m = new Message();
                    m.obj = url;
                    m.what = 101;
                    getUIHandler(AbsBaseFlexoWebFragment.this).sendMessage(m);
                }

                @Override
                public void onLoadUrl(BaseWebView webView, String url) {
                }

                @Override
                public void onSonicSessionStarted(IKGXSonicSessionWrapper kgxSonicSessionWrapper, final String url) {
                    // classifyUrl runs in a task handed to TaskExecutor rather than in this
                    // callback. The "_sonic" parameter is "2" when the URL has a cache and "1"
                    // otherwise.
                    TaskExecutor.execute(() -> {
                        boolean hasCache = SonicSessionManager.INSTANCE.classifyUrl(url);
                        DebugLog.logInfoWithStack("AbsBaseEvleNiaFragment", "has sonic cache? " + hasCache + ", url: " + url);
                        addH5YellowStatisticsUrlParams("_sonic", hasCache ? "2" : "1");
                    });
                }
            });
        }
    }

    public void setWebViewCallBack(IWebViewCallBack webViewCallBack) {
        this.webViewCallBack = webViewCallBack;
    }

    public void setWebViewStatus() {
        //尚未初始化 WebView 设置时补做初始化
        if (!isInitWebViewSetting) {
            DebugLog.logDebugPair("evleNia", "fallback init " + mJavaWebExternal);
            WebCookieHelper.configureWebSettings(getWebView());
            try {
                BaseBundle bundle = getArguments();
                if (bundle != null) {
                    String url = bundle.getString("web_url", "");
                    WebCookieHelper.applyLayerType(getWebView(), url);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            initWebViewClient(getWebView());
        }
    }

    private LoadInfo loadInfo;
    private IWebViewCallBack webViewCallBack;
    private boolean isAllowPermissionRequest;
    private boolean isInitWebViewSetting;
    private boolean isFirstSetUserVisibleHint;
    private boolean isNeedErrorHtmlCheck;
    private boolean lastIsVisible;
    private long lastCallbackTimeStamp;
}
