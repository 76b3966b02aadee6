package com.zaltatro.android.useraccount.vippage;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.WebCommandDispatcher;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.useraccount.H5FragentStack.IIgnoreCloseEvent;
import com.zaltatro.android.useraccount.orderretrieve.OrderUtils;
import com.zaltatro.android.useraccount.vippage.webviewdialog.VipWebviewDialogDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.network.retry.IWebViewACKRetryStrategy;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils;
import com.zaltatro.framework.valrenix.VipWebStatisticUtils;
import com.zaltatro.framework.valrenix.vip.VipPageCloseEvent;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.web.apicacher.ApiCacherMgr;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import statistics2.PaymentStatsTask;
import app.download4.DebugLogger;
import app.vipinfo.TraceTask;
import app.h52.WebFragmentStack;
import app.broadcast.BroadcastUtils;
import app.device.WebViewUtils;
import app.user.CommonEnvManager;
import app.account3.SubscriptionUtils;
import app.h5.loading.H5LoadingState;
import app.musicalnote.MusicalNoteConfig;
import app.singer2.VipPayHelper;
import audiobook.playback.RefreshLBookAudioStatusMgr;
import ixvezo.Logger2;
import errorcode.ErrorCodeMapper;
import apm.FeeFrontInterceptApm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * Base VIP web page on top of KGFelxoWebFragment. It adds pay-result handling, load statistics and
 * WebView teardown. Subclasses decide how the page closes through finishPageBack() and
 * closeVipPage().
 */
@PageInfoAnnotation(id = 215428744)
public abstract class VipFelxoWebFragment extends KGFelxoWebFragment implements VipUrlConst, VipMsgTypeConst, TitleDelegate.OnBackClickCallback, IIgnoreCloseEvent, IVipPayListener {

    protected AbsBaseActivity activity;
    public int sourceType;
    public VipJumpUtils.VipJumpEntity jumpEntity;

    private int loadCount = 1;
    private Runnable pendingRunnable;

    private boolean hasError = false;
    private boolean autoRefresh = true;
    private int loadMode = 1;

    protected String pageTitle = "";
    protected String baseUrl;
    private VipPageCloseEvent lastCloseEvent;
    private boolean isLoadFailed = false;
    private boolean hasPaid = false;
    private boolean isShowBack = true;
    private PayResultHandler uiHandler;
    private LoginPollHandler loadTimeoutTask;
    private ArrayList<Subscription> subscriptions;
    private boolean isResumed = false;
    private boolean isDestroyed = false;
    private int pageLoadCount;
    private float payPrice;
    private long lastPayTime = 0L;
    private Subscription loginSubscription;
    private VipWebViewUpdater userInfoHelper;
    private int dialogMode;
    private int defaultMode;
    private boolean isCloseEnabled = false;
    private boolean isNeedClose = false;
    private int loadingPaddingTop;
    private IWebViewACKRetryStrategy ackRetryStrategy;
    private String cachedUrl;

    private FeeFrontInterceptApm.FeeFrontInterceptApmInfo currentLoadInfo;
    private DelegateFragment delegateFragment;
    private OrderUtils orderRetrieveHelper;
    private VipWebviewDialogDelegate webviewDialogDelegate;
    private String lastPayUrl;

    String pageFlag = "0";

    private Rect visibleRect = new Rect();
    private Rect fullRect = new Rect();

    @Override
    public void onBackClick(View v) {
        // When the proxy switch is present and the proxy reports the call as supported, the method
        // body is skipped. Most methods here start with the same guard.
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(v, this, 108525233716243L).isSupported) {
                return;
            }
        }
        // The pay dialog is dismissed first. The WebView's own back history is used before
        // finishPageBack() closes the page.
        dismissPayDialog();
        if (!goBackInWebView()) {
            finishPageBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(savedInstanceState, this, 108538118618134L).isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.log("xtc_count_time", "onCreated_start");
        }
        super.onCreate(savedInstanceState);
        if (DebugLog.anyLogEnabled) {
            DebugLogger.log("xtc_count_time", "onCreated_end");
        }
        DialogRegulator.getDefault().setNextInsertFlags(this, "D-1", "D-2", "D-3");
        // Registered in onCreate but removed in onDestroyView, not onDestroy.
        WebFragmentStack.getInstance().addFragment(this);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 109023449929751L).isSupported) {
                return;
            }
        }
        // Set before anything else, so showLoadingView, showRefreshBar and showWebView do nothing
        // for any callback that arrives during or after teardown.
        isDestroyed = true;
        // The page is told status 204 while the WebView still exists. Once the block below
        // destroys it and sets mWebView to null, nothing more can reach the page.
        this.loadUrl("javascript:KgWebMobileCall.pageStatus(204," + WebCommandDispatcher.buildStatusJson(0) + ")");
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "VipFelxoWebFragmentLog.onDestroy!");
        }
        sendRechargeBroadcast();
        super.onDestroy();
        stopTimeoutMonitor();
        if (this.getTitleDelegate() != null) {
            this.getTitleDelegate().release();
        }
        BroadcastUtils.unregisterReceiver(payReceiver);

        // Both handlers are used without a null check, so they must exist before the fragment is
        // destroyed. Pending messages are removed before the timeout handler's looper is quit.
        uiHandler.removeCallbacksAndMessages(null);
        loadTimeoutTask.removeCallbacksAndMessages(null);
        if (loadTimeoutTask.getLooper() != null) {
            loadTimeoutTask.getLooper().quit();
        }
        if (ackRetryStrategy != null) {
            ackRetryStrategy.release("VipFelxoWebFragmentLog");
        }
        if (userInfoHelper != null) {
            userInfoHelper.unsubscribeAll();
        }

        if (subscriptions != null) {
            // Subscriptions already unsubscribed are skipped, and a null list means none were
            // added.
            for (Subscription subscription : subscriptions) {
                if (!subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
        dismissPayDialog();
        // The URL for the close statistic is read before the WebView is destroyed below.
        String url = getCurrentUrl();
        VipWebStatisticUtils.sendCloseStatistic(url, getVipFunnelTraceId(), getVipEntityCode(url), String.valueOf(sourceType), baseUrl, getSourcePath());
        // Failures while tearing down the WebView are reported and swallowed, so the close event
        // below is still posted.
        try {
            if (mWebView != null) {
                String h5Url = mWebView.getUrl();
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("VipFelxoWebFragmentLog", "h5Use1203HideLoading clear h5content:" + h5Url);
                }
                if (!TextUtils.isEmpty(h5Url)) {
                    H5LoadingState.takeCachedContent(h5Url);
                }
                // The WebView is detached from its parent before destroy(), so the view tree no
                // longer holds a destroyed WebView.
                ViewParent parent = mWebView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                mWebView.removeAllViews();
                if (!FeeFunctionConfigUtils.isDisablePayH5Fix()) {
                    mWebView.stopLoading();
                }
                if (VipPayHelper.isRenewFeatureEnabled()) {
                    mWebView.clearCache(true);
                }
                mWebView.destroy();
                // Cleared so that setLayerType's posted task and loadPageWithHeaders see null and
                // do nothing.
                mWebView = null;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        if (isCloseEnabled || (isNeedClose && isRefreshEnabled())) {
            // The event carries this instance's hashCode so receivers can tell which page closed.
            EventBus.getDefault().post(new VipEvent(this.hashCode()));
        }
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 109010565027860L).isSupported) {
                return;
            }
        }
        super.onDestroyView();
        VipInfoManager.getInstance().releaseAll();
        WebFragmentStack.getInstance().removeFragment(this);
        if (h5YellowStatisticsUtil != null) {
            h5YellowStatisticsUtil.finishTimer();
        }

        if (webviewDialogDelegate != null) {
            webviewDialogDelegate.release();
        }
        uiHandler.removeCallbacks(pendingRunnable);

        SubscriptionUtils.unsubscribeArray(loginSubscription);

        RefreshLBookAudioStatusMgr.getInstance().onVipPageDestroyed(jumpEntity);
    }

    @Override
    public void onDestroyWebView() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 108671262606357L).isSupported) {
                return;
            }
        }
    }

    @Override
    public void onFirstLoadWebView() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 108533823650837L).isSupported) {
                return;
            }
        }
    }

    @Override
    public void onFragmentInit() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 108529528683540L).isSupported) {
                return;
            }
        }
        initFromIntent();
        if (getActivity() instanceof VIPInfoChildActivity) {
            ((VIPInfoChildActivity) getActivity()).initBlinkWidth(pageTitle);
        }
        // The argument flags and the cpre parameter are set ahead of super.onFragmentInit(), so
        // whatever it reads from the arguments or pageTitle already sees them.
        if (WebViewUtils.isDisableSwipeExit(pageTitle)) {
            android.os.Bundle arg = getArguments();
            if (arg != null) {
                arg.putBoolean("felxo_webview_disable_swipe_exit", true);
            }
        }
        if (WebViewUtils.isHoldPageAfterPay(pageTitle)) {
            android.os.Bundle arg = getArguments();
            if (arg != null) {
                arg.putBoolean("felxo_webview_hold_page_after_pay", true);
            }
        }
        if (VipIdentityUtils.isVipDialogEnabled()) {
            // cpre=1 is appended only when pageTitle is non-empty and contains no "cpre" anywhere.
            // The preload then uses the updated value.
            if (TextUtils.isEmpty(pageTitle) == false && (pageTitle.contains("cpre") == false)) {
                pageTitle = MusicalNoteConfig.appendQueryParam(pageTitle, "cpre", "1");
            }
            ApiCacherMgr.getInstance().preload(this, pageTitle);
        }
        super.onFragmentInit();
        initHandlers();
        reportYellowVip();
        VipWebStatisticUtils.sendCreateStatistic(pageTitle, getVipFunnelTraceId(), getVipEntityCode(pageTitle), String.valueOf(sourceType), baseUrl, getSourcePath());
    }

    @Override
    public void onHandleWhenCloseEvent(VipPageCloseEvent event) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(event, this, 108727097182226L).isSupported) {
                return;
            }
        }
        // The same event instance is acted on only once. A repeat is reported only when it arrives
        // while the page is not resumed.
        if (event == lastCloseEvent) {
            if (false == isResumed) {
                Logger2.logForce("VipFelxoWebFragmentLog", "onHandleWhenCloseEvent ");
                ERM.getInstance().report(11602434);
            }
            return;
        }
        // Close when the event comes from this activity, when the page is in the background, or when asked to
        if (event.getPageSource() == getActivity().hashCode() || !isResumed || event.isKeepPlaying()) {
            delayHideDecorThenShow();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webviewDialogDelegate != null && webviewDialogDelegate.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewBundle(Bundle ndBundle) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(ndBundle, this, 108572478357014L).isSupported) {
                return;
            }
        }
        isFromVipFlexFrg = true;
        super.onNewBundle(ndBundle);
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 109006270060563L).isSupported) {
                return;
            }
        }
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onReceivedErrorSendApm(int errErrorCode) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(errErrorCode, this, 108873126072340L).isSupported) {
                return;
            }
        }
        // A load error is passed on as a failed pay result with the same code, and the yellow-VIP
        // timer is stopped.
        applyPayResult(false, errErrorCode);
        if (h5YellowStatisticsUtil != null) {
            h5YellowStatisticsUtil.stopTimerForce();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isResumed is read by onHandleWhenCloseEvent, where a page that is not resumed closes on
        // any new close event.
        isResumed = true;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy4Arg(l, t, oldl, oldt, this, 108714212279831L).isSupported) {
                return;
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollState == 0) {
            // The visible bottom is the full bottom minus the scroll offset: fullRect.bottom 2000
            // and t 500 give 1500. It is updated here only while mOnScrollState is 0.
            visibleRect.bottom = fullRect.bottom - t;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("xtc_log", "滑动停止后, 可滑动底部1：" + "bottom = " + visibleRect.bottom);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(scrollState, this, 108718507247632L).isSupported) {
                return;
            }
        }
        super.onScrollStateChanged(scrollState);
        if (scrollState == 0) {
            // When the scroll state becomes 0, the same formula uses the stored
            // mWebViewScrollHeight instead of the callback offset.
            visibleRect.bottom = fullRect.bottom - mWebViewScrollHeight;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("xtc_log", "手指离开屏幕后,可滑动底部2：" + "bottom = " + visibleRect.bottom);
            }
        }
    }

    @Override
    public void onSkinAllChanged() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 108636902867477L).isSupported) {
                return;
            }
        }
        super.onSkinAllChanged();
        this.setTitleBackgroundColor(false);
    }

    @Override
    public void onTabSwitchCallback(int currentTab) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(currentTab, this, 109062104636432L).isSupported) {
                return;
            }
        }
        super.onTabSwitchCallback(currentTab);
        // Only tabs 1 and 2 change autoRefresh; any other tab leaves it as it was.
        if (currentTab == 1) {
            autoRefresh = true;
        } else if (currentTab == 2) {
            autoRefresh = false;
        }

        this.enableLoadInfoStatistics();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (DebugLog.anyLogEnabled) {
            DebugLogger.log("xtc_count_time", "onViewCreated_start");
        }
        super.onViewCreated(view, savedInstanceState);
        if (DebugLog.anyLogEnabled) {
            DebugLogger.log("xtc_count_time", "onViewCreated_end");
        }
        delegateFragment = this;
        updateFullScreenState();
        // The initial top paddings of the loading wrapper and the refresh view are saved once
        // here; either view may be null.
        if (loadingWrapper != null) {
            loadingPaddingTop = loadingWrapper.getPaddingTop();
        }
        if (mRefreshView != null) {
            dialogMode = mRefreshView.getPaddingTop();
        }
        initTitleDelegate();
        registerPayReceiver();

        // Both early returns show the refresh bar and skip creating orderRetrieveHelper and
        // webviewDialogDelegate, which then stay null. onKeyDown and onDestroyView check for that.
        if (!SystemUtils.isLegacySpecialDevice(getActivity())) {
            this.showRefreshBar();
            return;
        }
        if (!CommonEnvManager.checkNetMode()) {
            this.showRefreshBar();
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "VipFelxoWebFragmentLogmUrl@" + pageTitle);
        }
        // With an empty pageTitle no load is started, but the helpers below are still created.
        if (!TextUtils.isEmpty(pageTitle)) {
            if (isShowBack) {
                showLoadingView();
            }
            enableLoadInfoStatistics();
            startLoadUrl();
        }

        orderRetrieveHelper = new OrderUtils();
        webviewDialogDelegate = new VipWebviewDialogDelegate(new VipWebviewDialogDelegate.VipWebviewDialogDelegateCallback() {
            @Override
            public void onResult(final int result) {
                // The callback moves to the UI thread, and runOnUITread drops the runnable when
                // activity is null. Result 4 finishes the page, or the whole activity when it is
                // not a MediaActivity. Result 5 posts a close event. Any other result only removes
                // the dialog fragment.
                if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(result, this, 108258945739797L).isSupported) {
                    runOnUITread(new Runnable() {
                        @Override
                        public void run() {
                            webviewDialogDelegate.removeFragment();
                            if (result == 4) {
                                if (getActivity() instanceof MediaActivity) {
                                    finish();
                                } else {
                                    getActivity().finish();
                                }
                            } else if (result == 5) {
                                EventBus.getDefault().post(new VipPageCloseEvent(1, -1, true));
                            }
                        }
                    });
                }
            }
        }, getActivity());

        if (!CommonSettingPrefs.getInstance().isFirstStart()) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }


    public void reportLoadResult(boolean success, int type, int errorCode) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy3Arg(success, type, errorCode, this, 108598248161300L).isSupported) {
                return;
            }
        }
        // On devices that are not special, the caller's errorCode is always replaced by 70000
        // before any reporting.
        if (!SystemUtils.isSpecialDevice()) {
            errorCode = 70000;
        }
        // A failure is reported as type 88 when the fee check applies; successes keep the caller's
        // type.
        int actualType = type;
        if (isFeeCheckNeeded(false) && !success) {
            actualType = 88;
        }

        int count = getRefreshCount();
        // The result statistic needs a start time: the load info's own start, or the last click
        // time on refresh counts 1 and 2. Cost uses elapsedRealtime, so wall-clock changes do not
        // skew it; a start of 10000 and a now of 12500 give 2500 ms.
        if (currentLoadInfo != null || count == 2 || count == 1) {
            long startTime = currentLoadInfo != null ? currentLoadInfo.getStartTime() : getLastClickTime();
            long cost = SystemClock.elapsedRealtime() - startTime;

            VipWebStatisticUtils.sendResultStatistic(success, String.valueOf(errorCode), null, getCurrentUrl(), getVipFunnelTraceId(), getVipEntityCode(getCurrentUrl()), String.valueOf(sourceType), baseUrl, cost, getSourcePath());
        }

        // The pay APM is ended on every call, whether or not the statistic above was sent.
        VipPayHelper.endPayApm(this, success, actualType, errorCode, getCurrentUrl());
    }

    public void loadPageWithHeaders(String url, boolean isclearHis) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(url, isclearHis, this, 108821586464272L).isSupported) {
                return;
            }
        }
        // Once the WebView is gone, nothing is loaded and no state changes.
        if (mWebView == null) return;
        // isclearHis is stored here and used by showWebView, which clears history once after the
        // load and then resets the flag.
        isLoadFailed = isclearHis;
        updatePageIdFromUrl(url);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("VipFelxoWebFragmentLog", "loadUrl "+" url=" + url);
        }
        setUrl(pageTitle);
        updateUrl(pageTitle);
        // Allowed-prefix URLs get the built headers, plus no-cache while a pay result must be
        // shown. Free-mode SSR URLs get the built headers plus the app identifier as "mid". Any
        // other URL gets only a no-cache map, and only when needed. With no headers, the plain
        // loadUrl overload is used.
        Map<String, String> headers = null;
        if (WebUrlHeader.hasAllowedPrefix(url)) {
            headers = WebUrlHeader.buildHeaders(url);
            if (needShowPayResult()) {
                headers.put("Cache-Control", "no-cache");
            }
        } else if (FeeFrontInterceptDialogUtils.isFreeModeSsrUrl(url)) {
            headers = WebUrlHeader.buildHeaders(url);
            headers.put("mid", SystemUtils.getAppIdentifier(getContext()));
        } else {
            if (needShowPayResult()) {
                headers = new HashMap<>();
                headers.put("Cache-Control", "no-cache");
            }
        }
        if (headers == null) {
            mWebView.loadUrl(url);
        } else {
            mWebView.loadUrl(url, headers);
        }
    }

    @Override
    public int getSelectedIndex() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 108374909858832L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return defaultMode;
    }

    public abstract void finishPageBack();

    public boolean handleIntentResult(Intent intent) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(intent, this, 108486579010066L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return false;
    }

    @Override
    public void runOnUITread(Runnable runnable) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(runnable, this, 108959025419792L).isSupported) {
                return;
            }
        }
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public abstract void closeVipPage();

    @Override
    public void setCacheStrategy() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 108666967639060L).isSupported) {
                return;
            }
        }
    }

    @Override
    public void setLayerType(final int layerType) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(layerType, this, 109057809668631L).isSupported) {
                return;
            }
        }
        if (mWebView != null) {
            // Posted to the WebView's queue. The task checks mWebView again because onDestroy may
            // clear it before the task runs.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView == null) return;
                    mWebView.setLayerType(layerType, null);
                }
            });
        } else {
            DebugLog.logErrorPair("VipFelxoWebFragmentLog", "setLayerType fail because webView null");
        }
    }

    @Override
    public void setWebViewStatus() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 108679852540951L).isSupported) {
                return;
            }
        }
    }

    @Override
    public void showLoadingView() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 108774341822997L).isSupported) {
                return;
            }
        }
        if (isDestroyed) return;
        if (loadingIcon != null) {
            loadingIcon.setClienturl(pageTitle);
        }
        super.showLoadingView();
    }

    @Override
    public void showRefreshBar() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 108795816659986L).isSupported) {
                return;
            }
        }
        if (isDestroyed) return;
        // Once the WebView is ready, a later failure does not replace it with the refresh bar.
        if (isWebViewReady()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "showRefreshBar h5FirstFrameSuccessAndIgnoreFail");
            }
            return;
        }
        super.showRefreshBar();
    }

    @Override
    public void showWebView() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 108770046855700L).isSupported) {
                return;
            }
        }
        if (isDestroyed) return;
        super.showWebView();
        this.refreshForVipUrl();
        // History is cleared only after a load flagged by loadPageWithHeaders, and the flag is
        // reset so later shows keep their history.
        if (isLoadFailed) {
            mWebView.clearHistory();
            isLoadFailed = false;
        }
    }

    public void onPayResult(int RequestCode, int resultCode, Intent data) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy3Arg(RequestCode, resultCode, data, this, 109032039864849L).isSupported) {
                return;
            }
        }
        if (data == null) {
            return;
        }
        // getExtras() is used without a check, so a non-null Intent must carry extras. Results
        // compare case-insensitively, and any value other than success, fail or cancel is ignored.
        String payResult = data.getExtras().getString("pay_result");
        if (!TextUtils.isEmpty(payResult)) {
            if (payResult.equalsIgnoreCase("success")) {
                // While hasPaid is set, success is only relayed to the page as payStatus code 1.
                // The refresh and the statistics are skipped.
                if (hasPaid) {
                    loadUrl("javascript:KgWebMobileCall.payStatus(" + VipPayHelper.buildErrorJson("1", "0") + ")");
                    return;
                }

                refreshPage();
                // Recorded after refreshPage() is started, on the elapsedRealtime clock.
                lastPayTime = SystemClock.elapsedRealtime();
                // Statistics follow the page load count; counts other than 1 and 2 send none.
                if (pageLoadCount == 1) {
                    StatisticsDispatcher.dispatchAsync(new PaymentStatsTask(13));
                    BackgroundServiceUtil.reportTask(new TraceTask(getApplicationContext(), EasyTraceEvent.PAY_SUCCESS_FIRST_PAGE, payPrice));
                } else if (pageLoadCount == 2) {
                    StatisticsDispatcher.dispatchAsync(new PaymentStatsTask(16));
                    BackgroundServiceUtil.reportTask(new TraceTask(getApplicationContext(), EasyTraceEvent.PAY_SUCCESS_SECOND_PAGE, payPrice));
                }
            } else if (payResult.equalsIgnoreCase("fail")) {
                // While hasPaid is set, failure is only relayed as code 0, with no tip and no
                // finishPayFlow.
                if (hasPaid) {
                    loadUrl("javascript:KgWebMobileCall.payStatus(" + VipPayHelper.buildErrorJson("0", "0") + ")");
                    return;
                }

                showTips(getString(com.zaltatro.common.R.string.pay_fail));
                VipPayHelper.finishPayFlow(this, false, 2, ErrorCodeMapper.getPayFailCode(1));
            } else if (payResult.equalsIgnoreCase("cancel")) {
                // Unlike success and fail, cancel does not return after notifying the page.
                // onPayFinished, the statistics and finishPayFlow still run.
                if (hasPaid) {
                    loadUrl("javascript:KgWebMobileCall.payStatus(" + VipPayHelper.buildErrorJson("2", "0") + ")");
                }

                onPayFinished();
                if (pageLoadCount == 1) {
                    StatisticsDispatcher.dispatchAsync(new PaymentStatsTask(14));
                } else if (pageLoadCount == 2) {
                    StatisticsDispatcher.dispatchAsync(new PaymentStatsTask(17));
                }
                VipPayHelper.finishPayFlow(this, false, 2, ErrorCodeMapper.getPayCancelCode(1));
            }

        }
    }
}
