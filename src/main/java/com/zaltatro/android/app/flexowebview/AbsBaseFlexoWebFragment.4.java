package com.zaltatro.android.app.flexowebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.jsbridge.JSBridge;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.datacollect.util.DataCollectState;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.apicacher.WebUrlInfo;
import com.zaltatro.common.web.entryChecker.EntryChecker;
import com.zaltatro.common.web.entryChecker.RaceRequest;
import com.zaltatro.common.web.log.WebViewLogger;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.common.widget.KGProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import app.download4.TempFileCache;

import app.context2.AppState;
import h5entry.H5EntryInfo;

import app.scheme.SchemeOpener;

import loadinfo.LoadInfo;

@SuppressLint("SetJavaScriptEnabled")
public abstract class AbsBaseFlexoWebFragment extends DelegateFragment implements IKugouTingWebCallback,IKGEvleNiaFragment,IFlexContract.IView
{


    protected FlexoWebArgsParser.FlexoWebConfig evleNiaArgs;

    public void hidePageLoading() {

        if (loadingWrapper != null) {
            loadingWrapper.setVisibility(View.GONE);
        }

        if (loadingIcon != null) {
            loadingIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 基类提供loading实现
     */
    protected KG11MessageLoadingView loadingIcon;
    /**
     * loading-div
     */
    protected LinearLayout loadingWrapper;
    private int isWebAdjustResize = 0;

    public int getIsWebAdjustResize() {
        return isWebAdjustResize;
    }

    /**
     * 结束页面加载耗时记录并返回记录内容
     *
     * @return 无记录key时返回空串
     */
    public String endAndReturnRecordLoadTimeLog() {
        // Subclasses opt in by overriding getRecordLoadTimeKey. With the default empty key this
        // returns "".
        if (!TextUtils.isEmpty(getRecordLoadTimeKey())) {
            return TempFileCache.getResult(getRecordLoadTimeKey());
        }

        return "";
    }

    public String getRecordLoadTimeKey() {
        return "";
    }


    public void entryCheckAndFirstLoadUrl() {
        calculateRecordLoadTime(20);
        // The race path is used only when the new preloader is on and a race request exists for
        // this exact URL. Otherwise the page loads without waiting.
        if (isUseNewWebEntryPreloader() && EntryChecker.getInstance().hasRaceRequest(evleNiaArgs.getUrl())) {
            EntryChecker.getInstance().runWithRaceRequest(evleNiaArgs.getUrl(),
                    new EntryChecker.RaceTask() {

                        @Override
                        public void runWithRaceRequest(RaceRequest request1) {
                            // A null request still falls through to firstLoadWebUrl with the
                            // unchanged URL.
                            if (request1 != null) {
                                // Any status other than 5 counts as a failed entry load. It is
                                // reported, the entry error is shown, and nothing is loaded.
                                if (request1.status != 5) {
                                    h5RedWarnUpload(false, "","EntryChecker load failed");
                                    h5LoadingMgr.onEntryFirstLoadError();

                                    return;
                                }

                                if(request1.getFinalUrl()!=null){
                                    if (DebugLog.getReportLogEnabled()) {
                                        DebugLog.logDebugPair("entryChecker:entryChecker","设置新的url:" + request1.getFinalUrl());
                                    }
                                    // The resolved URL replaces the configured one before loading,
                                    // so firstLoadWebUrl and later calls see it.
                                    evleNiaArgs.setUrl(request1.getFinalUrl());
                                }
                                if (DebugLog.getReportLogEnabled()) {
                                    DebugLog.logDebugPair("entryChecker:entryChecker","runWithRaceRequest raceRequest status" + request1.status);
                                }
                            }

                            firstLoadWebUrl();
                        }


                    }
            );

        } else {
            DebugLog.logDebugPair("entryChecker:entryChecker","无需等url预先下载直接load url");
            firstLoadWebUrl();
        }

    }

    public void firstLoadWebUrl() {
    }

    // 渲染进程崩溃重试方式，2 为按是否顶部页面决定自动重试
    protected int isNeedRenderProcessGoneRetry;
    protected String mFailURL;
    private int currentRetryCount;
    protected int renderProcessGoneRetryType = 0;

    public String getPageLifeStatus(int status) {
        // Example: status 3 gives {"status":3}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
        } catch (JSONException e1) {
            DebugLog.reportException(e1);
        }
        return jsonObject.toString();
    }


    @Override
    public String getPageStatus(int status) {
        // Returns "" when there is no presenter or no web callback.
        if (flexPresenter != null) {
            if (flexPresenter.getWebCallback() != null) {
                return flexPresenter.getWebCallback().getPageStatus(status);
            }
        }
        return "";
    }

    protected boolean isNeedShowRenderProgressGoneRetry = false;

    /**
     * One-shot: the flag is cleared before any early return, so each render-process crash is
     * handled at most once, even when a later check skips the retry.
     */
    public void handleRenderProcessGoneRetry(boolean isReload) {
        if (!isNeedShowRenderProgressGoneRetry) {
            return;
        }
        isNeedShowRenderProgressGoneRetry = false;
        boolean isReloadClass = DataCollectState.INSTANCE.isReloadClassName(this.getClass().getSimpleName())
                && DataCollectState.INSTANCE.isReloadEnabled();
        // Skips handling when the reload data-collect path owns this class and reload is enabled,
        // unless the caller asks for reload.
        if (!isReload && isReloadClass) {
            return;
        }
        // A non-positive retry mode, or a KGImmersionWebFragment, gets only a toast and no retry
        // UI.
        if (isNeedRenderProcessGoneRetry > 0 && !this.getClass().equals(KGImmersionWebFragment.class)) {
            // The failing URL is taken from the active URL before any retry, so a retry knows what
            // to reload.
            mFailURL = mActiveURL;
            kgWebLog.logTrace("onRenderProcessGone", "当前重试次数" + currentRetryCount);
            kgWebLog.logTrace("onRenderProcessGone", "是否需要重试" + isNeedRenderProcessGoneRetry);
            boolean isAdapted = isAdaptedRenderProcessGoneRetry();
            kgWebLog.logTrace("onRenderProcessGone", "是否适配该页面类" + isAdapted);
            // Automatic handling runs only while currentRetryCount is 0 or 1. Past that, the retry
            // UI is shown instead.
            if ((isRenderProcessGoneCanRetry() && currentRetryCount <= 1)) {
                // Mode 2 reloads automatically only for the top fragment, or when a forced retry
                // is set. Pages underneath get the retry UI. Other positive modes always show the
                // retry UI.
                if (isNeedRenderProcessGoneRetry == 2) {
                    boolean isTopFragment = FlexoWebRecorder.getInstance().isTopFragment(AbsBaseFlexoWebFragment.this);
                    boolean isForceRef = isRenderProcessGoneForceRetry();
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "onRenderProcessGone 是否顶部WebView: " + isTopFragment + "是否强制渲染崩溃重试: " + isForceRef + " url: " + mActiveURL);
                    }
                    if (!isTopFragment && !isForceRef) {
                        kgWebLog.logTrace("onRenderProcessGone", "renderProcessGoneShowRetry2");
                        renderProcessGoneShowRetry();
                    } else {
                        kgWebLog.logTrace("onRenderProcessGone", "renderProcessGoneRetry");
                        renderProcessGoneRetryType = 1;
                        renderProcessGoneRetry();
                    }
                } else {
                    kgWebLog.logTrace("onRenderProcessGone", "renderProcessGoneShowRetry3");
                    renderProcessGoneShowRetry();
                }
            } else {
                kgWebLog.logTrace("onRenderProcessGone", "renderProcessGoneShowRetry1");
                renderProcessGoneShowRetry();
            }
        } else {
            ToastUtil.showToast(AppState.getContext(), "页面渲染错误, 请退出重试");
        }
    }

    public void handleSpecificCommand(Message message) {
    }

    public void finishWebView() {
        Activity activity = getActivity();
        // Does nothing when detached or already finishing. Inside a MediaActivity only this
        // fragment is finished, so the host activity stays.
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof MediaActivity) {
                finish();
            } else {
                activity.finish();
            }
        }
    }


    private UIHandler mUIHandler;

    public WebViewLogger kgWebLog;


    final OfflinePage offlinePage;

    public String getUrl() {
        return "";
    }

    public H5EntryInfo h5EntryInfo;

    public void fallback2webFromH5Pkg() {
        // The finished flag makes the online fallback happen at most once per entry. h5EntryInfo
        // must be set before this is called, because it is read without a null check.
        if (!h5EntryInfo.finished) {
            h5EntryInfo.finished = true;
            WebUrlInfo webUrlInfo = h5EntryInfo.webUrlInfo;
            if (webUrlInfo != null) {
                // The fallback URL is recorded before the load starts, so the offline page state
                // already names it.
                offlinePage.setOnlineFallbackUrl(webUrlInfo.getOriginalUrl());
                execLoadUrl(h5EntryInfo.webUrlInfo.getOriginalUrl(), false);
                DebugLog.logErrorPair("H5LoadingMgr", "离线包降级为在线地址 -> " + h5EntryInfo.webUrlInfo.getOriginalUrl());
            } else {
                offlinePage.logPageStage("在线降级：缺少页面信息，无法发起", 0);
            }
        } else {
            offlinePage.logPageStage("在线降级：已请求过，本次跳过", 0);
        }
    }

    private LoadInfo loadInfo;

    @Override
    public int getThisPage() {
        return 82;
    }

    private SchemeOpener mThirdAppManager;

    protected JSBridge mJsBridge;

    public SchemeOpener getJumpThirdAppManager() {
        // Created on first use, then reused for the fragment's lifetime.
        if (mThirdAppManager == null) {
            mThirdAppManager = new SchemeOpener(getContext());
        }
        return mThirdAppManager;
    }

    /**
     * 来自于jsBridge
     *
     * @param scheme
     * @return 是否拦截
     */
    public boolean handJSBridgeScheme(String scheme) {
        // With no bridge the scheme is not intercepted.
        return mJsBridge != null && mJsBridge.handleRequest(scheme);
    }

    public void handleRefresh() {
        h5LoadingMgr.reload();
        // Drops the race request for this URL, so a later entry check loads directly instead of
        // reusing the earlier preload.
        EntryChecker.getInstance().removeRaceRequest(evleNiaArgs.getUrl());

    }

    public abstract Class<?> getJsInterface();

    protected WebView mWebView;

    private EvleNiaViewClient mWebViewClient;

    public int[] getImageRatioXYArray() {
        return imageRatioXYArray;
    }

    public void h5RedWarnPageFinish() {
        if (loadInfo != null) {
            loadInfo.setPageFinished(true);
            loadInfo.setSourcePath(getSourcePath());
            loadInfo.setEnterUrl(mEnterURL);
            loadInfo.setFinishTime(SystemClock.elapsedRealtime());
            if (mUIHandler != null) {
                // The follow-up message is delayed by 2000 ms after page finish.
                mUIHandler.sendEmptyMessageDelayed(201, 2000L);
            }
        }
    }

    public void h5RedWarnRenderProcessGone() {

    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    public void h5RedWarnStart(String url) {
        if (loadInfo != null && loadInfo.isEnabled()) {
            loadInfo.onStart();
            // 上一条仍未上报时先按成功上报
            if (loadInfo.isStarted() && !loadInfo.isReported()) {
                h5RedWarnUpload(true, "", "");
            }
            // An empty URL falls back to the entry URL.
            loadInfo.setUrl(TextUtils.isEmpty(url) ? mEnterURL : url);
            loadInfo.setPageReloaded(false);
        }
    }

    public void h5RedWarnUpload(boolean isPerformanceSuccess, String code, String message) {
        if (loadInfo != null) {
            // Success is only ever cleared here, never set to true, so an earlier failure on the
            // same record stays.
            if (!isPerformanceSuccess) {
                loadInfo.setSuccess(false);
            }
            loadInfo.setErrorCode(code);
            loadInfo.setErrorMessage(message);
            loadInfo.setSourcePath(getSourcePath());
            loadInfo.setEnterUrl(mEnterURL);
            loadInfo.upload(isPerformanceSuccess);

        }
    }

    public void h5RedWarnUploadCancel() {
        if (loadInfo != null) {
            // A record still waiting is uploaded as a success first, so cancelling does not drop
            // it.
            if (loadInfo.isWaiting()) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("LoadInfo", "红叉结束waiting那一条");
                }
                loadInfo.upload(true);
            }
            loadInfo.setErrorCode("");
            loadInfo.setErrorMessage("");
            loadInfo.setSourcePath(getSourcePath());
            loadInfo.setEnterUrl(mEnterURL);
            loadInfo.cancel();

        }
    }

    public void h5RedWarnUploadHtmlError(String errorCode, String errorInfo) {
        kgWebLog.logTrace("processHTML", "errorCode:" + errorCode + "errorInfo:" + errorInfo);

        if (loadInfo != null) {
            loadInfo.setSuccess(false);
            loadInfo.setErrorCode(errorCode);
            loadInfo.setErrorMessage(errorInfo);
            loadInfo.setSourcePath(getSourcePath());
            loadInfo.setEnterUrl(mEnterURL);
            loadInfo.uploadHtmlError();
        }
    }

    public void h5RedWarnUploadTimeout() {
        if (loadInfo != null) {
            loadInfo.setSuccess(false);
            loadInfo.setSourcePath(getSourcePath());
            loadInfo.setEnterUrl(mEnterURL);
            loadInfo.uploadTimeout();
        }
    }

    public WebView getmWebView() {
        return mWebView;
    }


    @Override
    public String getCurrentUrl() {
        if (mWebViewClient != null) {
            return mWebViewClient.getCurrentUrl();
        }
        return null;
    }

    @Override
    public AbsBaseFlexoWebFragment getEvleNiaFragment() {
        return this;
    }

    @Override
    public FlexoWebArgsParser.FlexoWebConfig getEvleNiaArgs() {
        return evleNiaArgs;
    }

    @Override
    public WebView getEvleNiaView() {
        return mWebView;
    }

    @Override
    public IFlexContract.IEvleNiaTraceOp getEvleNiaTraceOp() {
        // A new forwarder is built on each call. Both callbacks go back to this fragment.
        IFlexContract.IEvleNiaTraceOp iEvleNiaTraceOp = new IFlexContract.IEvleNiaTraceOp() {
            @Override
            public void onPageFinishWithError() {
                AbsBaseFlexoWebFragment.this.onPageFinishWithError();
            }

            @Override
            public void onReceivedErrorSendApm(int errorCode) {
                AbsBaseFlexoWebFragment.this.onReceivedErrorSendApm(errorCode);

            }

        };
        return iEvleNiaTraceOp;
    }

    protected IFlexContract.IPresenter<IFlexContract.IView> flexPresenter;
    protected  String mActiveURL;
    protected String mEnterURL;

    public void hideToastLoading() {
        // Acts only on a showing dialog. The reference is cleared afterwards, so the next loading
        // needs a new dialog.
        if (innerNavigateProgress != null && innerNavigateProgress.isShowing()) {
            DebugLog.logDebugPair("newloading", "hide loading dialog");
            innerNavigateProgress.dismiss();
            innerNavigateProgress.dismissLoading();
            innerNavigateProgress = null;
        }
    }

    /**
     * Volatile, so a read from any thread sees the latest assigned extension.
     */
    private volatile WebPageExtension pageExtension;

    public WebPageExtension getPageExtension() {
        return pageExtension;
    }


    public H5LoadingManager h5LoadingMgr;


    public int[] imageRatioXYArray;

    protected KGProgressDialog innerNavigateProgress;

    /**
     * 请求隐藏页面loading效果
     */
    public void hideNewLoading() {
        // Hiding goes through runOnUITread because view changes belong on the UI thread.
        runOnUITread(() -> hideNewLoadingInternal());
    }

}
