package com.zaltatro.android.useraccount.vippage;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.jsbridge.JSBridge;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.skin.SkinMainFragment;
import com.zaltatro.android.skin.SkinPreviewActivity;
import com.zaltatro.android.useraccount.H5FragentStack.IIgnoreCloseEvent;
import com.zaltatro.android.useraccount.orderretrieve.OrderUtils;
import com.zaltatro.android.useraccount.orderretrieve.OrderUtils2;
import com.zaltatro.android.useraccount.vippage.webviewdialog.VipWebviewDialogDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.datacollect.view.web.DataCollectWebExternal;
import com.zaltatro.common.network.retry.IWebViewACKRetryStrategy;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.valrenix.entity.KuBiBuyInfo;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils;
import com.zaltatro.framework.valrenix.vip.VipPageCloseEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.vipinfo.UserInfoGetUtils;
import app.account3.SubscriptionUtils;
import app.broadcast.BroadcastUtils;
import app.device.WebViewUtils;
import errorcode.ErrorCodeMapper;
import app.evlenia.EvleNiaUrls;
import app.freemode.FreeModeVoiceGuideUtil;
import app.h5.statistics.H5YellowStatistics;
import app.musicalnote.MusicalNoteConfig;
import config.KGConfigManager;
import app.valrenix.feefront.FeeFrontInterceptApmUtils;
import netapm.NetApmData;
import app.singer2.VipPayHelper;
import vipsync.VipStatusSync;
import com.zaltatro.page.framework.delegate.FragmentStackDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * This is the base web fragment for VIP pay pages; subclasses supply getStartIntent. In most
 * methods, when SwordSwitches.switches2 is non-null and the SwordProxy call reports isSupported,
 * the proxy's result is returned instead, or void methods return at once.
 */
@PageInfoAnnotation(id = 215428744)
public abstract class VipFelxoWebFragment extends KGFelxoWebFragment implements VipUrlConst, VipMsgTypeConst, TitleDelegate.OnBackClickCallback, IIgnoreCloseEvent, IVipPayListener {
    public VipJumpUtils.VipJumpEntity jumpEntity;
    private VipJavaWebExternal javaWebExternal;
    private VipWebViewClient webViewClient;
    public int sourceType;
    private int ackRetryCount;
    protected Intent launchIntent;
    private String payEntry;
    private int statusCode;
    private IWebViewACKRetryStrategy ackRetryStrategy;
    private VipPageCloseEvent lastCloseEvent;
    private OrderUtils orderRetrieveHelper;
    private boolean hasPendingPay;
    private boolean isTitleShown;
    private KuBiBuyInfo kuBiBuyInfo;
    private VipWebviewDialogDelegate webviewDialogDelegate;
    private int resultCode;
    private int viewHeightChange;
    protected String failUrl;
    private int monthCount;
    private int buyType;
    private PayResultHandler loadTimeoutTask;
    private int payAmount;
    private LoginPollHandler uiHandler;
    private String referUrl;
    private Runnable loadTimeoutRunnable;
    private Subscription loginSubscription;
    private FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo currentLoadInfo;
    private int queryResultCode;
    private String buyInfo;
    private int loadCount = 1;
    private int loadMode = 1;
    protected String pageTitle = "";
    private int payState = 0;
    private List<NetApmData> vipProducts = new ArrayList<NetApmData>();
    /**
     * Starts at 2. appendPayParams raises it to 3 or 4 for some URL kinds, and those branches
     * never set it back to 2.
     */
    private int maxRetry = 2;
    private boolean hasPaid = false;
    private volatile String pendingOrderNo = null;
    private ArrayList<String> historyUrls = new ArrayList<>();
    private long startTime = 0L;
    private long endTime = 0L;
    /**
     * The default "0" is what reportPaySuccess and OrderUtils.removeOrder receive if no order id
     * was stored.
     */
    private String orderId2 = "0";
    private boolean hasRecharged = false;
    protected boolean isNeedReload = true;
    private String extraJs = "";
    private boolean hasVipPaid = false;
    private long lastClickTime = -1L;
    private ReentrantLock layoutLock = new ReentrantLock();

    /**
     * 重试网络通用处理
     */
    private void scheduleRetryRunnable(final Runnable runnable, long delayMillis) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(runnable, delayMillis, this,
                        108920370713111L).isSupported) {
            return;
        }
        // A new list is made on each call and captured by the mapping function, so results
        // gathered by refreshVipInfo never leak between polls.
        final List innerResultList = new ArrayList<>();

        // Any earlier poll is cancelled before a new one starts. Two quick calls leave only the
        // second one delivering.
        SubscriptionUtils.unsubscribeArray(this.loginSubscription);
        this.loginSubscription = rx.Observable.just(runnable)
                .q(delayMillis, TimeUnit.MILLISECONDS)
                .a0(Schedulers.io())
                .map(new Func1<Runnable, Pair<Boolean, Runnable>>() {
                    @Override
                    public Pair<Boolean, Runnable> call(Runnable runnable) {
                        boolean result;
                        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
                            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg
                                    (runnable, this, 107807974167060L);
                            if (proxyResult.isSupported) {
                                return (Pair) proxyResult.result;
                            }
                        }
                        // refreshVipInfo gets the negation of what sync() returns. Its own result
                        // becomes pair.first, which the subscriber treats as success.
                        result = !VipStatusSync.sync();
                        result = UserInfoGetUtils.refreshVipInfo(result, getLocalVipInfo(VipFelxoWebFragment.this), innerResultList);
                        return new Pair<Boolean, Runnable>(result, runnable);
                    }
                })
                .a0(AndroidSchedulers.mainThread()).subscribe(new Action1<Pair<Boolean, Runnable>>() {
            @Override
            public void call(Pair<Boolean, Runnable> pair) {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                        com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(pair, this, 108228880968214L).isSupported) {
                    return;
                }
                VipFelxoWebFragment vipFelxoWebFragment = VipFelxoWebFragment.this;
                // The counter is bumped on every delivery, before the result is checked, so the
                // attempt that finally succeeds is counted too.
                setPollCount(vipFelxoWebFragment, getErrorRetryCount(vipFelxoWebFragment) + 1);
                // On success, pending message 5 and the load-timeout runnable are removed before
                // the callback runs. This keeps a late timeout from firing after success. The
                // counter is reset so the next flow starts at 0.
                if (pair.first.booleanValue()) {
                    getDialogHandler(VipFelxoWebFragment.this).removeMessages(5);
                    getDialogHandler(VipFelxoWebFragment.this).removeCallbacks(getLoadTimeoutRunnable(VipFelxoWebFragment.this));
                    setPollCount(VipFelxoWebFragment.this, 0);
                    pair.second.run();
                } else if (getErrorRetryCount(VipFelxoWebFragment.this) < 3) {
                    postDelayedOnUi(VipFelxoWebFragment.this, pair.second, 400L);
                } else {
                    VipFelxoWebFragment.this.dismissProgressDialog();
                    getDialogHandler(VipFelxoWebFragment.this).removeCallbacks(getLoadTimeoutRunnable(VipFelxoWebFragment.this));
                    VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 3, ErrorCodeMapper.getErrorMessage(3));
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * These static accessors read and write private state directly and skip the SwordProxy check
     * that the instance methods make.
     */
    static Runnable getLoadTimeoutRunnable(VipFelxoWebFragment fragment) {
        return fragment.loadTimeoutRunnable;
    }

    static Subscription getLoginSubscription(VipFelxoWebFragment fragment) {
        return fragment.loginSubscription;
    }

    /**
     * This is true once ackRetryCount reaches maxRetry. With maxRetry 4, the counts 0 to 3 still
     * allow a retry.
     */
    private boolean isRetryLimitReached() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108443629336592L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return this.ackRetryCount >= this.maxRetry;
    }

    private void refreshForVipUrl() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                        (this, 108997680125969L)
                        .isSupported) {
            return;
        }

        // This stops timeout monitoring only when VipUrlUtils reports a retry timeout; otherwise
        // it does nothing.
        if (VipUrlUtils.isLoadingRetryTimeout()) {
            stopTimeoutMonitor();
        }
    }

    static ArrayList getHistoryUrls(VipFelxoWebFragment fragment) {
        return fragment.historyUrls;
    }

    static String getExtraJs(VipFelxoWebFragment fragment) {
        return fragment.extraJs;
    }

    private boolean isSkinPage() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108804406594580L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // This checks the pager's current fragment, not this one. A null pager gives false.
        FragmentStackDelegate pager = getPagerDelegate();
        if (pager != null) {
            if (pager.getCurrentFragment() instanceof SkinPreviewActivity) {
                return true;
            }
            if (pager.getCurrentFragment() instanceof SkinMainFragment) {
                return true;
            }
        }
        return false;
    }

    static void setQueryResultCode(VipFelxoWebFragment fragment, int queryResultCode) {
        fragment.queryResultCode = queryResultCode;
    }

    /**
     * failUrl is recorded before the failure is reported with the current ackRetryCount. Then the
     * refresh bar is shown and timeout monitoring stops.
     */
    private void forceableStopLoad(String failUrl, int errorCode) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(failUrl, errorCode, this, 108452219271186L)
                        .isSupported) {
            return;
        }
        this.failUrl = failUrl;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "forceableStopLoad failUrl:" + failUrl);
        }
        reportLoadResult(false, this.ackRetryCount, errorCode);
        showRefreshBar();
        stopTimeoutMonitor();
        // The statistics helper is read into a local once, so the null check and the call see the
        // same object.
        H5YellowStatistics h5YellowStatisticsUtil = this.h5YellowStatisticsUtil;
        if (h5YellowStatisticsUtil != null) {
            h5YellowStatisticsUtil.onLoadFail();
        }
    }

    static void setPayState(VipFelxoWebFragment fragment, int payState) {
        fragment.payState = payState;
    }

    /**
     * Despite its name, this picks the URL to load on the next retry. Branches are tested in order
     * and the first match wins. Some branches also raise maxRetry to 3 or 4, so calling this
     * changes what isRetryLimitReached reports; branches that don't set it keep whatever value was
     * already there.
     */
    private String appendPayParams(String currentUrl) {
        String replaceUrlHost;
        String realUrl;
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg
                    (currentUrl, this, 108495168944660L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        if (FeeFrontInterceptDialogUtils.isPrepayBaseUrl(currentUrl)) {
            this.maxRetry = 3;
            realUrl = FeeFrontInterceptDialogUtils.replaceGatewayWithRetryHost(currentUrl);

        } else if (FeeFrontInterceptDialogUtils.isRetryBaseUrl(currentUrl)
                && FeeFrontInterceptDialogUtils.isFeeSwitchOn()) {
            this.maxRetry = 4;
            replaceUrlHost = MusicalNoteConfig.appendQueryParam(
                    FeeFrontInterceptDialogUtils.getVipPageFallbackUrl(),
                    "pgretry", "ssr");
            realUrl = replaceUrlHost;

        } else if (FeeFrontInterceptDialogUtils.isGatewayVipUrl(currentUrl)) {
            realUrl = FeeFrontInterceptDialogUtils.replaceGatewayWithVipHost(currentUrl);

        } else if (FeeFrontInterceptDialogUtils.isVipPrepayIndexUrl(currentUrl)
                && FeeFrontInterceptDialogUtils.isSecondFeeSwitchOn()) {
            String realUrl2 = FeeFrontInterceptDialogUtils.getVipWebUrl();
            this.maxRetry = 3;
            String realUrl3 = appendExtraParams(MusicalNoteConfig.appendQueryParam(realUrl2, "pgretry", "ssr"));
            realUrl = realUrl3;
        } else if (EvleNiaUrls.isH5PkgUrl(currentUrl)) {
            String realUrl4 = VipUrlUtils.getRetryUrl(currentUrl);
            realUrl = realUrl4;
        } else if (VipUrlUtils.isSupportedVipUrl(currentUrl)) {
            // maxRetry becomes 4 unless the pay-H5 flag is disabled; in that case it keeps its
            // current value.
            if (!FeeFunctionConfigUtils.isDisablePayH5Fix()) {
                this.maxRetry = 4;
            }
            String formatUrl = VipUrlBuilder.normalizeVipUrl(currentUrl);
            realUrl = formatUrl;
        } else if (FeeFrontInterceptDialogUtils.isGatewayFreeModeSsrUrl(currentUrl)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", " getAckNextUrl: old url :" + currentUrl);
            }
            replaceUrlHost = FeeFrontInterceptDialogUtils.getVipFeeValue();
            realUrl = replaceUrlHost;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", " getAckNextUrl: newUrl :" + realUrl);
            }
        } else if (FeeFrontInterceptDialogUtils.isFreeModeSsrRetryUrl(currentUrl)
                && FeeFrontInterceptDialogUtils.isFeeEnabled()) {
            this.maxRetry = 3;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", " getAckNextUrl: old url 2  :" + currentUrl);
            }
            realUrl = FreeModeVoiceGuideUtil.getFreeModeGuideUrl(false);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", " getAckNextUrl: newUrl  :" + realUrl);
            }
        } else if (FeeFrontInterceptDialogUtils.isFreePrepayAndroidUrl(currentUrl)) {
            String realUrl5 = FeeFrontInterceptDialogUtils.replaceGatewayWithRetryHost(currentUrl);
            realUrl = realUrl5;
        } else {
            // URLs that match no rule are passed to ackRetryStrategy, so it must be set before
            // this method first reaches the fallback.
            String realUrl6 = this.ackRetryStrategy.getNextUrl("VipFelxoWebFragmentLog", currentUrl);
            realUrl = realUrl6;
        }
        return realUrl;
    }

    private void updateFullScreenState() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 108563888422420L)
                        .isSupported) {
            return;
        }

        // Any stored close event is posted again before the full-screen state is applied.
        if (this.lastCloseEvent != null) {
            EventBus.getDefault().post(this.lastCloseEvent);
        }
        // A null jumpEntity counts as not full screen and closes full-screen mode.
        if (this.jumpEntity != null && this.jumpEntity.isFullScreen()) {
            startFullScreenMode();
        } else {
            closeFullScreenMode();
        }

        // The isHideTitleBar=1 query is read from pageTitle, and the title bar is only ever hidden
        // here, never shown.
        if (WebViewUtils.isQueryParamEquals(this.pageTitle, "isHideTitleBar", "1")) {
            changeTitleBarHide(true, true);
        }
    }

    static void setHasRecharged(VipFelxoWebFragment fragment, boolean hasRecharged) {
        fragment.hasRecharged = hasRecharged;
    }

    private void showWebviewDialog(final String json) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(json, this, 108976205288980L)
                        .isSupported) {
            return;
        }
        // Null or empty JSON is dropped before anything is posted to the UI thread.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is attached to this fragment's view before it loads a URL. A JSON
                    // parse error is reported and swallowed. A missing "url" field passes an empty
                    // string.
                    getWebviewDialogDelegate(VipFelxoWebFragment.this).attachTo(VipFelxoWebFragment.this.getView());
                    JSONObject jsonObject = new JSONObject(json);
                    getWebviewDialogDelegate(VipFelxoWebFragment.this).showUrl(jsonObject.optString("url"));
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        });
    }

    static void setResultCode(VipFelxoWebFragment fragment, int resultCode) {
        fragment.resultCode = resultCode;
    }

    static void setPendingOrderNo(VipFelxoWebFragment fragment, String pendingOrderNo) {
        fragment.pendingOrderNo = pendingOrderNo;
    }

    /**
     * Steps run in this order: close the dialog, report, schedule the result callback, show the
     * toast, broadcast, sync, and drop the stored order for orderId2.
     */
    private void onPaySuccess() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 108426449466900L)
                        .isSupported) {
            return;
        }
        dismissProgressDialog();
        VipPayHelper.reportPaySuccess(this.payEntry, this.sourceType, this.orderId2, getJumpTitle());
        // The time is taken now, so notifyPayResult receives the moment of success and not the
        // moment the 500 ms delay ends.
        final long payTime = SystemClock.elapsedRealtime();
        this.loadTimeoutTask.postDelayed(new Runnable() {
            @Override
            public void run() {
                VipPayHelper.notifyPayResult(VipFelxoWebFragment.this, true, null, payTime);
                VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, true, 3, null);
            }
        }, 500L);
        String successMessage = VipPayHelper.getSuccessMessage(this.buyType, this.monthCount, this.payAmount);
        // a bare "已" is replaced by the configured text
        String toastMessage = successMessage.equals("已") ? KGConfigManager.getInstance().getConfigString(10076, "") : successMessage;
        // Any queued toast message 4 is removed, so repeated successes show only the latest text.
        this.uiHandler.removeMessages(4);
        this.uiHandler.obtainMessage(4, toastMessage).sendToTarget();
        Intent intent = new KGIntent();
        intent.setAction("com.zaltatro.android.action.buy_vip_success");
        intent.putExtra("status", "1");
        // renewType is 1 only when buyType is 3, and 0 otherwise.
        intent.putExtra("renewType", this.buyType == 3 ? 1 : 0);
        intent.putExtra("source", this.sourceType);
        intent.putExtra("month", this.monthCount);
        BroadcastUtils.sendBroadcast(intent);
        VipStatusSync.sync();
        OrderUtils.removeOrder(this.orderId2);
        this.hasVipPaid = true;
    }

    static void setHasPendingPay(VipFelxoWebFragment fragment, boolean hasPendingPay) {
        fragment.hasPendingPay = hasPendingPay;
    }

    static void setHasPaid(VipFelxoWebFragment fragment, boolean hasPaid) {
        fragment.hasPaid = hasPaid;
    }

    private void registerPayReceiver() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 108658377704466L)
                        .isSupported) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.action.buy_vip_success");
        intentFilter.addAction("com.zaltatro.android.user_login_success");
        intentFilter.addAction("com.zaltatro.android.action.music_package_state_change");
        intentFilter.addAction("com.zaltatro.android.action.wxpay.result");
        intentFilter.addAction("com.zaltatro.android.action.user_pay_finished");
        BroadcastUtils.registerLocalReceiver(this.payReceiver, intentFilter);
    }

    /**
     * The refresh count is the payState field. setRefreshCount and the static setPayState write
     * the same value.
     */
    public int getRefreshCount() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108336255152151L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.payState;
    }

    public int getVipEntityCode(String str) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg
                    (str, this, 108546708553232L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // The code is sourceId + 20000000; for example, sourceId 15 gives 20000015. It is -1 when
        // there is no jumpEntity.
        return this.jumpEntity != null ? this.jumpEntity.getSourceId() + 20000000 : -1;
    }

    public void retryWithErrorCode(@IntRange(from = 0L) int errorCode) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg
                        (errorCode, this, 108469399140374L).isSupported) {
            return;
        }
    }

    public FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo getCurrentLoadInfo() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108581068292112L);
            if (proxyResult.isSupported) {
                return (FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo) proxyResult.result;
            }
        }
        return this.currentLoadInfo;
    }

    public List<NetApmData> getVipProducts() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108353435021843L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        return this.vipProducts;
    }

    public void refreshPage() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 108843061300757L)
                        .isSupported) {
            return;
        }
        reloadPage(false);
    }

    public String getJumpTitle() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108568183389717L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.jumpEntity != null ? this.jumpEntity.getTitle() : "";
    }

    /**
     * The product list is cleared before the reload message is posted, so readers of
     * getVipProducts see no stale items while it reloads.
     */
    public void reloadPage(boolean needRefreshFlag) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg
                        (needRefreshFlag, this, 108847356268054L).isSupported) {
            return;
        }
        showLoadingDialog2();
        this.vipProducts.clear();
        // Removing a queued message 3 first makes quick repeated reloads collapse into one. arg1
        // carries the flag as 1 or 0.
        this.loadTimeoutTask.removeMessages(3);
        PayResultHandler basePresenter = this.loadTimeoutTask;
        basePresenter.obtainMessage(3, needRefreshFlag ? 1 : 0, 0).sendToTarget();
    }

    @Override
    public int getPayType() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108379204826129L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.buyType;
    }

    public long getRetryInterval() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108499463911957L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return 1000L;
    }

    public void sendRechargeBroadcast() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                        (this, 109019154962454L)
                        .isSupported) {
            return;
        }
        // When nothing was recharged and a reload is wanted, "hasrecharge" is false at this point.
        // When recharged, only the exit broadcast goes out. When neither holds, nothing is sent.
        if (!this.hasRecharged && this.isNeedReload) {
            KGIntent intent = new KGIntent("action_has_recharge");
            intent.putExtra("hasrecharge", this.hasRecharged);
            // immediate_finish is true for a fee-intercept page or when intercept dialog text is
            // present.
            boolean needReload2 = isValbeNiaWebFragment() || !TextUtils.isEmpty(getInterceptDialogText());
            intent.putExtra("immediate_finish", needReload2);
            BroadcastUtils.sendBroadcast(intent);
        } else if (this.hasRecharged) {
            KGIntent intent2 = new KGIntent("com.zaltatro.android.action.buy_vip_success_exit");
            BroadcastUtils.sendBroadcast(intent2);
        }

    }

    @Override
    public int getPayAmount() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108370614891031L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.payAmount;
    }

    public DataCollectWebExternal getWebExternal() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108692737443346L);
            if (proxyResult.isSupported) {
                return (DataCollectWebExternal) proxyResult.result;
            }
        }
        // The external is created lazily and checked again under layoutLock. The JS bridge is
        // bound to mWebView at the moment of creation.
        if (this.javaWebExternal == null) {
            this.layoutLock.lock();
            try {
                if (this.javaWebExternal == null) {
                    this.javaWebExternal = new VipJavaWebExternal();
                }
                this.mJsBridge = new JSBridge(this.mWebView, this.javaWebExternal);
            } finally {
                this.layoutLock.unlock();
            }
        }
        return this.javaWebExternal;
    }

    public String getBuyInfoText() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108941845550100L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.kuBiBuyInfo != null ? this.kuBiBuyInfo.getDisplayText() : "";
    }

    public long getLastClickTime() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108400679662614L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return this.lastClickTime;
    }

    public void setRefreshCount(int refreshCount) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg
                        (refreshCount, this, 108340550119952L).isSupported) {
            return;
        }
        this.payState = refreshCount;
    }

    public void setCurrentLoadInfo(FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo apmInfo) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(apmInfo, this, 108585363259409L)
                        .isSupported) {
            return;
        }
        this.currentLoadInfo = apmInfo;
    }

    public void setOrderChecking(boolean orderChecking) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(orderChecking, this, 109074989538323L).isSupported)
            return;
        // The order-checking flag is stored in isTitleShown.
        this.isTitleShown = orderChecking;

    }

    public String getOrderId() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108366319923734L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.orderId2;
    }

    public void setLastClickTime(long lastClickTime) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(lastClickTime, this, 108404974629911L).isSupported) {
            return;
        }

        this.lastClickTime = lastClickTime;
    }

    public String getOrderInfo() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108946140517397L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // The order JSON depends on isVipPageMode, and the log call only records it.
        String orderJson = OrderUtils2.getOrderJson(isVipPageMode());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("OrderUtils", "订单信息：" + orderJson);
        }
        return orderJson;
    }

    public void setMonthCount(int monthCount) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg
                        (monthCount, this, 108310485348369L).isSupported) {
            return;
        }
        this.monthCount = monthCount;
    }

    public abstract Intent getStartIntent();

    public void setReferUrl(String referUrl) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(referUrl, this, 108319075282963L).isSupported) {
            return;
        }
        this.referUrl = referUrl;
    }

    public long getStartTime() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108396384695317L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return this.startTime;
    }

    public void setLaunchIntent(Intent launchIntent) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(launchIntent, this, 108344845087249L)
                        .isSupported) {
            return;
        }

        this.launchIntent = launchIntent;
    }

    public long getEndTime() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108392089728020L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return this.endTime;
    }

    public void setStartTime(long startTime) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(startTime, this, 108409269597712L)
                        .isSupported) {
            return;
        }
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(endTime, this, 108387794760723L)
                        .isSupported) {
            return;
        }
        this.endTime = endTime;
    }

    public int getResultCode() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108327665217557L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.resultCode;
    }
}
