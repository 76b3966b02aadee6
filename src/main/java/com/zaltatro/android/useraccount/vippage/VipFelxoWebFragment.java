/*
 * Hosts a VIP web page in a WebView and links its scripts to native pay, login and account flows.
 * Page calls arrive as numeric codes through VipJavaWebExternal, superCalled dispatches them, and
 * answers go back as return strings or as javascript: calls to KgWebMobileCall. LoginPollHandler
 * on the work looper reloads after login and polls an order's pay status, while PayResultHandler
 * on the main looper shows dialogs and starts the channel payment; both share the order fields.
 * VipWebViewClient and UrlTimeoutTask retry failed or slow loads through appendPayParams until
 * ackRetryCount reaches maxRetry. onFragmentInit must run first, since it builds the URL,
 * userInfoHelper and both handlers.
 */
package com.zaltatro.android.useraccount.vippage;

import static com.zaltatro.android.useraccount.vippage.VipUrlConst.*;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import netapm.NetApmData;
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
import payevent.PayResultEvent;
import app.payload.TitleHolder;
import app.realtime.ConfigManager2;
import rx.Subscription;
import app.userinfo.UserPicEvent;
import app.singer2.VipH5Helper;
import app.singer2.VipPayHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import app.playback2.PayBiReporter;
import app.eventstats.StartupKpiReporter;
import pageinfo.PageInfoRegistry;
import app.account3.SubscriptionUtils;
import app.toast.CustomToast;
import app.vipinfo.UserInfoGetUtils;
import android.app.Activity;
import android.os.Handler;
import android.provider.Settings;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.framework.useraccount.protocol.UnsubscribeOrderProtocol;
import webcheck.HtmlErrorChecker;
import app.lbook.util.ObtaNoVipUtils;
import app.h5.statistics.H5YellowStatistics;
import app.network8.UnicomHttpProxy;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import android.content.IntentFilter;
import androidx.annotation.IntRange;
import com.zaltatro.android.app.flexowebview.jsbridge.JSBridge;
import com.zaltatro.android.skin.SkinMainFragment;
import com.zaltatro.android.skin.SkinPreviewActivity;
import com.zaltatro.android.useraccount.orderretrieve.OrderUtils2;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.datacollect.view.web.DataCollectWebExternal;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils;
import de.greenrobot.event.EventBus;
import app.broadcast.BroadcastUtils;
import app.device.WebViewUtils;
import app.evlenia.EvleNiaUrls;
import app.freemode.FreeModeVoiceGuideUtil;
import app.musicalnote.MusicalNoteConfig;
import app.user.GlobalVariableAccess;
import app.valrenix.feefront.FeeFrontInterceptApmUtils;
import vipsync.VipStatusSync;
import com.zaltatro.page.framework.delegate.FragmentStackDelegate;
import java.util.concurrent.TimeUnit;
import android.net.Uri;
import android.os.Bundle;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.web.apicacher.WebUrlInfo;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.VipWebStatisticUtils;
import com.zaltatro.framework.share.common.ShareUtils;
import app.belrivik.PredictionConfig;
import app.h5.loading.H5LoadingState;
import app.dialogs2.ConfirmDialogs;
import app.download.event.WebEventAdapter;
import app.download4.DebugLogger;
import ixvezo.Logger2;
import app.peldalor.PlaybackPaymentState;
import app.context2.AppState;
import audiobook.playback.RefreshLBookAudioStatusMgr;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.framework.useraccount.protocol.UnsignProtocol;
import app.vipinfo.VipOverdueChecker;
import app.trace2.VipSettings;
import app.dialog3.MessageDialog;
import app.crash.ThrowableStackAdapter;
import android.annotation.TargetApi;
import android.webkit.JsPromptResult;
import android.webkit.WebSettings;
import androidx.annotation.Nullable;
import app.trace2.WalletRechargeLauncher;
import webretry.RetryStrategyFactory;
import jsbridge.JsWebChromeClient;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.framework.statistics.kpi.FunnelStatisticsListenPartUtil;
import java.util.Locale;
import android.view.KeyEvent;
import android.view.ViewParent;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.web.apicacher.ApiCacherMgr;
import statistics2.PaymentStatsTask;
import app.vipinfo.TraceTask;
import app.h52.WebFragmentStack;
import java.util.HashMap;
import java.util.Map;
import android.os.Message;
import app.vipinfo.StateHolder;
import app.belrivik.StateFlags;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import com.zaltatro.android.app.flexowebview.AbsBaseFlexoWebFragment;
import com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient;
import com.zaltatro.common.web.WebSafeUtil;
import com.zaltatro.common.web.log.WebViewLogger;
import com.zaltatro.galnovel.web.IKGXSonicSessionWrapper;
import app.scheme.OtherSchemeUtils;
import java.lang.ref.WeakReference;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

/**
 * Abstract base of the VIP web pages. Subclasses supply getStartIntent, finishPageBack and
 * closeVipPage, and can change behaviour through the overridable hooks needShowPayResult,
 * checkInterceptState, updateLoadState, onH5Callback, handleIntentResult and isRefreshEnabled.
 * Many methods open with a SwordProxy check that returns early, with the proxy's result, when the
 * proxy reports the call as supported; the rest of the method runs only when it does not.
 */
@PageInfoAnnotation(id = 215428744)
public abstract class VipFelxoWebFragment extends KGFelxoWebFragment
    implements VipMsgTypeConst, TitleDelegate.OnBackClickCallback, IIgnoreCloseEvent, IVipPayListener {
    private String bizTag;
    private String extraInfo;
    /**
     * Pay data of the order that was just created, copied from payInfo.data by PayResultHandler
     * message 5. FanxingEvent and PayResultEvent are ignored while it is empty, and the wxpay
     * result path clears it once an order of this page is handled, so those events stop acting on
     * that order.
     */
    protected String orderId;
    private boolean hasLoaded;
    /**
     * Filled by initFromIntent from the start intent's vip_jump_entity extra, or with
     * VipJumpUtils.createEntity when the extra is missing, so it is non-null after initFromIntent;
     * getVipFunnelTraceId and many initFromIntent steps read it without a null check.
     */
    public VipJumpUtils.VipJumpEntity jumpEntity;
    private VipJavaWebExternal javaWebExternal;
    private VipWebViewClient webViewClient;
    private FragmentWebChromeClient webChromeClient;
    /**
     * Funnel source id. initFromIntent takes it from the entity, and initOrder and
     * parseOrderResult overwrite it from the page's order JSON (source_id, default -1). With -1,
     * appendExtraParams adds no source_id, and the value 206902 adds form_index=1.
     */
    public int sourceType;
    /**
     * Last error data of the order protocol, stored by initOrder after each order request.
     * PayResultHandler message 5 copies its te, position and fs values into the VIP_PAY record,
     * checks fs for 191 or 192, and then clears it.
     */
    private NetApmData payOrder;
    private int payChannel;

    // Accessors the inner classes (handlers, callbacks) use for this page's state.
    static int getErrorRetryCount(VipFelxoWebFragment f) {
        // errorRetryCount is read from the jump entity's getApmenterId in initFromIntent;
        // scheduleRetryRunnable compares it with 3 to decide between retrying and giving up.
        return f.errorRetryCount;
    }

    /**
     * lastLoadTime is the elapsedRealtime stamp initOrder sets; PayResultHandler message 5 uses it
     * as the VIP_PAY start time only when it is positive, and resets it to 0 after handling an
     * order result.
     */
    static long getLastLoadTime(VipFelxoWebFragment f) {
        return f.lastLoadTime;
    }

    static int getPayChannel(VipFelxoWebFragment f) {
        return f.payChannel;
    }

    /**
     * payInfo holds the latest protocol result: the order initOrder created, or the unsign result
     * of cancelAutoPay; status "1" marks success in both.
     */
    static VipRechargeOrderProtocol.OrderResultInfo getPayInfo(VipFelxoWebFragment f) {
        return f.payInfo;
    }

    static String getVipType(VipFelxoWebFragment f) {
        return f.vipType;
    }

    static VipWebviewDialogDelegate getWebviewDialogDelegate(VipFelxoWebFragment f) {
        return f.webviewDialogDelegate;
    }

    static boolean isPageLoaded(VipFelxoWebFragment f) {
        return f.isPageLoaded;
    }

    /**
     * handleLoadingJs stamps lastActionTime when the loading view is hidden on a page whose
     * payState is 1.
     */
    static void setLastActionTime(VipFelxoWebFragment f, long value) {
        f.lastActionTime = value;
    }

    /**
     * cancelAutoPay stores the order's paytype here; getVipPrice reads it back to pick the cancel
     * flow and the message 6 dialog.
     */
    static void setPendingCount(VipFelxoWebFragment f, int value) {
        f.pendingCount = value;
    }

    /**
     * While isDialogShown is true, showProgressDialogOnUi skips showing the progress dialog.
     */
    static boolean isDialogShowing(VipFelxoWebFragment f) {
        return f.isDialogShown;
    }

    // Set by the WebViewClient on each load error: true when the error was -10
    // (WebViewClient.ERROR_UNSUPPORTED_SCHEME). Nothing in the tree reads it yet.
    private boolean autoFlag;

    static void setAutoFlag(VipFelxoWebFragment f, boolean value) {
        f.autoFlag = value;
    }

    // The URL of the page that finished last; handleHtmlResult reads it with that page's HTML.
    static void setRawUrl(VipFelxoWebFragment f, String url) {
        f.finishedUrl = url;
    }

    // Whether the URL timeout task exists (it is created when a load is watched).
    boolean isTimeoutMonitorRunning() {
        return jsBridge != null;
    }

    // Pages that show the pay result themselves (ValbeNiaWebFragment) override this.
    public boolean needShowPayResult() {
        return false;
    }

    /**
     * Retry count of the current load. retryLoadPage raises it for each retry, clearPayState
     * resets it when a page finishes or on handleRefresh, and isRetryLimitReached compares it with
     * maxRetry; forceableStopLoad also reports it as the result type.
     */
    private int ackRetryCount;
    /**
     * Result intent a subclass may fill; not read in this class.
     */
    protected Intent resultIntent;
    /**
     * Fields from here to the receiver hold per-order, per-load and layout state; the order fields
     * are rewritten by every initOrder and parseOrderResult call, so they always describe the
     * latest order.
     */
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
    private VipWebViewUpdater userInfoHelper;
    private String channelId;
    private String customField;
    /**
     * Key/value pairs from the jump entity. appendExtraParams adds each one with a non-empty key
     * as a query parameter and also passes the array to rebuildMiniAppUrl.
     */
    private ParamKeyValue[] extraParams;
    /**
     * Close event that belongs to this page: taken from the jump entity or created by
     * showPaySuccessLayout. Both close-event handlers return early for this exact instance, so the
     * page does not close on an event it posted itself; updateFullScreenState re-posts it for
     * other pages.
     */
    private VipPageCloseEvent lastCloseEvent;
    private OrderUtils orderRetrieveHelper;
    private boolean hasReported;
    private String reportSource;
    private String fromUrl;
    private boolean isDialogShown;
    /**
     * Host activity, cast in onAttach. superCalled, handleHtmlResult and runOnUITread skip their
     * work while it is null or finishing, and the dialogs use it as their context.
     */
    protected AbsBaseActivity activity;
    private String loginSource;
    private DelegateFragment delegateFragment;
    private KuBiBuyInfo buyInfo;
    private VipWebviewDialogDelegate webviewDialogDelegate;
    private int titleHeight;
    private int duration;
    private int bottomHeight;
    private int callMode;
    /**
     * A non-empty rechargeUrl makes isRechargePage true, which decides whether the page reacts to
     * VipPageRefreshEvent or to RechargeStatusEvent.
     */
    protected String rechargeUrl;
    private int payStatus;
    private String payFrom;
    public String entrySource;
    /**
     * Pay type of the current order (paytype in the order JSON). 30, 38 and 172 select the pay
     * method codes, and with autopay it also selects the protocol call and pageLoadState.
     */
    private int pageIndex;
    /**
     * Holds the last failing URL or status text. retryLoadPage and the error callbacks set it,
     * isFailedUrl compares it with a finished URL so that finish is ignored, the loading manager
     * is told whether it is set, and clearPayState clears it.
     */
    protected String currentTitle;
    private int loadProgress;
    /**
     * Card type of the order. With pay type 172 it picks pay method "3" for 1 or "4" otherwise,
     * and on a pay result the values 1 and 2 select different statistics tasks.
     */
    private int pageLoadCount;
    /**
     * LoginPollHandler created by initHandlers on the work looper. Message 1 runs the after-login
     * step, 2 re-sends 1, and 3 runs one pay-status poll; onDestroy drops its messages and quits
     * its looper.
     */
    private LoginPollHandler loadTimeoutTask;
    /**
     * Recommend position from the jump entity; appendExtraParams adds it as rec unless it is -1,
     * and code 164 sends it in the order JSON.
     */
    private int retryCount;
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
    private int orientation;
    private int marginTop;
    private int marginBottom;
    /**
     * Price from the jump entity; startCoinPay only acts when it is above zero, and code 161
     * passes it to buildSongPriceJson.
     */
    private float coinPrice;
    private int marginLeft;
    /**
     * Holds the jump entity's song name; code 161 sends it with the coin price and bizTag.
     */
    private String cachedUrl;
    private String kuBiOrderId;
    private int dialogMode = 1;
    /**
     * Set from the entity's hasPayPermission. While true, loadProcessedUrl keeps the entry URL and
     * never swaps to the music quota or auto-renew page.
     */
    private boolean isPaying = false;
    private boolean canGoBack = true;
    /**
     * Load mode from initFromIntent (1, 2 or 3), sent to getFeeStatusJson when the page asks code
     * 136.
     */
    private int loadMode = 1;
    /**
     * Decides what the login poll's message 1 does: 1 or 2 reload through refreshPage, -1 sends
     * message 8 (pay cancel toast), any other value updates VIP data. startLoadUrl also leaves the
     * first load to message 1 for 1, 2 and -1. PayResultEvent sets 1 and the pay order dialog's
     * confirm sets 2.
     */
    protected int loadMode2 = 0;
    /**
     * Holds the entry page URL. initFromIntent builds it from the open type, appendExtraParams and
     * translateToSsrUrl, onFragmentInit may add cpre=1, and loadProcessedUrl, message 1 and
     * TitleHolder load it.
     */
    protected String pageTitle = "";
    private boolean isClosing = false;
    private int current = 0;
    private int lastTab = 0;
    private List<NetApmData> apmDataList = new ArrayList<>();
    /**
     * Pay method code reported as para1: "1" for pay type 30, "2" for 38, "3" or "4" for 172 by
     * card type; the default "2" stays until an order sets it.
     */
    private String payMethod = "2";
    private String payExtra = "";
    private boolean isRetrying = false;
    private boolean showTitle = true;
    private boolean enableRefresh = true;
    /**
     * Vip type of the current order, filled from viptype by initOrder and parseOrderResult and by
     * setPayType; it picks the protocol pay type and is reported with the exposure event.
     */
    private int errorCount = 0;
    private volatile String prepayId = null;
    /**
     * Set first in onDestroy; showLoadingView, showRefreshBar and showWebView return at once
     * afterwards, so late callbacks do not touch the released views.
     */
    private boolean isDestroyed = false;
    /**
     * Follows onResume and onPause. Close events close a paused page even when they come from
     * another activity.
     */
    private boolean isResumed = false;
    private boolean refreshDisabled = false;
    public String vipLevel = "-1";
    /**
     * Prepay ids of the orders this page sent. A wxpay result without hasPaid is handled only when
     * its prepayId is in this list, and the id is removed once handled, so a repeated broadcast
     * for the same order is ignored.
     */
    private ArrayList<String> prepayIds = new ArrayList<>();
    private long startTime = 0L;
    private long endTime = 0L;
    private long lastActionTime = 0L;
    private String payVersion = "1";
    /**
     * Order number of the current order, "0" until initOrder or a wallet result (status 2) sets
     * it. The status poll with confirm queries it, getOrderId returns it, and an empty value turns
     * confirm off.
     */
    private String orderId2 = "0";
    private boolean autoLoad = true;
    private boolean hasShownDialog = false;
    /**
     * Cleared by close events with page id 4 and by Placeholder events; onDestroy's
     * sendRechargeBroadcast sends action_has_recharge only while it is true.
     */
    protected boolean isNeedReload = true;
    /**
     * True when the login broadcast's source contains freemode_half_login. Then no loading view is
     * shown after login, and the poll handler does not send message 1 to the UI handler.
     */
    protected boolean isHalfLogin = false;
    private final boolean vipHelperEnabled = VipH5Helper.isWxPayAndSignEnabled();
    private String lastAction = "";
    protected String entryUrl = null;
    private boolean fromWxPay = false;
    /**
     * Set once an order is saved or deleted or a wallet buy is reported; onDestroy posts VipEvent
     * when it is set and isRefreshEnabled is true, or when isCloseEnabled is set.
     */
    private boolean isNeedClose = false;
    private long payStartTime = -1L;
    /**
     * Pop type from the jump entity. With the value 1, command 123 is handed to the superclass
     * unless the JSON asks for an inner page other than 1.
     */
    private int dialogStyle = 0;
    String vipFlag = "0";

    /**
     * Local receiver that registerPayReceiver adds in onViewCreated for five actions and onDestroy
     * removes. It turns pay, recharge, login and wxpay results into page state, reloads or script
     * calls.
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {//支付回调
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(context, intent, this, 108254650772500L).isSupported) { return; }
            String action = intent.getAction();
            // A finished payment marks the page as recharged before it leaves, so
            // sendRechargeBroadcast in onDestroy sends the buy_vip_success_exit action instead of
            // action_has_recharge.
            if ("com.zaltatro.android.action.user_pay_finished".equals(action)) {//支付完成
                setHasRecharged(VipFelxoWebFragment.this, true);
                finishPageBack();
            } else if ("com.zaltatro.android.action.buy_vip_success".equals(action) || "com.zaltatro.android.action.music_package_state_change".equals(action)) {
                setHasRecharged(VipFelxoWebFragment.this, true);
            } else if ("com.zaltatro.android.user_login_success".equals(action)) {//登录成功
                String s = "";
                // A subclass can consume the login intent by returning true; the base
                // handleIntentResult returns false, so the default handling runs.
                if (handleIntentResult(intent)) {
                    return;
                }
                setLoginSource(VipFelxoWebFragment.this, "");

                //登录完成之后显示界面
                s = intent.getStringExtra("source");//半屏还是全屏
                // A half-screen login keeps the current view, so the loading view is shown only
                // for a full-screen login.
                isHalfLogin = (!TextUtils.isEmpty(s)) && (s.contains("freemode_half_login"));
                if (!isHalfLogin) {
                    showLoadingView();
                }

                // Trial path: the presented-VIP switch is "1", the listen trial is on and no trial
                // VIP is held. A progress dialog shows, message 2 re-sends message 1, and both
                // trial flags are cleared so the path runs once.
                boolean isVipReceive = ConfigManager2.getInstance().getConfig(CommonConfigKeys.listenSwitchparamChannelPresentedVip).equals("1");
                boolean tryListen = CommonSettingPrefs.getInstance().isListenTrialOn();
                boolean isFromListenPlz = !CommonEnvManager.hasTrialVip() && (tryListen && isVipReceive);
                if (isFromListenPlz) {
                    showProgressDialog();
                    getLoadTimeoutTask(VipFelxoWebFragment.this).removeMessages(2);
                    getLoadTimeoutTask(VipFelxoWebFragment.this).sendEmptyMessage(2);
                    CommonSettingPrefs.getInstance().setListenTrialOn(false);
                    CommonEnvManager.setTrialVipFlag(false);
                } else {
                    // Without the trial, message 1 goes out at once; removing earlier copies first
                    // keeps a single pending after-login step.
                    getLoadTimeoutTask(VipFelxoWebFragment.this).removeMessages(1);
                    getLoadTimeoutTask(VipFelxoWebFragment.this).sendEmptyMessage(1);
                }
            } else if ("com.zaltatro.android.action.wxpay.result".equals(action)) {//微信支付
                // resultCode defaults to 1 when the extra is missing; on the path without hasPaid,
                // 1 is ignored.
                int resultCode = intent.getIntExtra("resultCode", 1);
                String prepayId = intent.getStringExtra("prepayId");
                // With hasPaid set, the result is forwarded only when its prepayId equals the
                // stored prepayId; a missing id on either side drops it.
                if (hasPaid(VipFelxoWebFragment.this)) {
                    if (TextUtils.isEmpty(prepayId) || TextUtils.isEmpty(getInterceptPayload(VipFelxoWebFragment.this))) {
                        return;
                    }

                    if (!prepayId.equals(getInterceptPayload(VipFelxoWebFragment.this))) {
                        return;
                    }

                    Log.e("tomw", resultCode + " " + prepayId);

                    // Result 0 reaches the page as payStatus ("1","0") and -2 as ("2","0").
                    if (resultCode == 0) {
                        String errJson = VipPayHelper.buildErrorJson("1", "0");
                        loadUrl("javascript:KgWebMobileCall.payStatus(" + errJson + ")");
                    } else if (resultCode == -2) {
                        String errJson = VipPayHelper.buildErrorJson("2", "0");
                        loadUrl("javascript:KgWebMobileCall.payStatus(" + errJson + ")");
                    } else {
                        // Codes -5, -4, -3 and -1 also show the native pay-fail dialog through
                        // onPayResult. Every code except -6 is then sent to the page as a failure
                        // carrying the raw code, so -6 reaches neither the page nor a dialog.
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
                    // Without hasPaid the result must belong to one of this page's orders;
                    // removing the id prevents a second handling of the same order.
                    if (resultCode == 1 || TextUtils.isEmpty(prepayId) || !getOrderRecords(VipFelxoWebFragment.this).contains(prepayId)) {
                        return;
                    }
                    getOrderRecords(VipFelxoWebFragment.this).remove(prepayId);
                    // Clearing orderId makes later FanxingEvent and PayResultEvent calls ignore
                    // this order.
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
                        // 0 is success: the saved order is handled, fromWxPay set, the page
                        // reloads through refreshPage (a status poll without order query), and
                        // lastPayTime stamped.
                        case 0:
                            OrderUtils.handleOrderError(accessOrderId2(VipFelxoWebFragment.this));
                            setFromWxPay(VipFelxoWebFragment.this, true);
                            refreshPage();
                            setLastEndTime(VipFelxoWebFragment.this, SystemClock.elapsedRealtime());
                            break;
                        default:
                            break;
                    }

                    // Failures end the pay flow as stage 2: -2 with a cancel code, any other
                    // non-zero code with an error code built from it. Success leaves the flow
                    // open, and the poll started by refreshPage ends it.
                    if (resultCode == -2) {
                        VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 2, ErrorCodeMapper.cancelCode(1));
                    } else if (resultCode != 0) {
                        VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 2, ErrorCodeMapper.errorCode(1, resultCode));
                    }
                }
            }
        }
    };
    /**
     * Guards the one-time creation of javaWebExternal in getWebExternal.
     */
    private ReentrantLock layoutLock = new ReentrantLock();
    /**
     * visibleRect.bottom is recomputed from fullRect.bottom minus the scroll offset whenever
     * scrolling stops.
     */
    private Rect visibleRect = new Rect();
    private Rect fullRect = new Rect();
    private boolean isLayoutChanged = false;

    /**
     * With an order pending, this event ends the pay flow as stage 3 with an abort code; without
     * one it is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FanxingEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 108697032410643L).isSupported) { return; }
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        VipPayHelper.finishPayFlow(this, false, 3, ErrorCodeMapper.abortCode(3));
    }

    /**
     * Answers a one-argument page call by code; codes not listed go to the superclass. Returns an
     * empty string when the activity is gone, so late calls do no work.
     */
    @Override
    public String superCalled(int code) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(code, this, 108967615354386L);
            if (proxyResult.isSupported) { return (String) proxyResult.result; }
        }
        if (DebugLog.anyLogEnabled) { DebugLog.logDebugPair("BLUE", "网页回调  代号：" + code); }
        if (activity == null || activity.isFinishing()) return "";
        switch (code) {
            case 101:
            case 122:
            case 124:
                // Codes 101, 122 and 124 read user fields from userInfoHelper, which
                // initFromIntent creates, so these calls need initFromIntent to have run.
                return userInfoHelper.getInfoByType(code);
            case 136:
                return VipH5Helper.getFeeStatusJson(this, loadMode);
            case 164:
                // 164 returns the pay-success data carried by the jump entity when present.
                // Otherwise it builds order JSON from payAmount, the month (getSelectedIndex), the
                // renew type (getPayType), the rec position, orderId2 and the coupon id kept in
                // deviceId.
                if (jumpEntity != null && !TextUtils.isEmpty(jumpEntity.getPaySuccess164Data())) {
                    return jumpEntity.getPaySuccess164Data();
                } else {
                    return VipPayHelper.buildOrderJson(getPayAmount(), getSelectedIndex(), getPayType(), getRetryCount(), orderId2, deviceId);
                }
            case 161:
                return VipH5Helper.buildSongPriceJson(coinPrice, cachedUrl, bizTag);
            case 162:
                // 162 starts a coin pay and 165 leaves the page; both answer with an empty string.
                startCoinPay();
                return "";
            case 165:
                finishPageBack();
                return "";
            case 191:
                return VipH5Helper.getOverseasInfoJson();
            case 215:
                // 215 returns the saved valid order as JSON and 251 the coin buy info, or an empty
                // string without one.
                return getOrderInfo();
            case 251:
                return getBuyInfoText();
            default:
                break;
        }
        return super.superCalled(code);//若未找到方法，调这里
    }

    /**
     * A pay result for a pending order sets loadMode2 to 1, so message 1 on the poll handler
     * reloads the page through refreshPage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayResultEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 108701327377940L).isSupported) { return; }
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
        // Only a title of "1" (any case) reloads the entry URL, with history clearing.
        if (("1").equalsIgnoreCase(title.title)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ray-log", "refresh loadUrl:" + pageTitle);
            }
            loadPageWithHeaders(pageTitle, true); //拉取页面
        }
    }

    /**
     * Reports the avatar upload to the page script; the status sent is always 1 with the event's
     * URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserPicEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 108709917312534L).isSupported) { return; }
        //上传头像
        JSONObject object = new JSONObject();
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
                // 108 starts the ValreNix flow only when FlexoWebUtils allows the click; otherwise
                // the music info is sent back to the page script.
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
                // With dialog style 1, 123 goes to the superclass when innerPage is missing or
                // equals 1, or when the content is not JSON; only other innerPage values stay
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
                // appendVipUpdateParam adds is_update_vip_info before the command is dispatched.
                VipH5Helper.dispatchWebCommand(activity, this, appendVipUpdateParam(content));
                break;
            case 125:
                return WebCommandDispatcher.handlePlaybackCommand(content);
            case 126:
                // 126 stays here only when handleTabCommand accepts it; the progress callback is
                // wrapped weakly.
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
                // 154 creates an order. When SystemUtils.isReady is false nothing happens;
                // otherwise hasPaid is cleared and initOrder runs on a TaskExecutor thread, and
                // the page gets {} at once without waiting for the order.
                if (!SystemUtils.isReady()) {
                    return "{}";
                }
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        setHasPaid(VipFelxoWebFragment.this, false);
                        initOrder(content);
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
                return "AndroidCallback";
            case 187:
                WebCommandDispatcher.handlePriribexCommand(activity, content, "\u4f1a\u5458\u4e2d\u5fc3");
                break;
            case 213:
                WebCommandDispatcher.handleActivityCommand(activity, this, true, content);
                break;
            case 214:
                WebCommandDispatcher.handleActivityAction(activity, true, content);
                break;
            case 216:
                // 216 marks the page for a VipEvent on destroy and answers with the delete result.
                isNeedClose = true;
                return VipH5Helper.deleteOrder(this, content);
            case 217:
                VipH5Helper.openUrl(this, content);
                break;
            case 230:
                // 230 controls the loading view; handleLoadingJs answers at once and applies the
                // change later.
                return handleLoadingJs(content);
            case 233:
                // 233 answers with the cached VIP status at once; queryVipInfoCallback later calls
                // the page's named callback with fresh status.
                queryVipInfoCallback(content);
                return VipCacheData.getStatusJson(false);
            case 242:
                // 242 carries a wallet order report; parseOrderResult saves it or finishes the
                // purchase.
                parseOrderResult(content);
                break;
            case 701:
                // Codes 701 to 703 pass null as the fragment argument.
                WebCommandDispatcher.handleFragmentCommand(null, activity, content);
                break;
            case 702:
                WebCommandDispatcher.handleFragmentAction(null, activity, content);
                break;
            case 703:
                WebCommandDispatcher.handleFragmentQuery(null, activity, content);
                break;
            case 792:
                // 792 opens the web dialog only once onViewCreated has created
                // webviewDialogDelegate; earlier calls do nothing.
                if (webviewDialogDelegate != null) {
                    showWebviewDialog(content);
                }
                break;
            case 1269:
                return WebCommandDispatcher.queryPlayerState(activity, true, content);
            default:
                return super.superCalled(code, content);
        }
        return "";
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)//VIP页面关闭Event
    public void onEventMainThread(VipPageCloseEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 108722802214929L).isSupported) { return; }
        if (event == lastCloseEvent) {
            return;
        }
        // When isHoldPageAfterPay(event) holds, the page stays open.
        if (isHoldPageAfterPay(event)) {
            return;
        }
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

    /** A VIP web page closed (event.getPageHash() tells which); this page keeps its state, its subclasses may react. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipPageRefreshEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 108739982084117L).isSupported) { return; }
        if (isRechargePage()) {
            return;
        }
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
            if (!TextUtils.isEmpty(event.getStatus())) {
                loadUrl("javascript:KgWebMobileCall.rechargeStatus(" + event.getStatus() + ")");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Placeholder placeholder) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(placeholder, this, 109014859995157L).isSupported) { return; }
        isNeedReload = false;
    }

    static void setFromWxPay(VipFelxoWebFragment fragment, boolean value) {
        fragment.fromWxPay = value;
    }

    /**
     * Resets the ACK retry count and the failing URL. onPageFinished calls it through
     * resetPayState and handleRefresh calls it, so each new load starts with the full retry
     * budget.
     */
    private void clearPayState() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108456514238483L).isSupported) { return; }
        ackRetryCount = 0;
        currentTitle = null;
    }

    static void setPayStartTime(VipFelxoWebFragment fragment, long time) {
        fragment.payStartTime = time;
    }

    static void setLoginSource(VipFelxoWebFragment fragment, String source) {
        fragment.loginSource = source;
    }

    // ---- merged from VipFelxoWebFragment.2.java ----

    private static final String TAG = "VipFelxoWebFragmentLog";
    /**
     * The vip pages (the v2 vip page family VipUrlUtils rewrites) that loadProcessedUrl may send
     * to the music-quota or auto-renew form of the page. GUESS: prefix and both page addresses
     * (no file gives them).
     */
    private static final String VIP_URL_PREFIX = "https://m3ws.musicapp.example/vip/v2/";
    /**
     * loadProcessedUrl loads this music page when the music quota is near its end, for from types
     * other than 10.
     */
    private static final String MUSIC_QUOTA_PARAMS = VIP_URL_PREFIX + "music.html?quota_remind=1";
    private static final String AUTO_RENEW_PARAMS = VIP_URL_PREFIX + "vip.html?auto_renew=1";
    /**
     * Read once at construction. It picks pageLoadState 5 or 6 for auto-pay with pay type 30 and
     * is passed to createOrderByFlag and startAliPay.
     */
    private final boolean valbeNiaEnabled = VipH5Helper.isAlipayNewSdkEnabled();
    /**
     * Error code of the last pay failure, set by getPayFailResult and posted with the status
     * events of the pay error dialog.
     */
    String pageFlag = "0";
    /**
     * Fee dialog id from the start intent. appendExtraParams adds it as dlg_ctrler_popup_id unless
     * the URL already mentions that key, and the statistics calls send it.
     */
    protected String baseUrl;
    /**
     * Set by handleHtmlResult when a finished page was an error page. The next visited-history
     * update clears it and clears the WebView history once.
     */
    protected String currentUrl = null;
    private String sourceTag;
    /**
     * Autopay flag of the current order; 1 means auto-pay and picks the auto protocol calls and
     * the auto branches of the fail dialog.
     */
    private int frameCount;
    private int pendingCount;
    /**
     * Auto type of the current order (autotype, default 0).
     */
    private int pageIndexCache;
    /**
     * Result list passed to refreshVipMusicInfoFromVipPage; when the poll gives up its last entry
     * is the error reported with finishPayFlow.
     */
    private List<NetApmData> orderList = new ArrayList<>();
    private boolean hasPaid = false;
    /**
     * The URL timeout task, made lazily by getJsBridge with the WebView present at that time.
     */
    private UrlTimeoutTask jsBridge = null;
    /**
     * From the entity's isNeedRequestVipInfo; getNeedReload returns it, and startLoadUrl updates
     * VIP data before the first load only when it is true.
     */
    private boolean isTitleVisible = true;
    private long lastLoadTime = 0L;
    /**
     * elapsedRealtime stamp of the last success path (wallet buy, wxpay, pay result or status
     * 9000).
     */
    private long lastPayTime = 0L;
    /**
     * Kind of page being loaded: 0 for a titled page or the VIP center, 1 for a vip page URL, 2
     * for a vip URL. reportLoadResult sends result statistics with load info or for kinds 1 and 2.
     */
    private int payState = 0;
    /**
     * Made fresh by each initOrder and passed to the VIP info refresh calls of the poll and the
     * sync retry.
     */
    private UserInfoGetUtils.LocalVipInfo payCallback;
    /**
     * Set by onPaySuccess; a later initOrder then reports an unsupported-scheme event tagged
     * initOrder.
     */
    private boolean hasVipPaid;
    private VipRechargeOrderProtocol.OrderResultInfo payInfo;
    /**
     * Dialog of showPayOrderDialog; back clicks and onDestroy dismiss it when it shows.
     */
    private TitleClickDialog payDialog;
    private String orderId3;
    private int maxRetry2;
    private int pageIndex2;
    private int loadCount2;
    /**
     * ACK retry limit, 2 by default. appendPayParams raises it to 3 or 4 for some fee page URLs,
     * and isRetryLimitReached compares ackRetryCount with it.
     */
    private int maxRetry = 2;
    /**
     * From type of the jump entity: 2 is vip page mode, 0 and 10 are terminal, 4 and 5 build
     * mini-app URLs, 4 also keeps the default title, and 10 skips the music quota page.
     */
    private int loadCount = 1;
    private PayResultHandler uiHandler;
    private boolean hasError = false;
    private boolean autoRefresh = true;
    /**
     * Cleared when a normal title arrives and set on load errors or error-like titles; when false
     * at page finish the load counts as successful.
     */
    private boolean allowRetry = true;
    /**
     * Set through setIgnoreClose and returned by isFeeCheckedValue.
     */
    private boolean isFeeChecked = false;

    /**
     * Retries a failed load with the URL appendPayParams produced. When shouldRetryLoad says the
     * limit is reached, forceableStopLoad ends the load instead. Example with maxRetry 2: the
     * first two calls raise ackRetryCount to 1 and 2 and load, the third stops.
     */
    private void retryLoadPage(String failUrl, String statusDesc, int errorCode) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(failUrl, statusDesc, Integer.valueOf(errorCode), this, 108460809205780L).isSupported) {
            return;
        }
        if (mWebView == null) {
            return;
        }

        if (webViewClient == null) {
            return;
        }
        // The failing URL is kept so that onPageFinished for it can be ignored through
        // isFailedUrl.
        currentTitle = statusDesc;

        if (shouldRetryLoad(statusDesc, errorCode))
        {
            return;
        }
        ackRetryCount++;
        //重试
        if (DebugLog.DEBUG) {
            DebugLog.debug(TAG , "retryAckLoadPage url:" + failUrl);
            DebugLog.debug(TAG , "retryAckLoadPage failUrl:" + statusDesc);
            DebugLog.debug(TAG , "retryAckLoadPage errorCode:" + errorCode);
            DebugLog.debug(TAG , "retryAckLoadPage ackRetryCount:" + ackRetryCount);
        }

        if (mWebView != null) {
            // The current load is stopped before the retry URL is loaded.
            mWebView.stopLoading();
        }


        loadUrl(failUrl);

        retryWithErrorCode(errorCode);
    }

    static void setAllowRetry(VipFelxoWebFragment fragment, boolean allowRetry) {
        fragment.allowRetry = allowRetry;
    }

    /**
     * Stores the poll attempt count in loadCount2; LoginPollHandler picks its next delay from it
     * and gives up after attempt 4.
     */
    static void setPayStatus(VipFelxoWebFragment fragment, int i) {
        fragment.loadCount2 = i;
    }

    static void setPendingPayUrl(VipFelxoWebFragment fragment, String str) {
        fragment.orderId3 = str;
    }

    /** The pending pay URL that setPendingPayUrl stores (orderId3). */
    static String getPendingPayload(VipFelxoWebFragment fragment) {
        return fragment.orderId3;
    }

    /** The poll attempt count that setPayStatus stores (loadCount2). */
    static int getProgressCount(VipFelxoWebFragment fragment) {
        return fragment.loadCount2;
    }

    /** The volatile prepayId field: the WeChat order a pay result must match once hasPaid is set. */
    static String getInterceptPayload(VipFelxoWebFragment fragment) {
        return fragment.prepayId;
    }

    /** The prepay ids of the WeChat orders sent so far (prepayIds). */
    static ArrayList<String> getOrderRecords(VipFelxoWebFragment fragment) {
        return fragment.prepayIds;
    }

    static void setPayOrder(VipFelxoWebFragment fragment, NetApmData apmData) {
        fragment.payOrder = apmData;
    }

    /**
     * Runs for every two-argument page call. On the main looper it reports an activate click when
     * the WebView shows the v2 vippage page and the code is 123 or 102.
     */
    private void notifyVipPageRefresh(int m) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Integer.valueOf(m), this, 108963320387089L).isSupported) {
            return;
        }
        SafeHandler handler = new SafeHandler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                if (mWebView != null && !TextUtils.isEmpty(mWebView.getUrl())) {
                        DebugLog.e("siganid", "mWebView.getUrl():" + mWebView.getUrl());
                    if (mWebView.getUrl().contains("http://m.zaltatro.com/vip/v2/vippage.html")) {
                        if (m == 123 || m == 102) {
                            StartupKpiReporter.getInstance().reportActivateClick();
                        }
                    }
                }
            }
        });
    }

    static void setPayInfo(VipFelxoWebFragment fragment, VipRechargeOrderProtocol.OrderResultInfo orderResultInfo) {
        fragment.payInfo = orderResultInfo;
    }

    private void setCurrentUrl(String url) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(url, this, 108877421039637L).isSupported) {
            return;
        }
        currentUrl = url;
    }

    static void setLastEndTime(VipFelxoWebFragment fragment, long endTime) {
        fragment.lastPayTime = endTime;
    }

    static void setLastStartTime(VipFelxoWebFragment fragment, long startTime) {
        fragment.lastLoadTime = startTime;
    }

    /**
     * The delegate of the MediaActivity held in the weak reference, or null when none is live.
     */
    private ViewPagerFrameworkDelegate getPagerDelegate() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult switchResponse64 = SwordProxy.proxy0Arg(this, 108800111627283L);
            if (switchResponse64.isSupported) {
                return (ViewPagerFrameworkDelegate) switchResponse64.result;
            }
        }
        if (MediaActivity.mediaActivityWeakReference != null && MediaActivity.mediaActivityWeakReference.get() != null) {
            return MediaActivity.mediaActivityWeakReference.get().getDelegate();
        }
        return null;
    }

    static void setPollCount(VipFelxoWebFragment fragment, int count) {
        fragment.maxRetry2 = count;
    }

    /**
     * Lazily made so the task binds the WebView present at first use; scheduleUrlRetryFrom and
     * stopTimeoutMonitor share this instance.
     */
    private UrlTimeoutTask getJsBridge() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult switchResponse64 = SwordProxy.proxy0Arg(this, 108490873977363L);
            if (switchResponse64.isSupported) {
                return (UrlTimeoutTask) switchResponse64.result;
            }
        }
        if (jsBridge == null) {
            jsBridge = new UrlTimeoutTask(this, mWebView);
        }
        return jsBridge;
    }

    static void setPendingRunnable(VipFelxoWebFragment fragment, Runnable runnable) {
        fragment.pendingRunnable = runnable;
    }

    /**
     * Picks the message and button mode for the pay error dialog. TRUE needs the WX sign error
     * switch at 1, both flags set, NetApmData, autopay 1 and pay type 38; then the message carries
     * today's date and a reason for known codes. Every other case gives FALSE with the delay
     * prompt.
     */
    private Pair<Boolean, String> getPayFailResult(boolean z, boolean z2, Object obj) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult switchResponse64 = SwordProxy.proxy3Arg(Boolean.valueOf(z), Boolean.valueOf(z2), obj, this, 108430744434197L);
            if (switchResponse64.isSupported) {
                return (Pair) switchResponse64.result;
            }
        }
        String a;
        if (ConfigManager2.getInstance().getInt(CommonConfigKeys.HANDLE_WX_SIGN_ERROR_OPEN, 1) != 1 || !z || !(obj instanceof NetApmData)) {
            return new Pair<>(Boolean.FALSE, getString(R.string.kg_vip_pay_delay_prompt));
        }
        if (frameCount != 1 || pageIndex != 38 || !z2) {
            return new Pair<>(Boolean.FALSE, getString(R.string.kg_vip_pay_delay_prompt));
        }
        // The date in the message is today in yyyy-MM-dd form.
        a = DateUtils2.formatTimestamp("yyyy-MM-dd", System.currentTimeMillis());
        String defaultMsg = String.format(getString(R.string.kg_vip_pay_fail_msg_default), a);
        NetApmData apmData = (NetApmData) obj;
        // pageFlag keeps the raw error code for the status events the dialog's buttons post.
        pageFlag = apmData.getErrorCode();
        if (TextUtils.isEmpty(apmData.getErrorCode())) {
            return new Pair<>(Boolean.TRUE, defaultMsg);
        }
        String finalMsg = defaultMsg;
        try {
            // Non-numeric codes and codes not listed keep the default message; the finally block
            // returns TRUE with whichever message was chosen.
            int n = Integer.parseInt(apmData.getErrorCode());
            switch (n) {
                case 67012: // 微信账户异常
                case 67020:
                    finalMsg = String.format(getString(R.string.kg_vip_pay_fail_msg), a, "微信账户异常");
                    break;
                case 67014:
                    finalMsg = String.format(getString(R.string.kg_vip_pay_fail_msg), a, "微信支付已达上限导致");
                    break;
                case 67016:
                    finalMsg = String.format(getString(R.string.kg_vip_pay_fail_msg), a, "微信余额不足");
                    break;
                case 67019:
                    finalMsg = String.format(getString(R.string.kg_vip_pay_fail_msg), a, "微信订单错误");
                    break;
                case 67015:
                    finalMsg = String.format(getString(R.string.kg_vip_pay_fail_msg2), a, "银行卡扣费失败");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return new Pair<>(Boolean.TRUE, finalMsg);
        }
    }

    /**
     * Uses the registry's page id for the URL. An unregistered http URL falls back to the generic
     * web page id 574976954, and any other URL leaves the page id unchanged.
     */
    private void updatePageIdFromUrl(String currentUrl) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(currentUrl, this, 108894600909329L).isSupported) {
            return;
        }
        Integer pageId = PageInfoRegistry.getInstance().getPageIdByUrl(currentUrl);
        if (pageId == null) {
            if (KugouWebUtils.isHttpUrl(currentUrl)) {
                pageId = 574976954;
            }
        }
        if (pageId != null) {
            updatePageId(pageId);
        }
    }

    static int getAckRetryCount(VipFelxoWebFragment fragment) {
        return fragment.ackRetryCount;
    }

    static void invokeQueryPayOrder(VipFelxoWebFragment fragment) {
        fragment.queryPayOrder();
    }

    /**
     * Queries the current order again (the "cancel auto pay" button of the pay error dialog):
     * the poll count starts over and a confirmed poll (what=3, arg1=1) goes to the login poll
     * handler, which asks the server for orderId2's pay status.
     */
    private void queryPayOrder() {
        // Nothing happens before initHandlers has created the poll handler.
        if (loadTimeoutTask == null) {
            return;
        }
        setPayStatus(this, 0);
        Message msg = loadTimeoutTask.obtainMessage();
        msg.what = 3;
        msg.arg1 = 1;
        loadTimeoutTask.sendMessage(msg);
    }

    /** The open source path passed in this fragment's arguments (empty when there are none). */
    private String getOpenSourcePath() {
        Bundle arguments = getArguments();
        return arguments != null ? VipWebStatisticUtils.getOpenSourcePath(arguments) : "";
    }

    static boolean isValbeNiaEnabled(VipFelxoWebFragment fragment) {
        return fragment.valbeNiaEnabled;
    }

    static void handlePageLoaded(VipFelxoWebFragment fragment, WebView webView, String url, boolean isMainFrame) {
        fragment.clearHistoryIfNeeded(webView, url, isMainFrame);
    }

    static int getVipPrice(VipFelxoWebFragment fragment) {
        return fragment.pendingCount;
    }

    static void handlePayResult(VipFelxoWebFragment fragment, boolean isSuccess, int resultCode) {
        fragment.applyPayResult(isSuccess, resultCode);
    }

    static int getPayScene(VipFelxoWebFragment fragment) {
        return fragment.frameCount;
    }

    static void reportPayError(VipFelxoWebFragment fragment, String msg, int errorCode) {
        fragment.forceableStopLoad(msg, errorCode);
    }

    static int getVipMonths(VipFelxoWebFragment fragment) {
        return fragment.pageIndexCache;
    }

    static String buildPayUrl(VipFelxoWebFragment fragment, String url) {
        return fragment.appendPayParams(url);
    }

    static String getPayTypeCode(VipFelxoWebFragment fragment) {
        return fragment.payMethod;
    }

    static boolean checkFailedUrl(VipFelxoWebFragment fragment, String url) {
        return fragment.isFailedUrl(url);
    }

    /**
     * Text that is null or not a number gives 0 instead of an exception; for example "12.5" gives
     * 12.5 and "abc" gives 0.
     */
    private float parseFloatSafe(String text) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult switchResponse64 = SwordProxy.proxy1Arg(text, this, 108984795223574L);
            if (switchResponse64.isSupported) {
                return (float) switchResponse64.result;
            }
        }
        try {
            return Float.valueOf(text);
        } catch (Exception e) {
            return 0f;
        }
    }

    static int getRetryTimes(VipFelxoWebFragment fragment) {
        return fragment.payState;
    }

    static void pollPayResult(VipFelxoWebFragment fragment) {
        fragment.onPaySuccess();
    }

    static List getOrderList(VipFelxoWebFragment fragment) {
        return fragment.orderList;
    }

    static void resetPayState(VipFelxoWebFragment fragment) {
        fragment.clearPayState();
    }

    static UserInfoGetUtils.LocalVipInfo getPayCallback(VipFelxoWebFragment fragment) {
        return fragment.payCallback;
    }

    static void invokeRetryLoadPage(VipFelxoWebFragment fragment, String failUrl, String statusDesc, int errorCode) {
        fragment.retryLoadPage(failUrl, statusDesc, errorCode);
    }

    private void dismissPayDialog() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108911780778517L).isSupported) {
            return;
        }
        // Only a showing dialog is dismissed, so repeated calls do nothing.
        Dialog dialog = payDialog;
        if (dialog != null && dialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    static LoginPollHandler getLoadTimeoutTask(VipFelxoWebFragment fragment) {
        return fragment.loadTimeoutTask;
    }

    static void invokeNotifyVipPageRefresh(VipFelxoWebFragment fragment, int code) {
        fragment.notifyVipPageRefresh(code);
    }

    static boolean isPageDestroyed(VipFelxoWebFragment fragment) {
        return fragment.isDestroyed;
    }

    static void invokeShowCustomToast(VipFelxoWebFragment fragment, String message, int duration) {
        fragment.showCustomToast(message, duration);
    }

    /**
     * True only with the N20 flag on and a finished URL equal to the recorded failing URL;
     * onPageFinished then skips its finish work.
     */
    private boolean isFailedUrl(String failUrl) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult switchResponse64 = SwordProxy.proxy1Arg(failUrl, this, 108473694107671L);
            if (switchResponse64.isSupported) {
                return (Boolean) switchResponse64.result;
            }
        }
        if (!VipConfigFlags.isVipN20Enabled())
            return false;
        if (!TextUtils.isEmpty(currentTitle) && TextUtils.equals(currentTitle, failUrl))
            return true;
        return false;
    }

    /**
     * Returns isTitleVisible, the entity's need-request-vip-info flag.
     */
    static boolean getNeedReload(VipFelxoWebFragment fragment) {
        return fragment.isTitleVisible;
    }

    static void openPayOrderDialog(VipFelxoWebFragment fragment) {
        fragment.showPayOrderDialog();
    }

    /**
     * Shows the in-layout toast view with an icon for duration ms and hides it again; when the
     * layout has no such view nothing shows.
     */
    private void showCustomToast(final String str, final int duration) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(str, Integer.valueOf(duration), this, 108825881431569L).isSupported) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.cancelCurrent();
                final View customToastView = findViewById(R.ViewIdResources.kg_vip_custom_toast_layout);
                if (customToastView == null) {
                    return;
                }
                ((TextView) customToastView.findViewById(R.ViewIdResources.comm_progress_description)).setText(str);
                ((ImageView) customToastView.findViewById(R.ViewIdResources.comm_progress_loading)).setImageResource(R.drawable.kg_vip_toast_icon);
                customToastView.setVisibility(View.VISIBLE);
                customToastView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customToastView.setVisibility(View.GONE);
                    }
                }, duration);
            }
        });
    }

    static boolean hasPaid(VipFelxoWebFragment fragment) {
        return fragment.hasPaid;
    }

    static void finishPayFlow(VipFelxoWebFragment fragment) {
        fragment.dismissPayFlow();
    }

    /**
     * Same mapping as initOrder: pay type 30 gives "1", 38 gives "2", 172 gives "3" for card type
     * 1 and "4" otherwise; other pay types keep the previous code.
     */
    private void updatePayTypeCode() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108933255615506L).isSupported) {
            return;
        }
        if (pageIndex == 30) {
            this.payMethod = "1";
        } else if (pageIndex == 38) {
            this.payMethod = "2";
        } else if (pageIndex == 172) {
            if (pageLoadCount == 1) {
                this.payMethod = "3";
            } else {
                this.payMethod = "4";
            }
        }
    }

    /**
     * Asks the user to finish paying and confirm. Confirming reloads with an order query
     * (loadMode2 2); dismissing without confirming either re-syncs VIP status under a wait dialog
     * or ends the flow as stage 3, by config.
     */
    private void showPayOrderDialog() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108916075745814L).isSupported) {
            return;
        }

        PayBiReporter.instance.showEvent("OrderSuccDialog", pageTitle, "" + frameCount).setPayChannel("" + pageIndex).setPendingCount("" + pendingCount).setPageIndexCache("" + pageIndexCache).setSourceType("" + sourceType).setBizCode("154").send();

        // A new dialog is made for each call and kept in payDialog for back and destroy.
        payDialog = new TitleClickDialog(activity, isValbeNiaWebFragment(), new DialogInfoBean("BI-382"));
        payDialog.setTitle("请您在新打开的页面完成支付");
        payDialog.setMessage("支付完成前请不要关闭此窗口，如遇支付异常，可尝试其他支付方式");
        payDialog.setNegativeHint("取消");
        payDialog.setPositiveHint("支付完成");

        payDialog.setCanceledOnTouchOutside(false);
        payDialog.setButtonMode(2);
        payDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108250355805203L).isSupported) {
                    return;
                }
                // 取消
                PayBiReporter.instance.buildEvent("click", "OrderSuccDialog", pageTitle, "" + frameCount,
                        PayBiReporter.instance.getPayType()).setAction("onNegativeClick").setPayChannel("" + getPayChannel(VipFelxoWebFragment.this)).setPendingCount("" + pendingCount).setPageIndexCache("" + pageIndexCache).setSourceType("" + sourceType).setBizCode("154").send();
                //发送统计
                if (payDialog != null) {
                    payDialog.sendStatistic(2);
                }
                // Dismissing without confirming runs the onDismiss branch below.
                payDialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                PayBiReporter.instance.buildEvent("click", "OrderSuccDialog", pageTitle, "" + frameCount,
                        PayBiReporter.instance.getPayType()).setAction("onPositiveClick").setPayChannel("" + getPayChannel(VipFelxoWebFragment.this)).setPendingCount("" + pendingCount).setPageIndexCache("" + pageIndexCache).setSourceType("" + sourceType).setBizCode("154").send();
                if (payDialog != null) {
                    payDialog.sendStatistic(1);
                }
                // Marked confirmed before dismiss so onDismiss does nothing more.
                payDialog.setConfirmed(true);

                payDialog.dismiss();
                loadMode2 = 2;
                dismissProgressDialog();
                // reloadPage(true) polls with confirm, so orderId2's pay status is queried first.
                reloadPage(true);
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(optionRow, this, 108246060837906L).isSupported) {
                    return;
                }
            }
        });
        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(dialogInterface, this, 108233175935511L).isSupported) {
                    return;
                }
                if (!payDialog.isConfirmed()) {
                    // With the switch on: a wait dialog shows, the VIP sync starts after 100 ms,
                    // pendingRunnable stores the end-of-flow step, and loadTimeoutRunnable is
                    // re-posted for 3000 ms.
                    if (ConfigManager2.getInstance().getBoolean(KGConfigKeys.vipAllowWxpayCancelCheckstatus)) {
                        accessUiHandler(VipFelxoWebFragment.this).removeMessages(9);
                        accessUiHandler(VipFelxoWebFragment.this).obtainMessage(9, Integer.valueOf(com.zaltatro.common.R.string.waiting)).sendToTarget();
                        setPollCount(VipFelxoWebFragment.this, 0);
                        accessScheduleRetryRunnable(VipFelxoWebFragment.this, new Runnable() {
                            @Override
                            public void run() {
                                long startTime = PayBiReporter.instance.getDurationSeconds();
                                // Only a positive duration is reported.
                                if (startTime > 0) {
                                    PayBiReporter.instance.buildEvent("wxPaySpan", "WXPayEntryActivity", "" + getOrderRecords(VipFelxoWebFragment.this), "", "payByWeixin").setDuration("" + startTime).send();
                                }
                                // A found payment runs onPaySuccess.
                                pollPayResult(VipFelxoWebFragment.this);
                            }
                        }, 100L);
                        
                        setPendingRunnable(VipFelxoWebFragment.this, new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                SubscriptionUtils.unsubscribeArray(getLoginSubscription(VipFelxoWebFragment.this));
                                VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 3, ErrorCodeMapper.fromType(3));
                            }
                        });
                        accessUiHandler(VipFelxoWebFragment.this).removeCallbacks(getLoadTimeoutRunnable(VipFelxoWebFragment.this));
                        accessUiHandler(VipFelxoWebFragment.this).postDelayed(getLoadTimeoutRunnable(VipFelxoWebFragment.this), 3000L);
                    } else {
                        // With the switch off the flow ends at once as stage 3.
                        VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 3, ErrorCodeMapper.fromType(3));
                    }
                }
            }
        });

        payDialog.show();

    }

    static boolean isAllowRetry(VipFelxoWebFragment fragment) {
        return fragment.allowRetry;
    }

    static void notifyPayStatus(VipFelxoWebFragment fragment, String status, String tradeNo) {
        fragment.handleHtmlResult(status, tradeNo);
    }

    /**
     * Adds is_update_vip_info: true unless the user is VIP and the VIP switch is on. Content that
     * is not JSON comes back unchanged. Example: {"a":1} for a non-VIP user becomes
     * {"a":1,"is_update_vip_info":true}.
     */
    private String appendVipUpdateParam(String baseParams) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult switchResponse648 = SwordProxy.proxy1Arg(baseParams, this, 108971910321683L);
            if (switchResponse648.isSupported) {
                return (String) switchResponse648.result;
            }
        }
        try {
            JSONObject json = new JSONObject(baseParams);
            boolean updateMembership = (!CommonEnvManager.isVip() || !VipConfigFlags.isVipSwitchEnabled());//未开通vip  or  不强制拉取更新
            json.put("is_update_vip_info", updateMembership);
            baseParams = json.toString();
        } catch (Exception ignored) {

        }
        return baseParams;
    }

    // ---- merged from VipFelxoWebFragment.3.java ----
    private String channelSuffix;
    private String hash;
    private TitleClickDialog messageHandler;
    private OrderUtils orderRetriever;
    private boolean hasPendingPay;
    private String currentUrl2;
    private int loadingPaddingTop;
    private int refreshPaddingTop;
    private int defaultMode;
    private int buyType;
    private int renderCount;
    private String couponIdHolder;
    private float payPrice;
    private int retryLimit;
    private int pageLoadState;
    private int retryTimes;
    private String lastPayUrl;
    private String hash2;
    private volatile String finishedUrl = null;
    private boolean hideTitle=false;
    private Rect mVisibleRect = new Rect();

    /**
     * Makes the poll handler on the work looper and the UI handler on the main looper.
     * onFragmentInit calls it after super.onFragmentInit; every later use of either handler needs
     * it, and onDestroy quits the work looper.
     */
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

    /**
     * Labels the yellow-load statistics of this page as VIP.
     */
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
        // Example: sourceId 1001 with channelSuffix "x" and no external funnel id gives "1001,x";
        // with neither extra it gives "1001".
        StringBuilder builder = new StringBuilder();
        builder.append(sourceId);
        if (!TextUtils.isEmpty(channelSuffix)) {
            builder.append(",");
            builder.append(channelSuffix);
        }
        String sourceExtra = CommonEnvManager.getExternalFunnelSourceId();
        if (!TextUtils.isEmpty(sourceExtra)) {
            builder.append(",");
            builder.append(sourceExtra);
        }
        return builder.toString();
    }

    static TitleClickDialog accessMessageHandler(VipFelxoWebFragment fragment) {
        return fragment.messageHandler;
    }

    /**
     * Adds is_https=1 to https URLs that do not mention is_https yet: with & when the URL has a ?,
     * otherwise with ?. Other URLs come back unchanged.
     */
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

    /**
     * Sets up the title bar. With no jump title, a from type other than 4 and no VIP center
     * intent, the title becomes the VIP center string (another string when isUnicomUser) and
     * hideTitle is set, which makes getIdentifier fall back to getTitle.
     */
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

    /**
     * Shows a dialog that cannot be cancelled, with empty button hints. The positive button opens
     * the system date settings and leaves the page after 500 ms; the negative button leaves at
     * once. Message 5 opens it when the order error fs is 191 or 192.
     */
    private void dismissPayFlow(){
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 109036334832146L).isSupported) {
            return;
        }
        final MessageDialog dialog = new VipPromptDialog(getContext(), new DialogInfoBean(""));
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

    /**
     * Submits an unsubscribe for the current order number on a TaskExecutor thread. A status "1"
     * result flags userInfoHelper for update and sets fromWxPay; a toast follows on the UI thread.
     */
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
                        .submitUnsubOrder(VipFelxoWebFragment.accessPayInfo(VipFelxoWebFragment.this).orderNumber);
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
                        String message = !success && (result == null || (!"50011".equals(result.error)
                                && !"50012".equals(result.error) && !"50013".equals(result.error)))
                                ? "" : "";
                        ToastUtil.show(VipFelxoWebFragment.this.activity, message);
                    }
                });
            }
        });
    }

    /**
     * True for from type 2; initFromIntent then uses load mode 1 and getOrderInfo asks for
     * vip-page orders.
     */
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

    /**
     * Receives the HTML that onPageFinished asks the page to send through processHTML, on the
     * interface's thread. A normal page reports a successful load; an error page with a known
     * finished URL is retried with the next ACK URL. onProcessHtml gets the result either way.
     */
    private void handleHtmlResult(String content, String url) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(content, url, this, 108868831105043L).isSupported) {
            return;
        }
        Activity currentActivity = activity;
        if (currentActivity != null && !currentActivity.isFinishing()) {
            String finished = finishedUrl;
            if (DebugLog.anyLogEnabled) {
                DebugLog.i("VipFelxoWebFragmentLog", "mFinishedUrl=" + finished + "/url=" + url);
            }
            boolean hasError = HtmlErrorChecker.isErrorHtml(content);
            boolean isReloadUrl = false;
            if (!hasError) {
                applyPayResult(true, 0);
            } else if (finished != null) {
                // The failing URL is stored so the next history update clears the WebView history.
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

    /**
     * Shifts the loading and refresh views down by mTitleHeight when the title bar is hidden,
     * otherwise restores their saved top padding. Example: saved loading top 20 with title height
     * 48 gives 68 hidden and 20 shown.
     */
    private void checkRefreshTitlePadding(boolean isHideTitleBar) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isHideTitleBar, this, 108782931757591L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.i("VipFelxoWebFragmentLog", "checkRefreshTitlePadding isHideTitleBar:" + isHideTitleBar);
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

    /**
     * Clears the back and forward history so goBackInWebView has no earlier entry to return to.
     */
    private void clearWebViewHistory() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108907485811220L).isSupported) {
            return;
        }
        WebView mWebView = this.mWebView;
        if (mWebView != null) {
            mWebView.clearHistory();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.i("VipFelxoWebFragmentLog",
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
        // Only with the new ACK retry flag and never for data:text/html pages. The previous post
        // is removed first so one timeout runs at a time. Example: a main-frame request at t=0
        // runs the task at t=1000 ms unless the page finishes first.
        if (VipConfigFlags.isNewAckRetryEnabled() && !isDataUrl(url)) {
            Handler handler = uiHandler;
            if (handler != null) {
                handler.removeCallbacks(getJsBridge());
                getJsBridge().setUrl(url);
                uiHandler.postDelayed(getJsBridge(), getRetryInterval());
            }
        }
    }

    /**
     * Reloads an error page with the next ACK URL. At the retry limit it posts a stop (status
     * 60000) and returns false; with no next URL it reports a failure with the code read from the
     * HTML. The load is posted to the WebView with allowed-prefix headers.
     */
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
                DebugLog.d("VipFelxoWebFragmentLog", "reload retry url=" + retryUrl);
            }
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (VipFelxoWebFragment.this.mWebView != null) {
                        if (WebUrlHeader.hasAllowedPrefix(retryUrl)) {
                            WebView view = VipFelxoWebFragment.this.mWebView;
                            view.loadUrl(retryUrl, WebUrlHeader.buildHeaders(retryUrl));
                        } else {
                            VipFelxoWebFragment.this.mWebView.loadUrl(retryUrl);
                        }
                    }
                }
            });
            return true;
        }
        applyPayResult(false, app.device.WebViewUtils.getErrorCode(content));
        onPageFinishWithError();
        return false;
    }

    static VipWebviewDialogDelegate accessWebviewDialogDelegate(VipFelxoWebFragment fragment) {
        return fragment.webviewDialogDelegate;
    }

    /**
     * url must not be null.
     */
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

    /**
     * Resets retryTimes and shows the progress dialog on the UI thread unless the activity is
     * finishing or isDialogShown is set; a failure is logged, not thrown.
     */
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
                        VipFelxoWebFragment.this.activity.showProgressDialog(true, "");
                    }
                } catch (Throwable throwable) {
                    Logger2.logForce("VipFelxoWebFragmentLog", "uiShowProgressDialog:" + Log.getStackTraceString(throwable));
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
        // The JSON is parsed on a new thread and the script runs on the main thread; the
        // subscription is kept so onDestroy can unsubscribe it.
        Subscription subscription = Observable.just(params).observeOn(Schedulers.newThread()).map(new Func1<String, String>() {
            @Override
            public String call(String json) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult sword = SwordProxy.proxy1Arg(json, this, 107747844623894L);
                    if (sword.isSupported) {
                        return (String) sword.result;
                    }
                }
                // VIP info is flagged for update before the answer is built.
                VipFelxoWebFragment.accessUserInfoHelper(VipFelxoWebFragment.this).setNeedUpdate(true);
                String script = "";
                try {
                    String callback = new JSONObject(json).getString("AndroidCallback");
                    // A callback name is needed; JSON without AndroidCallback leaves the script
                    // empty.
                    if (!TextUtils.isEmpty(callback)) {
                        VipFelxoWebFragment.accessUserInfoHelper(VipFelxoWebFragment.this);
                        script = "javascript:" + callback + "(" + VipCacheData.getStatusJson(false) + ")";
                    }
                } catch (Exception ignored) {}
                return script;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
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

    /**
     * Called on each visited-history update; the history is cleared only once after an error page
     * set currentUrl, which is reset here.
     */
    private void clearHistoryIfNeeded(WebView view, String url, boolean flag) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(view, url, flag, this, 108903190843923L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(currentUrl)) {
            currentUrl = null;
            clearWebViewHistory();
        }
    }

    /**
     * Handles a wallet order report. Status 1 saves a new order record for recovery; status 2
     * means the purchase went through, so the order fields are copied here, the saved order
     * handled and the page polls through refreshPage. A missing required field ends parsing in the
     * catch.
     */
    private void parseOrderResult(String status){
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(status, this, 108989090190871L).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(status);
            int statusCode = jsonObject.getInt("status");
            if (statusCode == 1) {
                OrderUtils.OrderInfo orderInfo = new OrderUtils.OrderInfo();
                orderInfo.setOrderTime(VipOverdueChecker.getServerTimeMillis());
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
                // The recovery data is parsed from the whole report text.
                orderInfo.setRecoverOrderData(OrderUtils.parseRecoverOrderData(status));
                orderInfo.loadVipStatus();
                OrderUtils.processOrderResult(orderInfo);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.i("vip_updateWalletBuy", "save order");
                }
                isNeedClose = true;
            } else if(statusCode == 2){
                if (DebugLog.anyLogEnabled) {
                    DebugLog.i("vip_updateWalletBuy", "wallet buy success");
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
                // pageLoadState is 1 for auto-pay and 2 otherwise; it is reported as sap.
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
                DebugLog.i("vip_updateWalletBuy", "" + Log.getStackTraceString(e));
            }
        }
    }

    static int accessRetryLimit(VipFelxoWebFragment fragment) {
        return fragment.retryLimit;
    }

    /**
     * Reports a load result of type 1 with the given code.
     */
    private void applyPayResult(boolean success, int statusCode) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(success, statusCode, this, 108593953194003L).isSupported) {
            return;
        }
        reportLoadResult(success,1,statusCode);
    }

    // ---- merged from VipFelxoWebFragment.4.java ----
    protected Intent launchIntent;
    private String payEntry;
    private boolean isTitleShown;
    private KuBiBuyInfo kuBiBuyInfo;
    private int resultCode;
    private int viewHeightChange;
    protected String failUrl;
    private int monthCount;
    private int payAmount;
    private String referUrl;
    private Runnable loadTimeoutRunnable;
    private Subscription loginSubscription;
    private FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo currentLoadInfo;
    private int queryResultCode;
    private List<NetApmData> vipProducts = new ArrayList<NetApmData>();
    private volatile String pendingOrderNo = null;
    private ArrayList<String> historyUrls = new ArrayList<>();
    private boolean hasRecharged = false;
    private String extraJs = "";
    private long lastClickTime = -1L;

    /**
     * 重试网络通用处理
     */
    private void scheduleRetryRunnable(final Runnable runnable, long delayMillis) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(runnable, delayMillis, this,
                        108920370713111L).isSupported) {
            return;
        }
        // Filled by the VIP refresh on the io thread; not read back here.
        final List innerResultList = new ArrayList<>();

        // Only one sync runs: the previous subscription is cancelled before a new one is made.
        SubscriptionUtils.unsubscribeArray(this.loginSubscription);
        this.loginSubscription = rx.Observable.just(runnable)
                .delay(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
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
                        // On an io thread: sync VIP status, then refresh the VIP info; the boolean
                        // says whether the payment shows up.
                        result = !VipStatusSync.sync();
                        result = UserInfoGetUtils.refreshVipMusicInfoFromVipPage(result, getPayCallback(VipFelxoWebFragment.this), innerResultList);
                        return new Pair<Boolean, Runnable>(result, runnable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Pair<Boolean, Runnable>>() {
            @Override
            public void call(Pair<Boolean, Runnable> pair) {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                        com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(pair, this, 108228880968214L).isSupported) {
                    return;
                }
                VipFelxoWebFragment vipFelxoWebFragment = VipFelxoWebFragment.this;
                // The poll count becomes errorRetryCount plus 1 on each result.
                setPollCount(vipFelxoWebFragment, getErrorRetryCount(vipFelxoWebFragment) + 1);
                // On success the timeout and message 5 are cancelled, the count reset and the
                // runnable runs; on failure it retries after 400 ms while errorRetryCount is below
                // 3, else it closes progress and ends the flow as stage 3.
                if (pair.first.booleanValue()) {
                    accessUiHandler(VipFelxoWebFragment.this).removeMessages(5);
                    accessUiHandler(VipFelxoWebFragment.this).removeCallbacks(getLoadTimeoutRunnable(VipFelxoWebFragment.this));
                    setPollCount(VipFelxoWebFragment.this, 0);
                    pair.second.run();
                } else if (getErrorRetryCount(VipFelxoWebFragment.this) < 3) {
                    accessScheduleRetryRunnable(VipFelxoWebFragment.this, pair.second, 400L);
                } else {
                    VipFelxoWebFragment.this.dismissProgressDialog();
                    accessUiHandler(VipFelxoWebFragment.this).removeCallbacks(getLoadTimeoutRunnable(VipFelxoWebFragment.this));
                    VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 3, ErrorCodeMapper.fromType(3));
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    static Runnable getLoadTimeoutRunnable(VipFelxoWebFragment fragment) {
        return fragment.loadTimeoutRunnable;
    }

    static Subscription getLoginSubscription(VipFelxoWebFragment fragment) {
        return fragment.loginSubscription;
    }

    /**
     * Example: maxRetry 2 gives true once ackRetryCount has reached 2.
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

    /**
     * Called by showWebView; the timeout task stops when the loading retry has timed out.
     */
    private void refreshForVipUrl() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                        (this, 108997680125969L)
                        .isSupported) {
            return;
        }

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

    /**
     * True when the main pager shows a skin page; showPaySuccessLayout then posts no close event.
     */
    private boolean isSkinPage() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                    (this, 108804406594580L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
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
     * Gives up on a load: keeps failUrl, reports the failure with ackRetryCount as type, shows the
     * refresh bar and stops the timeout task and the yellow-load timer.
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
        H5YellowStatistics h5YellowStatisticsUtil = this.h5YellowStatisticsUtil;
        if (h5YellowStatisticsUtil != null) {
            h5YellowStatisticsUtil.stopTimerForce();
        }
    }

    static void setPayState(VipFelxoWebFragment fragment, int payState) {
        fragment.payState = payState;
    }

    /**
     * Picks the next URL for a retry of a failed or slow load. Known fee URLs move to their retry
     * host or fallback page, several raising maxRetry to 3 or 4 as a side effect; other URLs go to
     * ackRetryStrategy. An empty result means no retry.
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

        // A prepay base URL keeps its path on the retry host, limit 3.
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

        } else if (FeeFrontInterceptDialogUtils.isGatewayVipPrepayIndexUrl(currentUrl)) {
            realUrl = FeeFrontInterceptDialogUtils.replaceGatewayWithVipHost(currentUrl);

        } else if (FeeFrontInterceptDialogUtils.isRetryVipPrepayIndexUrl(currentUrl)
                && FeeFrontInterceptDialogUtils.isSecondFeeSwitchOn()) {
            String realUrl2 = FeeFrontInterceptDialogUtils.getVipWebUrl();
            this.maxRetry = 3;
            // appendExtraParams runs here so the retry carries the same query parameters as the
            // first load.
            String realUrl3 = appendExtraParams(MusicalNoteConfig.appendQueryParam(realUrl2, "pgretry", "ssr"));
            realUrl = realUrl3;
        } else if (EvleNiaUrls.isH5PkgUrl(currentUrl)) {
            String realUrl4 = VipUrlUtils.getRetryUrl(currentUrl);
            realUrl = realUrl4;
        } else if (VipUrlUtils.isSupportedVipUrl(currentUrl)) {
            if (!FeeFunctionConfigUtils.INSTANCE.isDisablePayH5Fix()) {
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
            // Any other URL asks the strategy, which initWebView creates, so a load error before
            // initWebView would find none.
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

        // Re-posts the entity's close event; this page's close handlers skip that instance.
        if (this.lastCloseEvent != null) {
            EventBus.getDefault().post(this.lastCloseEvent);
        }
        if (this.jumpEntity != null && this.jumpEntity.isFullScreen()) {
            startFullScreenMode();
        } else {
            closeFullScreenMode();
        }

        // isHideTitleBar=1 in the entry URL hides the title bar.
        if (WebViewUtils.isQueryParamEquals(this.pageTitle, "isHideTitleBar", "1")) {
            changeTitleBarHide(true, true);
        }
    }

    static void setHasRecharged(VipFelxoWebFragment fragment, boolean hasRecharged) {
        fragment.hasRecharged = hasRecharged;
    }

    /**
     * On the UI thread, attaches the dialog container to this view and shows the JSON's url;
     * errors are reported and dropped. Empty JSON does nothing.
     */
    private void showWebviewDialog(final String json) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(json, this, 108976205288980L)
                        .isSupported) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                try {
                    getWebviewDialogDelegate(VipFelxoWebFragment.this).attachContainer(VipFelxoWebFragment.this.getView());
                    JSONObject jsonObject = new JSONObject(json);
                    getWebviewDialogDelegate(VipFelxoWebFragment.this).showDialog(jsonObject.optString("url"));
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
     * Finishes a payment the poll found: posts the pay event, shows the renew tip, broadcasts
     * buy_vip_success (which this page's receiver turns into hasRecharged), syncs VIP status and
     * removes the saved order; timing and a successful flow end follow 500 ms later on the poll
     * handler.
     */
    private void onPaySuccess() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 108426449466900L)
                        .isSupported) {
            return;
        }
        dismissProgressDialog();
        VipPayHelper.postPayEvent(this.payEntry, this.sourceType, this.orderId2, getJumpTitle());
        final long payTime = SystemClock.elapsedRealtime();
        this.loadTimeoutTask.postDelayed(new Runnable() {
            @Override
            public void run() {
                VipPayHelper.reportPayTiming(VipFelxoWebFragment.this, true, null, payTime);
                VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, true, 3, null);
            }
        }, 500L);
        String successMessage = VipPayHelper.buildRenewTipText(this.buyType, this.monthCount, this.payAmount);
        // a bare "已" is replaced by the configured text
        String toastMessage = successMessage.equals("已") ? GlobalVariableAccess.getInstance().getStringOrDefault(10076, "") : successMessage;
        this.uiHandler.removeMessages(4);
        this.uiHandler.obtainMessage(4, toastMessage).sendToTarget();
        Intent intent = new KGIntent();
        intent.setAction("com.zaltatro.android.action.buy_vip_success");
        intent.putExtra("status", "1");
        // renewType is 1 only for renew type 3.
        intent.putExtra("renewType", this.buyType == 3 ? 1 : 0);
        intent.putExtra("source", this.sourceType);
        intent.putExtra("month", this.monthCount);
        BroadcastUtils.sendBroadcast(intent);
        VipStatusSync.sync();
        OrderUtils.removeCurrentOrder();
        this.hasVipPaid = true;
    }

    static void setHasPendingPay(VipFelxoWebFragment fragment, boolean hasPendingPay) {
        fragment.hasPendingPay = hasPendingPay;
    }

    static void setHasPaid(VipFelxoWebFragment fragment, boolean hasPaid) {
        fragment.hasPaid = hasPaid;
    }

    /**
     * onDestroy unregisters this receiver.
     */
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
     * Returns payState; recordUrlSource and handleUrlLoading set its values.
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
        // Example: source id 123 gives 20000123; with no entity the code is -1.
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
        // A status poll without first querying the order.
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
        return this.jumpEntity != null ? this.jumpEntity.getJumpTitle() : "";
    }

    /**
     * Shows progress, clears the product list and sends one message 3 to the poll handler;
     * needRefreshFlag true makes the poll query orderId2's pay status first.
     */
    public void reloadPage(boolean needRefreshFlag) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg
                        (needRefreshFlag, this, 108847356268054L).isSupported) {
            return;
        }
        showProgressDialogOnUi();
        this.vipProducts.clear();
        this.loadTimeoutTask.removeMessages(3);
        LoginPollHandler basePresenter = this.loadTimeoutTask;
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
        // Delay of the URL timeout task: 1000 ms after each main-frame request.
        return 1000L;
    }

    /**
     * Called from onDestroy. Without a recharge and with isNeedReload, it sends
     * action_has_recharge, asking an immediate finish for ValbeNia pages or when intercept text
     * exists; after a recharge it sends buy_vip_success_exit; with neither, nothing is sent.
     */
    public void sendRechargeBroadcast() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg
                        (this, 109019154962454L)
                        .isSupported) {
            return;
        }
        if (!this.hasRecharged && this.isNeedReload) {
            KGIntent intent = new KGIntent("action_has_recharge");
            intent.putExtra("hasrecharge", this.hasRecharged);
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
        // The object is made once under layoutLock; the second null check inside the lock lets a
        // caller that waited reuse the object made first.
        if (this.javaWebExternal == null) {
            this.layoutLock.lock();
            try {
                if (this.javaWebExternal == null) {
                    this.javaWebExternal = new VipJavaWebExternal();
                }
                // mJsBridge is built only here, so it binds the WebView present at the first call.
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
        // Answers code 251.
        return this.kuBiBuyInfo != null ? this.kuBiBuyInfo.toJsonString() : "";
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

    /**
     * Stores isTitleShown, which isH5LoadFirstFrameSuccess returns: set by the loading callback
     * when the page hides its loading, cleared on each page start and when the page asks for the
     * refresh bar.
     */
    public void setOrderChecking(boolean orderChecking) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(orderChecking, this, 109074989538323L).isSupported)
            return;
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

        // Returns the saved valid order as a JSON string, asking for vip-page orders in vip page
        // mode.
        String orderJson = OrderUtils2.getValidOrderInfoString(isVipPageMode());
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

    /**
     * Supplies the intent initFromIntent reads; it must not be null.
     */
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

    // ---- merged from VipFelxoWebFragment.5.java ----

    private String openSourcePath;
    private String extContent;
    private String lastVisitedUrl;
    private String interceptDialogText;
    private int loginState = 0;
    private int errorRetryCount;
    private String dialogTitle;
    private boolean isShowBack = true;
    private boolean evbeVik = false;
    private String closeJs = "";
    private boolean hasBuyButton;
    private int channelId2;
    private int isNewSong = 0;

    /** Sets the page index. */
    public void setPageIndex(int index) {
        // Not read in this class besides pay type mapping, which initOrder overwrites from each
        // order.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Integer.valueOf(index), this, 108306190381072L).isSupported) {
            return;
        }
        this.pageIndex = index;
    }

    /** Checks if the WebView is ready. */
    public boolean isWebViewReady() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 109083579472917L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Ready means the first H5 frame reported (with R20 on) and the WebView visible;
        // showRefreshBar does nothing then.
        return isH5LoadFirstFrameSuccess(true) && PlayerUtils.isViewVisible(this.mWebView);
    }

    /** Sets the open mode. */
    public void setOpenMode(int mode) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Integer.valueOf(mode), this, 108314780315666L).isSupported) {
            return;
        }
        // The open mode is stored as the renew type returned by getPayType.
        this.buyType = mode;
    }

    /** Sets the payment type. */
    public void setPayType(int type) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Integer.valueOf(type), this, 108301895413271L).isSupported) {
            return;
        }
        // Stored in errorCount, the field initOrder fills from viptype.
        this.errorCount = type;
    }

    /** Returns if the cached page for the given url carries the meta tag that hides the loading screen. */
    public boolean hasHideLoadingMeta(String metadata) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(metadata, this, 109066399603729L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        boolean hasMeta = false;
        if (!TextUtils.isEmpty(metadata)) {
            // takeCachedContent is given the URL and returns its cached HTML; onDestroy calls it
            // with the WebView's URL too.
            String cachedUrl = H5LoadingState.takeCachedContent(metadata);
            // The meta tag is matched quoted or unquoted.
            if (cachedUrl != null
                && (cachedUrl.contains("<meta name=\"h5Use1203HideLoading")
                    || cachedUrl.contains("<meta name=h5Use1203HideLoading"))) {
                hasMeta = true;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("VipFelxoWebFragmentLog", "use1203HideLoading check:" + metadata + "; result:" + hasMeta);
        }
        return hasMeta;
    }

    /** Sets the dialog title. */
    public void setDialogTitle(String title) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(title, this, 108413564565009L).isSupported) {
            return;
        }
        this.dialogTitle = title;
    }

    /** Sets ignore close flag. */
    @Override
    public void setIgnoreClose(boolean ignore) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Boolean.valueOf(ignore), this, 108735687116820L).isSupported) {
            return;
        }
        this.isFeeChecked = ignore;
    }

    /** Handles payment result dialog. */
    @Override
    public void onPayResult(String result) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(result, this, 108855946203152L).isSupported) {
            return;
        }
        // A null or empty result shows the generic pay-fail text.
        ConfirmDialogs.show(this.activity, 
                          getString(com.zaltatro.common.R.string.dialog_save_title),
                          TextUtils.isEmpty(result) ? getString(com.zaltatro.common.R.string.pay_fail) : result);
    }

    /** Shares content. */
    public void shareWeb(String content) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(content, this, 108954730451991L).isSupported) {
            return;
        }
        // The share event adapter and the screenshot callback are made once and reused on later
        // shares.
        if (this.flexoWebEvent == null) {
            this.flexoWebEvent = new WebEventAdapter(this.activity);
        }
        if (this.screenShotEvent == null) {
            this.screenShotEvent = new IKGFlexoWebScreenShotEvent() {
                @Override
                public void onScreenShotResult(boolean success) {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Boolean.valueOf(success), this, 108267535674391L).isSupported) {
                        return;
                    }
                    // The page learns whether the screenshot succeeded as status "1" or "0".
                    JSONObject json = new JSONObject();
                    try {
                        json.put("status", success ? "1" : "0");
                    } catch (JSONException e) {
                        DebugLog.reportException(e);
                    }
                    VipFelxoWebFragment.this.loadUrl("javascript:KgWebMobileCall.shareScreenshot(" + json.toString() + ")");
                }
            };
        }
        Initiator initiator = Initiator.fromEvent(getPageKey());
        // The screenshot is taken from the activity's play page view.
        ShareUtils.shareFromWeb(getActivity(), this, this.activity, initiator, content, 
                              getTitleDelegate().getTitleText(), this.flexoWebEvent, 
                              this.activity.findViewById(com.zaltatro.android.R.ViewIdResources.play_page_id), 
                              this.screenShotEvent);
    }

    /** Initializes from the intent. */
    public void initFromIntent() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108611133063191L).isSupported) {
            return;
        }
        Intent intent = getStartIntent();
        // A missing extra gets a default entity, so jumpEntity is non-null after this method.
        this.jumpEntity = (VipJumpUtils.VipJumpEntity) intent.getParcelableExtra("vip_jump_entity");
        this.baseUrl = intent.getStringExtra("fee_dialog_id");
        if (!TextUtils.isEmpty(this.baseUrl) && DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "dialogId: " + this.baseUrl);
        }
        if (this.jumpEntity == null) {
            this.jumpEntity = VipJumpUtils.createEntity();
        }
        // The open source path in the fragment arguments wins over the intent extras.
        this.openSourcePath = getOpenSourcePath();
        if (TextUtils.isEmpty(this.openSourcePath)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.openSourcePath = VipWebStatisticUtils.getOpenSourcePath(bundle);
            }
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("VipFelxoWebFragmentLog", "onViewCreated mOpenSourcePath:" + this.openSourcePath);
        }
        this.customField = this.jumpEntity.getSongId();
        this.bizTag = this.jumpEntity.getExtendSourceId();
        this.isPaying = this.jumpEntity.hasPayPermission();
        this.coinPrice = this.jumpEntity.getCoinPrice();
        this.cachedUrl = this.jumpEntity.getSongName();
        this.lastPayUrl = this.jumpEntity.getSongHash();
        this.dialogStyle = this.jumpEntity.getPopType();
        this.channelId2 = this.jumpEntity.getFaceAuthType();
        this.errorRetryCount = this.jumpEntity.getApmenterId();
        this.loadCount = this.jumpEntity.getFromType();
        // This is a chained assignment: autoRefresh and evbeVik both take the long-audio flag.
        this.autoRefresh = this.evbeVik = this.jumpEntity.isEvbeVik();
        this.dialogTitle = this.jumpEntity.getOrderInfo();
        this.loginState = this.jumpEntity.getChargeEnterId();
        this.loadMode2 = this.jumpEntity.getAliStatus();
        this.retryCount = this.jumpEntity.getRecPosition();
        this.sourceType = this.jumpEntity.getFunnelSourceId();
        this.closeJs = this.jumpEntity.getSpecialId();
        this.hash = this.jumpEntity.getFunnelHash();
        this.extContent = this.jumpEntity.getFunnelExtContent();
        this.retryTimes = this.jumpEntity.getBrandType();
        this.statusCode = this.jumpEntity.getNameplateId();
        this.lastVisitedUrl = this.jumpEntity.getLastVisitedUrl();
        this.isNewSong = this.jumpEntity.isNewSong() ? 1 : 0;
        this.interceptDialogText = this.jumpEntity.getInterceptDialogText();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipJumpIntegrationUtils", "interceptDialogText---" + this.interceptDialogText);
        }
        this.buyInfo = this.jumpEntity.getKuBiBuyInfo();
        this.channelId = this.jumpEntity.getTab();
        this.extraParams = this.jumpEntity.getParamKeyValues();
        this.hasBuyButton = this.jumpEntity.isGradePage();
        this.isTitleVisible = this.jumpEntity.isNeedRequestVipInfo();
        // Load mode: 1 in vip page mode; for terminal from types the open type decides (1 to 3
        // give 2, 4 and 7 give 1, 5 gives 3, others keep 1); any other from type gives 2.
        if (isVipPageMode()) {
            this.loadMode = 1;
        } else if (isLoadCountTerminal()) {
            switch (this.jumpEntity.getOpenType()) {
                case 1:
                case 2:
                case 3:
                    this.loadMode = 2;
                    break;
                case 4:
                    this.loadMode = 1;
                    break;
                case 5:
                    this.loadMode = 3;
                    break;
                case 7:
                    this.loadMode = 1;
                    break;
                default:
                    break;
            }
        } else {
            this.loadMode = 2;
        }
        // The open type picks the entry URL; type 7 takes the entity's jump URL, and other values
        // leave pageTitle as it was.
        switch (this.jumpEntity.getOpenType()) {
            case 0:
                this.pageTitle = VipUrlConst.URL_DEFAULT;
                break;
            case 1:
                this.pageTitle = VipUrlConst.URL_OPEN_TYPE_ONE;
                break;
            case 2:
                this.pageTitle = VipUrlConst.URL_OPEN_TYPE_TWO;
                break;
            case 3:
                this.pageTitle = VipUrlConst.URL_OPEN_TYPE_THREE;
                break;
            case 4:
                this.pageTitle = VipUrlConst.URL_OPEN_TYPE_FOUR;
                break;
            case 5:
                this.pageTitle = VipUrlConst.URL_OPEN_TYPE_FIVE;
                break;
            case 6:
                this.pageTitle = VipUrlConst.URL_OPEN_TYPE_SIX;
                break;
            case 7:
                this.pageTitle = this.jumpEntity.getJumpUrl();
                break;
            case 8:
                this.pageTitle = VipUrlConst.URL_OPEN_TYPE_EIGHT;
                break;
        }
        // An empty URL falls back to the open-type-four URL for terminal from types and to the
        // default URL otherwise.
        if (TextUtils.isEmpty(this.pageTitle)) {
            this.pageTitle = isLoadCountTerminal() ? VipUrlConst.URL_OPEN_TYPE_FOUR : VipUrlConst.URL_DEFAULT;
        }
        // With the fee config off, every page except a type 7 page with a URL goes to the fixed
        // vip page.
        if (!BelriVikUtils.isFeeConfigEnabled() && (this.jumpEntity.getOpenType() != 7 || TextUtils.isEmpty(this.pageTitle))) {
            this.pageTitle = "http://m.musicapp.example/vip/vip.html";
        }
        // A tab of "default" means no tab; isUnicomUser users without the SVIP role get the music
        // tab on a vip page that has none.
        if ("default".equals(this.channelId)) {
            this.channelId = "";
        } else if (TextUtils.isEmpty(this.channelId) && VipPayHelper.isVipPageUrl(this.pageTitle) && CommonEnvManager.isUnicomUser() && !CommonEnvManager.isUnicomSvipRole()) {
            this.channelId = "music";
        }
        String tempTitle = this.jumpEntity.getJumpTitle();
        if (!TextUtils.isEmpty(tempTitle)) {
            this.currentUrl2 = tempTitle;
        }
        // Extra parameters are added before the URL info is parsed and before the SSR translation,
        // so both carry them.
        String baseUrl = appendExtraParams(this.pageTitle);
        this.pageTitle = baseUrl;
        h5EntryInfo.webUrlInfo = WebUrlInfo.parseUrl(baseUrl);
        h5EntryInfo.isVipPage = true;
        this.lastCloseEvent = this.jumpEntity.getVipPageCloseEvent();
        this.mBackgroundColor = this.jumpEntity.getTitleBackgroundColor();
        this.isShowBack = this.jumpEntity.isShowLoading();
        this.pageTitle = VipUrlUtils.translateToSsrUrl(this.pageTitle);
        // userInfoHelper must exist before page codes 101 to 124, startLoadUrl or onPageFinished
        // use it.
        this.userInfoHelper = new VipWebViewUpdater(this.pageTitle, shouldShowPayDialog(), getContext() instanceof MediaActivity);
        this.userInfoHelper.setDelegateFragment(this);
        this.userInfoHelper.setReloadOnUpdate(this.hasBuyButton);
        this.userInfoHelper.setEnabled(this.jumpEntity.isUpdateVipInfo());
        this.subscriptions = new ArrayList<>();
        RefreshLBookAudioStatusMgr.getInstance().enterVipPage(this.jumpEntity);
    }

    /** Handles the loading JS callback with the JSON data. */
    public String handleLoadingJs(final String json) {
        // Answers at once with the cached status and applies the change later on the UI handler.
        // Type 1 with isShow 1 shows loading; type 1 otherwise marks the first frame and shows the
        // WebView; type 2 with isShow 1 shows the refresh bar. Bad JSON is ignored.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 109001975093266L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.log("xtc_count_time", "showLoadingAndRefresh_1");
        }
        this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject statusJson = new JSONObject(json);
                    int type = statusJson.getInt("type");
                    int isShow = statusJson.getInt("isShow");
                    switch (type) {
                    case 1:
                        if (isShow == 1) {
                            VipFelxoWebFragment.this.showLoadingView();
                        } else {
                            VipFelxoWebFragment.this.setOrderChecking(true);
                            VipFelxoWebFragment.this.showWebView();
                            // A page of kind 1 also stamps lastActionTime.
                            if (VipFelxoWebFragment.getRetryTimes(VipFelxoWebFragment.this) == 1) {
                                VipFelxoWebFragment.setLastActionTime(VipFelxoWebFragment.this, SystemClock.elapsedRealtime());
                                if (DebugLog.anyLogEnabled) {
                                    DebugLogger.log("vz-ApmStatisticsMgr", "loadview");
                                }
                            }
                            // After a loading retry timeout, revealing the page counts as a
                            // successful load.
                            if (VipUrlUtils.isLoadingRetryTimeout()) {
                                VipFelxoWebFragment.handlePayResult(VipFelxoWebFragment.this, true, 0);
                            }
                        }
                        break;
                    case 2:
                        if (isShow == 1) {
                            VipFelxoWebFragment.this.setOrderChecking(false);
                            VipFelxoWebFragment.this.showRefreshBar();
                        }
                        break;
                    default:
                        break;
                    }
                } catch (Exception e) {
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.logEnd("xtc_show_time", "end");
                }
            }
        });
        return VipCacheData.getStatusJson(false);
    }

    /** Appends additional parameters to the url. */
    public String appendExtraParams(String input) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(input, this, 108765751888403L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Empty input comes back unchanged.
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        String tmp = appendHttpsFlag(input);
        // free_mode_user is added unless every user is in ObleVel mode.
        if (!PlaybackPaymentState.isObleVelAllMode()) {
            tmp = MusicalNoteConfig.appendQueryParam(tmp, "free_mode_user", String.valueOf(RewardAdObleVelRecordManager.getInstance().getFreeModeUser()));
        }
        tmp = VipPayHelper.addVipQueryParams(tmp);
        // From type 5 skips all later parameters and only rebuilds the mini-app URL.
        if (5 == this.loadCount) {
            return VipPayHelper.rebuildMiniAppUrl(tmp, (ParamKeyValue[]) null);
        }
        try {
            Uri uri = Uri.parse(tmp);
            Uri.Builder builder = uri.buildUpon();
            String sourceId = uri.getQueryParameter("source_id");
            // source_id is added only when the URL has none and sourceType is not -1.
            if (TextUtils.isEmpty(sourceId)) {
                if (this.sourceType != -1) {
                    builder.appendQueryParameter("source_id", String.valueOf(this.sourceType));
                }
            }
            if (this.extraParams != null) {
                for (ParamKeyValue p : this.extraParams) {
                    if (!TextUtils.isEmpty(p.getKey())) {
                        builder.appendQueryParameter(p.getKey(), p.getValue());
                    }
                }
            }
            // From type 4 stops after source_id and the extra parameters.
            if (4 == this.loadCount) {
                String s = builder.toString();
                return VipPayHelper.rebuildMiniAppUrl(s, this.extraParams);
            }
            if (this.retryCount != -1) {
                builder.appendQueryParameter("rec", String.valueOf(this.retryCount));
            }
            if (!TextUtils.isEmpty(this.extContent)) {
                builder.appendQueryParameter("ext_content", this.extContent);
            }
            builder.appendQueryParameter("is_new_song", String.valueOf(this.isNewSong));
            if (!TextUtils.isEmpty(this.closeJs)) {
                builder.appendQueryParameter("specialId", this.closeJs.trim());
            }
            if (!TextUtils.isEmpty(this.channelId)) {
                builder.appendQueryParameter("tab", this.channelId);
            }
            if (206902 == this.sourceType) {
                builder.appendQueryParameter("form_index", "1");
            }
            if (PredictionConfig.isOwnBrand(this.retryTimes)) {
                builder.appendQueryParameter("zycp", String.valueOf(1));
            }
            if (this.statusCode > 0) {
                builder.appendQueryParameter("nameplate_id", String.valueOf(this.statusCode));
            }
            // These contains checks look at the whole URL text, so the key appearing anywhere,
            // even inside a value, skips the append.
            if (!TextUtils.isEmpty(this.baseUrl) && !tmp.contains("dlg_ctrler_popup_id")) {
                builder.appendQueryParameter("dlg_ctrler_popup_id", this.baseUrl);
            }
            if (!tmp.contains("channel")) {
                builder.appendQueryParameter("channel", SystemUtils.getChannelId(AppState.getContext()));
            }
            if (!tmp.contains("native_width")) {
                builder.appendQueryParameter("native_width", "" + SystemUtils.getScreenWidth());
            }
            if (!tmp.contains("native_heigh")) {
                builder.appendQueryParameter("native_heigh", "" + SystemUtils.getScreenHeight());
            }
            if (!tmp.contains("native_is_pad")) {
                builder.appendQueryParameter("native_is_pad", String.valueOf(ScreenLayoutHelper.isTabletDevice() ? 1 : 0));
            }
            if (!TextUtils.isEmpty(this.customField)) {
                builder.appendQueryParameter("custom_field", this.customField);
            }
            tmp = builder.toString();
            // hash is appended as raw text after the builder, so it is not encoded like the other
            // values.
            if (!TextUtils.isEmpty(this.hash)) {
                tmp = tmp + "&hash=" + this.hash;
            }
        } catch (Exception e) {
        }
        // If parsing failed, tmp keeps the text from before the builder.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("VipFelxoWebFragmentLog", "appendExtras_url: " + tmp);
        }
        return VipPayHelper.rebuildMiniAppUrl(tmp, this.extraParams);
    }

    /** Opens the url. */
    public void openUrl(String input) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(input, this, 108834471366163L).isSupported) {
            return;
        }
        // Shows the text as an icon toast for duration 0; onPayFinished passes the pay cancel
        // text.
        showToast(input, 0);
    }

    /** Adds the javascript interface. */
    @Override
    public void addJavascriptInterface() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108684147508752L).isSupported) {
            return;
        }
        // Registered as external, the name the onPageFinished script calls.
        if (this.mWebView != null) {
            this.mWebView.addJavascriptInterface(getWebExternal(), "external");
        }
    }

    // ---- merged from VipFelxoWebFragment.6.java ----
    public String realtime1;
    private String currentUrl3;
    private int scrollY;

    private boolean isLoadFailed = false;
    protected boolean isLoadingShown;
    public String statsTag = "-1";
    private int payType;
    private int webViewModel;

    /**
     * Creates an order from the page's pay JSON (code 154) on a worker thread: copies the fields,
     * reports exposure, shows a paying dialog, calls the protocol method for the pay type, saves a
     * successful order for recovery and sends message 5 so the UI handler starts the payment.
     * Returns the status JSON.
     */
    public String initOrder(final String paramString) {
        String error = "";
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramString, this, 108928960648209L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (hasVipPaid) {
            HttpSchemeReporter.reportUnsupportedScheme("initOrder");
        }
        payCallback = new UserInfoGetUtils.LocalVipInfo();
        // endTime and lastLoadTime share this stamp; message 5 uses lastLoadTime as the VIP_PAY
        // start time.
        endTime = lastLoadTime = SystemClock.elapsedRealtime();
        realtime1 = paramString;
        statsTag = "-1";
        try {
            JSONObject jSONObject = new JSONObject(paramString);
            // toSuccess defaults to 1; 0 makes showPaySuccessLayout return early unless a switch
            // overrides it.
            isLoadingShown = (jSONObject.optInt("toSuccess", 1) == 1);
            // These getInt fields are required: a missing one stops parsing there, and later
            // fields keep the previous order's values.
            pageIndex = jSONObject.getInt("paytype");
            defaultMode = jSONObject.getInt("month");
            pageLoadCount = jSONObject.getInt("cardtype");
            errorCount = jSONObject.getInt("viptype");
            renderCount = jSONObject.optInt("old_viptype", -1);
            payPrice = parseFloatSafe(jSONObject.getString("price"));
            buyType = jSONObject.getInt("renew");
            frameCount = jSONObject.getInt("autopay");
            pageIndexCache = jSONObject.optInt("autotype", 0);
            hasPendingPay = (jSONObject.optInt("wxPayAndSign", 0) == 1);
            scrollY = VipPayHelper.mapRenewType(errorCount, renderCount);
            sourceType = jSONObject.optInt("source_id", -1);
            hash = jSONObject.optString("hash");
            deviceId = jSONObject.optString("couponid", "");
            currentUrl3 = jSONObject.optString("extend_data", "");
            if (jSONObject.has("specialId")) {
                closeJs = jSONObject.optString("specialId");
            }
            if (!TextUtils.isEmpty(currentUrl3)) {
                try {
                    JSONObject jSONObject1 = new JSONObject(currentUrl3);
                    // project from extend_data becomes statsTag, recorded as realtime4; bad
                    // extend_data is logged and keeps "-1".
                    if (jSONObject1.has("project")) {
                        statsTag = jSONObject1.optString("project", "-1");
                    }
                } catch (Exception e) {
                    Logger2.logForce("VipFelxoWebFragmentLog", "initOrder extend_data:" + currentUrl3 + ",e:" + Log.getStackTraceString(e));
                }
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
            Logger2.logForce("VipFelxoWebFragmentLog", "initOrder json:" + paramString + ",e:" + Log.getStackTraceString(e));
        }

        PayBiReporter.INSTANCE.exposureEvent("cmd:154", paramString, frameCount + "", "")
                .setPageTitle(pageTitle)
                .setSourceId(sourceType + "")
                .setVipType(errorCount + "")
                .setEventCode("154")
                .setPayType(pageIndex + "")
                .setAutoType(pageIndexCache + "")
                .report();

        String appendExtrasSource = buildSourceInfo(sourceType);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("VipFelxoWebFragmentLog", "appendExtrasSource : " + appendExtrasSource);
        }
        // Same pay method mapping as updatePayTypeCode.
        if (pageIndex == 30) {
            payMethod = "1";
        } else if (pageIndex == 38) {
            payMethod = "2";
        } else if (pageIndex == 172) {
            payMethod = pageLoadCount == 1 ? "3" : "4";
        }

        // pageLoadState, reported as sap: auto-pay with pay type 38 gives 4 with wxPayAndSign,
        // else 3; with 30 it gives 5 or 6 by valbeNiaEnabled; other auto-pay gives 1; non-auto
        // gives 2.
        if (frameCount == 1) {
            if (pageIndex == 38) {

                pageLoadState = hasPendingPay ? 4 : 3;

            } else if (pageIndex == 30) {
                pageLoadState = valbeNiaEnabled ? 5 : 6;
            } else {
                pageLoadState = 1;
            }
        } else {
            pageLoadState = 2;
        }

        // Message 9 shows a progress dialog that cannot be cancelled, with the paying text.
        uiHandler.removeMessages(9);
        uiHandler.obtainMessage(9, Integer.valueOf(com.zaltatro.common.R.string.paying)).sendToTarget();
        VipRechargeOrderProtocol vipRechargeOrderProtocol = new VipRechargeOrderProtocol(hash, appendExtrasSource, closeJs);
        if (frameCount == 1) {
            if (pageIndex == 30) {
                payInfo = vipRechargeOrderProtocol.createOrderByFlag(defaultMode, errorCount, pageIndexCache, deviceId, currentUrl3, valbeNiaEnabled);
            } else if (pageIndex == 38) {
                payInfo = vipRechargeOrderProtocol.createOrderAuto(defaultMode, errorCount, pageIndexCache, deviceId, hasPendingPay, currentUrl3);
                if (payInfo != null) {
                    // For auto-pay type 38 without sign-and-pay, a created order opens the confirm
                    // dialog when isAppInstalled finds the package; otherwise the miss is reported
                    // and its time saved.
                    if ("1".equals(payInfo.status) && !hasPendingPay) {
                        boolean isOpenWx = VipPayHelper.isAppInstalled(activity, "com.tencent.mm");
                        if (isOpenWx) {
                            this.uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    VipFelxoWebFragment.openPayOrderDialog(VipFelxoWebFragment.this);
                                }
                            });
                        } else {
                            PayBiReporter.INSTANCE.failEvent("NOT_INSTALL_WX", orderId, frameCount + "", PayBiReporter.INSTANCE.getPayType())
                                    .setCount(pendingCount + "").setPageTitle(pageTitle).setPayType(pageIndex + "").setEventCode("154")
                                    .report();
                            VipSettings.getInstance().setNotInstallWxMs(System.currentTimeMillis());
                        }
                    }
                }
            }
            // Message 5 carries whether this was auto-pay; the handler passes it to the channel
            // starter.
            this.uiHandler.obtainMessage(5, Boolean.TRUE).sendToTarget();
        } else {
            payInfo = vipRechargeOrderProtocol.createOrder(pageIndex, pageLoadCount, defaultMode, VipPayHelper.mapPayType(errorCount, renderCount), scrollY, deviceId, currentUrl3);
            this.uiHandler.obtainMessage(5, Boolean.FALSE).sendToTarget();
        }
        // The protocol's last error is kept for message 5.
        payOrder = vipRechargeOrderProtocol.getLastError();

        // A status "1" order is saved with all its fields so it can be recovered later.
        if (payInfo != null && "1".equals(payInfo.status)) {
            OrderUtils.OrderInfo orderInfo = new OrderUtils.OrderInfo();
            orderInfo.setOrderNum(payInfo.orderNumber);
            orderInfo.setOrderTime(VipOverdueChecker.getServerTimeMillis());
            orderInfo.setOldType(renderCount);
            orderInfo.setVipType(errorCount);
            orderInfo.setRenew(buyType);
            orderInfo.setMonth(defaultMode);
            orderInfo.setAutopay(frameCount);
            orderInfo.setAutotype(pageIndexCache);
            orderInfo.setPrice(payPrice);
            orderInfo.setSourceId(sourceType);
            orderInfo.setCouponId(deviceId);
            orderInfo.setExtendData(currentUrl3);
            orderInfo.setSpecialId(closeJs);
            orderInfo.setPayType(pageIndex);
            orderInfo.setPayH5Data(paramString);
            orderInfo.setRecoverOrderData(OrderUtils.parseRecoverOrderData(paramString));
            orderInfo.loadVipStatus();
            OrderUtils2.reportOrderRecoverStatus(100055);
            OrderUtils.processOrderResult(orderInfo);
            isNeedClose = true;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("OrderUtils", "保存订单 normalMonthly:" + OrderUtils2.isNormalMonthlySubscription(orderInfo) + ",order:" + OrderUtils2.getOrderInfoString(orderInfo));
            }
        }
        // orderId2 takes the order number whenever a result exists, even a failed one.
        if (payInfo != null) {
            orderId2 = payInfo.orderNumber;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("VipInfoFragment", "initOrder orderId=" + orderId2 + ",autopayApmType:" + pageLoadState);
        }
        updatePayTypeCode();
        boolean isSuccess = payInfo != null && "1".equals(payInfo.status);
        String payStatus = isSuccess ? "1" : "0";
        // A failed order ends the pay flow at stage 1 with the protocol error; the page still gets
        // the status JSON with the error text.
        if (!isSuccess) {
            if (payInfo != null) {
                error = payInfo.error;
                VipPayHelper.finishPayFlow(this, false, 1, payOrder);
            } else {
                VipPayHelper.finishPayFlow(this, false, 1, payOrder);
            }
        }
        String result = VipPayHelper.buildPayStatusJson(payStatus, error);

        if (DebugLog.anyLogEnabled)
        {
            DebugLog.logInfoWithStack("OrderUtils","订单返回结果：" + result);
        }
        return result;
    }

    public void showToast(final String paramString, final int paramInt) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(paramString, paramInt, this, 108838766333460L).isSupported) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any current custom toast is cancelled before the new one shows.
                CustomToast.cancelCurrent();
                CustomToast.makeIconToast(VipFelxoWebFragment.this.getApplicationContext(), com.zaltatro.android.R.drawable.kg_vip_toast_icon,
                        paramString, paramInt).show();
            }
        });
    }

    public void showPaySuccessLayout(String paramString) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(paramString, this, 108808701561877L).isSupported) {
            return;
        }
        // Returns early when the order had toSuccess 0, unless the task switch disables that
        // check.
        if (!this.isLoadingShown && !FeeFunctionConfigUtils.isVipSwitchOn("disableTask206168")) {
            Logger2.logForce("VipFelxoWebFragmentLog", "showPaySuccessLayout toSuccess = false");
            return;
        }
        if (!SystemUtils.isLegacySpecialDevice(getApplicationContext())) {
            ToastUtil.showToast(this.activity, com.zaltatro.common.R.string.kg_no_available_network);
        } else if (!CommonEnvManager.checkNetMode()) {
            showRefreshBar();
            SystemUtils.showDefaultDialog(getActivity());
        } else {
            // A handled close event is posted and kept as lastCloseEvent (unless a switch disables
            // that), so this page ignores it.
            if (!isSkinPage()) {
                VipPageCloseEvent vipPageCloseEvent = new VipPageCloseEvent(1, -1).markHandled();
                if (!FeeFunctionConfigUtils.isDisableBug535660()) {
                    lastCloseEvent = vipPageCloseEvent;
                }
                EventBus.getDefault().post(vipPageCloseEvent);
            }

            // The back callback is taken back before the result page loads.
            if (getTitleDelegate().getBackClickCallback() != this) {
                getTitleDelegate().setBackClickCallback(this);
            }
            showLoadingView();
            loadPageWithHeaders(appendExtraParams(VipUrlConst.PAY_RESULT_URL), true);
        }
    }

    @Override
    public boolean canShowLoading() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108812996529174L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // isShowBack comes from the entity's isShowLoading and gates the loading view.
        return isShowBack;
    }

    @Override
    public void changeTitleBarHide(boolean isHalfScreen, boolean screenChanged) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(isHalfScreen, screenChanged, this, 108778636790294L).isSupported) {
            return;
        }
        // Padding is updated on the UI thread; the superclass then hides or shows the bar.
        runOnUITread(() -> refreshTitlePadding(isHalfScreen));
        super.changeTitleBarHide(isHalfScreen, screenChanged);
    }

    @Override
    public View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 108542413585431L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.logTiming("xtc_count_time", "onCreateView_start");
        }
        // A failure building the root view is logged and reported, the page closes, and null is
        // returned.
        try {
            return super.createRootView(inflater, container, savedInstanceState);
        } catch (Exception ex) {
            Logger2.logForce("VipFelxoWebFragmentLog", "onCreateView processType:" + AppState.processType + ",e:" + Log.getStackTraceString(ex));
            ERM.getInstance().report(11684592, AppState.processType, ThrowableStackAdapter.buildSignature(ex));
            closeVipPage();
            return null;
        } finally {
            if (DebugLog.anyLogEnabled) {
                DebugLogger.logTiming("xtc_count_time", "onCreatonCreateView_end");
            }
        }
    }

    /**
     * Cancels auto renew on a TaskExecutor thread by the JSON's paytype: 2 without dialogReturn
     * sends message 6 with the page's msg; 4 and 1 request an unsign (1 and 2) under a cancel
     * progress dialog; other values stop. The page then gets cancelAutoPay with status "1" when
     * payInfo succeeded, else "0".
     */
    public void cancelAutoPay(final String paramString, final boolean dialogReturn) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(paramString, dialogReturn, this, 108937550582803L).isSupported) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String t = null;
                String s = null;
                try {
                    JSONObject jSONObject = new JSONObject(paramString);
                    setPendingCount(VipFelxoWebFragment.this, jSONObject.getInt("paytype"));
                    s = jSONObject.optString("msg");
                } catch (JSONException ex) {
                    DebugLog.reportException(ex);
                }
                if (getVipPrice(VipFelxoWebFragment.this) == 2 && !dialogReturn) {
                    VipFelxoWebFragment.accessUiHandler(VipFelxoWebFragment.this).obtainMessage(6, !TextUtils.isEmpty(s) ? s : t).sendToTarget();
                } else if (getVipPrice(VipFelxoWebFragment.this) == 4) {
                    VipFelxoWebFragment.accessUiHandler(VipFelxoWebFragment.this).removeMessages(9);
                    VipFelxoWebFragment.accessUiHandler(VipFelxoWebFragment.this).obtainMessage(9, Integer.valueOf(com.zaltatro.common.R.string.cancel_recharging)).sendToTarget();
                    setPayInfo(VipFelxoWebFragment.this, new UnsignProtocol().requestUnsign(1));
                } else if (getVipPrice(VipFelxoWebFragment.this) == 1) {
                    VipFelxoWebFragment.accessUiHandler(VipFelxoWebFragment.this).removeMessages(9);
                    VipFelxoWebFragment.accessUiHandler(VipFelxoWebFragment.this).obtainMessage(9, Integer.valueOf(com.zaltatro.common.R.string.cancel_recharging)).sendToTarget();
                    setPayInfo(VipFelxoWebFragment.this, new UnsignProtocol().requestUnsign(2));
                } else return;
                String tt = "0";
                // A successful unsign refreshes VIP data and sets fromWxPay.
                if (getPayInfo(VipFelxoWebFragment.this) != null && "1".equals(getPayInfo(VipFelxoWebFragment.this).status)) {
                    tt = "1";
                    if (accessUserInfoHelper(VipFelxoWebFragment.this) != null) {
                        accessUserInfoHelper(VipFelxoWebFragment.this).updateVipData(true);
                    }
                    setFromWxPay(VipFelxoWebFragment.this, true);
                }
                // With dialogReturn the progress dialog just closes; otherwise message 6 shows the
                // result.
                if (dialogReturn) {
                    dismissProgressDialog();
                } else {
                    accessUiHandler(VipFelxoWebFragment.this).sendEmptyMessage(6);
                }
                loadUrl("javascript:KgWebMobileCall.cancelAutoPay(" + VipPayHelper.buildJsonObject("status", tt) + ")");
            }
        });
    }

    public boolean isLoadCountTerminal() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108757161953809L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Terminal from types are 0 and 10.
        return (this.loadCount == 0 || this.loadCount == 10);
    }

    /**
     * Shown by message 10 when polling gives up. It acts only while the progress dialog shows, so
     * a second call does nothing. The positive button re-queries the order in cancel-auto-pay
     * mode, else reloads with the same confirm flag.
     */
    public void showPayErrorDialog(Context paramContext, final boolean paramBoolean1, final boolean isAutoPayMode, Object paramObject) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(paramContext, paramBoolean1, isAutoPayMode, paramObject, this, 108439334368791L).isSupported) {
            return;
        }
        if (!isProgressDialogShowing()) {
            return;
        }
        dismissProgressDialog();
        Pair<Boolean, String> dialogResult = getPayFailResult(paramBoolean1, isAutoPayMode, paramObject);
        final boolean paramBoolean2 = dialogResult.first.booleanValue();
        // Button mode 1 when getPayFailResult gave TRUE, else 2.
        final int commPayType = paramBoolean2 ? 1 : 2;
        final String str = dialogResult.second;
        final MessageDialog messageDialog = new VipPromptDialog(paramContext, new DialogInfoBean("BI-381"));
        messageDialog.setTitleVisible(false);
        messageDialog.setDismissOnClickView(false);
        messageDialog.setButtonMode(commPayType);
        messageDialog.setNegativeHint(com.zaltatro.android.R.string.dialog_cancel);
        if (paramBoolean2) {
            messageDialog.setPositiveHint(com.zaltatro.common.R.string.dialog_cancel_auto_pay);
        } else {
            messageDialog.setPositiveHint(com.zaltatro.common.R.string.dialog_retry);
        }
        messageDialog.setMessage(str);
        messageDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108241765870609L).isSupported) {
                    return;
                }
                if (messageDialog != null) {
                    messageDialog.sendStatistic(2);
                }
                messageDialog.dismiss();
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(optionRow, this, 108237470903312L).isSupported) {
                    return;
                }
            }

            @Override
            public void onPositiveClick() {
                if (messageDialog != null) {
                    messageDialog.sendStatistic(1);
                }
                if (paramBoolean2) {
                    VipPayHelper.postStatusEvent(getCurrentUrl(), 4107, pageFlag);
                    VipFelxoWebFragment.invokeQueryPayOrder(VipFelxoWebFragment.this);
                } else {
                    VipFelxoWebFragment.this.reloadPage(paramBoolean1);
                }
                messageDialog.setBoldMessage(true);
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
        // The shown event is posted only for the auto-pay message.
        if (paramBoolean2) {
            VipPayHelper.postStatusEvent(getCurrentUrl(), -1, pageFlag);
        }
    }

    @Override
    public ArrayList<String> getProductIds() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108349140054546L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return historyUrls;
    }

    public boolean isTitleEnabled() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 109070694571026L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    public boolean isH5LoadFirstFrameSuccess(boolean isR20) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result2 = SwordProxy.proxy1Arg(isR20, this, 109079284505620L);
            if (result2.isSupported) {
                return (Boolean) result2.result;
            }
        }
        // With isR20 true and the R20 flag off the answer is false; otherwise isTitleShown.
        return (isR20 && !VipConfigFlags.isVipR20Enabled()) ? false : isTitleShown;
    }

    /**
     * Returns true when retries must stop: at the retry limit it calls forceableStopLoad, and
     * retryLoadPage then returns without loading.
     */
    public boolean shouldRetryLoad(String failedUrl, int errorCode) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(failedUrl, errorCode, this, 108447924303889L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isRetryLimitReached()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "checkNeedForceableStopLoad failUrl:" + failedUrl);
            }
            this.forceableStopLoad(failedUrl, errorCode);
            return true;
        }
        return false;
    }

    /**
     * Whether the current load is measured as a fee front (pay page) load, whose failures
     * reportLoadResult files under position 88; without such a load, the given default.
     */
    public boolean isFeeCheckNeeded(boolean defaultValue) {
        return currentLoadInfo != null || defaultValue;
    }

    /** The page may still be answered its fee status: the fragment is attached to a live activity. */
    public boolean canQueryFeeStatus() {
        return isAdded() && activity != null && !activity.isFinishing();
    }

    public boolean isFeeCheckedValue() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108731392149523L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isFeeChecked;
    }

    // ---- merged from VipFelxoWebFragment.7.java ----

    public void startLoadUrl() {
        if (DebugLog.anyLogEnabled) {
            DebugLogger.logEvent("xtc_count_time", "starLoadUrl");
        }
        // For 1, 2 and -1 the first load is left to message 1, which needs initHandlers to have
        // run.
        if (loadMode2 == 1 || loadMode2 == 2 || loadMode2 == -1) {
            loadTimeoutTask.sendEmptyMessage(1);
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLogger.log("xtc_load_url");
            }
            if (this.mWebView == null) {
                return;
            }
            // The URL source is recorded before the load so reportLoadResult can pick its
            // statistics.
            recordUrlSource(pageTitle);
            onPageStartLoad(pageTitle);
            // Unless VIP data is cached for a vip page or this is a ValbeNia page, VIP data is
            // updated on a new thread first and the URL loads afterwards on the main thread.
            if ((!userInfoHelper.isVipPage() || !userInfoHelper.hasVipDataCached()) && !isValbeNiaWebFragment()) {
                Subscription sub = Observable.just("").observeOn(Schedulers.newThread()).map(new Func1<String, Object>() {

                    @Override
                    public Object call(String s) {
                        if (getNeedReload(VipFelxoWebFragment.this)) {
                            accessUserInfoHelper(VipFelxoWebFragment.this).updateVipData(false);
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

                // The subscription is kept so onDestroy can unsubscribe it.
                subscriptions.add(sub);
                return;
            }
            loadProcessedUrl();
        }
    }

    private String pendingUrl;

    @Override
    public String getCurrentUrl() {
        // Null until initWebView creates the client.
        if (webViewClient != null) {
            return webViewClient.getCurrentUrl();
        }
        return null;
    }

    @Override
    public String getIdentifier() {
        // The title bar text unless the title is hidden or empty, else the fixed getTitle text.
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
        // Example: a vip URL gives 781875273, a vip page or center URL 128747719, any other
        // non-empty URL 574976954, and an empty one -1.
        int pageId = -1;
        if (!TextUtils.isEmpty(url)) {
            pageId = 574976954;
            if (url.contains("m.vendor.example/vip/") || url.contains("m3ws.vendor.example/vip/") || VipUrlUtils.isSupportedVipUrl(url)) {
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
        // With an open source path, the path is joined with this page's identifier.
        if (!TextUtils.isEmpty(openSourcePath)) {
            return VipWebStatisticUtils.buildSourcePath(openSourcePath, getIdentifier());
        }
        return super.getSourcePath();
    }

    @Nullable
    @Override
    public String getVipFunnelTraceId() {
        // Prefers the superclass trace id, then the entity's tag, then a new id; the chosen id is
        // stored in the arguments under EXTRA_VIP_FUNNEL_TRACE_ID, creating the Bundle when
        // needed.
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
        // Empty text counts as http. onReceivedTitle uses this to keep URL-like titles out of the
        // title bar; for example "a.html" gives true and "Welcome" false.
        return TextUtils.isEmpty(url) || url.startsWith("http") || url.startsWith("https") || url.contains(".html")
            || url.startsWith("m.vendor.example/") || url.startsWith("m3ws.vendor.example/");
    }

    /**
     * Sets payState and load info for the URL: a titled page or the VIP center get kind 0 with
     * load info, a vip URL kind 2 and a vip page URL kind 1, each starting its APM timer; empty
     * URLs change nothing.
     */
    public void recordUrlSource(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(currentUrl2)) {
            payState = 0;
            setCurrentLoadInfo(new FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo(currentUrl2));
        } else if (VipPayHelper.isVipCenterUrl(url)) {
            payState = 0;
            setCurrentLoadInfo(new FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo("111147"));
        } else if (url.contains("m.vendor.example/vip/") || url.contains("m3ws.vendor.example/vip/")
            || VipUrlUtils.isSupportedVipUrl(url)) {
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
        // Retry state is cleared before the superclass reloads, so a manual refresh gets the full
        // retry budget.
        clearPayState();
        super.handleRefresh();
    }

    public boolean isHideTitle() {
        return hideTitle;
    }

    public void loadProcessedUrl() {
        // For v2 vip URLs when not paying, the page may be swapped: the music page when the quota
        // is near its end (not for from type 10), else the auto-renew page when renewable. The
        // result goes through translateToSsrUrl and is saved back into pageTitle.
        if (!TextUtils.isEmpty(pageTitle) && pageTitle.startsWith(VIP_URL_PREFIX) && !isPaying) {
            if (loadCount != 10 && VipPayHelper.isMusicQuotaNearEnd()) {
                pageTitle = appendExtraParams(MUSIC_QUOTA_PARAMS);
            } else if (VipPayHelper.isVipAutoRenewable()) {
                pageTitle = appendExtraParams(AUTO_RENEW_PARAMS);
            }
        }
        loadPageWithHeaders(pageTitle = VipUrlUtils.translateToSsrUrl(pageTitle), true);
    }

    @Override
    public boolean ignoredHttpsDate() {
        return true;
    }
    private OrderUtils orderHelper;

    @Override
    public void initAckRetryStrategy() {
        // The retry strategy is created in initWebView.
    }

    @Override
    public void initWebView() {
        // Settings are applied after the superclass has created mWebView.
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

        // shouldAppendGdtUa decides whether the Gdt user agent and interface are added.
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
        // Proxy loading is off for this client.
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
                // With the Gdt bridge enabled, a prompt whose JSON has gdtJB set to GDTJsBridge is
                // confirmed and consumed here; bad JSON is reported and falls through.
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
                // With the h5JsPrompt switch on, the prompt goes to the superclass and is reported
                // handled whatever it returned.
                if (ConfigManager2.getInstance().isEnabled(CommonConfigKeys.h5JsPrompt)) {
                    super.onJsPrompt(view, url, message, defaultValue, result);
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        };
        // The interface is added before the clients, so the first page can call it.
        mWebView.addJavascriptInterface(getWebExternal(), "external");
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);

        // appendPayParams needs this strategy for URLs it does not know.
        ackRetryStrategy = RetryStrategyFactory.create();
        ackRetryStrategy.setTag("VipFelxoWebFragmentLog");
    }

    @Override
    public boolean isLoadProxy() {
        return false;
    }

    @Override
    public boolean isUseNewLoadingRule() {
        return true;
    }

    /**
     * True consumes back: an open web dialog, a page whose back key is blocked, or a WebView that
     * stepped back.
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

    @Override
    public Handler getHandler() {
        return uiHandler;
    }

    /**
     * Steps back in the visible WebView's history when SystemUtils.isLegacySpecialDevice holds and
     * history exists; otherwise false, and onBackClick leaves the page.
     */
    public boolean goBackInWebView() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "VipFelxoWebFragmentLog.onBackPressed!");
        }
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

    /** A recharge page is one opened with a recharge url (rechargeUrl, for subclasses to set). */
    protected boolean isRechargePage() {
        // Subclasses set rechargeUrl.
        return !TextUtils.isEmpty(rechargeUrl);
    }

    /**
     * Whether the page counts as loaded for the URL timeout task (besides progress 100). The base
     * page has nothing more to wait for; ValbeNiaWebFragment waits for the H5 first frame.
     */
    public boolean checkInterceptState() {
        return true;
    }

    /** Hook for a load result (success, load state, fail type); ValbeNiaWebFragment overrides it. */
    public void updateLoadState(boolean isSuccess, int loadState, int failType) {
    }

    /** Hook for an H5 callback (url, code); ValbeNiaWebFragment overrides it. */
    public void onH5Callback(String url, @IntRange(from = Integer.MIN_VALUE) int code) {
    }

    public void delayHideDecorThenShow() {
        // After 400 ms the window is hidden (except in MediaActivity), then the page closes 100 ms
        // later, 500 ms in all.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(getActivity() instanceof MediaActivity)) {
                    getActivity().getWindow().getDecorView().setVisibility(View.GONE);
                }
                accessUiHandler(VipFelxoWebFragment.this).postDelayed(new Runnable() {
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
        // Shows the pay cancel text as a toast through openUrl.
        final String currentUrl = getString(com.zaltatro.common.R.string.kg_pay_cancel);
        openUrl(currentUrl);
    }

    /** The auto-pay agreement could not be signed: shown as a failed payment. */
    @Override
    public void onAutoPaySignFailed() {
        onPayResult(null);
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

    /**
     * Tells this page's script and posts RechargeStatusEvent with this hashCode, so other recharge
     * pages relay it and this page skips it.
     */
    public void dispatchRechargeStatus(String result, String message, String extra, int code, boolean flag) {
        String statusJson = VipPayHelper.buildPayResultJson(rechargeType, result, message, extra, code, flag);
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
        // Does nothing before the task or the handler exists.
        if (jsBridge != null && uiHandler != null) {
            uiHandler.removeCallbacks(jsBridge);
        }
    }
    private boolean coinPayStarted = false;

    public void startCoinPay() {
        // With a positive price: too little balance opens the wallet recharge page; enough balance
        // broadcasts start_coin_pay and leaves the page.
        if (coinPrice > 0) {
            final double balance = VipPayHelper.getStoredDoubleValue();
            if (balance < coinPrice) {
                WalletRechargeLauncher.openRechargePage(activity, 1, coinPrice, null, 0, true);
            } else {
                coinPayStarted = true;
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.start_coin_pay"));
                finishPageBack();
            }
        }
    }

    /**
     * Every script call to the page goes through here. The page id is updated on the calling
     * thread; the load runs on the UI thread, after removeJavascriptInterface, and empty URLs or a
     * missing WebView do nothing.
     */
    @TargetApi(11)
    @Override
    public void loadUrl(final String url) {
        if (!TextUtils.isEmpty(url) && mWebView != null) {
            updatePageIdFromUrl(url);
            runOnUITread(new Runnable() {
                @Override
                public void run() {
                    JsWebChromeClient.removeJavascriptInterface(mWebView);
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
        // Only request 10 with a pay_result extra is handled here; other results go to the
        // superclass.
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
        // The host must be an AbsBaseActivity; the cast throws otherwise.
        this.activity = (AbsBaseActivity) activity;
        evleNiaArgs.setEnabled(false);
    }

    // ---- merged from VipFelxoWebFragment.8.java ----
    private boolean isCloseEnabled = false;

    @Override
    public void onBackClick(View v) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(v, this, 108525233716243L).isSupported) {
                return;
            }
        }
        // The pay dialog closes first, then the WebView steps back or the page leaves.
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
        // onDestroyView removes the page from WebFragmentStack again.
        WebFragmentStack.getInstance().addFragment(this);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 109023449929751L).isSupported) {
                return;
            }
        }
        // isDestroyed is set first so view updates from late callbacks stop.
        isDestroyed = true;
        // Status 204 is sent before the WebView is destroyed further down.
        this.loadUrl("javascript:KgWebMobileCall.pageStatus(204," + WebCommandDispatcher.buildStatusJson(0) + ")");
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "VipFelxoWebFragmentLog.onDestroy!");
        }
        // Sent before super.onDestroy while recharge state is intact.
        sendRechargeBroadcast();
        super.onDestroy();
        stopTimeoutMonitor();
        if (this.getTitleDelegate() != null) {
            this.getTitleDelegate().release();
        }
        BroadcastUtils.unregisterReceiver(payReceiver);

        // Pending messages are dropped and the work looper quit, so no poll runs after destroy.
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

        // Subscriptions from startLoadUrl and queryVipInfoCallback are cancelled.
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                if (!subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
        dismissPayDialog();
        String url = getCurrentUrl();
        VipWebStatisticUtils.sendCloseStatistic(url, getVipFunnelTraceId(), getVipEntityCode(url), String.valueOf(sourceType), baseUrl, getSourcePath());
        try {
            if (mWebView != null) {
                String h5Url = mWebView.getUrl();
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("VipFelxoWebFragmentLog", "h5Use1203HideLoading clear h5content:" + h5Url);
                }
                if (!TextUtils.isEmpty(h5Url)) {
                    H5LoadingState.takeCachedContent(h5Url);
                }
                // The WebView is detached from its parent before it is destroyed and the field
                // nulled.
                ViewParent parent = mWebView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                mWebView.removeAllViews();
                if (!FeeFunctionConfigUtils.INSTANCE.isDisablePayH5Fix()) {
                    mWebView.stopLoading();
                }
                if (VipPayHelper.isRenewFeatureEnabled()) {
                    mWebView.clearCache(true);
                }
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        // VipEvent tells other pages this page closed after an order change.
        if (isCloseEnabled || (isNeedClose && isRefreshEnabled())) {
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
        // onDestroyView releases shared VIP info and the web dialog, and cancels the pending
        // runnable and the sync subscription.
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
        // initFromIntent must come first: the steps below read pageTitle and sourceType.
        initFromIntent();
        if (getActivity() instanceof com.zaltatro.android.useraccount.VIPInfoFragment) {
            ((com.zaltatro.android.useraccount.VIPInfoFragment) getActivity()).initBlinkWidth(pageTitle);
        }
        // Swipe exit and hold-after-pay flags go into the arguments before super.onFragmentInit.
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
            // With the VIP dialog switch, cpre=1 is added once and the API cache preloads for the
            // URL.
            if (TextUtils.isEmpty(pageTitle) == false && (pageTitle.contains("cpre") == false)) {
                pageTitle = MusicalNoteConfig.appendQueryParam(pageTitle, "cpre", "1");
            }
            ApiCacherMgr.getInstance().preload(this, pageTitle);
        }
        super.onFragmentInit();
        // Handlers are created after super.onFragmentInit.
        initHandlers();
        initYellowStatistics();
        VipWebStatisticUtils.sendCreateStatistic(pageTitle, getVipFunnelTraceId(), getVipEntityCode(pageTitle), String.valueOf(sourceType), baseUrl, getSourcePath());
    }

    @Override
    public void onHandleWhenCloseEvent(VipPageCloseEvent event) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(event, this, 108727097182226L).isSupported) {
                return;
            }
        }
        // Its own event is skipped; a paused page that receives it reports that case.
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
        // The web dialog gets the key first.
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
        // Marks the page as reopened by a new bundle before the superclass handles it.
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
        // Reports a failed load with the error code and stops the yellow-load timer.
        applyPayResult(false, errErrorCode);
        if (h5YellowStatisticsUtil != null) {
            h5YellowStatisticsUtil.stopTimerForce();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // While idle, visibleRect.bottom is fullRect.bottom minus the new scroll top; for example
        // 1800 and 600 give 1200.
        if (mOnScrollState == 0) {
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
        // When a fling ends, the bottom uses the WebView's scroll height; for example 1800 and 300
        // give 1500.
        if (scrollState == 0) {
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
        // Tab 1 turns autoRefresh on, tab 2 off; other tabs keep it.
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
        // The close event is re-posted and full screen set before the title is built.
        updateFullScreenState();
        if (loadingWrapper != null) {
            // Saved so checkRefreshTitlePadding can restore the loading view's top padding.
            loadingPaddingTop = loadingWrapper.getPaddingTop();
        }
        if (mRefreshView != null) {
            dialogMode = mRefreshView.getPaddingTop();
        }
        initTitleDelegate();
        registerPayReceiver();

        // When either check fails only the refresh bar shows; the load, orderRetrieveHelper and
        // webviewDialogDelegate are then not created.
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
        if (!TextUtils.isEmpty(pageTitle)) {
            // The loading view shows only when the entity allows it.
            if (isShowBack) {
                showLoadingView();
            }
            enableLoadInfoStatistics();
            startLoadUrl();
        }

        orderRetrieveHelper = new OrderUtils();
        // Web dialog result 4 finishes the page or activity; 5 posts VipPageCloseEvent(1, -1,
        // true).
        webviewDialogDelegate = new VipWebviewDialogDelegate(new VipWebviewDialogDelegate.VipWebviewDialogDelegateCallback() {
            @Override
            public void onResult(final int result) {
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


    /**
     * Reports a load result. Off special devices the code becomes 70000; a failure during a fee
     * front load is filed as type 88. Statistics go out with load info or for page kinds 1 and 2,
     * timed from the load info start or the last click. Example: type 1 failing with load info
     * becomes type 88.
     */
    public void reportLoadResult(boolean success, int type, int errorCode) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy3Arg(success, type, errorCode, this, 108598248161300L).isSupported) {
                return;
            }
        }
        if (!SystemUtils.isSpecialDevice()) {
            errorCode = 70000;
        }
        int actualType = type;
        if (isFeeCheckNeeded(false) && !success) {
            actualType = 88;
        }

        int count = getRefreshCount();
        if (currentLoadInfo != null || count == 2 || count == 1) {
            long startTime = currentLoadInfo != null ? currentLoadInfo.getStartTime() : getLastClickTime();
            long cost = SystemClock.elapsedRealtime() - startTime;

            VipWebStatisticUtils.sendResultStatistic(success, String.valueOf(errorCode), null, getCurrentUrl(), getVipFunnelTraceId(), getVipEntityCode(getCurrentUrl()), String.valueOf(sourceType), baseUrl, cost, getSourcePath());
        }

        VipPayHelper.endPayApm(this, success, actualType, errorCode, getCurrentUrl());
    }

    /**
     * Loads a URL with headers by kind: allowed-prefix URLs get WebUrlHeader headers, free mode
     * SSR URLs add mid, others none, and pages that show the pay result add Cache-Control
     * no-cache. isclearHis makes the next showWebView clear history; setUrl and updateUrl get
     * pageTitle.
     */
    public void loadPageWithHeaders(String url, boolean isclearHis) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(url, isclearHis, this, 108821586464272L).isSupported) {
                return;
            }
        }
        if (mWebView == null) return;
        isLoadFailed = isclearHis;
        updatePageIdFromUrl(url);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("VipFelxoWebFragmentLog", "loadUrl "+" url=" + url);
        }
        setUrl(pageTitle);
        updateUrl(pageTitle);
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
        // The month of the current order.
        return defaultMode;
    }

    /**
     * Leaves the page; called after payment, on back, for code 165 and by coin pay.
     */
    public abstract void finishPageBack();

    /**
     * Hook for the login broadcast: true stops the default login handling.
     */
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
        // Does nothing before onAttach has set activity.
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
            // Posted to the WebView; a WebView destroyed meanwhile is skipped.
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
            // The loading view is given the entry URL.
            loadingIcon.getViewLoading().setClienturl(pageTitle);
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
        // Not shown once the first frame rendered and the WebView is visible.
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
        // After a history-clearing load, the first reveal clears the back history once.
        if (isLoadFailed) {
            mWebView.clearHistory();
            isLoadFailed = false;
        }
    }

    /**
     * Handles pay_result success, fail or cancel. With hasPaid, success and fail only go to the
     * page script; cancel goes to the script and also runs native cancel handling.
     */
    public void onPayResult(int RequestCode, int resultCode, Intent data) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy3Arg(RequestCode, resultCode, data, this, 109032039864849L).isSupported) {
                return;
            }
        }
        if (data == null) {
            return;
        }
        String payResult = data.getExtras().getString("pay_result");
        if (!TextUtils.isEmpty(payResult)) {
            if (payResult.equalsIgnoreCase("success")) {
                if (hasPaid) {
                    loadUrl("javascript:KgWebMobileCall.payStatus(" + VipPayHelper.buildErrorJson("1", "0") + ")");
                    return;
                }

                refreshPage();
                lastPayTime = SystemClock.elapsedRealtime();
                // Card types 1 and 2 pick distinct statistics tasks.
                if (pageLoadCount == 1) {
                    StatisticsDispatcher.dispatchAsync(new PaymentStatsTask(13));
                    BackgroundServiceUtil.reportTask(new TraceTask(getApplicationContext(), EasyTraceEvent.PAY_SUCCESS_FIRST_PAGE, payPrice));
                } else if (pageLoadCount == 2) {
                    StatisticsDispatcher.dispatchAsync(new PaymentStatsTask(16));
                    BackgroundServiceUtil.reportTask(new TraceTask(getApplicationContext(), EasyTraceEvent.PAY_SUCCESS_SECOND_PAGE, payPrice));
                }
            } else if (payResult.equalsIgnoreCase("fail")) {
                if (hasPaid) {
                    loadUrl("javascript:KgWebMobileCall.payStatus(" + VipPayHelper.buildErrorJson("0", "0") + ")");
                    return;
                }

                showToast(getString(com.zaltatro.common.R.string.pay_fail));
                VipPayHelper.finishPayFlow(this, false, 2, ErrorCodeMapper.getPayFailCode(1));
            } else if (payResult.equalsIgnoreCase("cancel")) {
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

    // ---- merged from VipFelxoWebFragment.9.java ----
    private boolean checkRefreshEnable;
    private int payChannelCode;
    private int pageType;
    private int openMode;
    private boolean dialogShown = false;

    //-----------------------------
    // Getter/Setter方法
    //-----------------------------

    public int getRetryCount() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108357729989140L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return retryCount;
    }

    public int getSapCode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108362024956437L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // pageLoadState, reported as sap.
        return pageLoadState;
    }

    public boolean isRefreshEnabled() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 109027744897552L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    public int getPageStatus2() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108331960184854L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // loginState, the entity's charge enter id.
        return loginState;
    }

    public String getPayType2() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108383499793426L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return payMethod;
    }

    public void triggerRefreshBar() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108787226725392L).isSupported) {
            return;
        }
        showRefreshBar();
    }

    public String getTitle() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108559593455123L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "会员全屏H5";
    }

    //-----------------------------
    // 内部类
    //-----------------------------
    /**
     * URL加载超时处理类
     * 当页面加载超时时尝试重新加载
     */
    private static class UrlTimeoutTask implements Runnable {
        private VipFelxoWebFragment fragment;
        private String timeoutUrl;
        private WebView webView;

        public UrlTimeoutTask(VipFelxoWebFragment fragment, WebView webView) {
            this.fragment = fragment;
            this.webView = webView;
        }

        public void setUrl(String url) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(url, this, 107812269134357L).isSupported) {
                return;
            }
            timeoutUrl = url;
        }

        @Override
        public void run() {
            if(webView != null && !TextUtils.isEmpty(timeoutUrl)) {
                // 获取当前页面最新的URL
                String currentUrl = webView.getUrl();
                if(DebugLog.isDebug){
                    DebugLog.trace("VipFelxoWebFragmentLog", "timeout[" + timeoutUrl + "/" + currentUrl + "]");
                }
                // 当前URL为空，或仍停留在超时的URL上且页面未加载完成
                if (TextUtils.isEmpty(currentUrl)
                        || (webView.getProgress() != 100 || !fragment.checkInterceptState())
                        && timeoutUrl.equalsIgnoreCase(currentUrl)) {

                    if(DebugLog.isDebug){
                        DebugLog.trace("VipFelxoWebFragmentLog", "timeout stopLoading");
                    }
                    // 构建准备重试的URL
                    String newUrl = VipFelxoWebFragment.buildPayUrl(fragment, timeoutUrl);
                    if (!TextUtils.isEmpty(newUrl)) {
                        if(DebugLog.isDebug){
                            DebugLog.info("VipFelxoWebFragmentLog", "TimeOut retry url=" + newUrl);
                        }
                        // 停止当前加载
                        webView.stopLoading();
                        // 发起重新加载请求
                        VipFelxoWebFragment.invokeRetryLoadPage(fragment, newUrl, currentUrl, 50000);
                    } else {
                        if(DebugLog.isDebug) {
                            DebugLog.info("VipFelxoWebFragmentLog", "TimeOut and newUrl is null");
                        }
                        // Without a retry URL, loading stops unless the first frame showed, and
                        // the failure is reported with code 10000.
                        if (!fragment.isH5LoadFirstFrameSuccess(true)) {
                            webView.stopLoading();
                        }
                        VipFelxoWebFragment.reportPayError(fragment, timeoutUrl, 10000);
                    }
                }
            }
        }
    }

    /**
     * VIP充值结果处理Handler
     * 处理各种充值相关消息
     */
    private class PayResultHandler extends SafeHandler {

        public PayResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 1: reload the entry URL with history clearing, sent after login unless
                // half-screen.
                case 1:
                    if(mWebView == null){
                        return;
                    }
                    if(DebugLog.isDebug){
                        DebugLog.e("dev_url","handle url : " + pageTitle);
                    }
                    loadPageWithHeaders(pageTitle, true);
                    break;

                // 3: the presented-VIP dialog; both buttons send message 1 to the poll handler.
                case 3:
                    MessageDialog free = new VipPromptDialog(activity, new DialogInfoBean("BI-378"));
                    free.setTitleVisible(false);
                    free.setMessageResId(com.zaltatro.common.R.string.com_vip_present_info);
                    free.setNegativeHint(getResources().getString(com.zaltatro.common.R.string.know));
                    free.setPositiveHint(getResources().getString(com.zaltatro.common.R.string.com_goto_check));
                    free.setCanceledOnTouchOutside(false);
                    free.setOnDialogClickListener(new OnPopDialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            if(free != null) {
                                free.sendStatistic(1);
                            }
                            getLoadTimeoutTask(VipFelxoWebFragment.this).removeMessages(1);
                            getLoadTimeoutTask(VipFelxoWebFragment.this).sendEmptyMessage(1);
                        }

                        @Override
                        public void onNegativeClick() {
                            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108289010511380L).isSupported) {
                                return;
                            }
                            if(free != null) {
                                free.sendStatistic(2);
                            }
                            getLoadTimeoutTask(VipFelxoWebFragment.this).removeMessages(1);
                            getLoadTimeoutTask(VipFelxoWebFragment.this).sendEmptyMessage(1);
                        }

                        @Override
                        public void onOptionClick(OptionRow optionRow) {
                            if (SwordSwitches.switches2 != null) {
                                SwordProxy.proxy1Arg(optionRow, this, 108284715544083L);
                            }
                        }
                    });
                    dismissProgressDialog();
                    free.show();
                    break;

                case 4:
                    showToast((String)msg.obj);
                    break;

                case 8:
                    onPayFinished();
                    break;

                // 7: a pay result string. resultStatus starts 14 characters after the marker; for
                // example "resultStatus={9000};memo=" gives "9000". A missing marker throws into
                // the catch.
                case 7:
                    dismissProgressDialog();
                    String resultstr = (String) msg.obj;
                    try {
                        String resultStatus = resultstr.substring(resultstr.indexOf("resultStatus=") + 14,resultstr.indexOf("};memo="));
                        // 9000 reloads and marks the order handled; 6001 is a cancel; other codes
                        // show the mapped error.
                        if (resultStatus.equals("9000")) {
                            StatisticsDispatcher.dispatchAsync(new PaymentStatsTask(10));
                            // 支付后刷新页面
                            refreshPage();
                            setLastEndTime(VipFelxoWebFragment.this, SystemClock.elapsedRealtime());
                            OrderUtils.handleOrderError(accessOrderId2(VipFelxoWebFragment.this));
                            setFromWxPay(VipFelxoWebFragment.this, true);
                        } else {
                            int code = Integer.parseInt(resultStatus);
                            if (code == 6001) {
                                onPayFinished();
                                StatisticsDispatcher.dispatchAsync(new PaymentStatsTask(11));
                                VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 2, ErrorCodeMapper.cancelled(1));
                            } else {
                                String errorMsg = VipPayHelper.alipayErrorMessage(getActivity(), resultStatus);
                                onPayResult(errorMsg);
                                VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 2, ErrorCodeMapper.failed(1,code));
                            }

                        }
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                        onPayResult("充值失败,服务器异常");
                    }
                    break;

                // 5: sent by initOrder. Cancels the timeout and subscription, records APM, then on
                // status 1 starts the channel by getPayChannel (30, 38, 172); otherwise reports
                // the failure, and an empty result with fs 191 or 192 opens the date settings
                // dialog.
                case 5:
                    accessUiHandler(VipFelxoWebFragment.this).removeCallbacks(getLoadTimeoutRunnable(VipFelxoWebFragment.this));
                    SubscriptionUtils.unsubscribeArray(getLoginSubscription(VipFelxoWebFragment.this));
                    dismissProgressDialog();
                    if(getLastLoadTime(VipFelxoWebFragment.this) > 0L) {
                        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.VIP_PAY, getLastLoadTime(VipFelxoWebFragment.this));
                        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "sbr", VipUrlUtils.isSupportedVipUrl(pageTitle) ? "1" : "");
                    }

                    if (getPayInfo(VipFelxoWebFragment.this) != null ) {
                        if ("1".equals(getPayInfo(VipFelxoWebFragment.this).status)){
                            // msg.obj is the auto-pay Boolean initOrder sent.
                            boolean fromWeixinPay = (Boolean) msg.obj;
                            orderId = getPayInfo(VipFelxoWebFragment.this).data;
                            if (getPayChannel(VipFelxoWebFragment.this)==30) {
                                VipPayHelper.startAliPay(activity,VipFelxoWebFragment.this,orderId,fromWeixinPay,isValbeNiaEnabled(VipFelxoWebFragment.this));
                            } else if(getPayChannel(VipFelxoWebFragment.this)==38){
                                VipPayHelper.startWeixinPay(activity,VipFelxoWebFragment.this,orderId,fromWeixinPay,isPageLoaded(VipFelxoWebFragment.this));
                            }else if (getPayChannel(VipFelxoWebFragment.this)==172){
                                VipPayHelper.sendFragmentEvent(VipFelxoWebFragment.this,getPayInfo(VipFelxoWebFragment.this).data);
                            }

                            // 订单返回页面状态
                            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.VIP_PAY, true);
                        }else {
                            PayBiReporter.instance.failEvent("ORDER_FAIL", orderId,"" + getPayScene(VipFelxoWebFragment.this),PayBiReporter.instance.getPayType())
                                    .setValue("" + getVipPrice(VipFelxoWebFragment.this))
                                    .setUrl(pageTitle)
                                    .setChannel("" + getPayChannel(VipFelxoWebFragment.this))
                                    .setOpenMode("" + 154)
                                    .report();
                            //显示返回的错误信息
                            VipPayHelper.showPayErrorToast(activity,getPayInfo(VipFelxoWebFragment.this).error, getPayInfo(VipFelxoWebFragment.this).errorTip);

                            // 订单返回页面状态
                            if (accessPayOrder(VipFelxoWebFragment.this) != null) {
                                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "te", accessPayOrder(VipFelxoWebFragment.this).getTe());
                                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "position", "" + accessPayOrder(VipFelxoWebFragment.this).getPosition());
                                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "fs", accessPayOrder(VipFelxoWebFragment.this).getFs());
                            }
                            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.VIP_PAY, false);
                        }
                        setLastStartTime(VipFelxoWebFragment.this, 0L);
                    }else {
                        boolean finishActivity = false;
                        if (accessPayOrder(VipFelxoWebFragment.this) != null) {
                            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "te", accessPayOrder(VipFelxoWebFragment.this).getTe());
                            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "position", "" + accessPayOrder(VipFelxoWebFragment.this).getPosition());
                            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "fs", accessPayOrder(VipFelxoWebFragment.this).getFs());
                            finishActivity = "191".equals(accessPayOrder(VipFelxoWebFragment.this).getFs()) || "192".equals(accessPayOrder(VipFelxoWebFragment.this).getFs());
                            if (DebugLog.isDebug) {
                                DebugLog.trace("dev_ssl",accessPayOrder(VipFelxoWebFragment.this).getSslLog());
                            }
                        }

                        PayBiReporter.instance.failEvent("ORDER_EMPTY", orderId,"" + getPayScene(VipFelxoWebFragment.this),PayBiReporter.instance.getPayType())
                                .setValue("" + getVipPrice(VipFelxoWebFragment.this))
                                .setUrl(pageTitle)
                                .setChannel("" + getPayChannel(VipFelxoWebFragment.this))
                                .setOpenMode("" + 154) // 模块打开方式
                                .report();
                        // 订单返回页面状态
                        ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.VIP_PAY, false);

                        if(finishActivity)
                            finishPayFlow(VipFelxoWebFragment.this);
                        else
                            showToast(getString(com.zaltatro.common.R.string.pay_init_order_error));
                    }
                    // payOrder is cleared, the order fields recorded and the APM record closed.
                    setPayOrder(VipFelxoWebFragment.this, null);
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "sap", String.valueOf(getSapCode()));
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "realtime1", realtime1);
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "realtime2", String.valueOf(sourceType));
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "realtime4", statsTag);
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "state_1", VipPayHelper.formatStateCode(VipFelxoWebFragment.this.getPayAmount()));
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "para1", getPayTypeCode(VipFelxoWebFragment.this));
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "hash", TextUtils.isEmpty(accessOrderId2(VipFelxoWebFragment.this)) ? "0" : accessOrderId2(VipFelxoWebFragment.this));

                    ApmMgrDelegate.getInstance().recordDuration(ApmDataEnum.VIP_PAY, -2L);
                    break;

                // 6: result of cancelAutoPay by stored paytype: 2 shows a fixed notice or the
                // page's msg; 4 and 1 show success, in progress for error 30912, or failure.
                case 6:
                    PayBiReporter.instance.cancelEvent("show_cancel_auto_pay", getPayInfo(VipFelxoWebFragment.this) != null ? getPayInfo(VipFelxoWebFragment.this).toString() : "order null", "" + getPayScene(VipFelxoWebFragment.this), PayBiReporter.instance.getPayType())
                            .setCancelValue("" + getVipPrice(VipFelxoWebFragment.this))
                            .setChannel("" + getPayChannel(VipFelxoWebFragment.this))
                            .setOpenMode("" + 154)
                            .report();

                    dismissProgressDialog();
                    if (getVipPrice(VipFelxoWebFragment.this) == 2) {
                        VipPromptDialog cancel_tel = new VipPromptDialog(activity, new DialogInfoBean("BI-379"));
                        cancel_tel.setTitleVisible(false);
                        cancel_tel.setButtonMode(0);
                        cancel_tel.setNegativeHint("我知道了");
                        cancel_tel.setMessage(msg.obj != null ? (String)msg.obj : "你是联通话费自动续费用户，关闭自动续费请发短信TDKG18到10655158");
                        cancel_tel.show();
                    } else if (getVipPrice(VipFelxoWebFragment.this) == 4 || getVipPrice(VipFelxoWebFragment.this) == 1) {
                        if (getPayInfo(VipFelxoWebFragment.this) != null && "1".equals(getPayInfo(VipFelxoWebFragment.this).status)) {
                            VipPromptDialog cancel_wx = new VipPromptDialog(activity, new DialogInfoBean("BI-380"));
                            cancel_wx.setTitleVisible(false);
                            cancel_wx.setButtonMode(0);
                            cancel_wx.setNegativeHint("我知道了");
                            cancel_wx.setMessage("取消自动续费已办理，预计5分钟之后生效");
                            cancel_wx.show();
                        }else if(getPayInfo(VipFelxoWebFragment.this) != null  && !TextUtils.isEmpty(getPayInfo(VipFelxoWebFragment.this).error) && getPayInfo(VipFelxoWebFragment.this).error.equals("30912")){
                            showToast("取消自动续费正在办理中，预计5分钟之后生效");
                        }else{
                            showToast("取消自动续费失败");
                        }
                    }
                    break;

                case 9:
                    // obj is a string resource id in every sender here; a positive value is passed
                    // on.
                    int timeout = msg.obj == null ? 0 : (Integer) msg.obj;

                    if (timeout > 0) {
                        activity.showCannotCacenlProgressDialog(timeout, null);
                    } else {
                        activity.showCannotCacenlProgressDialog();
                    }
                    break;

                // 10: polling gave up. ValbeNia auto-pay type 30 shows a 6-second custom toast
                // while progress shows; otherwise showPayErrorDialog gets arg1 as confirm and arg2
                // as the last flag.
                case 10:
                    PayBiReporter.instance.failEvent("REFRESH_FAIL", orderId,"" + getPayScene(VipFelxoWebFragment.this),PayBiReporter.instance.getPayType())
                            .setValue("" + getVipPrice(VipFelxoWebFragment.this))
                            .setUrl(pageTitle)
                            .setChannel("" + getPayChannel(VipFelxoWebFragment.this))
                            .setOpenMode("" + 154) // 模块打开方式
                            .report();
                    if(isValbeNiaEnabled(VipFelxoWebFragment.this) && getPayScene(VipFelxoWebFragment.this) == 1 && getPayChannel(VipFelxoWebFragment.this) == 30){
                        if(!isProgressDialogShowing()){
                            return;
                        }
                        dismissProgressDialog();
                        invokeShowCustomToast(VipFelxoWebFragment.this,"未查询到订单信息，如已付款请耐心等待5分钟哦！", 6000);

                    }else{

                        showPayErrorDialog(activity, msg.arg1 == 1, msg.arg2 == 1, msg.obj);
                    }
                    break;
            }
        }
    }

    // ---- merged from VipFelxoWebFragment.10.java ----

    /**
     * 登录后刷新页面及轮询支付结果
     *
     */
    private class LoginPollHandler extends SafeHandler {
        /**
         * Last query result and flag, kept for the give-up message.
         */
        private NetApmData lastResult;
        private boolean lastFlag = false;

        public LoginPollHandler(Looper looper) {
            super(looper);
        }

        /**
         * Schedules the next message 3 with the same confirm flag after delay ms.
         */
        private void sendPollMessage(boolean confirm, long delay) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy2Arg(confirm, delay, this, 108263240707094L).isSupported) {
                return;
            }
            Message msg = VipFelxoWebFragment.getLoadTimeoutTask(VipFelxoWebFragment.this).obtainMessage();
            msg.what = 3;
            msg.arg1 = confirm ? 1 : 0;
            VipFelxoWebFragment.getLoadTimeoutTask(VipFelxoWebFragment.this).sendMessageDelayed(msg, delay);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1: after login or a pay event, on the work looper. Closes progress, reloads or
            // updates VIP data by loadMode2, and unless half login tells the UI handler to reload
            // the entry URL.
            if (msg.what == 1) {
                dismissProgressDialog();
                if (loadMode2 == 1 || loadMode2 == 2) {
                    refreshPage();
                } else if (loadMode2 == -1) {
                    VipFelxoWebFragment.accessUiHandler(VipFelxoWebFragment.this).sendEmptyMessage(8);
                } else {
                    VipFelxoWebFragment.accessUserInfoHelper(VipFelxoWebFragment.this).updateVipData(true);
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "testuser_login  handleMessage: loginFromBottomDialog :" + isHalfLogin);
                }
                if (!isHalfLogin) {
                    VipFelxoWebFragment.accessUiHandler(VipFelxoWebFragment.this).sendEmptyMessage(1);
                }
            }
            // 2: re-sends 1, dropping copies.
            if (msg.what == 2) {
                VipFelxoWebFragment.getLoadTimeoutTask(VipFelxoWebFragment.this).removeMessages(1);
                VipFelxoWebFragment.getLoadTimeoutTask(VipFelxoWebFragment.this).sendEmptyMessage(1);
            } else if (msg.what == 3) {
                // 3: one poll step. confirm (arg1 1 with an order number) queries the order first;
                // a paid order resets the count, refreshes VIP info and clears confirm for later
                // steps.
                boolean confirm = (msg.arg1 == 1)
                        && !TextUtils.isEmpty(VipFelxoWebFragment.accessOrderId2(VipFelxoWebFragment.this));
                boolean result;
                if (confirm) {
                    StateHolder queryResultHelper = UserInfoGetUtils
                            .queryOrderPayStatus(VipFelxoWebFragment.accessOrderId2(VipFelxoWebFragment.this));
                    Pair<Boolean, NetApmData> r = queryResultHelper.getPair();
                    lastResult = r.second;
                    lastFlag = queryResultHelper.isFlag();
                    if (r.first) {
                        VipFelxoWebFragment.setPayStatus(VipFelxoWebFragment.this, 0);
                        result = UserInfoGetUtils.refreshVipMusicInfoFromVipPage(!StateFlags.getActiveFlag(),
                                VipFelxoWebFragment.getPayCallback(VipFelxoWebFragment.this),
                                VipFelxoWebFragment.getOrderList(VipFelxoWebFragment.this));
                        confirm = false;
                    } else {
                        result = false;
                    }
                } else {
                    result = UserInfoGetUtils.refreshVipMusicInfoFromVipPage(!StateFlags.getActiveFlag(),
                            VipFelxoWebFragment.getPayCallback(VipFelxoWebFragment.this),
                            VipFelxoWebFragment.getOrderList(VipFelxoWebFragment.this));
                }

                // A positive result runs onPaySuccess. Otherwise the next step waits by attempt
                // count: 1500, 3000, then 2000 ms three times; attempt 5 gives up. Example: about
                // 10.5 s of waiting before the give-up.
                if (result) {
                    VipFelxoWebFragment.pollPayResult(VipFelxoWebFragment.this);
                } else {
                    // 按已轮询次数延时重试，次数用尽后通知失败并上报
                    if (VipFelxoWebFragment.getProgressCount(VipFelxoWebFragment.this) == 0) {
                        sendPollMessage(confirm, 1500L);
                    } else if (VipFelxoWebFragment.getProgressCount(VipFelxoWebFragment.this) == 1) {
                        sendPollMessage(confirm, 3000L);
                    } else if (VipFelxoWebFragment.getProgressCount(VipFelxoWebFragment.this) == 2) {
                        sendPollMessage(confirm, 2000L);
                    } else if (VipFelxoWebFragment.getProgressCount(VipFelxoWebFragment.this) == 3) {
                        sendPollMessage(confirm, 2000L);
                    } else if (VipFelxoWebFragment.getProgressCount(VipFelxoWebFragment.this) == 4) {
                        sendPollMessage(confirm, 2000L);
                    } else {
                        // Give up: message 10 shows the error dialog, then the failure is reported
                        // with the last query error (or a 100017 default) for confirm, or with the
                        // last order list entry.
                        VipFelxoWebFragment.accessUiHandler(VipFelxoWebFragment.this).removeMessages(10);
                        VipFelxoWebFragment.accessUiHandler(VipFelxoWebFragment.this)
                                .obtainMessage(10, confirm ? 1 : 0, lastFlag ? 1 : 0, lastResult).sendToTarget();
                        if (confirm) {
                            NetApmData errorObj = lastResult;
                            if (errorObj == null) {
                                errorObj = ErrorCodeMapper.create("100017");
                            }
                            errorObj.setPosition(4);
                            VipPayHelper.reportPayTiming(VipFelxoWebFragment.this, false, errorObj, SystemClock.elapsedRealtime());
                            VipPayHelper.reportRedLoadFlow(VipFelxoWebFragment.this, false, 4, errorObj, lastFlag);
                            return;
                        }
                        if (VipFelxoWebFragment.getOrderList(VipFelxoWebFragment.this).size() > 0) {
                            NetApmData errorObj = (NetApmData) VipFelxoWebFragment.getOrderList(VipFelxoWebFragment.this)
                                    .get(VipFelxoWebFragment.getOrderList(VipFelxoWebFragment.this).size() - 1);
                            if (errorObj == null) {
                                ErrorCodeMapper.createDefault();
                            }
                            VipPayHelper.reportPayTiming(VipFelxoWebFragment.this, false, errorObj, SystemClock.elapsedRealtime());
                            VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 3, errorObj);
                        } else {
                            VipPayHelper.reportPayTiming(VipFelxoWebFragment.this, false, null, SystemClock.elapsedRealtime());
                            VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 3, ErrorCodeMapper.createDefault());
                        }
                    }

                    // The count rises after each failed step, except a confirmed give-up, which
                    // returns first.
                    VipFelxoWebFragment.setPayStatus(VipFelxoWebFragment.this,
                            VipFelxoWebFragment.getProgressCount(VipFelxoWebFragment.this) + 1);
                }
            }
        }
    }

    // ---- merged from VipFelxoWebFragment.11.java ----
    private int maxAckRetryCount = 2;
    private String savedUrl;
    private int loadStep = 1;
    private int payMode = 1;
    private boolean loadReported = false;
    private FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo payApmInfo;

    /**
     * Routes WebView navigation and load events to the fragment through a weak reference; each
     * callback returns when the fragment is gone.
     */
    protected static class VipWebViewClient extends DataCollectWebViewClient {
        /**
         * The last main-frame request URL; HTTP errors for other main-frame URLs are ignored.
         */
        private String lastMainFrameUrl;
        private final WeakReference<VipFelxoWebFragment> fragmentRef;

        public VipWebViewClient(VipFelxoWebFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        @TargetApi(11)
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxy = SwordProxy.proxy2Arg(view, url, this, 107820859068951L);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
            }
            return handleUrlLoading(view, url, null, null, null);
        }

        /**
         * 处理url跳转；traceId、channelId、productId 都不为空时报送重试统计
         */
        public boolean handleUrlLoading(WebView view, String url, String traceId, Integer channelId,
                                        Integer productId) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxy = SwordProxy.proxy5Arg(view, url, traceId, channelId, productId, this, 107825154036752L);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
            }
            VipFelxoWebFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return false;
            }
            fragment.h5LoadingMgr.onUrlOverride(view, url);
            //js hack
            if (fragment.handJSBridgeScheme(url)) {
                return true;
            }
            // Navigating to the pay result page sets resultCode 4.
            if (url.startsWith(VipUrlConst.PAY_RESULT_URL)) {
                VipFelxoWebFragment.setResultCode(fragment, 4);
            }

            // A vip URL starts a new pay page measurement: load info cleared, page kind 2.
            if (VipPayHelper.isVipUrl(url)) {
                fragment.setCurrentLoadInfo(null);
                fragment.setRefreshCount(2);
                ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.VIP_PAY_PAGE, -2L);
            }

            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "shouldOverrideUrlLoading url : " + url);
            boolean isHttpUrl = KugouWebUtils.isHttpUrl(url);
            // http URLs are loaded here with the retry strategy's URL and VIP query parameters,
            // using the header rules of loadPageWithHeaders, and the method returns true.
            if (isHttpUrl) {
                String finalUrl = VipPayHelper.addVipQueryParams(
                        VipFelxoWebFragment.accessAckRetryStrategy(fragment).buildRetryUrl("VipFelxoWebFragmentLog", url));
                fragment.resetCallBack();
                //报送重试统计
                if (traceId != null && channelId != null && productId != null) {
                    VipWebStatisticUtils.sendRetryStatistic(String.valueOf(channelId), traceId, finalUrl, fragment.getVipFunnelTraceId(),
                            productId, fragment.getVipEntityCode(finalUrl), String.valueOf(fragment.sourceType), fragment.baseUrl);
                }

                if (WebUrlHeader.hasAllowedPrefix(finalUrl)) {
                    Map<String, String> headers = WebUrlHeader.buildHeaders(finalUrl);
                    if (fragment.needShowPayResult()) {
                        headers.put("Cache-Control", "no-cache");
                    }
                    view.loadUrl(finalUrl, headers);
                } else if (FeeFrontInterceptDialogUtils.isFreeModeSsrUrl(finalUrl)) {
                    view.loadUrl(finalUrl, WebUrlHeader.buildHeaders(finalUrl));
                } else {
                    if (fragment.needShowPayResult()) {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Cache-Control", "no-cache");
                        view.loadUrl(finalUrl, headers);
                    } else {
                        view.loadUrl(finalUrl);
                    }
                }
                return true;
            }
            // Non-http URLs: intent is blocked, known schemes open third-party apps, tel and sms
            // are handled, content and file are decided by WebSafeUtil, and the next two schemes
            // are left to the WebView; anything else is consumed.
            HttpSchemeReporter.reportUnsupportedScheme("1:" + url);

            String lowerHttpUrl = url.toLowerCase();

            if (lowerHttpUrl.startsWith("intent://")) {
                return true;
            }
            if (OtherSchemeUtils.canHandleScheme(url)) {
                if (DebugLog.getLogcatEnabled() && DebugLog.anyLogEnabled)
                    DebugLog.logErrorPair("VipFelxoWebFragmentLog", "shouldOverrideUrlLoading isOtherScheme is " + url);
                fragment.getJumpThirdAppManager().openScheme(url, getCurrentUrl(), fragment.getSourcePath());
                return true;
            }
            if (KugouWebUtils.handleTelOrSmsUrl(fragment, url)) {
                return true;
            }

            // 限制对 content:// 协议的访问
            if (lowerHttpUrl.startsWith("content://")) {
                return WebSafeUtil.shouldBlockNavigation(2, lowerHttpUrl);
            }

            // 限制对file://协议的访问
            if (lowerHttpUrl.startsWith("file://")) {
                return WebSafeUtil.shouldBlockNavigation(1, lowerHttpUrl);
            }

            if (lowerHttpUrl.startsWith("about://")) {
                //不做处理
                return false;
            }
            if (lowerHttpUrl.startsWith("kugou://")) {
                return false;
            }
            IKGXSonicSessionWrapper session = fragment.getSonicSession(view);
            if (session != null && session.handleJsApi(url)) {
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog.sonic", "session.handleJsApi");
            }
            return true;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, final String url, boolean isReload) {
            if (SwordSwitches.switches2 == null
                    || !SwordProxy.proxy3Arg(view, url, isReload, this, 107838038938643L).isSupported) {
                super.doUpdateVisitedHistory(view, url, isReload);
                VipFelxoWebFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                {
                    // A pending pay URL is dropped, with history cleared, once the WebView moves
                    // to another URL.
                    if (!TextUtils.isEmpty(getPendingPayload(fragment)) && !getPendingPayload(fragment).equals(url)) {
                        VipFelxoWebFragment.setPendingPayUrl(fragment, null);
                        fragment.mWebView.clearHistory();
                        VipFelxoWebFragment.setLoginSource(fragment, "");
                    }

                    if (DebugLog.anyLogEnabled)
                        DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "doUpdateVisitedHistory  url@" + url);
                    handlePageLoaded(fragment, view, url, isReload);
                }
            }
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxy = SwordProxy.proxy2Arg(webView, request, this, 107816564101654L);
                if (proxy.isSupported) {
                    return (WebResourceResponse) proxy.result;
                }
            }
            VipFelxoWebFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return super.shouldInterceptRequest(webView, request);
            }
            Uri uri = request.getUrl();
            // Each main-frame request is remembered and re-arms the timeout task.
            if (request.isForMainFrame() && uri != null) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "WebViewClient shouldInterceptRequest url@" + uri);
                String currUrl = uri.toString();
                this.lastMainFrameUrl = currUrl;
                fragment.scheduleUrlRetryFrom(currUrl);
            }

            if (uri != null) {
                WebViewLogger kgWebLog = fragment.kgWebLog;
                if (kgWebLog != null) {
                    kgWebLog.logResourceLoad("shouldInterceptRequest", uri.toString());
                }
            }
            String url = uri == null ? "" : uri.toString();

            IKGXSonicSessionWrapper session = fragment.getSonicSession(webView);
            WebResourceResponse response = null;
            // A session may serve the response; otherwise the default loading runs.
            if (session != null && !url.isEmpty()) response = session.requestResource(url);
            return response == null ? super.shouldInterceptRequest(webView, request) : response;
        }


        /**
         * 这种方法已经废弃
         *
         * @param webView webview控件
         * @param url     url
         * @return WebResourceResponse
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxy = SwordProxy.proxy2Arg(webView, url, this, 107855218807831L);
                if (proxy.isSupported) {
                    return (WebResourceResponse) proxy.result;
                }
            }
            VipFelxoWebFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return null;
            }
            IKGXSonicSessionWrapper session1 = fragment.getSonicSession(webView);
            WebResourceResponse response1 = null;
            if (session1 != null) {
                response1 = session1.requestResource(url);
            }
            return response1 == null ? super.shouldInterceptRequest(webView, url) : response1;
        }


        @Override
        public void onLoadResource(WebView webView, String url) {
            if (SwordSwitches.switches2 == null
                    || !SwordProxy.proxy2Arg(webView, url, this, 107859513775632L).isSupported) {
                VipFelxoWebFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    super.onLoadResource(webView, url);
                    return;
                }
                // Bridge scheme loads are consumed without the superclass.
                if (fragment.handJSBridgeScheme(url)) {
                    return;
                }
                super.onLoadResource(webView, url);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            if (SwordSwitches.switches2 == null
                    || !SwordProxy.proxy2Arg(webView, url, this, 107850923840534L).isSupported) {
                VipFelxoWebFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "onPageFinished");
                WebViewLogger kgWebLog = fragment.kgWebLog;
                if (kgWebLog != null) {
                    kgWebLog.logTrace("onPageFinished", url);
                }
                fragment.h5LoadingMgr.onPageFinished(url, !TextUtils.isEmpty(fragment.currentTitle));
                //校验onPageFinish是否异常
                if (checkFailedUrl(fragment, url)) {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "onPageFinished ignorePageFinish url:" + url);
                    return;
                }
                if (fragment.h5YellowStatisticsUtil != null) {
                    fragment.h5YellowStatisticsUtil.recordPagerFinishedTime();
                }
                if (fragment.mH5PointTime != null) {
                    fragment.mH5PointTime.setPageFinishedTime();
                }
                // 加载超时处理
                if (fragment.isTimeoutMonitorRunning()) {
                    // The timeout stops, retry state resets and the URL is stored for
                    // handleHtmlResult.
                    fragment.stopTimeoutMonitor();
                }
                resetPayState(fragment);
                VipFelxoWebFragment.setRawUrl(fragment, url);

                // The script sends the page's inner HTML and location, each wrapped in head tags,
                // to processHTML.
                fragment.loadUrl("javascript:window.external.processHTML('<head>' + document.getElementsByTagName('html')[0].innerHTML+'</head>','<head>'+document.location+'</head>');");
                super.onPageFinished(webView, url);
                fragment.onLoadFinished(url);
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("zhpu_url", "onPageFinished url : " + url);

                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "WebViewClient onPageFinished url@" + url);
                // Pages with the hide-loading meta reveal themselves later through code 230.
                if (fragment.hasHideLoadingMeta(url)) {
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logDebugPair("VipFelxoWebFragmentLog", "use1203HideLoading enabled, showWebView is skipped onPageFinished");
                } else {
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logDebugPair("VipFelxoWebFragmentLog", "use1203HideLoading not enabled, showWebView onPageFinished");
                    fragment.showWebView();
                }
                accessUserInfoHelper(fragment).updateWebVip(fragment.mWebView);
                // allowRetry false, set when a normal title arrived, counts the load as a success.
                if (!isAllowRetry(fragment) && fragment.mWebView != null) {
                    handlePayResult(fragment, true, 0);
                }
                // The interface is added again after each finish.
                fragment.addJavascriptInterface();
                IKGXSonicSessionWrapper session = fragment.getSonicSession(webView);
                if (session != null) {
                    session.pageFinish(url);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.step("xtc_count_time", "onPageFinished");
                    DebugLogger.end("xtc_count_time", "end");
                    DebugLogger.end("xtc_load_url", "end");
                }
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            if (SwordSwitches.switches2 == null
                    || !SwordProxy.proxy3Arg(webView, url, bitmap, this, 107842333905940L).isSupported) {
                VipFelxoWebFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "WebViewClient onPageStarted url@" + url);
                super.onPageStarted(webView, url, bitmap);

                fragment.h5LoadingMgr.onPageStarted(url);
                // The active URL is kept and the first-frame flag cleared for this load.
                fragment.mActiveURL = url;// 保存当前loading URL
                fragment.onLoadStarted(url);
                fragment.setOrderChecking(false);
                WebViewLogger kgWebLog = fragment.kgWebLog;
                if (kgWebLog != null) {
                    kgWebLog.logTrace("onPageStarted", url);
                }
                if (fragment.h5YellowStatisticsUtil != null) {
                    fragment.h5YellowStatisticsUtil.recordPagerStartedTime();
                    fragment.h5YellowStatisticsUtil.setPageUrl(url);
                }
                if (fragment.mH5PointTime != null) {
                    fragment.mH5PointTime.setPageStartedTime();
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.step("xtc_count_time", "onPageStarted");
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, final int errorCode, String description, String url) {
            if (SwordSwitches.switches2 == null
                    || !SwordProxy.proxy4Arg(webView, errorCode, description, url, this, 107833743971346L).isSupported) {
                super.onReceivedError(webView, errorCode, description, url);
                VipFelxoWebFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                WebViewLogger kgWebLog = fragment.kgWebLog;
                if (kgWebLog != null) {
                    kgWebLog.logTrace("onReceivedError1", ",code: " + errorCode + "url: " + url);
                }
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "WebViewClient onReceivedError url@" + url);

                if (fragment.h5YellowStatisticsUtil != null) {
                    fragment.h5YellowStatisticsUtil.markError();
                }

                // 加载超时处理
                fragment.stopTimeoutMonitor();
                /** 加载错误处理*/
                VipFelxoWebFragment.setAutoFlag(fragment, errorCode == -10);
                fragment.onLoadError(url);
                String newUrl = buildPayUrl(fragment, url);
                // A retry URL is loaded through retryLoadPage (code plus 40000) with the new ACK
                // flag, else through handleUrlLoading; for example error -2 gives 39998.
                if (!TextUtils.isEmpty(newUrl)) {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logErrorPair("VipFelxoWebFragmentLog", "onReceivedErrorretry newUrl=" + newUrl + ", failingUrl" + url + "errorCode :" + errorCode + "  des : " + description);
                    if (VipConfigFlags.isNewAckRetryEnabled()) {
                        invokeRetryLoadPage(fragment, newUrl, url, errorCode + 40000);
                    } else {
                        shouldOverrideUrlLoading(webView, newUrl);
                    }
                } else {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("VipFelxoWebFragmentLog", "onReceivedError url : " + url + "  errorCode :" + errorCode + "  des : " + description);
                    // Without a retry URL the failure is reported and the refresh bar shown.
                    handlePayResult(fragment, false, errorCode);
                    fragment.showRefreshBar();
                    setAllowRetry(fragment, true);
                    fragment.currentTitle = url;
                    if (!KugouWebUtils.isHttpUrl(url)) {
                        HttpSchemeReporter.reportUnsupportedScheme("2:" + errorCode + "-" + url);
                    }
                    fragment.onPageFinishWithError();
                }
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy3Arg(webView, request, errorResponse, this, 107846628873237L).isSupported) {
                return;
            }
            super.onReceivedHttpError(webView, request, errorResponse);
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "WebViewClient onReceivedHttpError statusCode:" + errorResponse.getStatusCode() + ",url:" + request.getUrl());
            VipFelxoWebFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (request != null && errorResponse != null && request.getUrl() != null) {
                WebViewLogger kgWebLog = fragment.kgWebLog;
                if (kgWebLog != null) {
                    kgWebLog.logResponseError("onReceivedHttpError", String.valueOf(errorResponse.getStatusCode()), request.getUrl().toString());
                }
            }
            // Only with the new ACK flag, for a main-frame non-redirect request matching the last
            // main-frame URL.
            if (!VipConfigFlags.isNewAckRetryEnabled()) {
                return;
            }

            if (request == null || request.getUrl() == null) {
                return;
            }

            if (!request.isForMainFrame() || request.isRedirect()) {
                return;
            }
            String currUrl = request.getUrl().toString();
            if (!TextUtils.isEmpty(lastMainFrameUrl) && !TextUtils.equals(lastMainFrameUrl, currUrl)) {
                return;
            }
            if (fragment.h5YellowStatisticsUtil != null) {
                fragment.h5YellowStatisticsUtil.markError();
            }
            fragment.stopTimeoutMonitor();
            fragment.onLoadError(request.getUrl().toString());
            String newUrl = buildPayUrl(fragment, currUrl);
            if (!TextUtils.isEmpty(newUrl)) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logErrorPair("VipFelxoWebFragmentLog", "onReceivedHttpError retry url=" + newUrl);
                // The retry code is the status plus 30000; for example 404 gives 30404.
                invokeRetryLoadPage(fragment, newUrl, currUrl, errorResponse.getStatusCode() + 30000);
            } else {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "onReceivedHttpError-httpCode:" + errorResponse.getStatusCode() + ",url:" + currUrl);
                fragment.reportLoadResult(false, getAckRetryCount(fragment), errorResponse.getStatusCode());
                fragment.showRefreshBar();
                setAllowRetry(fragment, true);
                fragment.currentTitle = currUrl;
                fragment.onPageFinishWithError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (SwordSwitches.switches2 == null
                    || !SwordProxy.proxy3Arg(view, handler, error, this, 107829449004049L).isSupported) {
                AbsBaseFlexoWebFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                WebViewLogger kgWebLog = fragment.kgWebLog;
                if (kgWebLog != null) {
                    kgWebLog.logTrace("onReceivedSslError", error == null ? "" : error.getUrl());
                }
                // Logged, then handled by the fragment's own method.
                fragment.onReceivedSslError(view, handler, error);
            }
        }
    }

    // ---- merged from VipFelxoWebFragment.12.java ----

    protected static class FragmentWebChromeClient extends WebChromeClient {
        private final WeakReference<VipFelxoWebFragment> fragmentRef;

        public FragmentWebChromeClient(VipFelxoWebFragment fragment) {
            fragmentRef = new WeakReference<VipFelxoWebFragment>(fragment);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult2 = SwordProxy.proxy1Arg(consoleMessage, this, 108224586000917L);
                if (proxyResult2.isSupported) {
                    return ((Boolean) proxyResult2.result).booleanValue();
                }
            }
            VipFelxoWebFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return super.onConsoleMessage(consoleMessage);
            }
            if (consoleMessage != null && consoleMessage.messageLevel() != null && fragment.kgWebLog != null) {
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    fragment.kgWebLog.logConsoleError(consoleMessage.message());
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.TIP) {
                    fragment.kgWebLog.logConsoleInfo(consoleMessage.message());
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                    fragment.kgWebLog.logConsoleWarn(consoleMessage.message());
                }
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult3 = SwordProxy.proxy4Arg(view, url, message, result, this, 108211701099026L);
                if (proxyResult3.isSupported) {
                    return ((Boolean) proxyResult3.result).booleanValue();
                }
            }
            // Returns true for every alert; no dialog is shown.
            return true;
        }

        /**
         * Upper-case markers of error pages, matched against the upper-cased title.
         */
        String[] errorKeywords = {"NOT FOUND", "ERROR PAGE", "400", "403", "408", "500", "501", "502", "503", "找不到网页", "DATA:TEXT/HTML,<HTML><P></P></HTML>"};

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult4 = SwordProxy.proxy2Arg(webView, Integer.valueOf(progress), this, 108215996066323L);
                if (proxyResult4.isSupported) {
                    return;
                }
            }
            super.onProgressChanged(webView, progress);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog.WebChromeClient", "WebChromeClient onProgressChanged progress@" + progress);
            }
            VipFelxoWebFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (fragment.kgWebLog != null) {
                fragment.kgWebLog.logTrace("onProgressChanged", String.valueOf(progress));
            }
            fragment.h5LoadingMgr.onProgressChanged(webView, progress, !TextUtils.isEmpty(fragment.currentTitle));
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult5 = SwordProxy.proxy2Arg(webView, title, this, 108220291033620L);
                if (proxyResult5.isSupported) {
                    return;
                }
            }
            super.onReceivedTitle(webView, title);
            final VipFelxoWebFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.onReceiveTitle(title);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "WebChromeClient onReceivedTitle title@" + title);
            }

            // Only a non-empty, non-URL title not contained in the entry URL is checked; any other
            // title clears allowRetry. Example: "502 Bad Gateway" contains 502 and shows the
            // refresh bar.
            if (!TextUtils.isEmpty(title) && !KugouWebUtils.isHttpUrl(title) && !TextUtils.isEmpty(fragment.pageTitle) && !fragment.pageTitle.contains(title)) {
                String compareStr = title.toUpperCase();
                // a title that looks like an error page allows a retry
                for (String i : errorKeywords) {
                    if (compareStr.contains(i)) {
                        setAllowRetry(fragment, true);
                        fragment.triggerRefreshBar();
                        return;
                    }
                }
                // A single space title is treated as an error; other titles go to the title bar
                // unless they look like URLs.
                if (!" ".equals(compareStr)) {
                    if (!fragment.isHttpUrl(title)) {
                        fragment.getTitleDelegate().setTitle(title);
                    }
                    setAllowRetry(fragment, false);
                } else {
                    setAllowRetry(fragment, true);
                    fragment.triggerRefreshBar();
                }
            } else {
                setAllowRetry(fragment, false);
            }
        }

    }

    /**
     * Exposed as external to page scripts; its annotated methods run on the WebView's JavaScript
     * thread, not the UI thread.
     */
    private class VipJavaWebExternal extends DataCollectWebExternal implements JSBridge.JSBridgeExternal {

        @JavascriptInterface
        public String getClientInfo() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 107898168481809L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return VipFelxoWebFragment.this.onJSGetClientInfo();
        }

        @JavascriptInterface
        public String onJSLoadResult(String result) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result2 = SwordProxy.proxy1Arg(result, this, 107902463449106L);
                if (result2.isSupported) {
                    return (String) result2.result;
                }
            }
            return VipFelxoWebFragment.this.h5LoadingMgr.onJsLoadResult(result);
        }

        @JavascriptInterface
        public void processHTML(final String status, final String payLoad) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(status, payLoad, this, 107893873514512L).isSupported) {
                return;
            }
            // Receives the HTML and location from the onPageFinished script.
            notifyPayStatus(VipFelxoWebFragment.this, status, payLoad);
        }

        @Override
        @JavascriptInterface
        public String superCall(final int code) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(code, this, 107889578546711L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLogger.markStart("xtc1_supercall");
            }
            try {
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("BLUE", "网页回调  代号：" + code);
                if (VipFelxoWebFragment.this.activity == null || VipFelxoWebFragment.this.activity.isFinishing())
                    return "";
                // Answers through superCalled; empty once the activity is gone.
                return VipFelxoWebFragment.this.superCalled(code);
            } finally {
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.markEnd("xtc1_supercall", "code = " + code);
                }
            }
        }

        @Override
        @JavascriptInterface
        public String superCall(final int code, final String content) throws JSONException {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result2 = SwordProxy.proxy2Arg(code, content, this, 107885283579414L);
                if (result2.isSupported) {
                    return (String) result2.result;
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLogger.markStart("xtc1_supercall");
            }
            // Activate clicks are reported first, then the base class sees the call before
            // superCalled answers.
            invokeNotifyVipPageRefresh(VipFelxoWebFragment.this, code);
            try {
                super.superCall(code, content);
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("BLUE", "网页回调  代号：" + code + "内容：" + content);
                if (VipFelxoWebFragment.this.activity == null || VipFelxoWebFragment.this.activity.isFinishing())
                    return "";
                return VipFelxoWebFragment.this.superCalled(code, content);
            } finally {
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.markEnd("xtc1_supercall", "code = " + code + ", json = " + content);
                }
            }
        }

    }
}
