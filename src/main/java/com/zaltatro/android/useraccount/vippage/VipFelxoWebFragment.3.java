package com.zaltatro.android.useraccount.vippage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.useraccount.H5FragentStack.IIgnoreCloseEvent;
import com.zaltatro.android.useraccount.orderretrieve.OrderUtils;
import com.zaltatro.android.useraccount.vippage.webviewdialog.VipWebviewDialogDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.network.retry.IWebViewACKRetryStrategy;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.framework.useraccount.protocol.UnsubscribeOrderProtocol;
import com.zaltatro.framework.useraccount.protocol.VipRechargeOrderProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.dialog3.BaseMessageDialog;
import app.vipinfo.TimeHelper;
import iz.HtmlErrorChecker;
import app.user.CommonEnvManager;
import app.lbook.util.ObtaNoVipUtils;
import n30.ErrorCodeMapper;
import ixvezo.FileLog;
import app.h5.statistics.H5YellowStatistics;
import pq.NetApmData;
import java.util.ArrayList;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@PageInfoAnnotation(id = 215428744)
public abstract class VipFelxoWebFragment extends KGFelxoWebFragment implements VipUrlConst, VipMsgTypeConst, TitleDelegate.OnBackClickCallback, IIgnoreCloseEvent, IVipPayListener {

    private VipRechargeOrderProtocol.OrderResultInfo payInfo;
    private String channelSuffix;
    public int sourceType;
    private NetApmData payOrder;
    private boolean hasVipPaid;
    private String hash;
    private int statusCode;
    private IWebViewACKRetryStrategy ackRetryStrategy;
    private ArrayList<Subscription> subscriptions;
    private VipWebViewUpdater userInfoHelper;
    private TitleClickDialog messageHandler;
    private OrderUtils orderRetriever;
    private boolean hasPendingPay;
    private String currentUrl2;
    protected AbsBaseActivity activity;
    private VipWebviewDialogDelegate webviewDialogDelegate;
    private int loadingPaddingTop;
    private int refreshPaddingTop;
    private int pageIndex;
    protected String baseUrl;
    private int retryCount;
    private int defaultMode;
    private int buyType;
    private LoginPollHandler loadTimeoutTask;
    private int errorCount;
    private PayResultHandler uiHandler;
    private int renderCount;
    private String cachedUrl;
    private String couponIdHolder;
    private float payPrice;
    private int frameCount;
    private int retryLimit;
    private int pageLoadState;
    private int retryTimes;
    private int pageIndexCache;
    private String lastPayUrl;
    private String hash2;
    private int loadCount = 1;
    private boolean isFeeChecked = false;
    private int loadMode = 1;
    private volatile String finishedUrl = null;
    private boolean hideTitle=false;
    private long lastLoadTime = 0L;
    private long lastPayTime = 0L;
    private String orderId2 = "0";
    protected String currentUrl = null;
    private boolean isNeedClose = false;
    private Rect mVisibleRect = new Rect();
    private boolean fromWxPay = false;

    private void initHandlers() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108624017965586L).isSupported) {
            return;
        }
        loadTimeoutTask = new LoginPollHandler(getWorkLooper());
        uiHandler = new PayResultHandler(Looper.getMainLooper());
    }

    static int accessRetryTimes(VipFelxoWebFragment fragment) {
        return fragment.retryTimes;
    }

    static void accessScheduleUrlRetryFrom(VipFelxoWebFragment fragment, String url) {
        fragment.scheduleUrlRetryFrom(url);
    }

    private void initYellowStatistics() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108619722998289L).isSupported) {
            return;
        }
        H5YellowStatistics h5YellowStatisticsUtil = this.h5YellowStatisticsUtil;
        if (h5YellowStatisticsUtil != null) {
            h5YellowStatisticsUtil.setPageType("VIP");
        }
    }

    static VipWebViewUpdater accessUserInfoHelper(VipFelxoWebFragment fragment) {
        return fragment.userInfoHelper;
    }

    static void accessScheduleRetryRunnable(VipFelxoWebFragment fragment, Runnable runnable, long delay) {
        fragment.scheduleRetryRunnable(runnable, delay);
    }

    // Joins the source id, the channel suffix and the extra source info with commas.
    private String buildSourceInfo(int sourceId) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult sword = SwordProxy.proxy1Arg(sourceId, this, 108924665680912L);
            if (sword.isSupported) {
                return (String) sword.result;
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(sourceId);
        if (!TextUtils.isEmpty(channelSuffix)) {
            builder.append(",");
            builder.append(channelSuffix);
        }
        String sourceExtra = CommonEnvManager.getSourceExtra();
        if (!TextUtils.isEmpty(sourceExtra)) {
            builder.append(",");
            builder.append(sourceExtra);
        }
        return builder.toString();
    }

    static TitleClickDialog accessMessageHandler(VipFelxoWebFragment fragment) {
        return fragment.messageHandler;
    }

    private String appendHttpsFlag(String url) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult sword = SwordProxy.proxy1Arg(url, this, 108761456921106L);
            if (sword.isSupported) {
                return (String) sword.result;
            }
        }
        if (UnicomHttpProxy.isHttps(url)) {
            if (!url.contains("is_https")) {
                if (url.contains("?")) {
                    url += "&is_https=1";
                } else {
                    url += "?is_https=1";
                }
            }
        }
        return url;
    }

    private void initTitleDelegate() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108632607900180L).isSupported) {
            return;
        }
        enableTitleDelegate();
        initDelegates();
        boolean fromVipCenterMyPage = ObtaNoVipUtils.isVipCenterIntent(getStartIntent());
        if(TextUtils.isEmpty(currentUrl2)&&loadCount!=4&&!fromVipCenterMyPage){
            if(CommonEnvManager.isUnicomUser())
                currentUrl2 = getString(com.zaltatro.common.R.string.kg_listen_slide_menu_my_vip_center);
            else
                currentUrl2 = getString(com.zaltatro.common.R.string.kg_listen_slide_menu_vip_center);
            hideTitle = true;
        }
        if(!TextUtils.isEmpty(currentUrl2)){
            getTitleDelegate().setTitle(currentUrl2);
        }
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setCustomVisible(true);
        getTitleDelegate().setBackClickCallback(this);
    }

    static PayResultHandler accessUiHandler(VipFelxoWebFragment fragment) {
        return fragment.uiHandler;
    }

    private void dismissPayFlow(){
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 109036334832146L).isSupported) {
            return;
        }
        final BaseMessageDialog dialog = new VipPromptDialog(getContext(), new DialogInfoBean(""));
        dialog.setTitleVisible(false);
        dialog.setMessage("安全证书存在问题（可能由于设备系统时间不正确导致，请先校准设备系统时间）");
        dialog.setNegativeHint("");
        dialog.setPositiveHint("");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onPositiveClick() {
                if (dialog != null) {
                    dialog.sendStatistic(1);
                }
                accessUiHandler(VipFelxoWebFragment.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishPageBack();
                    }
                }, 500L);
                Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void onOptionClick(OptionRow option) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(option, this, 108276125609489L).isSupported) {
                    return;
                }
            }

            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108280420576786L).isSupported) {
                    return;
                }
                if (dialog != null) {
                    dialog.sendStatistic(2);
                }
                finishPageBack();
            }
        });
        dismissProgressDialog();
        dialog.show();
    }

    static String accessCachedUrl(VipFelxoWebFragment fragment) {
        return fragment.cachedUrl;
    }

    private void requestUnsubscribe() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108435039401494L).isSupported) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (VipFelxoWebFragment.accessPayInfo(VipFelxoWebFragment.this) == null) {
                    return;
                }
                final VipRechargeOrderProtocol.OrderResultInfo result = new UnsubscribeOrderProtocol()
                        .request(VipFelxoWebFragment.accessPayInfo(VipFelxoWebFragment.this).orderId);
                String status;
                if (result != null && "1".equals(result.status)) {
                    if (VipFelxoWebFragment.accessUserInfoHelper(VipFelxoWebFragment.this) != null) {
                        VipFelxoWebFragment.accessUserInfoHelper(VipFelxoWebFragment.this).setNeedUpdate(true);
                    }
                    VipFelxoWebFragment.setFromWxPay(VipFelxoWebFragment.this, true);
                    status = "";
                } else {
                    status = "";
                }
                final boolean success = "1".equals(status);
                VipFelxoWebFragment.this.runOnUITread(new Runnable() {
                    @Override
                    public void run() {
                        String message = !success && (result == null || (!"50011".equals(result.errorCode)
                                && !"50012".equals(result.errorCode) && !"50013".equals(result.errorCode)))
                                ? "" : "";
                        ToastUtil.show(VipFelxoWebFragment.this.activity, message);
                    }
                });
            }
        });
    }

    private boolean isVipPageMode(){
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult sword = SwordProxy.proxy0Arg(this, 108752866986512L);
            if (sword.isSupported) {
                return (boolean) sword.result;
            }
        }
        return loadCount==2;
    }

    static NetApmData accessPayOrder(VipFelxoWebFragment fragment) {
        return fragment.payOrder;
    }

    private void handleHtmlResult(String content, String url) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(content, url, this, 108868831105043L).isSupported) {
            return;
        }
        Activity currentActivity = activity;
        if (currentActivity != null && !currentActivity.isFinishing()) {
            String finished = finishedUrl;
            if (DebugLog.anyLogEnabled) {
                DebugLog.iForDev("VipFelxoWebFragmentLog", "mFinishedUrl=" + finished + "/url=" + url);
            }
            boolean hasError = HtmlErrorChecker.hasError(content);
            boolean isReloadUrl = false;
            if (!hasError) {
                applyPayResult(true, 0);
            } else if (finished != null) {
                setCurrentUrl(finished);
                isReloadUrl = jsCallbackReloadUrl(content, finished);
            }
            onProcessHtml(content, finished, isReloadUrl);
        }
    }

    static String accessOrderId2(VipFelxoWebFragment fragment) {
        return fragment.orderId2;
    }

    static VipRechargeOrderProtocol.OrderResultInfo accessPayInfo(VipFelxoWebFragment fragment) {
        return fragment.payInfo;
    }

    private void checkRefreshTitlePadding(boolean isHideTitleBar) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isHideTitleBar, this, 108782931757591L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.iForDev("VipFelxoWebFragmentLog", "checkRefreshTitlePadding isHideTitleBar:" + isHideTitleBar);
        }
        if (isHideTitleBar) {
            View loadingWrapper = this.loadingWrapper;
            if (loadingWrapper != null) {
                loadingWrapper.setPadding(loadingWrapper.getPaddingLeft(), loadingPaddingTop + mTitleHeight,
                        this.loadingWrapper.getPaddingRight(), this.loadingWrapper.getPaddingBottom());
            }
            View mRefreshView = this.mRefreshView;
            if (mRefreshView != null) {
                mRefreshView.setPadding(mRefreshView.getPaddingLeft(), refreshPaddingTop + mTitleHeight,
                        this.mRefreshView.getPaddingRight(), this.mRefreshView.getPaddingBottom());
            }
        } else {
            View loadingWrapper = this.loadingWrapper;
            if (loadingWrapper != null) {
                loadingWrapper.setPadding(loadingWrapper.getPaddingLeft(), loadingPaddingTop,
                        this.loadingWrapper.getPaddingRight(), this.loadingWrapper.getPaddingBottom());
            }
            View mRefreshView = this.mRefreshView;
            if (mRefreshView != null) {
                mRefreshView.setPadding(mRefreshView.getPaddingLeft(), refreshPaddingTop,
                        this.mRefreshView.getPaddingRight(), this.mRefreshView.getPaddingBottom());
            }
        }
    }

    static long accessLastLoadTime(VipFelxoWebFragment fragment) {
        return fragment.lastLoadTime;
    }

    private void clearWebViewHistory() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108907485811220L).isSupported) {
            return;
        }
        WebView mWebView = this.mWebView;
        if (mWebView != null) {
            mWebView.clearHistory();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.iForDev("VipFelxoWebFragmentLog",
                    "clearWebViewHistory current.size=" + this.mWebView.copyBackForwardList().getSize());
        }
    }

    static int accessRetryCount(VipFelxoWebFragment fragment) {
        return fragment.retryCount;
    }

    // Re-posts the retry task for the url after the retry interval.
    private void scheduleUrlRetryFrom(String url) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(url, this, 108503758879254L).isSupported) {
            return;
        }
        if (VipRetryConfig.isRetryEnabled() && !isDataUrl(url)) {
            Handler handler = uiHandler;
            if (handler != null) {
                handler.removeCallbacks(getJsBridge());
                getJsBridge().setUrl(url);
                uiHandler.postDelayed(getJsBridge(), getRetryInterval());
            }
        }
    }

    private boolean jsCallbackReloadUrl(String content, final String url) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult sword = SwordProxy.proxy2Arg(content, url, this, 108881716006934L);
            if (sword.isSupported) {
                return (Boolean) sword.result;
            }
        }
        final String retryUrl = appendPayParams(url);
        if (!TextUtils.isEmpty(retryUrl) && mWebView != null) {
            if (isRetryLimitReached()) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        VipFelxoWebFragment.this.shouldRetryLoad(url, 60000);
                    }
                });
                onPageFinishWithError();
                return false;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.dForDev("VipFelxoWebFragmentLog", "reload retry url=" + retryUrl);
            }
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (VipFelxoWebFragment.this.mWebView != null) {
                        if (WebUrlHeader.needHeader(retryUrl)) {
                            WebView view = VipFelxoWebFragment.this.mWebView;
                            view.loadUrl(retryUrl, WebUrlHeader.getHeaders(retryUrl));
                        } else {
                            VipFelxoWebFragment.this.mWebView.loadUrl(retryUrl);
                        }
                    }
                }
            });
            return true;
        }
        applyPayResult(false, ErrorCodeMapper.getErrorCode(content));
        onPageFinishWithError();
        return false;
    }

    static VipWebviewDialogDelegate accessWebviewDialogDelegate(VipFelxoWebFragment fragment) {
        return fragment.webviewDialogDelegate;
    }

    private boolean isDataUrl(String url) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult sword = SwordProxy.proxy1Arg(url, this, 108508053846551L);
            if (sword.isSupported) {
                return (Boolean) sword.result;
            }
        }
        return url.startsWith("data:text/html");
    }

    static int accessErrorCount(VipFelxoWebFragment fragment) {
        return fragment.errorCount;
    }

    private void refreshTitlePadding(boolean isHideTitleBar) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isHideTitleBar, this, 109087874440214L).isSupported) {
            return;
        }
        checkRefreshTitlePadding(isHideTitleBar);
    }

    private void showProgressDialogOnUi() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108851651235351L).isSupported) {
            return;
        }
        retryTimes = 0;
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!VipFelxoWebFragment.this.activity.isFinishing()
                            && !VipFelxoWebFragment.isDialogShowing(VipFelxoWebFragment.this)) {
                        VipFelxoWebFragment.this.activity.showProgressDialog("", null, true);
                    }
                } catch (Throwable throwable) {
                    FileLog.write("VipFelxoWebFragmentLog", "uiShowProgressDialog:" + Log.getStackTraceString(throwable));
                }
            }
        });
    }

    static IWebViewACKRetryStrategy accessAckRetryStrategy(VipFelxoWebFragment fragment) {
        return fragment.ackRetryStrategy;
    }

    // Parses the callback name from the params and calls it in the page with the VIP info.
    private void queryVipInfoCallback(String params) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(params, this, 108993385158672L).isSupported) {
            return;
        }
        Subscription subscription = Observable.just(params).a0(Schedulers.newThread()).map(new Func1<String, String>() {
            @Override
            public String call(String json) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult sword = SwordProxy.proxy1Arg(json, this, 107747844623894L);
                    if (sword.isSupported) {
                        return (String) sword.result;
                    }
                }
                VipFelxoWebFragment.accessUserInfoHelper(VipFelxoWebFragment.this).setNeedUpdate(true);
                String script = "";
                try {
                    String callback = new JSONObject(json).getString("AndroidCallback");
                    if (!TextUtils.isEmpty(callback)) {
                        VipFelxoWebFragment.accessUserInfoHelper(VipFelxoWebFragment.this);
                        script = "javascript:" + callback + "(" + VipInfoJsonBuilder.build(false) + ")";
                    }
                } catch (Exception ignored) {}
                return script;
            }
        }).a0(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String script) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(script, this, 108293305478677L).isSupported) {
                    return;
                }
                if (VipFelxoWebFragment.this.mWebView != null) {
                    VipFelxoWebFragment.this.mWebView.loadUrl(script);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {}
        });
        subscriptions.add(subscription);
    }

    static boolean accessHasVipPaid(VipFelxoWebFragment fragment) {
        return fragment.hasVipPaid;
    }

    private void clearHistoryIfNeeded(WebView view, String url, boolean flag) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(view, url, flag, this, 108903190843923L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(currentUrl)) {
            currentUrl = null;
            clearWebViewHistory();
        }
    }

    private void parseOrderResult(String status){
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(status, this, 108989090190871L).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(status);
            int statusCode = jsonObject.getInt("status");
            if (statusCode == 1) {
                OrderUtils.OrderInfo orderInfo = new OrderUtils.OrderInfo();
                orderInfo.setOrderTime(TimeHelper.now());
                orderInfo.setOrderNum(jsonObject.getString("orderNum"));
                orderInfo.setMonth(jsonObject.getInt("month"));
                orderInfo.setVipType(jsonObject.getInt("viptype"));
                orderInfo.setOldType(jsonObject.optInt("old_viptype"));
                orderInfo.setPrice(parseFloatSafe(jsonObject.getString("price")));
                orderInfo.setRenew(jsonObject.getInt("renew"));
                orderInfo.setAutopay(jsonObject.getInt("autopay"));
                orderInfo.setAutotype(jsonObject.optInt("autotype"));
                orderInfo.setSourceId(jsonObject.optInt("source_id"));
                orderInfo.setCouponId(jsonObject.optString("couponid"));
                orderInfo.setRecoverOrderData(OrderUtils.parseRecoverOrderData(status));
                orderInfo.loadVipStatus();
                OrderUtils.processOrderResult(orderInfo);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.iForDev("vip_updateWalletBuy", "save order");
                }
                isNeedClose = true;
            } else if(statusCode == 2){
                if (DebugLog.anyLogEnabled) {
                    DebugLog.iForDev("vip_updateWalletBuy", "wallet buy success");
                }
                orderId2 = jsonObject.getString("orderNum");
                defaultMode = jsonObject.getInt("month");
                errorCount = jsonObject.getInt("viptype");
                renderCount = jsonObject.optInt("old_viptype", -1);
                payPrice = parseFloatSafe(jsonObject.getString("price"));
                buyType = jsonObject.getInt("renew");

                frameCount = jsonObject.getInt("autopay");
                pageIndexCache = jsonObject.optInt("autotype", 0);
                sourceType = jsonObject.optInt("source_id", -1);
                couponIdHolder = jsonObject.optString("couponid", "");
                if(frameCount == 1){
                    pageLoadState = 1;
                }else{
                    pageLoadState = 2;
                }
                OrderUtils.handleOrderError(orderId2);
                isNeedClose = true;
                lastPayTime = SystemClock.elapsedRealtime();

                refreshPage();
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.iForDev("vip_updateWalletBuy", "" + Log.getStackTraceString(e));
            }
        }
    }

    static int accessRetryLimit(VipFelxoWebFragment fragment) {
        return fragment.retryLimit;
    }

    private void applyPayResult(boolean success, int statusCode) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(success, statusCode, this, 108593953194003L).isSupported) {
            return;
        }
        reportLoadResult(success,1,statusCode);
    }
}
