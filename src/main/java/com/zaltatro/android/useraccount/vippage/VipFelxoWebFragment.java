package com.zaltatro.android.useraccount.vippage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import apm.NetApmData;
import com.zaltatro.android.app.flexowebview.FlexoWebUtils;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.android.app.flexowebview.WebCommandDispatcher;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.useraccount.H5FragentStack.IIgnoreCloseEvent;
import com.zaltatro.android.useraccount.orderretrieve.OrderUtils;
import com.zaltatro.android.useraccount.vippage.webviewdialog.VipWebviewDialogDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.network.retry.IWebViewACKRetryStrategy;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.valrenix.ParamKeyValue;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.valrenix.entity.KuBiBuyInfo;
import com.zaltatro.framework.valrenix.vip.VipPageCloseEvent;
import com.zaltatro.framework.useraccount.protocol.VipRechargeOrderProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import coupon.Placeholder;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import app.user.CommonEnvManager;
import errorcode.ErrorCodeMapper;
import fanxing.FanxingEvent;
import org.json.JSONException;
import org.json.JSONObject;
import pagedata.PageData;
import payevent.PayResultEvent;
import app.payload.TitleHolder;
import app.realtime.ConfigManager2;
import rx.Subscription;
import app.userinfo.UserPicEvent;
import vipstate.VipStateHelper;
import app.singer2.VipH5Helper;
import app.singer2.VipPayHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

@PageInfoAnnotation(id = 215428744)
public abstract class VipFelxoWebFragment extends KGFelxoWebFragment
    implements VipUrlConst, VipMsgTypeConst, TitleDelegate.OnBackClickCallback, IIgnoreCloseEvent, IVipPayListener {
    private String bizTag;
    private VipRechargeOrderProtocol.OrderResult rechargeOrderResult;
    private String extraInfo;
    protected String orderId;
    private boolean hasLoaded;
    public VipJumpUtils.VipJumpEntity jumpEntity;
    private VipJavaWebExternal javaWebExternal;
    private VipWebViewClient webViewClient;
    private VipWebChromeClient webChromeClient;
    public int sourceType;
    private NetApmData payOrder;
    private int payChannel;
    private int ackRetryCount;
    protected Intent resultIntent;
    private boolean isPayStarted;
    private String payUrl;
    private String payParams;
    private int rechargeType;
    private IKGFlexoWebEvent flexoWebEvent;
    private int statusCode;
    private IKGFlexoWebScreenShotEvent screenShotEvent;
    private IWebViewACKRetryStrategy ackRetryStrategy;
    private ArrayList<Subscription> subscriptions;
    private boolean pageVisible;
    private VipUserInfoHelper userInfoHelper;
    private VipPageController pageController;
    private String channelId;
    private String customField;
    private ParamKeyValue[] extraParams;
    private VipPageCloseEvent lastCloseEvent;
    private OrderUtils orderRetrieveHelper;
    private boolean hasReported;
    private String reportSource;
    private String fromUrl;
    private boolean isDialogShown;
    protected AbsBaseActivity activity;
    private String loginSource;
    private DelegateFragment delegateFragment;
    private KuBiBuyInfo buyInfo;
    private VipWebviewDialogDelegate webviewDialogDelegate;
    private VipStateHelper.Callback vipStateCallback;
    private int titleHeight;
    private int duration;
    private int bottomHeight;
    private int callMode;
    protected String rechargeUrl;
    private int payStatus;
    private String payFrom;
    public String entrySource;
    private int pageIndex;
    protected String currentTitle;
    private int loadProgress;
    private int pageLoadCount;
    private LoginPollHandler loadTimeoutTask;
    private int retryCount;
    private BackgroundHandler workHandler;
    protected boolean isPageLoaded;
    private int payResultCode;
    private String pageUrl;
    private String deviceId;
    private float scrollRatio;
    private Runnable pendingRunnable;
    private int visibleHeight;
    private int keyboardHeight;
    private String vipType;
    private int contentHeight;
    private Subscription paySubscription;
    private PageData.Entry pageDataEntry;
    private int orientation;
    private int marginTop;
    private int marginBottom;
    private float coinPrice;
    private int marginLeft;
    private String cachedUrl;
    private String kuBiOrderId;
    private int dialogMode = 1;
    private boolean isPaying = false;
    private boolean canGoBack = true;
    private int loadMode = 1;
    protected int loadMode2 = 0;
    protected String pageTitle = "";
    private boolean isClosing = false;
    private int current = 0;
    private int lastTab = 0;
    private List<NetApmData> apmDataList = new ArrayList<>();
    private int payMethod = 2;
    private String payExtra = "";
    private boolean isRetrying = false;
    private boolean showTitle = true;
    private boolean enableRefresh = true;
    private int errorCount = 0;
    private volatile String prepayId = null;
    private boolean isDestroyed = false;
    private boolean isResumed = false;
    private boolean refreshDisabled = false;
    public String vipLevel = "-1";
    private ArrayList<String> prepayIds = new ArrayList<>();
    private long startTime = 0L;
    private long endTime = 0L;
    private long lastActionTime = 0L;
    private String payVersion = "1";
    private String orderId2 = "0";
    private boolean autoLoad = true;
    private boolean hasShownDialog = false;
    protected boolean isNeedReload = true;
    protected boolean isHalfLogin = false;
    /**
     * Read once when the fragment is constructed. Later changes in VipH5Helper are not seen.
     */
    private final boolean vipHelperEnabled = VipH5Helper.isEnabled();
    private String lastAction = "";
    protected String entryUrl = null;
    private boolean fromWxPay = false;
    private boolean isNeedClose = false;
    private long payStartTime = -1L;
    private int dialogStyle = 0;
    String vipFlag = "0";
    private DelayedTask delayedTask = null;

    private BroadcastReceiver payReceiver = new BroadcastReceiver() {//支付回调
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the switch table exists and the proxy reports the call as supported, the body
            // is skipped. The same guard opens every method here.
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(context, intent, this, 108254650772500L).isSupported) { return; }
            String action = intent.getAction();
            // Payment finished marks the page recharged and then leaves it. The two actions below
            // only mark it, so the page stays open.
            if ("com.zaltatro.android.action.user_pay_finished".equals(action)) {//支付完成
                setHasRecharged(VipFelxoWebFragment.this, true);
                finishPageBack();
            } else if ("com.zaltatro.android.action.buy_vip_success".equals(action) || "com.zaltatro.android.action.music_package_state_change".equals(action)) {
                setHasRecharged(VipFelxoWebFragment.this, true);
            } else if ("com.zaltatro.android.user_login_success".equals(action)) {//登录成功
                String s = "";
                // If handleIntentResult consumes the login intent, the login source is not cleared
                // and no reload message is queued.
                if (handleIntentResult(intent)) {
                    return;
                }
                setLoginSource(VipFelxoWebFragment.this, "");

                //登录完成之后显示界面
                s = intent.getStringExtra("source");//半屏还是全屏
                // Only a non-empty source containing "freemode_half_login" counts as half-screen
                // login. A full-screen login shows the loading view before the reload.
                isHalfLogin = (!TextUtils.isEmpty(s)) && (s.contains("freemode_half_login"));
                if (!isHalfLogin) {
                    showLoadingView();
                }

                boolean isVipReceive = ConfigManager2.getInstance().getConfig(CommonConfigKeys.listenSwitchparamChannelPresentedVip).equals("1");
                boolean tryListen = CommonSettingPrefs.getInstance().isListenTrialOn();
                // This path needs no trial VIP yet, the trial-listen setting on, and the remote
                // switch equal to "1".
                boolean isFromListenPlz = !CommonEnvManager.hasTrialVip() && (tryListen && isVipReceive);
                if (isFromListenPlz) {
                    showProgressDialog();
                    // Removing before sending leaves at most one pending message 2 when logins
                    // arrive close together.
                    getLoadTimeoutTask(VipFelxoWebFragment.this).removeMessages(2);
                    getLoadTimeoutTask(VipFelxoWebFragment.this).sendEmptyMessage(2);
                    // Both trial flags are cleared after queuing, so a later login takes the else
                    // branch.
                    CommonSettingPrefs.getInstance().setListenTrialOn(false);
                    CommonEnvManager.setTrialVipFlag(false);
                } else {
                    getLoadTimeoutTask(VipFelxoWebFragment.this).removeMessages(1);
                    getLoadTimeoutTask(VipFelxoWebFragment.this).sendEmptyMessage(1);
                }
            } else if ("com.zaltatro.android.action.wxpay.result".equals(action)) {//微信支付
                int resultCode = intent.getIntExtra("resultCode", 1);
                // This local shadows the volatile prepayId field.
                String prepayId = intent.getStringExtra("prepayId");
                if (hasPaid(VipFelxoWebFragment.this)) {
                    // Once hasPaid is true, a result is only acted on when its prepayId equals the
                    // intercept payload. Empty ids and results for other orders are dropped.
                    if (TextUtils.isEmpty(prepayId) || TextUtils.isEmpty(getInterceptPayload(VipFelxoWebFragment.this))) {
                        return;
                    }

                    if (!prepayId.equals(getInterceptPayload(VipFelxoWebFragment.this))) {
                        return;
                    }

                    Log.e("tomw", resultCode + " " + prepayId);

                    // 0 reports status "1" to the page and -2 reports "2". Every other code
                    // reports status "0" with the raw code, except -6, which gets no payStatus
                    // call.
                    if (resultCode == 0) {
                        String errJson = VipPayHelper.buildErrorJson("1", "0");
                        loadUrl("javascript:KgWebMobileCall.payStatus(" + errJson + ")");
                    } else if (resultCode == -2) {
                        String errJson = VipPayHelper.buildErrorJson("2", "0");
                        loadUrl("javascript:KgWebMobileCall.payStatus(" + errJson + ")");
                    } else {
                        switch (resultCode) {
                            case -5:
                                onPayResult("\u8bf7\u5347\u7ea7\u5fae\u4fe1\u540e\u4f7f\u7528");
                                break;
                            case -4:
                                onPayResult("\u8bf7\u5b89\u88c5\u5fae\u4fe1\u540e\u4f7f\u7528");
                                break;
                            case -3:
                                onPayResult("\u542f\u52a8\u5fae\u4fe1\u5ba2\u6237\u7aef\u5931\u8d25");
                                break;
                            case -1:
                                onPayResult(null);
                                break;
                            default:
                                break;
                        }

                        if (resultCode != -6) {
                            String errJson = VipPayHelper.buildErrorJson("0", "" + resultCode);
                            loadUrl("javascript:KgWebMobileCall.payStatus(" + errJson + ")");
                        }
                    }
                } else {
                    // resultCode defaults to 1 when the extra is missing, so such intents are
                    // ignored. The prepayId must also be one this fragment recorded in its order
                    // records.
                    if (resultCode == 1 || TextUtils.isEmpty(prepayId) || !getOrderRecords(VipFelxoWebFragment.this).contains(prepayId)) {
                        return;
                    }
                    // The id is removed before dispatch, so a second broadcast with the same
                    // prepayId is dropped at the contains check above.
                    getOrderRecords(VipFelxoWebFragment.this).remove(prepayId);
                    orderId = "";
                    switch (resultCode) {
                        case -7:
                            onPayResult("\u542f\u52a8\u5fae\u4fe1\u5ba2\u6237\u7aef\u5931\u8d25");
                            break;
                        case -5:
                            onPayResult("\u8bf7\u5347\u7ea7\u5fae\u4fe1\u540e\u4f7f\u7528");
                            break;
                        case -4:
                            onPayResult("\u8bf7\u5b89\u88c5\u5fae\u4fe1\u540e\u4f7f\u7528");
                            break;
                        case -3:
                            onPayResult("\u542f\u52a8\u5fae\u4fe1\u5ba2\u6237\u7aef\u5931\u8d25");
                            break;
                        case -2:
                            onPayFinished();
                            break;
                        case -1:
                            onPayResult(null);
                            break;
                        case 0:
                            OrderUtils.handleOrderError(getOrderNumber(VipFelxoWebFragment.this));
                            setFromWxPay(VipFelxoWebFragment.this, true);
                            refreshPage();
                            setLastEndTime(VipFelxoWebFragment.this, SystemClock.elapsedRealtime());
                            break;
                        default:
                            break;
                    }

                    // Cancel (-2) and other failures close the pay flow with different error
                    // codes. Success (0) does not call finishPayFlow here.
                    if (resultCode == -2) {
                        VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 2, ErrorCodeMapper.cancelCode(1));
                    } else if (resultCode != 0) {
                        VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 2, ErrorCodeMapper.errorCode(1, resultCode));
                    }
                }
            }
        }
    };
    private ReentrantLock layoutLock = new ReentrantLock();
    private Rect visibleRect = new Rect();
    private Rect fullRect = new Rect();
    private boolean isLayoutChanged = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FanxingEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 108697032410643L).isSupported) { return; }
        // Without a current order the event is ignored. With one, the pay flow is aborted.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        VipPayHelper.finishPayFlow(this, false, 3, ErrorCodeMapper.abortCode(3));
    }

    @Override
    public String superCalled(int code) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(code, this, 108967615354386L);
            if (proxyResult.isSupported) { return (String) proxyResult.result; }
        }
        if (DebugLog.anyLogEnabled) { DebugLog.logDebugPair("BLUE", "网页回调  代号：" + code); }
        // Callbacks arriving after the activity is gone or finishing return "" without
        // dispatching.
        if (activity == null || activity.isFinishing()) return "";
        switch (code) {
            case 101:
            case 122:
            case 124:
                return userInfoHelper.handleCode(code);
            case 136:
                return VipH5Helper.getFeeStatusJson(this, loadMode);
            case 164:
                // A non-empty preset payload on jumpEntity wins over the order JSON built from the
                // current state.
                if (jumpEntity != null && !TextUtils.isEmpty(jumpEntity.getPaySuccess164Data())) {
                    return jumpEntity.getPaySuccess164Data();
                } else {
                    return VipPayHelper.buildOrderJson(getPayAmount(), getSelectedIndex(), getPayType(), getRetryCount(), orderId2, deviceId);
                }
            case 161:
                return VipH5Helper.buildSongPriceJson(coinPrice, cachedUrl, bizTag);
            case 162:
                startCoinPay();
                return "";
            case 165:
                finishPageBack();
                return "";
            case 191:
                return VipH5Helper.getPackageStatusJson();
            case 215:
                return getOrderInfo();
            case 251:
                return getBuyInfoText();
            default:
                break;
        }
        // Codes not matched above go to the parent implementation.
        return super.superCalled(code);//若未找到方法，调这里
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayResultEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 108701327377940L).isSupported) { return; }
        // Only a page with an order in progress reacts. loadMode2 is set before message 1 is
        // queued.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        loadMode2 = 1;
        loadTimeoutTask.removeMessages(1);
        loadTimeoutTask.sendEmptyMessage(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TitleHolder title) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(title, this, 108705622345237L).isSupported) { return; }
        // Only the title "1", in any case, reloads pageTitle with headers.
        if (("1").equalsIgnoreCase(title.title)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ray-log", "refresh loadUrl:" + pageTitle);
            }
            loadPageWithHeaders(pageTitle, true); //拉取页面
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserPicEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 108709917312534L).isSupported) { return; }
        //上传头像
        JSONObject object = new JSONObject();
        // A JSONException here is only printed, and whatever was put so far is still sent to the
        // page.
        try {
            object.put("status", 1);
            object.put("url", event.getUrl());
            object.put("err", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DebugLog.anyLogEnabled) { DebugLog.logInfoWithStack("leof.setAvatar", "setUserPicStatus " + object); }
        loadUrl("javascript:KgWebMobileCall.setUserPicStatus(" + object + ")");
    }

    @Override
    public String superCalled(int code, String content) throws JSONException {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(code, content, this, 108980500256277L);
            if (proxyResult.isSupported) { return (String) proxyResult.result; }
        }
        if (DebugLog.anyLogEnabled) { DebugLog.logDebugPair("VipFelxoWebFragmentLog", "网页回调  代号：" + code + "内容：" + content); }
        if (activity == null || activity.isFinishing()) return "";
        switch (code) {
            case 108:
                if (FlexoWebUtils.isClickAllowed()) {
                    Initiator initiator = Initiator.fromEvent(getPageKey());
                    WebCommandDispatcher.startValreNixFlow(activity, getSourcePath(), initiator, content,
                            activity.getValreNixDelegate(), this);
                } else {
                    FlexoWebUtils.callJsWithMusicInfo(this, content);
                }
                break;
            case 115://分享
                shareWeb(content);
                break;
            case 123:
                // With dialogStyle 1, the parent handles content that has no innerPage, has
                // innerPage 1, or fails to parse. Only another explicit innerPage value is handled
                // here.
                if (dialogStyle == 1) {
                    // 非内页打开时交给父类处理
                    try {
                        JSONObject obj = new JSONObject(content);
                        if (!obj.has("innerPage") || obj.optInt("innerPage") == 1) {
                            return super.superCalled(code, content);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return super.superCalled(code, content);
                    }
                }
                VipH5Helper.dispatchWebCommand(activity, this, appendVipUpdateParam(content));
                break;
            case 125:
                return WebCommandDispatcher.handlePlaybackCommand(content);
            case 126:
                // When the tab command is not consumed, the parent gets the call.
                if (WebCommandDispatcher.handleTabCommand(delegateFragment, content, new WebCommandDispatcher.WeakProgressCallback(mShowProgressCallback))) {
                    break;
                }
                return super.superCalled(code, content);
            case 132:
                VipH5Helper.openVipRecharge(activity, this, content);
                break;
            case 134:
                VipH5Helper.openMusicRecharge(activity, this, content);
                break;
            case 153:
                VipH5Helper.showCancelAutoRenewDialog(activity, this, content);
                break;
            case 154:
                // Before the system is ready, "{}" is returned and nothing is scheduled.
                if (!SystemUtils.isReady()) {
                    return "{}";
                }
                // The work runs later through TaskExecutor. The page gets "{}" at once, not the
                // outcome.
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingFlag(VipFelxoWebFragment.this, false);
                        handleDeferredCall(content);
                    }
                });
                return "{}";
            case 155:
                DebugLog.logInfoWithStack("samk", "json:" + content);
                VipH5Helper.applyVipPayParams(this, content);
                break;
            case 156:
                VipH5Helper.openAlbumPurchase(activity, content);
                break;
            case 166:
                VipH5Helper.setWebTitle(this, content);
                break;
            case 186:
                KugouWebUtils.dispatchJsNetCall(content, this, true);
                // The result reaches the page later. "AndroidCallback" is only the immediate
                // reply.
                return "AndroidCallback";
            case 187:
                WebCommandDispatcher.handleSourceCommand(activity, content, "\u4f1a\u5458\u4e2d\u5fc3");
                break;
            case 213:
                WebCommandDispatcher.handleNativeCommand(activity, this, true, content);
                break;
            case 214:
                WebCommandDispatcher.handleNativeRequest(activity, true, content);
                break;
            case 216:
                // isNeedClose is set before the delete runs, so it stays set even if deleteOrder
                // fails.
                isNeedClose = true;
                return VipH5Helper.deleteOrder(this, content);
            case 217:
                VipH5Helper.openUrl(this, content);
                break;
            case 230:
                return handleLoadingJs(content);
            case 233:
                callJsCallback(content);
                return VipJsonUtils.getStatusJson(false);
            case 242:
                parseOrderResult(content);
                break;
            case 701:
                WebCommandDispatcher.handleFragmentCommand(null, activity, content);
                break;
            case 702:
                WebCommandDispatcher.handleFragmentAction(null, activity, content);
                break;
            case 703:
                WebCommandDispatcher.handleFragmentQuery(null, activity, content);
                break;
            case 792:
                // Without a dialog delegate this command does nothing.
                if (webviewDialogDelegate != null) {
                    showWebviewDialog(content);
                }
                break;
            case 1269:
                return WebCommandDispatcher.queryPlayerState(activity, true, content);
            default:
                return super.superCalled(code, content);
        }
        // Handled commands that produce no value return an empty string.
        return "";
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)//VIP页面关闭Event
    public void onEventMainThread(VipPageCloseEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 108722802214929L).isSupported) { return; }
        // The same event instance delivered twice is skipped by reference identity.
        if (event == lastCloseEvent) {
            return;
        }
        if (isHoldPageAfterPay(event)) {
            return;
        }
        // Page id 2 reacts only to events from this activity. Id 3 also reacts while this fragment
        // is not resumed. Id 4 reacts to any source and suppresses the next reload.
        if (event.getPageId() == 2 && event.getPageSource() == getActivity().hashCode()) {
            delayHideDecorThenShow();
        } else if (event.getPageId() == 3 && (event.getPageSource() == getActivity().hashCode()
                || !isResumed)) {
            delayHideDecorThenShow();
        } else if (event.getPageId() == 4) {
            isNeedReload = false;
            delayHideDecorThenShow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipPageRefreshEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 108739982084117L).isSupported) { return; }
        // Non-recharge pages react only to refresh events, and recharge pages react only to
        // RechargeStatusEvent.
        if (isRechargePage()) {
            return;
        }
        // An event whose source hash equals this fragment's hashCode came from this page, so it
        // does not reload itself.
        if (!refreshDisabled && mWebView != null && hashCode() != event.getSourceHash()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("nob_refresh", "\u5237\u65b0\u9875\u9762");
            }
            mWebView.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RechargeStatusEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 108744277051414L).isSupported) { return; }
        if (!isRechargePage()) {
            return;
        }
        if (!refreshDisabled && mWebView != null && hashCode() != event.getSourceHash()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("leof.rechargeStatus", "\u901a\u77e5H5\u5237\u65b0" + event.getStatus());
            }
            // An empty status is not forwarded. The status is spliced into the JavaScript call as
            // is, so it must already be a valid JS value.
            if (!TextUtils.isEmpty(event.getStatus())) {
                loadUrl("javascript:KgWebMobileCall.rechargeStatus(" + event.getStatus() + ")");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Placeholder placeholder) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(placeholder, this, 109014859995157L).isSupported) { return; }
        // This event only turns off the next reload.
        isNeedReload = false;
    }

    /**
     * Static setters let the anonymous receiver and other classes in the package write these
     * private fields.
     */
    static void setFromWxPay(VipFelxoWebFragment fragment, boolean value) {
        fragment.fromWxPay = value;
    }

    private void clearPayState() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108456514238483L).isSupported) { return; }
        // Resets the ACK retry counter and the title.
        ackRetryCount = 0;
        currentTitle = null;
    }

    static void setPayStartTime(VipFelxoWebFragment fragment, long time) {
        fragment.payStartTime = time;
    }

    static void setLoginSource(VipFelxoWebFragment fragment, String source) {
        fragment.loginSource = source;
    }
}
