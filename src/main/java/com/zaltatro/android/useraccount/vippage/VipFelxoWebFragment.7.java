package com.zaltatro.android.useraccount.vippage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import androidx.annotation.Nullable;

import app.broadcast.BroadcastUtils;
import app.download4.DebugLogger;
import app.valrenix.feefront.FeeFrontInterceptApmUtils;
import app.realtime.ConfigManager2;
import app.trace2.WalletRechargeLauncher;
import webretry.RetryStrategyFactory;
import webutil.WebViewSafetyUtils;
import app.singer2.VipPayHelper;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.useraccount.H5FragentStack.IIgnoreCloseEvent;
import com.zaltatro.android.useraccount.orderretrieve.OrderUtils;
import com.zaltatro.android.useraccount.vippage.webviewdialog.VipWebviewDialogDelegate;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.network.retry.IWebViewACKRetryStrategy;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.valrenix.entity.KuBiBuyInfo;
import com.zaltatro.framework.valrenix.VipWebStatisticUtils;
import com.zaltatro.framework.statistics.kpi.FunnelStatisticsListenPartUtil;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@PageInfoAnnotation(id = 215428744)
public abstract class VipFelxoWebFragment extends KGFelxoWebFragment implements VipUrlConst, VipMsgTypeConst, TitleDelegate.OnBackClickCallback, IIgnoreCloseEvent, IVipPayListener {
   protected AbsBaseActivity activity;
   public VipJumpUtils.VipJumpEntity jumpEntity;
   private VipWebViewClient webViewClient;
   private FragmentWebChromeClient webChromeClient;
   private String interceptDialogText;
   private int dialogStyle = 0;
   protected int loadMode2 = 0;
   private boolean isPaying;
   private int payState = 0;
   protected String pageTitle = "";
   private int loadCount = 1;
   private String lastVisitedUrl;
   private boolean isLoadFailed = false;
   private boolean isFeeChecked = false;

    public void startLoadUrl() {
        if (DebugLog.anyLogEnabled) {
            DebugLogger.logEvent("xtc_count_time", "starLoadUrl");
        }
        // Load modes 1, 2 and -1 never load a URL here; they only post message 1 to
        // loadTimeoutTask.
        if (loadMode2 == 1 || loadMode2 == 2 || loadMode2 == -1) {
            loadTimeoutTask.sendEmptyMessage(1);
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLogger.log("xtc_load_url");
            }
            if (this.mWebView == null) {
                return;
            }
            recordUrlSource(pageTitle);
            onPageStartLoad(pageTitle);
            // VIP data is refreshed first unless this is a VIP page that already has cached data,
            // or a fee-intercept fragment. The refresh runs on a new thread, and the URL then
            // loads on the main thread.
            if ((!userInfoHelper.isVipPage() || !userInfoHelper.hasVipDataCached()) && !isValbeNiaWebFragment()) {
                Subscription sub = Observable.just("").observeOn(Schedulers.newThread()).map(new Func1<String, Object>() {

                    @Override
                    public Object call(String s) {
                        if (getNeedReload(VipFelxoWebFragment.this)) {
                            getVipDataHelper(VipFelxoWebFragment.this).updateVipData(false);
                        }
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {

                    @Override
                    public void call(Object ignored) {
                        loadProcessedUrl();
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable ignored) {
                    }

                });

                // The subscription is kept in the fragment's list, and the early return stops the
                // direct load below from running a second time.
                subscriptions.add(sub);
                return;
            }
            loadProcessedUrl();
        }
    }

    private String pendingUrl;
    private String extraInfo;

    @Override
    public String getCurrentUrl() {
        if (webViewClient != null) {
            return webViewClient.getCurrentUrl();
        }
        return null;
    }

    @Override
    public String getIdentifier() {
        String title = null;
        if (getTitleDelegate() != null && !isHideTitle()) {
            title = getTitleDelegate().getTitleText();
        }

        return TextUtils.isEmpty(title) ? getTitle() : title;
    }

    @Override
    public String getInterceptDialogText() {
        return interceptDialogText;
    }

    @Override
    public int getPreferPageId(String url) {
        // Empty or null URLs give -1, and any other URL defaults to 574976954. Only VIP-host URLs
        // can get one of the two more specific ids.
        int pageId = -1;
        if (!TextUtils.isEmpty(url)) {
            pageId = 574976954;
            if (url.contains("m.vendor.example/vip/") || url.contains("m3ws.vendor.example/vip/") || VipUrlUtils.isSupportedVipUrl(url)) {
                // isVipUrl is tested before the page and center checks, so a URL that matches both
                // gets 781875273.
                if (VipPayHelper.isVipUrl(url)) {
                    pageId = 781875273;
                } else if (VipPayHelper.isVipPageUrl(url) || VipPayHelper.isVipCenterUrl(url)) {
                    pageId = 128747719;
                }
            }
        }
        return pageId;
    }

    @Override
    public String getSourcePath() {
        if (!TextUtils.isEmpty(openSourcePath)) {
            return VipWebStatisticUtils.buildSourcePath(openSourcePath, getIdentifier());
        }
        return super.getSourcePath();
    }

    @Nullable
    @Override
    public String getVipFunnelTraceId() {
        // A trace id from the base class wins. After that comes the jump entity's tag, and only
        // then a freshly generated id. jumpEntity must be non-null by this point.
        String webTraceId = super.getVipFunnelTraceId();
        if (!TextUtils.isEmpty(webTraceId)) {
            DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "open web with traceId: " + webTraceId);
            return webTraceId;
        }
        String traceId = jumpEntity.getTag();
        if (TextUtils.isEmpty(traceId)) {
            traceId = FunnelStatisticsListenPartUtil.buildStatisticsId("android");
            DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "generate traceId: " + traceId);
        } else {
            DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "open web with traceId: " + traceId);
        }
        //save trace id to fragment instance.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putString("EXTRA_VIP_FUNNEL_TRACE_ID", traceId);
        return traceId;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    public boolean isHttpUrl(String url) {
        // Null or empty URLs count as HTTP here, as does anything containing ".html".
        return TextUtils.isEmpty(url) || url.startsWith("http") || url.startsWith("https") || url.contains(".html")
            || url.startsWith("m.vendor.example/") || url.startsWith("m3ws.vendor.example/");
    }

    private int channelId;
    private int buyType;

    public void recordUrlSource(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A non-empty currentUrl2 takes priority over anything the URL itself matches.
        if (!TextUtils.isEmpty(currentUrl2)) {
            payState = 0;
            setPayCallback(new FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo(currentUrl2));
        } else if (VipPayHelper.isVipCenterUrl(url)) {
            payState = 0;
            setPayCallback(new FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo("111147"));
        } else if (url.contains("m.vendor.example/vip/") || url.contains("m3ws.vendor.example/vip/")
            || VipUrlUtils.isSupportedVipUrl(url)) {
            // payState 2 marks a VIP URL and 1 a VIP page URL. A VIP URL is checked first, so it
            // never falls through to 1.
            if (VipPayHelper.isVipUrl(url)) {
                payState = 2;
                ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.VIP_HOME_PAGE, -2L);
            } else if (VipPayHelper.isVipPageUrl(url)) {
                payState = 1;
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.log("vz-ApmStatisticsMgr");
                }
                ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.VIP_CENTER_PAGE, -2L);
            }
        }
    }

    @Override
    public void handleRefresh() {
        clearPayState();
        super.handleRefresh();
    }

    /** 隐藏标题栏 */
    private boolean hideTitle = false;

    public boolean isHideTitle() {
        return hideTitle;
    }

    public void loadProcessedUrl() {
        // Extra params go only onto URLs with VIP_URL_PREFIX, and never while a payment is in
        // progress.
        if (!TextUtils.isEmpty(pageTitle) && pageTitle.startsWith(VIP_URL_PREFIX) && !isPaying) {
            // The quota params win over the auto-renew params. A loadCount of exactly 10 skips the
            // quota params.
            if (loadCount != 10 && VipPayHelper.isMusicQuotaNearEnd()) {
                pageTitle = appendExtraParams(MUSIC_QUOTA_PARAMS);
            } else if (VipPayHelper.isVipAutoRenewable()) {
                pageTitle = appendExtraParams(AUTO_RENEW_PARAMS);
            }
        }
        // The SSR-translated URL is stored back into pageTitle, so later reads see the translated
        // form.
        loadPageWithHeaders(pageTitle = VipUrlUtils.translateToSsrUrl(pageTitle), true);
    }

    @Override
    public boolean ignoredHttpsDate() {
        return true;
    }

    private VipWebViewUpdater userInfoHelper;
    private boolean hasError = false;

    private int statusCode;
    private String currentUrl2;
    private String openSourcePath;
    private FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo currentLoadInfo;
    private KuBiBuyInfo kuBiBuyInfo;
    private OrderUtils orderHelper;
    private int rechargeType;

    private String hash;
    private int maxRetry = 2;
    private IWebViewACKRetryStrategy ackRetryStrategy;
    private int retryCount;

    @Override
    public void initAckRetryStrategy() {
        // The retry strategy is created in initWebView.
    }

    private ArrayList<Subscription> subscriptions;

    @Override
    public void initWebView() {
        // The base setup runs first so the settings below override whatever it set.
        super.initWebView();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        VipUrlUtils.getWebviewCacheMaxSize();
        getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAllowFileAccess(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The GDT user agent decision is made once, from pageTitle as it stands when the WebView
        // is built.
        if (shouldAppendGdtUa(pageTitle)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "appendGdtUa");
            }
            SystemUtils.appendGdtUserAgent(mWebView);
            addTangramJSInterface(mWebView);
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "not appendGdtUa");
            }
        }
        webViewClient = new VipWebViewClient(this);
        webViewClient.setLoadProxy(false);
        webChromeClient = new FragmentWebChromeClient(this) {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", String.format(Locale.CHINESE, "onJsPrompt,url:%s,message:%s,defaultValue:%s,result:%s,", url, message, defaultValue, result));
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", String.format(Locale.CHINESE, "onJsPrompt,enableGdtJsBridge:%s", VipFelxoWebFragment.this.enableGdtJsBridge));
                }
                // A prompt is consumed as a GDT bridge call only when the bridge is enabled and
                // the message is JSON with gdtJB equal to "GDTJsBridge". Non-JSON messages throw,
                // get reported, and fall through.
                if (VipFelxoWebFragment.this.enableGdtJsBridge) {
                    // 允许广点通桥接
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        if (jsonObject.optString("gdtJB").equals("GDTJsBridge")) {
                            result.confirm();
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.reportException(e);
                    }
                }
                // With this config flag on, the prompt counts as handled whatever the base class
                // returns.
                if (ConfigManager2.getInstance().isEnabled(CommonConfigKeys.h5JsPrompt)) {
                    super.onJsPrompt(view, url, message, defaultValue, result);
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        };
        mWebView.addJavascriptInterface(getWebExternal(), "external");
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);

        // This stands in for initAckRetryStrategy, so the strategy exists only after initWebView
        // has run.
        ackRetryStrategy = RetryStrategyFactory.create();
        ackRetryStrategy.setTag("VipFelxoWebFragmentLog");
    }

    @Override
    public boolean isLoadProxy() {
        return false;
    }

    private VipWebviewDialogDelegate webviewDialogDelegate;

    @Override
    public boolean isUseNewLoadingRule() {
        return true;
    }

    /**
     * Returning true means the back press is consumed. An open dialog swallows it, and so does a
     * page that may not go back.
     */
    public boolean consumeBackPressed() {
        if (webviewDialogDelegate != null && webviewDialogDelegate.isDialogShowing()) {
            return true;
        }

        // 判断是否可以返回
        if (!canBackKeyCode()) {
            return true;
        }

        // 如果web能返回，则执行
        if (goBackInWebView()) {
            return true;
        }

        return false;
    }

    public boolean shouldShowPayDialog() {
        return false;
    }

    private LoginPollHandler loadTimeoutTask;
    private PayResultHandler uiHandler;

    @Override
    public Handler getHandler() {
        return uiHandler;
    }

    public boolean goBackInWebView() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "VipFelxoWebFragmentLog.onBackPressed!");
        }
        // WebView history is only walked back on devices that isLegacySpecialDevice reports.
        // Elsewhere this returns false.
        if (SystemUtils.isLegacySpecialDevice(activity)) {
            if (mWebView != null && mWebView.getVisibility() == View.VISIBLE && mWebView.canGoBack()) {
                // 如果webview可以回退，则后退
                mWebView.goBack();
                return true;
            }
        }
        return false;
    }

    public boolean isStandalonePage() {
        return false;
    }

    public void delayHideDecorThenShow() {
        // After 400 ms the window is hidden, except in MediaActivity, and the page closes 100 ms
        // later. That is about 500 ms in total.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(getActivity() instanceof MediaActivity)) {
                    getActivity().getWindow().getDecorView().setVisibility(View.GONE);
                }
                getDialogHandler(VipFelxoWebFragment.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeVipPage();
                    }
                }, 100L);
            }
        }, 400L);
    }

    @Override
    public void onPayFinished() {
        final String currentUrl = getString(com.zaltatro.common.R.string.kg_pay_cancel);
        openUrl(currentUrl);
    }

    public void sendRechargeStatus(String result, String message, String extra, int code) {
        dispatchRechargeStatus(result, message, extra, code, false);
    }

    @Override
    public boolean needH5NewYellowLoadInfo() {
        return true;
    }

    @Override
    public boolean needRedLoadInfo() {
        return false;
    }

    public void dispatchRechargeStatus(String result, String message, String extra, int code, boolean flag) {
        // One JSON string goes both to the page script and to EventBus. hashCode() tags the event
        // so receivers can tell which fragment sent it.
        String statusJson = VipPayHelper.buildRechargeStatus(rechargeType, result, message, extra, code, flag);
        loadUrl("javascript:KgWebMobileCall.rechargeStatus(" + statusJson + ")");
        EventBus.getDefault().post(new RechargeStatusEvent(statusJson, hashCode()));
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("xtc_vip", statusJson);
        }
    }

    public void stopTimeoutMonitor() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "stopTimeOutMonitor " + DebugLog.currentStackTrace());
        }
        if (jsBridge != null && uiHandler != null) {
            uiHandler.removeCallbacks(jsBridge);
        }
    }

    private UrlTimeoutTask jsBridge = null;

    private float coinPrice;
    private boolean coinPayStarted = false;

    public void startCoinPay() {
        // A zero or negative price does nothing. Paying with coins needs a balance of at least the
        // price, so a balance equal to the price proceeds.
        if (coinPrice > 0) {
            final double balance = VipPayHelper.getStoredDoubleValue();
            if (balance < coinPrice) {
                WalletRechargeLauncher.openRechargePage(activity, 1, coinPrice, null, 0, true);
            } else {
                // The flag is set before the broadcast and before the page finishes.
                coinPayStarted = true;
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.start_coin_pay"));
                finishPageBack();
            }
        }
    }

    private Rect visibleRect = new Rect();

    @TargetApi(11)
    @Override
    public void loadUrl(final String url) {
        // Empty URLs, or a missing WebView, are ignored. The page id is updated on the caller's
        // thread before the load is posted.
        if (!TextUtils.isEmpty(url) && mWebView != null) {
            updatePageIdFromUrl(url);
            runOnUITread(new Runnable() {
                @Override
                public void run() {
                    // JavaScript interfaces are removed before every load, not just the first.
                    WebViewSafetyUtils.removeJavascriptInterface(mWebView);
                    try {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack("webdev", " run: mWebView.loadUrl :" + url);
                        }
                        mWebView.loadUrl(url);
                    } catch (NullPointerException e) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logError(Log.getStackTraceString(e));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (kgWebLog != null) {
            kgWebLog.logDetail("onActivityResult", "requestCode:" + requestCode + ",resultCode:" + resultCode);
        }
        // Only request code 10 with a "pay_result" extra counts as a payment result. Everything
        // else goes to the base class.
        if (data == null || !data.hasExtra("pay_result") || requestCode != 10) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            onPayResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        if (DebugLog.anyLogEnabled) {
            DebugLogger.logEvent("xtc_count_time", "onAttach_start");
        }
        super.onAttach(activity);
        if (DebugLog.anyLogEnabled) {
            DebugLogger.logEvent("xtc_count_time", "onAttach_end");
        }
        // The host must be an AbsBaseActivity, or this cast throws ClassCastException.
        this.activity = (AbsBaseActivity) activity;
        evleNiaArgs.setEnabled(false);
    }


}
