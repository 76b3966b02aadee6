/*
 * Hosts a WebView page inside a fragment and wires its chrome client, its view client and a
 * JavaScript bridge object named "external" to two presenters and several load-statistics
 * collectors. The lifecycle callbacks set things up in order: onFragmentInit creates the
 * presenters and reads remote switches, onViewCreated resolves the entry URL, handlers, receivers
 * and collectors, and setWebViewStatus performs the WebView client setup if nothing has done it
 * yet. Page events from EvleNiaViewClient and FlexoWebChromeClient update shared fields such as
 * mFailURL, mActiveURL, loadInfo and the progress counters. UIHandler and WorkScheduler messages
 * carry timeouts, progress animation and file-chooser results back to the main thread. Subclasses
 * supply the loading, refresh and web views, the JavaScript interface class and the first load.
 */
package com.zaltatro.android.app.flexowebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import com.zaltatro.android.app.flexowebview.jsbridge.JSBridge;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.h5.H5PointTime;
import com.zaltatro.android.h5.WhiteScreenUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.base.MainPageShownEvent;
import com.zaltatro.common.base.ReservedBlockD;
import com.zaltatro.common.network.retry.IWebViewACKRetryStrategy;
import com.zaltatro.common.skinpro.widget.SkinCommonProgressBar;
import com.zaltatro.common.utils.ActivityNameChecker;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.web.log.WebViewLogger;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.valrenix.vip.VipPageCloseEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.payload.SongEvent;
import app.payload.SongListEvent;
import org.json.JSONObject;

import app.h5.statistics.H5YellowStatistics;

import rx.functions.Action1;

import app.context2.AppState;
import app.dialog3.MessageDialog;
import loadinfo.LoadInfo;
import http.proxy.PageChangeProxyController;
import proxyevent.ShareResultEvent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxyResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import reporter.ApmReporter;
import params.RequestParams;
import app.broadcast.BroadcastUtils;
import app.realtime.ConfigManager2;
import loadinfo.LoadInfoReporter;
import app.pageinfo.ActivityUtils;
import app.picker.ChooserItem;
import app.device.WebViewUtils;
import org.json.JSONException;
import android.net.http.SslError;
import androidx.fragment.app.FragmentActivity;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import app.download4.TempFileCache;
import app.picker.PickerFactory;
import carrier.SslErrorUtil;
import android.os.Message;
import android.os.SystemClock;
import com.zaltatro.common.datacollect.util.DataCollectState;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.apicacher.WebUrlInfo;
import com.zaltatro.common.web.entryChecker.EntryChecker;
import com.zaltatro.common.web.entryChecker.RaceRequest;
import app.scheme.SchemeOpener;
import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JsPromptResult;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment;
import com.zaltatro.common.datacollect.util.DataCollectReporter;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.webviewproxy.proxy.flowcontrol.FlowControlManager;
import app.account3.AccountWebUtils;
import ackretry.WebViewAckRetryManager;
import app.h5.loading.H5LoadingState;
import singer.SingerHelper;
import java.io.File;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.SslErrorHandler;
import com.zaltatro.common.web.apicacher.ApiCacherMgr;
import com.zaltatro.crash.KGUncaughtHandler;
import app.h5.statistics.H5Statistics;
import sytera.H5ApiReporter;
import loadinfo.LoadInfo2;
import android.os.BaseBundle;
import com.zaltatro.common.widget.BaseWebView;
import com.zaltatro.galnovel.web.IKGXSonicSessionWrapper;
import loadinfo.BaseLoadInfo;
import app.galnovel.SonicSessionManager;
import android.webkit.JavascriptInterface;
import com.zaltatro.common.datacollect.view.web.DataCollectWebExternal;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.KG11ToastLoadingView;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import app.device.ThemeJsonBuilder;
import webcheck.HtmlErrorChecker;
import digest.ContentDigest;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.web.WebSafeUtil;
import java.util.Map;
import app.miniapp.H5PackageResolver;
import android.webkit.RenderProcessGoneDetail;
import com.zaltatro.common.utils.PreferenceUtils;
import java.util.regex.Pattern;
import android.annotation.TargetApi;
import com.zaltatro.common.exceptionreport.ERM;
import app.scheme.OtherSchemeUtils;

/**
 * Abstract base for the web pages; it is the IFlexContract.IView the presenters call back into,
 * and it becomes an event-bus subscriber once onAttach(Activity) has registered it. Nearly every
 * method begins with a SwordSwitches/SwordProxy check: when switches1 is non-null and the proxy
 * call reports isSupported, the method returns at once, handing back the proxy's result where it
 * has a return value. The rest of each body therefore runs only when that check does not claim the
 * call.
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class AbsBaseFlexoWebFragment extends DelegateFragment implements IKugouTingWebCallback,
        IKGEvleNiaFragment, IFlexContract.IView {

    /**
     * Static, so it is shared by every instance: initAckRetryStrategy sets it to true and
     * onDestroyView sets it to false. With two such pages alive it reflects whichever of them
     * changed it last, not whether any page is showing.
     */
    public static boolean isEvleNiaFragmentShow;

    /**
     * Forwards screen on and off broadcasts to the page as a KgWebMobileCall.lockScreenStatus
     * call, where status true means the screen went off. initScreenStatus registers it globally
     * and destroyScreenStatus removes it in onDestroy.
     */
    class ScreenStatusReceiver extends BroadcastReceiver {
        /**
         * These strings equal Intent.ACTION_SCREEN_ON and Intent.ACTION_SCREEN_OFF, which are the
         * same two actions initScreenStatus adds to the receiver's filter, so each delivered
         * broadcast matches one of the branches below.
         */
        String SCREEN_ON = "android.intent.action.SCREEN_ON";
        String SCREEN_OFF = "android.intent.action.SCREEN_OFF";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 71330817914383L).isSupported) {
                return;
            }
            if (SCREEN_ON.equals(intent.getAction())) {
                AbsBaseFlexoWebFragment.this.loadUrl("javascript:KgWebMobileCall.lockScreenStatus({status:false})");
            } else if (SCREEN_OFF.equals(intent.getAction())) {
                AbsBaseFlexoWebFragment.this.loadUrl("javascript:KgWebMobileCall.lockScreenStatus({status:true})");
            }
        }
    }

    /**
     * Re-syncs the WebView cookies when the login-success or logout broadcast arrives. Both
     * actions lead to the same call with a null URL argument. registerCommonReceiver registers it
     * in onViewCreated and unregisterCommonReceiver removes it in onDestroy.
     */
    class CommReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 68062347753486L).isSupported) return;
            String action = intent.getAction();
            if ("com.zaltatro.android.user_login_success".equals(action)) {
                WebCookieHelper.syncCookies(getWebView(), null);
            } else if ("com.zaltatro.android.user_logout".equals(action)) {
                WebCookieHelper.syncCookies(getWebView(), null);
            }
        }
    }

    /**
     * Listener kept in onWebViewRequestListener. EvleNiaViewClient.onPageFinished calls it after
     * h5LoadingMgr has declined to consume the finish event, and before the check that stops
     * non-http URLs.
     */
    public interface OnWebViewListener {

        void onPageFinished();
    }

    public static final String EXTRA_CAN_BACK_WEB = "can_back_web";
    public static final String EXTRA_CAN_GO_BACK = "can_go_back";
    /**
     * Request codes for startActivityForResult and the image picker. selectFile and
     * onActivityResult use the literal values 101 to 104, which match these constants, so a change
     * here must also be made in both methods.
     */
    private static final int FILECHOOSER_RESULTCODE_ARRAY = 102;
    private static final int FILECHOOSER_RESULTCODE_SINGLE = 101;
    private static final int IMAGE_PICKER_MULTI = 104;
    private static final int IMAGE_PICKER_SINGLE = 103;
    /**
     * Five minutes in milliseconds. onPageStarted schedules worker instruction 1 with the same
     * 300000 ms literal as the load timeout, after which WorkerScheduleCallback marks the page
     * timed out and stops loading.
     */
    private static final int TIME_OUT_LONG = 300000;
    /**
     * Values for isWebAdjustResize. -1 means not yet decided, and onViewCreated turns it into 1. 1
     * makes setWebAdjustResize create an ActivityNameChecker. 0 makes setIsWebAdjustResize release
     * any existing checker.
     */
    public static final int WEB_ADJUST_DEFAULT = -1;
    public static final int WEB_ADJUST_NEED = 1;
    public static final int WEB_ADJUST_NOT = 0;
    /**
     * Created by setWebAdjustResize only when isWebAdjustResize is 1 and a WebView exists. It is
     * paused in onPause and resumed in onResume, and released either on detach or when resize
     * handling is switched to 0.
     */
    private ActivityNameChecker adjustResizeUtil;
    public View emptyView;
    protected boolean enableGdtJsBridge;
    /**
     * Both presenters are created in onFragmentInit through setLoadPresenter and setPresenter.
     * initEvleNiaArgs, called from onAttach, and initWebViewClient dereference them without a null
     * check, so they must be set before those calls run.
     */
    protected IFlexContract.IEvleNiaLoadPresenter<IFlexContract.IView> flexLoadPresenter;
    protected IFlexContract.IPresenter<IFlexContract.IView> flexPresenter;
    /**
     * Page configuration, set through setEvleNiaArgs. checkHtmlError, onDestroy, handleRefresh,
     * processHTML, onReceivedTitle and onProgressChanged use it without a null check, so it must
     * be assigned before any of them runs.
     */
    protected FlexoWebArgsParser.FlexoWebConfig evleNiaArgs;
    protected FlexoWebChromeClient flexoWebChromeClient;
    protected H5YellowStatistics h5YellowStatistics;
    public int[] imageRatioXYArray;
    protected KGProgressDialog innerNavigateProgress;
    /**
     * True when the remote "red" value is 1, which is also the default. needRedLoadInfo returns
     * it, and it decides whether loadInfo and the white-screen detector are created and whether
     * onActive resets the red-warning record.
     */
    private boolean isNeedH5RedStatistics;
    protected String kanSalesUA;
    protected String kanYouzanToWeixinReferer;
    /**
     * URL most recently inspected by checkHtmlError. The same URL is not inspected twice until
     * onActive sets it back to the empty string at the start of the next load.
     */
    private String lastCheckErrorHtmlUrl;
    /**
     * Created only in initH5StatisticsUtil, and only when needRedLoadInfo is true. Every
     * red-warning method checks it for null, so with the red switch off those methods do nothing.
     */
    private LoadInfo loadInfo;
    protected KG11MessageLoadingView loadingIcon;
    protected LinearLayout loadingWrapper;
    /**
     * Registered on the activity by initLowMemoryCallback at most once per view, and unregistered
     * and nulled in onDestroyView when an activity is still attached.
     */
    private ComponentCallbacks2 mComponentCallbacks2;
    /**
     * Last status passed to setCurrentStatus: 1 after the view is created, 2 after it is
     * destroyed, 3 on resume or when it becomes visible, 4 on pause or when hidden.
     * isPageStatusVisible counts 1 and 3 as visible.
     */
    public int mCurrentStatus;
    /**
     * Non-empty while the current load is treated as failed. The error callbacks and
     * handleRenderProcessGoneRetry set it, and onActive clears it when red statistics are on.
     * onProgressChanged and onPageFinished use it to choose between the refresh bar and the web
     * view.
     */
    protected String mFailURL;
    protected H5PointTime mH5PointTime;
    /**
     * Lazy cache for isLoadProxy. The first call reads the web_url argument and asks
     * FlowControlManager, then sets mIsInitProxy so later calls return the stored mIsLoadProxy
     * without asking again.
     */
    private boolean mIsInitProxy;
    private boolean mIsLoadProxy;
    protected JavaWebExternal mJavaWebExternal;
    protected JSBridge mJsBridge;
    protected View mLlFelxo;
    private PageChangeProxyController mPageProxyMgr;
    protected SkinCommonProgressBar mProgressBar;
    private MessageDialog mResetLoadDialog;
    protected String mSourcePath;
    private SchemeOpener mThirdAppManager;
    /**
     * Created together with workScheduler in initMUIHandlerHandler. hideProgressBar,
     * startVirtualProgressbar and the onActive listener use it without a null check, so they
     * depend on onActivityCreated or onViewCreated having run first.
     */
    private UIHandler mUIHandler;
    private Action1<Boolean> mUninstalledAppJumpActionCall;
    /**
     * Pending file-chooser callbacks, a single-URI one and an array one. Each delivery path calls
     * onReceiveValue once and then nulls the field, so the WebView's callback is never answered
     * twice for one request.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;
    protected WebView mWebView;
    private EvleNiaViewClient mWebViewClient;
    protected int mWebViewScrollHeight;
    protected OnWebViewListener onWebViewRequestListener;
    /**
     * Replaced in initWebViewClient after the old extension is destroyed, and destroyed again on
     * render-process loss and in onDestroyView. It is volatile because JavaScript-interface
     * methods read it on the WebView's bridge thread. createPageExtension returns null here, so
     * without an override every extension path is skipped.
     */
    private volatile WebPageExtension pageExtension;
    private IWebViewACKRetryStrategy webViewACKRetryStrategy;
    private IWebViewCallBack webViewCallBack;
    protected WhiteScreenUtil whiteScreenUtil;
    /**
     * Background scheduler. Instruction 1 is the five-minute load timeout and instruction 2 turns
     * multi-select ClipData into file URIs; WorkerScheduleCallback handles both.
     */
    private WorkScheduler workScheduler;
    private final String TAG;
    protected boolean canBackWeb;
    /**
     * Per-instance logger keyed by this fragment's hashCode. It is created in the constructor so
     * that every lifecycle callback, including onCreate, can log to it.
     */
    public WebViewLogger kgWebLog;
    /**
     * Shared with h5LoadingMgr through init in onViewCreated. Its finished flag makes
     * fallback2webFromH5Pkg load the online URL at most once.
     */
    public H5LoadingState h5EntryInfo;
    public H5LoadingManager h5LoadingMgr;
    protected boolean canGoBack;
    /**
     * Entry URL computed once by initEnterUrl; an empty string until then. The statistics
     * collectors use it as their fallback whenever a callback's URL is empty.
     */
    protected String mEnterURL;
    /**
     * Last URL passed to onPageStarted that passed the http check; non-http starts leave it
     * unchanged. onH5RedWarnUpload reports it.
     */
    private String mCurrentURL;
    /**
     * Last URL seen by onPageStarted or onPageFinished, whatever its scheme. The white-screen
     * report and render-process retry use it as the page that was showing.
     */
    protected String mActiveURL;
    final OfflinePageTracker offlinePage;
    /**
     * mCurrentProgress is the last real progress, clamped to 0..100 by onProgressChanged.
     * mVirtualProgress is the value the fake animation in UIHandler steps while real progress is
     * low; it is reset to 0 when the bar hides or a load ends with an error.
     */
    private int mCurrentProgress;
    private int mVirtualProgress;
    /**
     * Set when shouldOverrideUrlLoading reloads an http URL itself, and cleared at the end of each
     * onProgressChanged that is not consumed by h5LoadingMgr. While it is set, reaching 100 sends
     * the end message without resetting virtual progress.
     */
    private boolean isOverrideUrl;
    /**
     * Set by the five-minute worker timeout and cleared when onPageStarted schedules a fresh
     * timeout. While it is set, onProgressChanged stops the progress messages instead of advancing
     * the bar.
     */
    private boolean isTimeOut;
    private boolean isAllowPermissionRequest;
    /**
     * Last http URL that reached onPageFinished. processHTML reads it on the bridge thread to
     * decide whether a retry is possible, hence volatile.
     */
    private volatile String mFinishedUrl;
    private boolean isInitWebViewSetting;
    private WebViewHistoryDelegate mWebViewHistoryDelegate;
    protected boolean ignoreReceiveTitle;
    private boolean isFirstResume;
    private boolean isFirstSetUserVisibleHint;
    private boolean isPresenterInit;
    /**
     * Set in onDestroyView. The runnable posted by resetLoadUrl checks it so that no SSL dialog is
     * shown after the view has been torn down.
     */
    private boolean isDestory;
    /**
     * Swipe-back ignore area. mOriginalIgnoredRect keeps the height set by the IndexScalePair
     * event, and mIgnoredRect.bottom is reduced from it as the page scrolls. For example, an
     * original bottom of 600 and a scroll of 200 give 400.
     */
    private Rect mIgnoredRect;
    private Rect mOriginalIgnoredRect;
    protected int mOnScrollState;
    protected boolean isFirstLoading;
    ScreenStatusReceiver mScreenStatusReceiver;
    private int isWebAdjustResize;
    /**
     * needErrorShowRefreshBar needs both flags to be true. isNeedShowRefresh comes from the remote
     * needShowConfig. The flag is cleared by an SSL error and set again on every page start and
     * activation.
     */
    private boolean needErrorShowRefreshBarFlag;
    private boolean isNeedShowRefresh;
    /**
     * Delay in milliseconds before the post-load checkHtmlError runs. It defaults to 1500 and can
     * be overridden by remote config; a value of 0 or less makes onProgressChanged run the check
     * at once.
     */
    private long isNeedErrorHtmlDelay;
    private boolean isNeedErrorHtmlSwitch;
    private boolean isNeedErrorHtmlCheck;
    private final int MAX_CRASH_AUTO_RETRY_COUNT;
    private final int MAX_CRASH_RETRY_COUNT;
    /**
     * Counts render-process crashes. onWebViewRenderProcessGone increments it once per crash
     * episode and no code here resets it, so the first crash leaves it at 1, which still allows an
     * automatic retry, and a second crash reaches 2, which only shows the retry bar.
     */
    private int currentRetryCount;
    /**
     * True from a render-process crash (when retry mode is above 0) until the next onActive.
     * reSetWebView and isCanRebuildWebView act only while it is set.
     */
    public boolean isRenderProcessGone;
    /**
     * 0 means no retry. 1 means handleRenderProcessGoneRetry started an automatic reload. onActive
     * turns 0 into 2 before reporting. The value is passed to the statistics as start type and
     * crash-retry flag, then reset to 0 at the end of onActive.
     */
    protected int renderProcessGoneRetryType;
    /**
     * Minimum SDK level for automatic crash retry. The default is 29 and it can be replaced by the
     * remote needCrashRetryVer value.
     */
    protected int isNeedRenderProcessGoneRetryVer;
    /**
     * Crash-retry mode: 0 only shows a toast, 1 shows the retry bar, 2 may reload automatically.
     * The constructor sets 0, but initH5StatisticsUtil replaces it with the config value, whose
     * default is 2, and clamps values outside 0 to 2.
     */
    protected int isNeedRenderProcessGoneRetry;
    private boolean isInitHideTitle;

    // Accessors the inner classes (web view/chrome clients, handlers) use for this page's state.
    static int getCurrentRetryCount(AbsBaseFlexoWebFragment f) {
        return f.currentRetryCount;
    }

    static String getCurrentURL(AbsBaseFlexoWebFragment f) {
        return f.mCurrentURL;
    }

    static void setCurrentURL(AbsBaseFlexoWebFragment f, String value) {
        f.mCurrentURL = value;
    }

    static String getFinishedUrl(AbsBaseFlexoWebFragment f) {
        return f.mFinishedUrl;
    }

    static void setFinishedUrl(AbsBaseFlexoWebFragment f, String value) {
        f.mFinishedUrl = value;
    }

    static LoadInfo getLoadInfo(AbsBaseFlexoWebFragment f) {
        return f.loadInfo;
    }

    static long getNeedErrorHtmlDelay(AbsBaseFlexoWebFragment f) {
        return f.isNeedErrorHtmlDelay;
    }

    static Action1<Boolean> getUninstalledAppJumpActionCall(AbsBaseFlexoWebFragment f) {
        return f.mUninstalledAppJumpActionCall;
    }

    static ValueCallback<Uri[]> getUploadMessageArray(AbsBaseFlexoWebFragment f) {
        return f.mUploadMessageArray;
    }

    static void setUploadMessageArray(AbsBaseFlexoWebFragment f, ValueCallback<Uri[]> value) {
        f.mUploadMessageArray = value;
    }

    static int getVirtualProgress(AbsBaseFlexoWebFragment f) {
        return f.mVirtualProgress;
    }

    static void setVirtualProgress(AbsBaseFlexoWebFragment f, int value) {
        f.mVirtualProgress = value;
    }

    static IWebViewACKRetryStrategy getWebViewACKRetryStrategy(AbsBaseFlexoWebFragment f) {
        return f.webViewACKRetryStrategy;
    }

    static WebViewHistoryDelegate getWebViewHistoryDelegate(AbsBaseFlexoWebFragment f) {
        return f.mWebViewHistoryDelegate;
    }

    static WorkScheduler getWorkScheduler(AbsBaseFlexoWebFragment f) {
        return f.workScheduler;
    }

    static UIHandler getUIHandler(AbsBaseFlexoWebFragment f) {
        return f.mUIHandler;
    }

    static boolean isInitHideTitle(AbsBaseFlexoWebFragment f) {
        return f.isInitHideTitle;
    }

    static void setInitHideTitle(AbsBaseFlexoWebFragment f, boolean value) {
        f.isInitHideTitle = value;
    }

    static boolean isNeedErrorHtmlCheck(AbsBaseFlexoWebFragment f) {
        return f.isNeedErrorHtmlCheck;
    }

    static void setNeedErrorHtmlCheck(AbsBaseFlexoWebFragment f, boolean value) {
        f.isNeedErrorHtmlCheck = value;
    }

    static boolean isNeedErrorHtmlSwitch(AbsBaseFlexoWebFragment f) {
        return f.isNeedErrorHtmlSwitch;
    }

    static boolean isNeedShowRefresh(AbsBaseFlexoWebFragment f) {
        return f.isNeedShowRefresh;
    }

    static boolean isOverrideUrl(AbsBaseFlexoWebFragment f) {
        return f.isOverrideUrl;
    }

    static void setOverrideUrl(AbsBaseFlexoWebFragment f, boolean value) {
        f.isOverrideUrl = value;
    }

    static boolean isTimeOut(AbsBaseFlexoWebFragment f) {
        return f.isTimeOut;
    }

    static void setTimeOut(AbsBaseFlexoWebFragment f, boolean value) {
        f.isTimeOut = value;
    }

    static void setCurrentProgress(AbsBaseFlexoWebFragment f, int value) {
        f.mCurrentProgress = value;
    }

    static void setLastCheckErrorHtmlUrl(AbsBaseFlexoWebFragment f, String value) {
        f.lastCheckErrorHtmlUrl = value;
    }

    static void setNeedErrorShowRefreshBarFlag(AbsBaseFlexoWebFragment f, boolean value) {
        f.needErrorShowRefreshBarFlag = value;
    }

    static ArrayList<String> callGetMimeTypes(AbsBaseFlexoWebFragment f, String[] acceptedMimeTypes) {
        return f.getMimeTypes(acceptedMimeTypes);
    }

    static void callHideProgressBar(AbsBaseFlexoWebFragment f) {
        f.hideProgressBar();
    }

    static boolean callJsCallbackReloadUrl(AbsBaseFlexoWebFragment f, String callbackId, String tag) {
        return f.jsCallbackReloadUrl(callbackId, tag);
    }

    static void callSelectFile(AbsBaseFlexoWebFragment f, boolean allowCamera, List<String> acceptedTypes, boolean isMulti) {
        f.selectFile(allowCamera, acceptedTypes, isMulti);
    }

    static void invokeCheckHtmlError(AbsBaseFlexoWebFragment f) {
        f.checkHtmlError();
    }

    static WebPageExtension getPageExtension(AbsBaseFlexoWebFragment f) {
        return f.pageExtension;
    }

    static WebPageExtension getPageExtension2(AbsBaseFlexoWebFragment f) {
        return f.pageExtension;
    }
    /**
     * fragmentInitTime is wall-clock time from onFragmentInit. fragmentInitTime1 and
     * fragmentInitTime2 are elapsedRealtime readings taken before presenter creation and after
     * config reading. createTime is wall-clock time from onCreate. The collectors receive them in
     * initH5YellowStatisticsData.
     */
    private long fragmentInitTime;
    private long createTime;
    private long fragmentInitTime1;
    private long fragmentInitTime2;
    /**
     * True when the arguments carry key_reloadweb. The collectors then tag the load as RELOADWEB,
     * and initH5StatisticsUtil logs it.
     */
    protected boolean isReloadWeb;
    protected String webViewHash;
    /**
     * Set by onRenderProcessGone and cleared at the start of handleRenderProcessGoneRetry, so one
     * crash leads to at most one retry decision even though resume, visibility and the crash
     * itself all call that method.
     */
    protected boolean isNeedShowRenderProgressGoneRetry;
    private boolean lastIsVisible;
    private CommReciever commReciever;
    private boolean canSlide;
    /**
     * Time of the last setCurrentStatus call. setCurrentStatus uses it to resend an unchanged
     * status only after two seconds.
     */
    private long lastCallbackTimeStamp;
    private boolean mSslErrorCanProceed;
    protected boolean forbinPro;
    /**
     * Side menu position reported to the page: 2 when the left menu is open, 1 when it is closed.
     * ReservedBlockD updates it, and MainPageShownEvent reuses the last value.
     */
    private int currentMenuPosition;

    /**
     * Only field defaults are set here; no view or context exists yet. The logger and the loading
     * objects are created now so that early lifecycle callbacks can use them. The crash-retry
     * values are replaced later by initH5StatisticsUtil.
     */
    public AbsBaseFlexoWebFragment() {
        TAG = "AbsBaseEvleNiaFragment";
        canBackWeb = false;
        kgWebLog = new WebViewLogger("[H5]", hashCode());
        h5EntryInfo = new H5LoadingState();
        h5LoadingMgr = new H5LoadingManager();
        canGoBack = true;
        mEnterURL = "";
        mCurrentURL = "";
        mActiveURL = "";
        offlinePage = new OfflinePageTracker();
        mCurrentProgress = 0;
        mVirtualProgress = 0;
        isOverrideUrl = false;
        isTimeOut = false;
        isAllowPermissionRequest = false;
        mFinishedUrl = null;
        isInitWebViewSetting = false;
        mWebViewHistoryDelegate = new WebViewHistoryDelegate();
        ignoreReceiveTitle = false;
        isFirstResume = true;
        isFirstSetUserVisibleHint = true;
        isPresenterInit = false;
        isDestory = false;
        mIgnoredRect = new Rect();
        mOriginalIgnoredRect = new Rect();
        mOnScrollState = 0;
        isFirstLoading = true;
        mScreenStatusReceiver = null;
        isWebAdjustResize = -1;
        needErrorShowRefreshBarFlag = true;
        isNeedShowRefresh = false;
        isNeedErrorHtmlDelay = 1500L;
        isNeedErrorHtmlSwitch = false;
        isNeedErrorHtmlCheck = true;
        MAX_CRASH_AUTO_RETRY_COUNT = 1;
        MAX_CRASH_RETRY_COUNT = 2;
        currentRetryCount = 0;
        isRenderProcessGone = false;
        renderProcessGoneRetryType = 0;
        isNeedRenderProcessGoneRetryVer = 29;
        isNeedRenderProcessGoneRetry = 0;
        isInitHideTitle = false;
        fragmentInitTime = 0L;
        createTime = 0L;
        fragmentInitTime1 = 0L;
        fragmentInitTime2 = 0L;
        isReloadWeb = false;
        webViewHash = "";
        isNeedShowRenderProgressGoneRetry = false;
        lastIsVisible = false;
        commReciever = null;
        canSlide = true;
        lastCallbackTimeStamp = 0L;
        mSslErrorCanProceed = false;
        forbinPro = false;
        currentMenuPosition = 1;
    }

    /**
     * Sticky subscription, so a page registered after the event was posted still receives the last
     * FlagHolder. It stores whether swipe-back is allowed and pushes that setting to the activity
     * delegate when one is attached.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder flagHolder) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(flagHolder, this, 78615082556943L).isSupported) {
            return;
        }
        if (flagHolder == null) {
            return;
        }
        canSlide = flagHolder.enabled;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "onEventMainThread: canSlideExit=" + canSlide);
        }
        if (getContext() != null && getContext().getDelegate() != null) {
            getContext().getDelegate().setFragmentSlidingEnabled(getFrameworkFragment(), canSlide);
        }
    }

    /**
     * Initialises the presenters. If both onAttach overloads run for one attachment, the
     * isPresenterInit flag inside initEvleNiaArgs stops the presenters from being attached twice.
     */
    @Override
    public void onAttach(Context context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, this, 78404629156366L).isSupported) {
            return;
        }
        super.onAttach(context);
        // 初始化参数
        initEvleNiaArgs();
    }


    @Override
    public void onAttach(Activity activity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, this, 78529183209995L).isSupported) {
            return;
        }
        super.onAttach(activity);
        // 初始化参数
        initEvleNiaArgs();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }


    /**
     * Sets how much of the page blocks the swipe-back gesture: index 1 blocks only a top band, 0
     * blocks the whole page and 2 blocks nothing. On a KGSwipeBackActivity the area is a rectangle
     * handed to the activity; on any other activity views are added to or removed from the
     * ignored-view list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexScalePair indexScalePair) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(indexScalePair, this, 78623672492041L).isSupported) {
            return;
        }
        // emptyView serves as the band on other activities. Without it the event is ignored, even
        // on a swipe-back activity.
        if (emptyView == null) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("devtag",
                    "KGImmersionWebFragment-->onEventMainThread,swipeBackState=" + indexScalePair.getIndex());
        }
        int index = indexScalePair.getIndex();
        switch (index) {
            case 1:
                // swiping: only the top area (or a third of the screen) blocks the swipe-back gesture
                if (getActivity() instanceof KGSwipeBackActivity) {
                    int height = 0;
                    // Scale is a height in dp, and the band also covers the status bar and the
                    // title bar. For example, a scale of 100 on a 3x screen with a 72 px status
                    // bar and a 144 px title bar gives 300 + 72 + 144 = 516 px.
                    if (indexScalePair.getScale() > 0) {
                        height = SystemUtils.dip2px(getContext(), (float) indexScalePair.getScale())
                                + SystemUtils.getStatusBarHeight(AppState.getContext())
                                + (int) getContext().getResources().getDimension(R.dimen.common_title_bar_height);
                    } else {
                        // Without a positive scale, the band is the top third of the screen; a
                        // 2400 px tall display gives 800 px.
                        height = getResources().getDisplayMetrics().heightPixels / 3;
                    }
                    mIgnoredRect.set(0, 0, getResources().getDisplayMetrics().widthPixels, height);
                    // Keeps a copy of the full band so onScrollChanged and onScrollStateChanged
                    // can shrink mIgnoredRect relative to the original height.
                    mOriginalIgnoredRect.set(mIgnoredRect);
                    addIgnoreRect(mIgnoredRect);
                } else {
                    // The web view leaves the ignored list so that only emptyView, resized to the
                    // band height, blocks the gesture.
                    removeIgnoredView(mWebView);
                    ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                    if (indexScalePair.getScale() > 0) {
                        layoutParams.height = SystemUtils.dip2px(getContext(), (float) indexScalePair.getScale());
                    } else {
                        layoutParams.height = getResources().getDisplayMetrics().heightPixels / 3;
                    }
                    emptyView.setLayoutParams(layoutParams);
                    addIgnoredView(emptyView);
                }
                break;
            // The whole screen is ignored: a full-size rectangle on a swipe-back activity,
            // otherwise the WebView itself.
            case 0:
                // the whole page blocks the swipe-back gesture
                if (getActivity() instanceof KGSwipeBackActivity) {
                    mIgnoredRect.set(0, 0, getResources().getDisplayMetrics().widthPixels,
                            getResources().getDisplayMetrics().heightPixels);
                    mOriginalIgnoredRect.set(mIgnoredRect);
                    addIgnoreRect(mIgnoredRect);
                } else {
                    addIgnoredView(mWebView);
                }
                break;
            // Undoes both previous modes; the rectangle is removed from the activity or both views
            // leave the ignored list.
            case 2:
                // nothing blocks the swipe-back gesture
                if (getActivity() instanceof KGSwipeBackActivity) {
                    removeIgnoreRect(mIgnoredRect);
                } else {
                    removeIgnoredView(emptyView);
                    removeIgnoredView(mWebView);
                }
                break;
            default:

                break;
        }
    }

    /**
     * Tells the page to close its top status area. safeLoadJs returns its argument unchanged here,
     * and any exception from loadUrl is reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SongListEvent songListEvent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(songListEvent, this, 78980154782732L).isSupported) {
            return;
        }
        if (mWebView != null) {
            try {
                mWebView.loadUrl(safeLoadJs("javascript:KgWebMobileCall.closeTopStatus()"));
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Sends the network state to the page as {"status":1,"data":{"netInfo":…,"netType":…}} through
     * KgWebMobileCall.netInfoStatus. Failures while building the JSON or loading it are reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareResultEvent shareResultEvent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(shareResultEvent, this, 78984449750029L).isSupported) {
            return;
        }

        if (mWebView != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("status", 1);
                JSONObject jsonData = new JSONObject();
                jsonData.put("netInfo", NetworkUtils.getNetworkType());
                jsonData.put("netType", NetworkUtils.getNetType(AppState.getContext()));
                json.put("data", jsonData);
                String response = json.toString();

                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "ProxyChangeEvent response:" + response);
                }
                mWebView.loadUrl("javascript:KgWebMobileCall.netInfoStatus(" + response + ")");
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Finishes this page when the closing page reports id 4 or 1, unless isHoldPageAfterPay says
     * the page must stay after a successful payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipPageCloseEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 78997334652424L).isSupported) {
            return;
        }
        if (isHoldPageAfterPay(event)) {
            return;
        }
        if (event.getPageId() == 4 || event.getPageId() == 1) {
            finish();
        }

    }

    /**
     * Copies the offline-package query and download times into mH5PointTime, but only when the
     * event key equals this page's preload key taken from its arguments. An empty key matches
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SongEvent songEvent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(songEvent, this, 79001629619721L).isSupported) {
            return;
        }

        if (getArguments() == null || songEvent == null) {
            return;
        }

        String key = WebLoadUtils.getPreloadKey(getArguments());
        DebugLog.logDebugPair(TAG, "H5PointTimeEvent key: " + key);
        if (!TextUtils.isEmpty(key) && TextUtils.equals(key, songEvent.getKey())) {
            if (mH5PointTime != null) {
                mH5PointTime.setOfflinePkgQueryStartTime(songEvent.getOfflinePkgQueryStartTime());
                mH5PointTime.setOfflinePkgQueryEndTime(songEvent.getOfflinePkgQueryEndTime());
                mH5PointTime.setOfflinePkgDownLoadStartTime(songEvent.getOfflinePkgDownLoadStartTime());
                mH5PointTime.setOfflinePkgDownLoadEndTime(songEvent.getOfflinePkgDownLoadEndTime());
            }
        }
    }

    /**
     * Reads the menu state again and sends sidebarStatus with status 2. For example, an open left
     * menu sends {"status":2,"position":2}.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReservedBlockD reservedBlockD) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(reservedBlockD, this, 79005924587018L).isSupported) {
            return;
        }
        if (mWebView != null) {
            // 2: left menu open, 1: closed
            currentMenuPosition = isLeftMenuOpen() ? 2 : 1;
            mWebView.loadUrl("javascript:KgWebMobileCall.sidebarStatus(" + getSidebarStatus(2, currentMenuPosition) + ")");
        }
    }

    /**
     * Sends status 1 together with the position remembered from the last ReservedBlockD event,
     * which is 1 if none has arrived yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainPageShownEvent mainPageShownEvent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(mainPageShownEvent, this, 79010219554315L).isSupported) {
            return;
        }

        if (mWebView != null) {
            mWebView
                    .loadUrl("javascript:KgWebMobileCall.sidebarStatus("
                            + getSidebarStatus(1, currentMenuPosition) + ")");
        }
    }

    // ---- merged from AbsBaseFlexoWebFragment.2.java ----

    /**
     * 黄页
     */
    protected H5YellowStatistics h5YellowStatisticsUtil;

    /**
     * Attaches both presenters to this view once and lets flexPresenter observe the lifecycle. The
     * flag guards only this block; onFragmentInit attaches the load presenter and adds both
     * observers itself.
     */
    private void initEvleNiaArgs() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78408924123663L).isSupported) {
            return;
        }
        if (!isPresenterInit) {
            isPresenterInit = true;
            flexPresenter.attachView(this);
            flexLoadPresenter.attachView(this);
            getLifecycle().addObserver(flexPresenter);
        }
    }

    private void initEnterUrl() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78417514058761L).isSupported) {
            return;
        }
        String enterUrl = "";
        if (evleNiaArgs != null) {
            enterUrl = evleNiaArgs.getUrl();
            //未配置url时，用基础地址和path拼出入口地址
            if (TextUtils.isEmpty(evleNiaArgs.getUrl()) && evleNiaArgs.getRoute() != null && !TextUtils.isEmpty(evleNiaArgs.getRoute().getBaseUrl()) && !TextUtils.isEmpty(evleNiaArgs.getRoute().getPath())) {
                enterUrl = String.format("%s&path=%s", evleNiaArgs.getRoute().getBaseUrl(), evleNiaArgs.getRoute().getPath());
            }
        }
        mEnterURL = enterUrl;
        kgWebLog.setPageUrl(mEnterURL);
        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair("H5YellowStatisticsUtil", "mEnterURL: " + mEnterURL);
    }

    /**
     * Reads one JSON config string and derives the statistics, error-check and crash-retry
     * switches from it. A JSONException keeps the defaults for every field not yet assigned when
     * parsing failed.
     */
    private void initH5StatisticsUtil() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78421809026058L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair("H5YellowStatisticsUtil", "fragmentInitTime1: " + fragmentInitTime1);
        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair("H5YellowStatisticsUtil", "fragmentInitTime2: " + fragmentInitTime2);
        //从服务端获取配置
        int newYellow = 1, oldYellow = 1, red = 1;
        int needShowConfig = 0,isNeedErrorHtmlSwitch=0;
        try {
            // Each optInt parses the string again, and missing keys fall back to the given
            // default. For example, {"red":0} turns red statistics off and leaves every other
            // switch at its default.
            String listenOtherParamList = ConfigManager2.getInstance().getString(CommonConfigKeys.listenNeedShowConfig);
            if (DebugLog.getReportLogEnabled())
                DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "listen_otherparam_need_show_config: " + listenOtherParamList);
            newYellow = new JSONObject(listenOtherParamList).optInt("newYellow", 1);
            oldYellow = new JSONObject(listenOtherParamList).optInt("oldYellow", 1);
            red = new JSONObject(listenOtherParamList).optInt("red", 1);
            needShowConfig = new JSONObject(listenOtherParamList).optInt("needShowConfig", 0);
            isNeedErrorHtmlSwitch = new JSONObject(listenOtherParamList).optInt("needErrorHtmlSwitch", 0);
            isNeedErrorHtmlDelay= new JSONObject(listenOtherParamList).optInt("needErrorHtmlDelay", 1500);
            isNeedRenderProcessGoneRetryVer=new JSONObject(listenOtherParamList).optInt("needCrashRetryVer",29);
            isNeedRenderProcessGoneRetry=new JSONObject(listenOtherParamList).optInt("needCrashRetry",2);
            // Out-of-range retry modes are clamped to 2; both 5 and -1 become 2.
            if(isNeedRenderProcessGoneRetry<0||isNeedRenderProcessGoneRetry>2)
                isNeedRenderProcessGoneRetry=2;
        } catch (JSONException e) {
            // 解析失败时沿用默认值
        }

        int yellowPageInfo = (evleNiaArgs != null && evleNiaArgs.getNewYellow()) ? 1 : 0;
        // The old yellow statistics run only when this class does not ask for the new ones, the
        // remote oldYellow is 1 and the page config does not request new yellow. The flag is
        // static, so the last page to initialise sets it for all pages.
        H5YellowStatistics.statisticsEnabled = !needH5NewYellowLoadInfo() && oldYellow == 1 && yellowPageInfo == 0;
        // Precedence is (needH5NewYellowLoadInfo() && newYellow == 1) || yellowPageInfo == 1, so a
        // page config asking for new yellow creates the collector whatever the remote config says.
        if (needH5NewYellowLoadInfo() && newYellow == 1 || yellowPageInfo == 1)
            h5YellowStatisticsUtil = new H5YellowStatistics(ActivityUtils.getPageKey(this));
        //红点
        isNeedH5RedStatistics = red == 1;
        isReloadWeb = getArguments() != null && getArguments().getBoolean("key_reloadweb");//初始化是否是重新加载的webview
        // loadInfo exists only when red statistics are enabled. Its timer starts here, before the
        // view exists, so the recorded load time includes view creation.
        if (needRedLoadInfo()){
            loadInfo = LoadInfoReporter.obtainDefaultSettings().setPreferPageId(ActivityUtils.getPageKey(this)).buildTimer();
            loadInfo.markStart();
            if (isReloadWeb) {
                loadInfo.setReportDetail("RELOADWEB");
            }
        }
        isNeedShowRefresh = (needShowConfig == 1);
        this.isNeedErrorHtmlSwitch=isNeedErrorHtmlSwitch==1;
        if (kgWebLog != null && isReloadWeb) kgWebLog.logTrace("onRenderProcessGone", "isReloadWeb");
    }


    /**
     * 初始化统计数据
     */
    private void initH5YellowStatisticsData() {
        // Pushes the source path, the init timestamps and the entry URL into whichever collectors
        // exist. It runs from onViewCreated after initEnterUrl, so mEnterURL is already set. A
        // reloaded WebView is tagged RELOADWEB in both the yellow collector and the progress bar.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78426103993355L).isSupported) {
            return;
        }
        if (h5YellowStatisticsUtil != null) {
            h5YellowStatisticsUtil.setClientInfo(getSourcePath());
            h5YellowStatisticsUtil.setFragmentInitTime1(fragmentInitTime1);
            h5YellowStatisticsUtil.setFragmentInitTime2(fragmentInitTime2);
            h5YellowStatisticsUtil.recordViewCreatedTime();
            h5YellowStatisticsUtil.setPageUrl(mEnterURL);
            if (isReloadWeb) {
                h5YellowStatisticsUtil.setReferPage("RELOADWEB");
            }
        }
        if (mProgressBar != null) {
            mProgressBar.setFo(getSourcePath());
            mProgressBar.setFragmentInitTime(fragmentInitTime1);
            mProgressBar.setFragmentInitTime2(fragmentInitTime2);
            mProgressBar.markViewCreatedTime();
            mProgressBar.setStartUrlForce(mEnterURL);
            if (isReloadWeb) {
                mProgressBar.setSvar2("RELOADWEB");
            }
        }
        if (mH5PointTime != null) {
            mH5PointTime.setFo(getSourcePath());
            mH5PointTime.setFragmentInitTime(fragmentInitTime);
            mH5PointTime.setCreateTime(createTime);
            mH5PointTime.setViewCreatedTime();
        }
    }


    /**
     * Removes and then re-adds the same external object under the name "external". reSetWebView
     * uses it after a render-process crash so the reloaded page gets the bridge again. Nothing
     * happens if either the object or the WebView is null.
     */
    private void initJavaWebExternal(WebView webView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(webView, this, 78700981904395L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "initJavaWebExternal");
        if (mJavaWebExternal != null && webView != null) {
            webView.removeJavascriptInterface("external");
            webView.addJavascriptInterface(mJavaWebExternal, "external");
        }
    }


    /**
     * 初始化白屏检测
     */
    private void initWhiteScreenUtil() {
        // White-screen detection runs only with a WebView, red statistics on and WhiteScreenUtil
        // allowing the test. The trim-memory callback is registered first so that memory pressure
        // can release the detector.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78447578830344L).isSupported) {
            return;
        }

        if (mWebView != null &&  needRedLoadInfo() &&WhiteScreenUtil.isNeedWhiteScreenTest()) {
            initLowMemoryCallback();
            whiteScreenUtil = new WhiteScreenUtil();
            whiteScreenUtil.bindWebView(mWebView);
            whiteScreenUtil.setCallback(new WhiteScreenUtil.onWhiteScreenTestCallback() {
                @Override
                public void onResult(final int status, final int scene, final String info, final String extra, final long time) {
                    if (SwordSwitches.switches1 != null
                            && SwordProxy.proxy5Arg(status, scene, info, extra, time, this, 79675939494926L).isSupported) {
                        return;
                    }

                    // The detector may have been released and nulled in onDestroyView before this
                    // callback arrives, in which case the result is dropped.
                    if (null == whiteScreenUtil) return;
                    // Reports the URL last started or finished, and falls back to the entry URL
                    // before any load event has happened.
                    final String finalUrl = TextUtils.isEmpty(mActiveURL) ? mEnterURL : mActiveURL;
                    final String errorInfo = scene == 16 ? "" : whiteScreenUtil.getTag();
                    final String pageUrl = getSourcePath();
                    // The values are captured in finals above, so the background report never
                    // reads fragment fields that may change or be released by then.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.logInfoWithStack("AbsBaseEvleNiaFragment", "whiteScreenUtil 开始上报APM");
                            try {
                                RequestParams requestParams = new RequestParams("111877", new HashMap<>(), new HashMap<>());
                                // state is "0" only when status is 1 and "1" for any other status;
                                // fs carries the raw status value.
                                requestParams.getStringParams().put("state", status != 1 ? "1" : "0");
                                requestParams.getStringParams().put("para", String.valueOf(scene));
                                requestParams.getStringParams().put("fs", String.valueOf(status));
                                //耗时
                                requestParams.getStringParams().put("datetime", String.valueOf(time));
                                requestParams.getStringParams().put("offline1", extra);
                                requestParams.getStringParams().put("offline2", pageUrl);
                                requestParams.getStringParams().put("offline3", errorInfo);
                                if (!TextUtils.isEmpty(finalUrl)) {
                                    String[] strs = finalUrl.split("\\?");
                                    if (strs.length == 1) {
                                        //被测URL
                                        requestParams.getStringParams().put("interfaceurl", strs[0]);
                                    } else if (strs.length >= 2) {
                                        requestParams.getStringParams().put("interfaceurl", strs[0] + "," + strs[1]);
                                    }
                                }
                                ApmReporter.getInstance().report("111877", requestParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "WhiteScreenUtil freeMemory2: " + Runtime.getRuntime().freeMemory());
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "WhiteScreenUtil totalMemory2: " + Runtime.getRuntime().totalMemory());
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "WhiteScreenUtil maxMemory2: " + Runtime.getRuntime().maxMemory());
                }
            });
        }
    }

    /**
     * Registers one ComponentCallbacks2 on the activity; it needs an attached activity. At trim
     * levels from TRIM_MEMORY_UI_HIDDEN upward it tags and releases the white-screen detector. The
     * configuration and low-memory callbacks do nothing.
     */
    private void initLowMemoryCallback() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78413219091464L).isSupported) {
            return;
        }
        if (mComponentCallbacks2 == null) {
            mComponentCallbacks2 = new ComponentCallbacks2() {
                @Override
                public void onTrimMemory(int level) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(level, this, 81557135198732L).isSupported) {
                        return;
                    }
                    if (whiteScreenUtil != null) {
                        // TRIM_MEMORY_UI_HIDDEN is 20. The running levels 5, 10 and 15 are below
                        // it, so only the UI-hidden and background levels release the detector.
                        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                            DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "onTrimMemory level: " + level + " whiteScreenUtil.release");
                            whiteScreenUtil.setExtraInfo("onTrimMemory"+level);
                            whiteScreenUtil.release();
                        }
                    }
                }

                @Override
                public void onConfigurationChanged(@NonNull Configuration newConfig) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(newConfig, this, 81548545264138L).isSupported) {
                        return;
                    }
                }

                @Override
                public void onLowMemory() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81552840231435L).isSupported) {
                        return;
                    }
                }
            };
            getActivity().registerComponentCallbacks(mComponentCallbacks2);
        }
    }

    /**
     * 初始化红点加载信息
     */
    private void initLoadInfoData() {
        // Fills the red-warning record with the source path, init time and entry URL once the view
        // exists. It does nothing when red statistics are off or loadInfo was not created.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78443283862543L).isSupported) {
            return;
        }
        if (needRedLoadInfo() && loadInfo != null) {
            loadInfo.setReportMessage(getSourcePath());
            loadInfo.recordInitTime();
            loadInfo.setPageUrl(mEnterURL);
        }
    }

    /**
     * Maps the accept types to picker items. An empty result makes selectFile fall back to the
     * system content chooser.
     */
    private List<ChooserItem> getKGImagePickerMimeTypes(List<String> ls) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ls, this, 78971564848138L);
            if (proxyResult.isSupported) {
                return (List<ChooserItem>) proxyResult.result;
            }
        }
        return ChooserItem.fromMimeTypes(ls);
    }

    //处理 accept
    private ArrayList<String> getMimeTypes(String[] acceptedMimeTypes) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(acceptedMimeTypes, this, 78962974913544L);
            if (proxyResult.isSupported) {
                return (ArrayList<String>) proxyResult.result;
            }
        }
        ArrayList<String> mimeTypes = new ArrayList<>();
        if (acceptedMimeTypes != null && acceptedMimeTypes.length > 0) {
            for (String acceptedMimeType : acceptedMimeTypes) {
                if (!TextUtils.isEmpty(acceptedMimeType)) {
                    String[] acceptedMimeTypeArray = acceptedMimeType.split(",");
                    if (acceptedMimeTypeArray.length > 0) {
                        for (int i = 0; i < acceptedMimeTypeArray.length; i++) {
                            if (!TextUtils.isEmpty(acceptedMimeTypeArray[i])) {
                                mimeTypes.add(acceptedMimeTypeArray[i]);
                            }
                        }
                    }
                }
            }
        }
        return mimeTypes;
    }

    /**
     * 检查页面是否为error html空体，是则上报并尝试重新加载
     */
    private void checkHtmlError() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78782586284046L).isSupported) {
            return;
        }

        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "checkHtmlError: " + isNeedErrorHtmlCheck);
        // Skips the check when the view is gone, when checking was switched off (processHTML,
        // setPage1203Time and a render crash clear it), or when the page config opts out of HTML
        // checks.
        if (mWebView == null || !isNeedErrorHtmlCheck || evleNiaArgs.getDontCheckHtml())
            return;
        String url = mWebView.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A URL that has already been checked is skipped until onActive resets
        // lastCheckErrorHtmlUrl, so repeated 100% progress events for one page check it only once.
        if (TextUtils.equals(lastCheckErrorHtmlUrl, url)) {
            if (DebugLog.getReportLogEnabled())
                DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "checkHtmlError 链接相同 跳过");
            return;
        }
        this.lastCheckErrorHtmlUrl = url;
        // The page-check script returns JSON that is read below, and WebView delivers the
        // evaluateJavascript result on the UI thread.
        mWebView.evaluateJavascript(WebViewUtils.getPageCheckScript(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy1Arg(s, this, 81505595590664L).isSupported) {
                    return;
                }
                if (DebugLog.getReportLogEnabled())
                    DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "checkHtmlError res: " + s);
                if (TextUtils.isEmpty(s)) return;
                // Read again because processHTML may have turned checking off while the script was
                // running.
                if (!isNeedErrorHtmlCheck) return;
                try {
                    JSONObject object = new JSONObject(s);
                    int htmlCount = object.optInt("meta", 1);
                    boolean isSpecialBody = object.optBoolean("isSpecialBody", false);
                    String title = object.optString("title", "");
                    // A page is an error when it has no meta count and no special body, or when
                    // its title matches an unavailable-page title. meta 0 with isSpecialBody false
                    // is an error; meta 3 with an unavailable title is an error; meta 3 with a
                    // normal title is fine. A missing meta defaults to 1.
                    boolean isErrorHtml = !((htmlCount > 0 || isSpecialBody) && !WebViewUtils.isWebPageUnavailable(title));
                    String titleStr = "<title>" + title + "</title>";
                    if (mWebView == null) return;

                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "checkHtmlError isErrorHtml: " + isErrorHtml);
                    // Reports the error, then asks jsCallbackReloadUrl for one retry keyed by the
                    // checked URL. If no retry URL is given, that method reports the failure and
                    // finishes the page with an error itself.
                    if (isErrorHtml) {
                        //报红
                        h5RedWarnUploadHtmlError(String.valueOf(WebViewUtils.getErrorCode(titleStr)), "checkHtmlError:" + s);
                        //尝试reload一次
                        jsCallbackReloadUrl(titleStr, lastCheckErrorHtmlUrl);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Reuses one receiver and registers it for screen on and off. destroyScreenStatus unregisters
     * it and drops it in onDestroy.
     */
    private void initScreenStatus() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78580722818063L).isSupported) {
            return;
        }
        if (mScreenStatusReceiver == null) {
            mScreenStatusReceiver = new ScreenStatusReceiver();
        }
        IntentFilter filterSreen = new IntentFilter();
        filterSreen.addAction(Intent.ACTION_SCREEN_ON);
        filterSreen.addAction(Intent.ACTION_SCREEN_OFF);
        BroadcastUtils.registerGlobalReceiver(mScreenStatusReceiver, filterSreen);
    }

    private void destroyScreenStatus() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78585017785864L).isSupported) {
            return;
        }
            if (mScreenStatusReceiver != null) {
                BroadcastUtils.unregisterGlobalReceiver(mScreenStatusReceiver);
                mScreenStatusReceiver = null;
            }
    }

    /**
     * Builds the sidebar payload; for example, status 1 with position 2 gives
     * {"status":1,"position":2}. A JSON failure is only printed, and the object built so far is
     * returned.
     */
    private String getSidebarStatus(@IntRange(from = 1, to = 2) int sidebarStatus, @IntRange(from = 1, to = 2) int pushSideStatus) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(sidebarStatus, pushSideStatus, this, 79014514521612L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        JSONObject json = new JSONObject();
        try {
            json.put("status", sidebarStatus);
            json.put("position", pushSideStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Hides the bar, stops the virtual animation (messages 2 and 3) and resets virtual progress,
     * so the next load animates from 0. UIHandler calls it once real progress has reached 100.
     */
    private void hideProgressBar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78945795043852L).isSupported) {
            return;
        }
        if (mProgressBar != null) {
            mVirtualProgress=0;
            mProgressBar.setVisibility(View.GONE);
            mUIHandler.removeMessages(2);
            mUIHandler.removeMessages(3);
        }
    }

    // ---- merged from AbsBaseFlexoWebFragment.3.java ----

    private void registerCommonReceiver() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78572132883469L).isSupported) return;
        // Listens for login and logout so that cookies follow the account. onDestroy removes the
        // receiver.
        if (commReciever == null) {
            commReciever = new CommReciever();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.user_login_success");
        intentFilter.addAction("com.zaltatro.android.user_logout");
        BroadcastUtils.registerAllReceivers(commReciever, intentFilter);
    }

    private void unregisterCommonReceiver() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78576427850766L).isSupported) return;
        // commReciever is kept after unregistering, so a later registerCommonReceiver call reuses
        // the same receiver object.
        if (commReciever != null) {
            BroadcastUtils.unregisterAllReceivers(commReciever);
        }
    }

    /**
     * 是否运行在MediaActivity中
     */
    private boolean isMediaActivity() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78593607720458L);
            if (result.isSupported) return (boolean) result.result;
        }
        // Pages in a MediaActivity close with the fragment's finish() rather than
        // activity.finish(); finishWebView and the SSL dialog make the same choice.
        return getActivity() instanceof MediaActivity;
    }

    /**
     * 重加载当前Url
     *
     * @return 是否已重新加载；返回false时已调用onPageFinishWithError
     */
    private boolean jsCallbackReloadUrl(String callbackId, final String tag) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(callbackId, tag, this, 78778291316749L);
            if (result.isSupported) return (boolean) result.result;
        }
        // The retry strategy decides whether tag, a URL, may be retried and returns the URL to
        // load. An empty result means no retry, so the code records stage 18, reports the error
        // code WebViewUtils derives from callbackId, finishes with an error and returns false.
        final String newUrl = webViewACKRetryStrategy.getRetryUrl("AbsBaseEvleNiaFragment", tag);
        if (TextUtils.isEmpty(newUrl) || mWebView == null) {
            calculateRecordLoadTime(18);
            onReceivedErrorSendApm(WebViewUtils.getErrorCode(callbackId));
            onPageFinishWithError();
            return false;
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("AbsBaseEvleNiaFragment", "reload retry url=" + newUrl);
        }
        // The retry loads on a later UI turn and records stage 17 first. URLs with an allowed
        // prefix are loaded with the headers WebUrlHeader builds for them.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                calculateRecordLoadTime(17);
                if (mWebView != null) {
                    if (WebUrlHeader.hasAllowedPrefix(newUrl)) {
                        mWebView.loadUrl(newUrl, WebUrlHeader.buildHeaders(newUrl));
                    } else {
                        mWebView.loadUrl(newUrl);
                    }
                }
            }
        });
        return true;
    }

    /**
     * ssl_error 重置的原始加载url （加载错误、超时直接重置当前url）
     *
     * @param reloadUrl 重置的url
     */
    private void resetLoadUrl(final String reloadUrl, final SslError handler) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(reloadUrl, handler, this, 78872780598795L).isSupported)
            return;
        // Shows at most one blocking dialog for an SSL failure, on the UI thread, and only while
        // both the view and its activity are alive.
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                if (isDestory) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (mResetLoadDialog != null && mResetLoadDialog.isShowing()) {
                    return;
                }
                mResetLoadDialog = new MessageDialog(getActivity(), new DialogInfoBean("BI-87"));
                mResetLoadDialog.setTitleVisible(false);
                //手机时间与服务器时间相差超过一天时，ssl错误可能是手机时间设置问题
                long timeFromServer = SystemUtils.getServerTime() / 1000;
                long timeFromLocal = System.currentTimeMillis() / 1000;
                long difTime = timeFromLocal - timeFromServer;
                boolean changeTimeByClient = Math.abs(difTime) > 24 * 60 * 60;
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("AbsBaseEvleNiaFragment", " run: resetLoadUrl timeFromServer :"
                            + timeFromServer + " timeFromLocal " + timeFromLocal + " diff " + Math.abs(difTime) +
                            " changeTimeByClient " + changeTimeByClient);
                }
                final int primaryError = handler.getPrimaryError();
                // Primary errors 0, 1 and 4 are SslError.SSL_NOTYETVALID, SSL_EXPIRED and
                // SSL_DATE_INVALID, the date-related ones, so only those errors together with a
                // suspect clock get the dialog that offers the date settings.
                if (changeTimeByClient && (primaryError == 0 || primaryError == 1 || primaryError == 4)) {
                    mResetLoadDialog.setMessage("安全证书存在问题（可能由于设备系统时间不正确导致，请先校准设备系统时间）");
                    mResetLoadDialog.setNegativeHint("取消");
                    mResetLoadDialog.setPositiveHint("设置时间");

                } else {
                    mResetLoadDialog.setMessage("网络异常无法购买，请切换网络后重试");
                    mResetLoadDialog.setNegativeHint("取消");
                    mResetLoadDialog.setButtonMode(0);
                }
                mResetLoadDialog.setCanceledOnTouchOutside(false);
                mResetLoadDialog.setCancelable(false);
                mResetLoadDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                    @Override
                    public void onOptionClick(OptionRow item) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(item, this, 79151953477132L).isSupported)
                            return;
                    }

                    @Override
                    public void onPositiveClick() {
                        // The page closes 500 ms after the date-settings screen is started, so the
                        // settings activity opens before this page goes away.
                        mUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (activity instanceof MediaActivity) {
                                    AbsBaseFlexoWebFragment.this.finish();
                                } else {
                                    activity.finish();
                                }
                            }
                        }, 500);
                        if (mResetLoadDialog != null) {
                            mResetLoadDialog.sendStatistic(1);
                        }
                        Intent intent = new Intent("android.settings.DATE_SETTINGS");
                        startActivity(intent);
                    }

                    @Override
                    public void onNegativeClick() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79156248444429L).isSupported)
                            return;
                        // After the cancel statistic, the page closes unless SslErrorHelper or
                        // SslErrorUtil say this URL or error keeps the page open.
                        if (mResetLoadDialog != null) {
                            mResetLoadDialog.sendStatistic(2);
                        }
                        //部分url出错后仍停留在当前页面
                        if (!SslErrorHelper.isStayAfterCloseUrl(reloadUrl)
                                && !SslErrorUtil.shouldKeepPage(reloadUrl, handler)) {
                            if (activity instanceof MediaActivity) {
                                AbsBaseFlexoWebFragment.this.finish();
                            } else {
                                activity.finish();
                            }
                        }
                    }
                });
                mResetLoadDialog.show();
            }
        });
    }

    private void selectFile(boolean allowCamera, List<String> acceptedTypes, boolean isMulti) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(allowCamera, acceptedTypes, isMulti, this, 78967269880841L).isSupported) return;
        // Uses the custom picker when the accept types map to picker items, and the system
        // GET_CONTENT chooser otherwise. Codes: 101 system pick with camera allowed, 102 system
        // pick (multiple when isMulti), 103 picker single choice with camera, 104 picker single or
        // multi. onActivityResult handles each code.
        List<ChooserItem> list = getKGImagePickerMimeTypes(acceptedTypes);
        boolean filterUnavailable = list.isEmpty();
        if (filterUnavailable) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(acceptedTypes != null && 1 == acceptedTypes.size() ? acceptedTypes.get(0) : "*/*");
            // startActivityForResult throws when no activity handles the intent; the exception is
            // reported instead of crashing the page.
            try {
                if (allowCamera) {
                    startActivityForResult(intent, 101);
                } else {
                    if (isMulti) {
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    }
                    startActivityForResult(intent, 102);
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        } else {
            // The camera option always uses single choice. Without it, multi-select depends on
            // isMulti, and both cases return through code 104.
            if (allowCamera) {
                PickerFactory.forFragment(this).createFromItems(list).withSingleChoice().start(103);
            } else {
                if (isMulti) {
                    PickerFactory.forFragment(this).createFromItems(list).start(104);
                } else {
                    PickerFactory.forFragment(this).createFromItems(list).withSingleChoice().start(104);
                }
            }
        }
    }

    /**
     * Allows the back key by default; subclasses override it to keep the key.
     */
    public boolean canBackKeyCode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78855600729103L);
            if (result.isSupported) return (boolean) result.result;
        }
        return true;
    }


    /**
     * No-op in the base class. This group of title, status bar and colour methods does nothing
     * here and is for subclasses to implement.
     */
    @Override
    public void changeTitleBarHide(boolean hide, boolean needAnimate) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(hide, needAnimate, this, 78675212100109L).isSupported)
            return;
    }


    /**
     * 手势滑动返回
     */
    @Override
    public boolean canSlide() {
        // Returns the last value set by a FlagHolder event, which is true until the first event
        // arrives.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78619377524744L);
            if (result.isSupported) return (boolean) result.result;
        }
        return canSlide;
    }

    @Override
    public void changeStatusBarMode(boolean mode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(mode, this, 78683802034703L).isSupported) return;
    }

    @Override
    public void closeFullScreenMode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78662327198218L).isSupported) return;
    }

    @Override
    public void changeStatusBarDefaultType(Integer statusBarType) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(statusBarType, this, 79070349097481L).isSupported)
            return;
    }

    @Override
    public void changeBackIconColor(int color) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 78679507067406L).isSupported) return;
    }

    @Override
    public void changeTitleBackgroundColor(int color) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 78666622165515L).isSupported) return;
    }

    @Override
    public void changeTitleFontColor(int color) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 78670917132812L).isSupported) return;
    }




    /**
     * Presenter entry point for SSL failures; callbackId is passed to resetLoadUrl as the URL that
     * decides whether the page stays after cancel.
     */
    @Override
    public void doResetLoadUrl(String callbackId, SslError handler) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(callbackId, handler, this, 78735341643275L).isSupported)
            return;
        resetLoadUrl(callbackId, handler);
    }


    /**
     * Presenter entry point for load failures; forwards to onLoadError, which notifies the
     * IWebViewCallBack if one is set.
     */
    @Override
    public void doLoadError(String callbackId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callbackId, this, 78739636610572L).isSupported) return;
        onLoadError(callbackId);
    }


    /**
     * Injects the bridge object under "external" again. onPageFinished calls this after every
     * finished load.
     */
    public void addJavascriptInterface() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78773996349452L).isSupported) return;
        if (mWebView != null) {
            mWebView.addJavascriptInterface(mJavaWebExternal, "external");
        }
    }

    /**
     * Only a KGSwipeBackActivity takes ignore rectangles; on other activities the call does
     * nothing.
     */
    public void addIgnoreRect(Rect rect) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(rect, this, 78627967459338L).isSupported) return;
        FragmentActivity activity = getActivity();
        if (activity instanceof KGSwipeBackActivity) {
            KGSwipeBackActivity swipCompatibleActivity = (KGSwipeBackActivity) activity;
            swipCompatibleActivity.addIgnoreRect(rect);
        }
    }

    /**
     * Records a numbered load stage in the TempFileCache entry named by getRecordLoadTimeKey. The
     * base key is empty, so nothing is recorded unless a subclass returns a key. Stages used here:
     * 2 start, 3 and 14 finish, 4 override, 5 to 8 errors, 9 crash, 15 to 18 HTML checks and
     * retry, 20 entry check.
     */
    public void calculateRecordLoadTime(@IntRange(from = Integer.MIN_VALUE) int time) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(time, this, 79130478640143L).isSupported) return;
        if (!TextUtils.isEmpty(getRecordLoadTimeKey())) {
            TempFileCache.setProgress(getRecordLoadTimeKey(), time);
        }

    }

    public void addTangramJSInterface(WebView v) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v, this, 78692391969801L).isSupported) return;
    }

    /**
     * Returns the URL unchanged; shouldOverrideUrlLoading passes every rewritten http URL through
     * here so that subclasses can add parameters.
     */
    public String appendHttpGrayParameter(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 78370269417486L);
            if (result.isSupported) return (String) result.result;
        }
        return url;
    }

    /**
     * Adds the same parameter to both the yellow collector and the progress bar's report,
     * whichever of them exist.
     */
    public void addH5YellowStatisticsUrlParams(String key, String value) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(key, value, this, 78430398960652L).isSupported) return;
        if (h5YellowStatisticsUtil != null) h5YellowStatisticsUtil.addParam(key, value);
        if (mProgressBar != null) mProgressBar.appendParam(key, value);
    }

    // 禁止显示进度条时强制隐藏
    public int createProVisibility(int status) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(status, this, 78902845370378L);
            if (result.isSupported) return (int) result.result;
        }
        if (forbinPro) status = View.GONE;
        // Reads mProgressBar without a null check, so callers must already hold a non-null bar.
        DebugLog.logDebugPair("SkinCommonProgressBar", "改变进度条可见性: from " +
                mProgressBar.getVisibility() + " to " + status);
        return status;
    }

    /**
     * Returns null in the base class. A subclass returning an extension bound to w enables page
     * commands; initWebViewClient stores the extension and JavaWebExternal captures it.
     */
    public WebPageExtension createPageExtension(final WebView w) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(w, this, 78761111447561L);
            if (result.isSupported) return (WebPageExtension) result.result;
        }
        return null;
    }

    /**
     * Starts white-screen scene 2 when the detector exists; onH5RedWarnUpload uses scene 1.
     */
    @Override
    public void callH5WhiteScreenTest() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79057464195086L).isSupported) return;
        if (whiteScreenUtil != null) {
            whiteScreenUtil.prepareSceneCapture(2);
        }
    }


    /**
     * Returns the timing points as JSON, or an empty string before onFragmentInit has created
     * mH5PointTime.
     */
    @Override
    public String callH5YellowTimeStamp() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 79066054130184L);
            if (result.isSupported) return (String) result.result;
        }
        if (mH5PointTime != null) {
            return mH5PointTime.toJson();
        }
        return "";
    }

    // ---- merged from AbsBaseFlexoWebFragment.4.java ----

    public void hidePageLoading() {

        // Hides both the wrapper and the icon; either may be null when the layout lacks it.
        if (loadingWrapper != null) {
            loadingWrapper.setVisibility(View.GONE);
        }

        if (loadingIcon != null) {
            loadingIcon.setVisibility(View.GONE);
        }
    }

    public int getIsWebAdjustResize() {
        return isWebAdjustResize;
    }

    /**
     * 结束页面加载耗时记录并返回记录内容
     *
     * @return 无记录key时返回空串
     */
    public String endAndReturnRecordLoadTimeLog() {
        // Returns the recorded stages for the key, or an empty string when no key is defined,
        // which is always the case in the base class.
        if (!TextUtils.isEmpty(getRecordLoadTimeKey())) {
            return TempFileCache.getResult(getRecordLoadTimeKey());
        }

        return "";
    }

    /**
     * The empty key turns timing off in calculateRecordLoadTime, startRecordLoadTime and
     * endAndReturnRecordLoadTimeLog.
     */
    public String getRecordLoadTimeKey() {
        return "";
    }


    /**
     * When the new preloader is on and a race request exists for the URL, the load waits for that
     * request. Status 5 is the only status that proceeds: any other reports a red warning and
     * tells the loading manager, without loading. A null request still loads.
     */
    public void entryCheckAndFirstLoadUrl() {
        calculateRecordLoadTime(20);
        if (isUseNewWebEntryPreloader() && EntryChecker.getInstance().hasRaceRequest(evleNiaArgs.getUrl())) {
            EntryChecker.getInstance().load(evleNiaArgs.getUrl(),
                    new EntryChecker.RaceTask() {

                        @Override
                        public void runWithRaceRequest(RaceRequest request1) {
                            if (request1 != null) {
                                if (request1.status != 5) {
                                    h5RedWarnUpload(false, "","EntryChecker load failed");
                                    h5LoadingMgr.onEntryFirstLoadError();

                                    return;
                                }

                                // A successful request with a final URL replaces the configured
                                // URL, so firstLoadWebUrl loads the resolved address.
                                if(request1.getFinalUrl()!=null){
                                    if (DebugLog.getReportLogEnabled()) {
                                        DebugLog.logDebugPair("entryChecker:entryChecker","设置新的url:" + request1.getFinalUrl());
                                    }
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

    /**
     * Empty here; subclasses perform the first load, and it is called either directly or after the
     * entry race completes.
     */
    public void firstLoadWebUrl() {
    }

    /**
     * Builds {"status":n} for pageStatusLifeCycle. A JSON failure is reported and the result is
     * "{}".
     */
    public String getPageLifeStatus(int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
        } catch (JSONException e1) {
            DebugLog.reportException(e1);
        }
        return jsonObject.toString();
    }


    /**
     * Delegates to the presenter's web callback. Otherwise it returns the empty string, so
     * setCurrentStatus calls KgWebMobileCall.pageStatusNew() with no argument.
     */
    @Override
    public String getPageStatus(int status) {
        if (flexPresenter != null) {
            if (flexPresenter.getWebCallback() != null) {
                return flexPresenter.getWebCallback().getPageStatus(status);
            }
        }
        return "";
    }

    /**
     * Runs at most once per crash, because onRenderProcessGone sets the flag and this method
     * clears it. It is called with true from the crash itself when the page is visible, and with
     * false from resume and visibility changes, so a hidden page decides when it becomes visible.
     * Data-collect reload classes act only on the crash-time call.
     */
    public void handleRenderProcessGoneRetry(boolean isReload) {
        if (!isNeedShowRenderProgressGoneRetry) {
            return;
        }
        isNeedShowRenderProgressGoneRetry = false;
        boolean isReloadClass = DataCollectState.INSTANCE.isReloadClassName(this.getClass().getSimpleName())
                && DataCollectState.INSTANCE.isReloadEnabled();
        if (!isReload && isReloadClass) {
            return;
        }
        // KGImmersionWebFragment and mode 0 only get a toast. Otherwise the active URL is marked
        // as failed before the retry decision.
        if (isNeedRenderProcessGoneRetry > 0 && !this.getClass().equals(KGImmersionWebFragment.class)) {
            mFailURL = mActiveURL;
            kgWebLog.logTrace("onRenderProcessGone", "当前重试次数" + currentRetryCount);
            kgWebLog.logTrace("onRenderProcessGone", "是否需要重试" + isNeedRenderProcessGoneRetry);
            boolean isAdapted = isAdaptedRenderProcessGoneRetry();
            kgWebLog.logTrace("onRenderProcessGone", "是否适配该页面类" + isAdapted);
            // An automatic retry needs an adapted subclass, mode 2, an SDK at or above the
            // configured level and at most one crash so far. The first crash gives a count of 1
            // and is eligible; a second gives 2 and shows the retry bar.
            if ((isRenderProcessGoneCanRetry() && currentRetryCount <= 1)) {
                if (isNeedRenderProcessGoneRetry == 2) {
                    boolean isTopFragment = FlexoWebRecorder.getInstance().isTopFragment(AbsBaseFlexoWebFragment.this);
                    boolean isForceRef = isRenderProcessGoneForceRetry();
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "onRenderProcessGone 是否顶部WebView: " + isTopFragment + "是否强制渲染崩溃重试: " + isForceRef + " url: " + mActiveURL);
                    }
                    // Only the top page, or a page that forces the retry, reloads itself; a page
                    // below others shows the retry bar instead.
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

    /**
     * Closes the page unless the activity is already finishing; a MediaActivity closes only this
     * fragment.
     */
    public void finishWebView() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof MediaActivity) {
                finish();
            } else {
                activity.finish();
            }
        }
    }

    public String getUrl() {
        return "";
    }

    /**
     * Falls back from an offline package to the original online URL at most once, tracked by
     * h5EntryInfo.finished. Without URL info the fallback only logs, and it is still marked as
     * done.
     */
    public void fallback2webFromH5Pkg() {
        if (!h5EntryInfo.finished) {
            h5EntryInfo.finished = true;
            WebUrlInfo webUrlInfo = h5EntryInfo.webUrlInfo;
            if (webUrlInfo != null) {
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

    @Override
    public int getThisPage() {
        return 82;
    }

    /**
     * Created lazily with the current context and reused afterwards; onDestroyView calls warmUp on
     * it if it exists.
     */
    public SchemeOpener getJumpThirdAppManager() {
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
        // True only when a JSBridge exists and it handled the scheme; callers then stop normal URL
        // handling.
        return mJsBridge != null && mJsBridge.handleRequest(scheme);
    }

    /**
     * Reloads through the loading manager and drops any stored entry race request, so the next
     * entry check does not reuse an old result.
     */
    public void handleRefresh() {
        h5LoadingMgr.reload();
        EntryChecker.getInstance().clearStaleRequest(evleNiaArgs.getUrl());

    }

    public abstract Class<?> getJsInterface();

    public int[] getImageRatioXYArray() {
        return imageRatioXYArray;
    }

    /**
     * Marks the record finished and schedules message 201 two seconds later, and UIHandler then
     * starts loadInfo's report. onActive and onDestroyView remove 201, so a new load or teardown
     * cancels the pending report.
     */
    public void h5RedWarnPageFinish() {
        if (loadInfo != null) {
            loadInfo.setPageFinished(true);
            loadInfo.setSourcePath(getSourcePath());
            loadInfo.setEnterUrl(mEnterURL);
            loadInfo.setFinishTime(SystemClock.elapsedRealtime());
            if (mUIHandler != null) {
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

    /**
     * If the previous load was started but never reported, it is reported as a success first, so
     * each load produces exactly one record before its fields are overwritten.
     */
    public void h5RedWarnStart(String url) {
        if (loadInfo != null && loadInfo.isEnabled()) {
            loadInfo.onStart();
            // 上一条仍未上报时先按成功上报
            if (loadInfo.isStarted() && !loadInfo.isReported()) {
                h5RedWarnUpload(true, "", "");
            }
            loadInfo.setUrl(TextUtils.isEmpty(url) ? mEnterURL : url);
            loadInfo.setPageReloaded(false);
        }
    }

    /**
     * Only a failure flips success to false; a success call leaves an earlier failure on the same
     * record in place.
     */
    public void h5RedWarnUpload(boolean isPerformanceSuccess, String code, String message) {
        if (loadInfo != null) {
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

    /**
     * A record that is still waiting is uploaded as a success before it is cancelled;
     * onDestroyView calls this so that no record is left open.
     */
    public void h5RedWarnUploadCancel() {
        if (loadInfo != null) {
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

    /**
     * Marks the record failed with an HTML-level code and uploads it through its own HTML-error
     * path; the trace log is written even without loadInfo.
     */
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

    /**
     * Marks the record failed and uploads it as a timeout; onPageFinished uses this when the entry
     * flow had already started.
     */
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


    /**
     * Returns null until initWebViewClient has created the view client.
     */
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

    /**
     * Returns a new adapter on each call, forwarding both trace callbacks to this fragment's
     * overridable methods.
     */
    @Override
    public IFlexContract.IEvleNiaTraceOp getEvleNiaTraceOp() {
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

    /**
     * Dismisses the dialog and drops it, so the next showToastLoading builds a fresh dialog.
     */
    public void hideToastLoading() {
        if (innerNavigateProgress != null && innerNavigateProgress.isShowing()) {
            DebugLog.logDebugPair("newloading", "hide loading dialog");
            innerNavigateProgress.dismiss();
            innerNavigateProgress.dismissLoading();
            innerNavigateProgress = null;
        }
    }

    public WebPageExtension getPageExtension() {
        return pageExtension;
    }

    /**
     * 请求隐藏页面loading效果
     */
    public void hideNewLoading() {
        // Posts the hide to the UI thread so that it can be requested from the bridge thread.
        runOnUITread(() -> hidePageLoading());
    }

    // ---- merged from AbsBaseFlexoWebFragment.5.java ----

    public boolean ignoredHttpsDate() {
        // False in the base class. onReceivedSslError passes it to the presenter as the flag for
        // ignoring the HTTPS date.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78859895696904L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Takes the retry manager from getInstance and sets the tag that jsCallbackReloadUrl,
     * onReceivedError and onDestroyView pass, so all of these calls share the same retry state.
     */
    public void initAckRetryStrategy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78524888242698L).isSupported) {
            return;
        }
        webViewACKRetryStrategy = WebViewAckRetryManager.getInstance();
        webViewACKRetryStrategy.setTag("AbsBaseEvleNiaFragment");
        isEvleNiaFragmentShow = true;
    }

    /**
     * Creates the scheduler and the handler together, once. It is called from both
     * onActivityCreated and onViewCreated, and whichever runs first creates them.
     */
    public void initMUIHandlerHandler() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78400334189069L).isSupported) {
            return;
        }
        if (null == workScheduler) {
            workScheduler = new WorkScheduler(new WorkerScheduleCallback(this));
            mUIHandler = new UIHandler(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMUIHandlerHandler();
        SingerHelper.register(this);
    }

    /**
     * Full WebView setup: replaces the page extension, creates a new bridge object and a JSBridge
     * around it, installs the chrome and view clients and hands the WebView to the presenter. The
     * order matters because JavaWebExternal captures pageExtension when it is constructed, so the
     * extension must exist first.
     */
    @Override
    public void initWebViewClient(WebView kgWeb) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(kgWeb, this, 78705276871692L).isSupported) {
            return;
        }
        if (pageExtension != null) {
            pageExtension.destroy();
        }
        pageExtension = createPageExtension(kgWeb);
        mJavaWebExternal = new JavaWebExternal();
        DebugLog.logDebugPair("evleNia", "initWebViewClient " + mJavaWebExternal);
        mJsBridge = new JSBridge(kgWeb, mJavaWebExternal);
        kgWeb.addJavascriptInterface(mJavaWebExternal, "external");
        flexoWebChromeClient = new FlexoWebChromeClient("external", getJsInterface()) {
            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result1 = SwordProxy.proxy5Arg(webView, url, message, defaultValue, result, this, 71279278306315L);
                    if (result1.isSupported) {
                        return (Boolean) result1.result;
                    }
                }
                // With enableGdtJsBridge on, a prompt whose JSON has gdtJB equal to "GDTJsBridge"
                // is confirmed and consumed here. A non-JSON message throws, is reported and falls
                // through.
                if (enableGdtJsBridge) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        String gdtJB = jsonObject.optString("gdtJB");
                        if (gdtJB.equals("GDTJsBridge")) {
                            result.confirm();
                            return true;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.reportException(e);
                    }
                }
                // With the h5JsPrompt switch on, the prompt is reported as handled even when super
                // did not handle it.
                if (ConfigManager2.getInstance().getBoolean(CommonConfigKeys.h5JsPrompt)) {
                    super.onJsPrompt(webView, url, message, defaultValue, result);
                    return true;
                }
                return super.onJsPrompt(webView, url, message, defaultValue, result);
            }
        };

        kgWeb.setWebChromeClient(flexoWebChromeClient);
        mWebViewClient = onCreateWebViewClient();
        kgWeb.setWebViewClient(mWebViewClient);
        // shouldAppendGdtUa is false in the base class, so the extra user agent and the Tangram
        // interface are added only by subclasses.
        if (shouldAppendGdtUa(getUrl())) {
            DebugLog.logError("AbsBaseEvleNiaFragment", "appendGdtUa");
            SystemUtils.appendGdtUserAgent(kgWeb);
            addTangramJSInterface(kgWeb);
        }

        // Proxy loading needs both the remote free-flow switch at 1 and FlowControlManager
        // accepting this page's web_url.
        boolean isFreeFlow = ConfigManager2.getInstance().getInt(CommonConfigKeys.jalmeRexH5Free) == 1;
        mWebViewClient.setLoadProxy(isFreeFlow && isLoadProxy());
        mWebViewClient.setmIsInjectJSCheck(isEnableJsCheck());
        flexPresenter.initWebView(kgWeb);
        setWebViewListener();

        isInitWebViewSetting = true;
    }

    public boolean isAdaptedRenderProcessGoneRetry() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78808356088332L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * True only after a render-process crash, when data-collect reload is enabled and this class's
     * simple name is listed for reload.
     */
    public boolean isCanRebuildWebView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78799766153738L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isRenderProcessGone) {// 由于系统进程杀掉导致的奔溃才重新创建
            if (DataCollectState.INSTANCE.isReloadEnabled()) {
                if (DataCollectState.INSTANCE.isReloadClassName(getClass().getSimpleName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * False in the base class, because isUseNewLoadingRule is false, so the view client does not
     * inject the JS check.
     */
    public boolean isEnableJsCheck() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78696686937098L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isUseNewLoadingRule() && !isSpecialFragment() && H5LoadingState.isFeatureEnabled();
    }

    public boolean isExtensionCommandScheme(String scheme) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(scheme, this, 78791176219144L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return mJsBridge != null && mJsBridge.isPageCommandUrl(scheme);
    }

    /**
     * A failed payment never holds the page. A success or a null event holds it when the page
     * config says so or the recorder has active args from this page.
     */
    public boolean isHoldPageAfterPay(VipPageCloseEvent event) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 79117593738252L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (event != null && !event.isPaySuccess()) {
            return false;
        }
        return (evleNiaArgs != null && evleNiaArgs.getHoldPageAfterPay())
                || FlexoWebRecorder.getInstance().hasActiveArgsFrom(this);
    }

    /**
     * Reads getArguments() without a null check on the first call only; the result is cached for
     * the life of the fragment.
     */
    public boolean isLoadProxy() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78542068111886L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!mIsInitProxy) {
            mIsInitProxy = true;
            String loadUrl = getArguments().getString("web_url");
            mIsLoadProxy = FlowControlManager.getInstance().canProxyUrl(loadUrl);
        }
        return mIsLoadProxy;
    }

    /**
     * Statuses 1 and 3 count as visible. onRenderProcessGone uses this to decide whether to handle
     * the crash at once.
     */
    public boolean isPageStatusVisible() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78653737263624L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return mCurrentStatus == 1 ||
                mCurrentStatus == 3;
    }

    public boolean isPerfectTitle(String title) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(title, this, 78889960467983L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        return !title.startsWith("http") && !title.contains(".html");
    }

    /**
     * All four conditions must hold. For example, mode 2 on SDK 30 with a minimum of 29 and one
     * crash is true, while the same on SDK 28 is false.
     */
    public boolean isRenderProcessGoneCanRetry() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78816946022926L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isAdaptedRenderProcessGoneRetry()
                && isNeedRenderProcessGoneRetry == 2
                && Build.VERSION.SDK_INT >= isNeedRenderProcessGoneRetryVer
                && currentRetryCount <= 2) {
            return true;
        }
        return false;
    }

    public boolean isRenderProcessGoneForceRetry() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78812651055629L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * True only while the loading wrapper is visible; a missing wrapper counts as not showing.
     */
    public boolean isShowingPageLoading() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78486233536521L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return loadingWrapper != null && loadingWrapper.getVisibility() == View.VISIBLE;
    }

    public boolean isShowingToastLoading() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78499118438412L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return innerNavigateProgress != null && innerNavigateProgress.isShowing();
    }

    /**
     * VipFelxoWebFragment pages are excluded from the new JS check and the entry preloader.
     */
    public boolean isSpecialFragment() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78864190664201L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this instanceof VipFelxoWebFragment;
    }

    public boolean isSslErrorCanProceed() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78834125892618L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return mSslErrorCanProceed;
    }

    /**
     * 开启新loading规则
     */
    public boolean isUseNewLoadingRule() {
        // False in the base class; subclasses enable the new loading rule, which also gates the
        // entry preloader, the JS check and the 20% threshold in onProgressChanged.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78374564384783L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * True only with the new loading rule, on a page that is not special, and with EntryChecker
     * enabled.
     */
    public boolean isUseNewWebEntryPreloader() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78378859352584L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isUseNewLoadingRule() && !isSpecialFragment() && EntryChecker.getInstance().isEnabled();
    }

    /**
     * Returns the visibility last recorded by setUserVisibleHint, initially false.
     */
    public boolean isVisibleToUser() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78567837916172L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return lastIsVisible;
    }

    public void loadUrlFrom1322(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 79109003803658L).isSupported) {
            return;
        }
        loadUrl(url);
    }

    /**
     * The refresh bar is shown only when the remote switch allows it and no SSL error has cleared
     * the flag since the page started.
     */
    public boolean needErrorShowRefreshBar() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78464758699532L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return needErrorShowRefreshBarFlag && isNeedShowRefresh;
    }

    public boolean needH5NewYellowLoadInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78434693927949L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public boolean needPayVip() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78554953014281L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Returns the remote red switch computed in initH5StatisticsUtil, so it is false before
     * onFragmentInit.
     */
    public boolean needRedLoadInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78438988895246L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isNeedH5RedStatistics;
    }

    /**
     * Delivers file-chooser results to the pending callbacks by request code; selectFile documents
     * the codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        kgWebLog.logDetail("onActivityResult", "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // The content URI is resolved to a file path. When no path can be resolved the page
        // receives null, and a cancel also delivers null.
        if (requestCode == 101)//上传文件接口
        {
            Uri result = null;
            if (resultCode == Activity.RESULT_OK) {
                // Without a pending callback the result is dropped.
                if (mUploadMessage == null)
                    return;
                if (data != null) {
                    result = data.getData();
                    if (result != null) {
                        String filePath = KugouWebUtils.getFilePathFromUri(getContext(), result);
                        if (!TextUtils.isEmpty(filePath))
                            result = Uri.fromFile(new PathFile(filePath));
                        else
                            result = null;
                    }
                }

            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                if (mUploadMessageArray == null)
                    return;
                if (data != null) {
                    // 多选结果放在 ClipData 中，交给后台任务处理
                    ClipData clipData;
                    // Multiple selection arrives as ClipData. Paths are resolved by worker
                    // instruction 2, which posts message 1 to UIHandler to deliver the array. Any
                    // pending instruction 2 is dropped first, so only the latest selection is
                    // delivered.
                    clipData = data.getClipData();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        workScheduler.removeInstructions(2);
                        workScheduler.obtainInstruction(2, clipData).send();
                        return;
                    }

                    Uri result = data.getData();
                    if (result != null) {
                        String filePath = KugouWebUtils.getFilePathFromUri(getContext(), result);
                        if (!TextUtils.isEmpty(filePath)) {
                            Uri[] results = new Uri[]{Uri.fromFile(new PathFile(filePath))};
                            if (DebugLog.isLoggable)
                                DebugLog.logErrorPair("AbsBaseEvleNiaFragment", "5.0以上：clipData = null, results = " + results[0]);
                        }
                    }
                }
            }
            // A single selection or a cancel delivers the raw URI from the intent as a one-element
            // array, or null when there is no data.
            if (mUploadMessageArray != null) {
                Uri[] results = null;
                if (data != null)
                    results = new Uri[]{data.getData()};
                mUploadMessageArray.onReceiveValue(results);
                mUploadMessageArray = null;
            }
        } else if (requestCode == 103) {
            // The picker's single choice delivers its URI as returned, without resolving a file
            // path; a cancel delivers null.
            Uri result = null;
            if (resultCode == Activity.RESULT_OK) {
                if (mUploadMessage == null) {
                    return;
                }

                if (data != null) {
                    result = data.getData();
                }
            }

            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == 104) {//发送多图
            // The picker returns a list of ImageEntry, and each path becomes a file URI. A cancel
            // or missing data delivers an empty array rather than null.
            Uri[] results = new Uri[]{};
            if (resultCode == Activity.RESULT_OK) {
                if (mUploadMessageArray == null)
                    return;
                if (data != null) {
                    List<ImageEntry> paths = (List<ImageEntry>) data.getSerializableExtra(
                            "key_send_multi_images");

                    List<Uri> uriList = new ArrayList<>();
                    for (ImageEntry entry : paths) {
                        uriList.add(Uri.fromFile(new File(entry.getPath())));
                    }
                    results = uriList.toArray(results);
                }
            }
            if (mUploadMessageArray != null) {
                mUploadMessageArray.onReceiveValue(results);
                mUploadMessageArray = null;
            }
        }
    }

    /**
     * Registers the page with FlexoWebRecorder and marks the account web as open; onDestroy undoes
     * both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 78460463732235L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        kgWebLog.logMessage("onCreate");
        createTime = System.currentTimeMillis();
        FlexoWebRecorder.getInstance().addFragment(this);
        AccountWebUtils.setAccountWebOpen(true);
    }

    /**
     * Factory for the view client; subclasses may return a subclass of EvleNiaViewClient.
     */
    public EvleNiaViewClient onCreateWebViewClient() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78709571838989L);
            if (result.isSupported) {
                return (EvleNiaViewClient) result.result;
            }
        }
        return new EvleNiaViewClient();
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78473348634126L).isSupported) {
            return;
        }
        // Undoes the onCreate registration. The loading manager, the entry request, the screen
        // receiver and the login receiver are released here rather than in onDestroyView.
        super.onDestroy();
        kgWebLog.logMessage("onDestroy");
        FlexoWebRecorder.getInstance().removeFragment(this);
        AccountWebUtils.setAccountWebOpen(false);
        if (h5LoadingMgr != null) {
            h5LoadingMgr.release();
        }
        // Clears any pending entry check for this page's URL, and relies on evleNiaArgs being set
        // by now.
        EntryChecker.getInstance().clearStaleRequest(evleNiaArgs.getUrl());
        destroyScreenStatus();
        unregisterCommonReceiver();

        DataCollectState dataCollectState = DataCollectState.INSTANCE;
        if (dataCollectState.isReloadEnabled()) {
            // Drops the data-collect record keyed by the WebView hash that onActive stored.
            DataCollectReporter.getInstance().removeRecord(webViewHash);
        }
    }

    // ---- merged from AbsBaseFlexoWebFragment.6.java ----

    @Override
    public void performCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 78477643601423L).isSupported) {
            return;
        }
        super.performCreateView(inflater, container, savedInstanceState);
        // Binds the inflated web_view to the load presenter. Failures are rethrown when report
        // logging is on and otherwise sent as crash reports.
        try {
            WebView webView = (WebView) findViewById(com.zaltatro.android.R.ViewIdResources.web_view);
            flexLoadPresenter.bindWebView(webView);
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                throw e;
            }
            KGUncaughtHandler.sendCrashToBugTree(e);
        }
    }

    /**
     * Builds the presenters and reads config before any view exists. fragmentInitTime1 and
     * fragmentInitTime2 bracket presenter creation and config reading, so that cost is measured.
     */
    @Override
    public void onFragmentInit() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78396039221772L).isSupported) {
            return;
        }
        super.onFragmentInit();
        kgWebLog.logMessage("onFragmentInit: " + getClass().getSimpleName());
        fragmentInitTime1 = SystemClock.elapsedRealtime();
        mH5PointTime = new H5PointTime();
        setLoadPresenter(new EvleNiaLoadPresenter<>());
        setPresenter(new EvleNiaPresenter<>());
        flexLoadPresenter.attachView(this);
        flexLoadPresenter.restoreState(getArguments());
        getLifecycle().addObserver(flexLoadPresenter);
        getLifecycle().addObserver(flexPresenter);
        fragmentInitTime = System.currentTimeMillis();
        H5Statistics.recordInitStart();
        initH5StatisticsUtil();
        fragmentInitTime2 = SystemClock.elapsedRealtime();
    }

    /**
     * Moves the proxy manager to the background, marks the account web as closed and tells the
     * page status 4.
     */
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

    /**
     * Marks the account web as open, lets a pending crash retry run now that the page is resumed,
     * and tells the page status 3.
     */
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

    /**
     * Ordered setup: the entry URL comes before the statistics data, and the handlers before the
     * loading manager, which receives mUIHandler. Load info comes before the white-screen check,
     * and listeners and settings before the retry strategy and receivers. Status 1 is announced
     * before resize and proxy setup.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        kgWebLog.logMessage("onViewCreated");
        kgWebLog.logCustom("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
        kgWebLog.logCustom("userAgent", this.getWebView() == null ? "" : this.getWebView().getSettings().getUserAgentString());
        if (getWebView() != null) {
            // Posted so that the WebView has been laid out before its size is logged.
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
        if (loadingWrapper == null) {
            loadingWrapper = (LinearLayout) findViewById(com.zaltatro.android.R.ViewIdResources.loading_bar);
        }
        if (loadingIcon == null) {
            loadingIcon = (KG11MessageLoadingView) findViewById(com.zaltatro.android.R.ViewIdResources.v_loading2);
            if (loadingIcon != null) {
                loadingIcon.setShowMessageDef(true);
            }
        }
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

        // An undecided resize (-1) defaults to on; a subclass that already set 0 keeps it off.
        if (isWebAdjustResize == -1) {
            setIsWebAdjustResize(1);
        }
        setWebAdjustResize();

        // 添加页面代理调度控制器
        mPageProxyMgr = new PageChangeProxyController(isLoadProxy(), isMediaActivity());
        mPageProxyMgr.register(hashCode());

        if (h5YellowStatisticsUtil != null) {
            h5YellowStatisticsUtil.recordViewCreatedEndTime();
        }
        if (mProgressBar != null) {
            mProgressBar.markViewCreatedEndTime();
        }

        WebViewUtils.addHttpRiskNotice(this);
    }

    /**
     * Sends status 4 only if the fragment was resumed. The proxy manager learns whether the
     * hosting MediaActivity is still resumed; on other activities this is false.
     */
    @Override
    public void onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78589312753161L).isSupported) {
            return;
        }
        super.onPause();
        kgWebLog.logMessage("onPause");
        if (isFragmentResumed()) {
            setCurrentStatus(4);
        }
        if (adjustResizeUtil != null) {
            adjustResizeUtil.pause();
        }

        boolean activityResumed = isMediaActivity() ? ((MediaActivity) (getActivity())).isActivityResumed() : false;
        if (mPageProxyMgr != null) {
            mPageProxyMgr.onVisibilityChanged(activityResumed);
        }
    }

    /**
     * The first resume only clears the flag. Later resumes send status 3 and, when the page is
     * visible, page life 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        kgWebLog.logMessage("onResume");
        if (isFirstResume) {
            isFirstResume = false;

        } else {
            if (isFragmentResumed()) {
                setCurrentStatus(3);
            }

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

        // A hidden or paused page may have a crash waiting; it is handled now that the page is in
        // front.
        handleRenderProcessGoneRetry(false);
    }

    /**
     * Unregisters the event subscriptions and releases the resize checker; errors are reported,
     * not thrown.
     */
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

    /**
     * Tears down per-view state: the extension, the offline page, pending check and report
     * messages, timers, retry strategy, bridge, dialog, proxy registration, white-screen detector
     * and memory callback. A waiting red-warning record is flushed before cancellation.
     */
    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78559247981578L).isSupported) {
            return;
        }
        if (pageExtension != null) pageExtension.destroy();
        offlinePage.resetPageState();
        super.onDestroyView();
        // Set after super returns; the posted SSL dialog runnable checks it and does nothing
        // afterwards.
        isDestory = true;
        kgWebLog.logMessage("onDestroyView");
        if (mUIHandler != null) {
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
            mPageProxyMgr.unregister(hashCode());
        }

        if (whiteScreenUtil != null) {
            whiteScreenUtil.release();
            whiteScreenUtil = null;
        }
        if (null != mUninstalledAppJumpActionCall) {
            mUninstalledAppJumpActionCall = null;
        }
        if (null != mComponentCallbacks2 && null != getActivity()) {
            getActivity().unregisterComponentCallbacks(mComponentCallbacks2);
            mComponentCallbacks2 = null;
        }
    }

    /**
     * Returns "{}" in the base class; the bridge's getClientInfo returns whatever a subclass
     * builds here.
     */
    public String onJSGetClientInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 79035989358601L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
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
        return false;
    }

    /**
     * Reads the volatile field once into a local, so a concurrent replacement cannot null it
     * between the check and the call.
     */
    void onWebNavigationRequested(String callChannelNameWithArgs) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callChannelNameWithArgs, this, 78361679482892L).isSupported) {
            return;
        }
        WebPageExtension pageExtension = this.pageExtension;
        if (pageExtension != null) pageExtension.evaluateScript(callChannelNameWithArgs);
    }

    /**
     * Empty in the base class, like the other reporting hooks below; subclasses send the reports.
     */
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

    /**
     * Counts a crash only on the first report before the next onActive. Two render-process-gone
     * callbacks before any reload raise currentRetryCount by 1, and mode 0 neither counts nor
     * flags a crash.
     */
    public void onWebViewRenderProcessGone() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78804061121035L).isSupported) {
            return;
        }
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

    /**
     * Hands the SSL decision to the presenter together with the ignore-date flag.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(view, handler, error, this, 78868485631498L).isSupported) {
            return;
        }
        flexPresenter.onReceivedSslError(ignoredHttpsDate(), view, handler, error);
    }

    /**
     * Each forwarding method below reads the listener once into a local and does nothing when none
     * is set.
     */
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

    /**
     * Turns automatic image loading back on after a load finishes, if something had turned it off.
     */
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

    /**
     * Reports the page's API data asynchronously, tagged with this page's source path.
     */
    @Override
    public void onH5ApiReport(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 79061759162383L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("onH5ApiReport", "json: " + json);
        }
        H5ApiReporter reporter = new H5ApiReporter();
        reporter.setFromOrigin(getSourcePath());
        reporter.setJson(json);
        reporter.reportAsync();
    }

    /**
     * Status 1 is reported as a success and any other status as a red warning with the current
     * URL. The white-screen detector then captures scene 1.
     */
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
        LoadInfo loadInfo = this.loadInfo;
        if (loadInfo != null) {
            loadInfo.setReportMessage(getSourcePath());
            loadInfo.setUrlIfEmpty(mEnterURL);
            loadInfo.uploadRedWarn(status == 1, mCurrentURL, desc, extra);
        }
        if (whiteScreenUtil != null) {
            whiteScreenUtil.prepareSceneCapture(1);
        }
    }

    /**
     * While scrolling is idle (state 0), the ignored band shrinks by the scroll offset; an
     * original bottom of 516 with top 200 gives 316.
     */
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(left, top, oldLeft, oldTop, this, 78636557393932L).isSupported) {
            return;
        }
        if (mOnScrollState == 0) {
            mIgnoredRect.bottom = mOriginalIgnoredRect.bottom - top;
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("xtc_log",
                        "\u6ed1\u52a8\u505c\u6b62\u540e, \u53ef\u6ed1\u52a8\u5e95\u90e81\uff1abottom = "
                        + mIgnoredRect.bottom);
            }
        }
    }

    /**
     * When scrolling stops, the band is recomputed from mWebViewScrollHeight instead of the last
     * offset.
     */
    public void onScrollStateChanged(int scrollState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(scrollState, this, 78640852361229L).isSupported) {
            return;
        }
        if (scrollState == 0) {
            mIgnoredRect.bottom = mOriginalIgnoredRect.bottom - mWebViewScrollHeight;
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("xtc_log",
                        "\u624b\u6307\u79bb\u5f00\u5c4f\u5e55\u540e,\u53ef\u6ed1\u52a8\u5e95\u90e82\uff1abottom = "
                        + mIgnoredRect.bottom);
            }
        }
    }

    /**
     * After a crash, adapted subclasses restore the configured title and inject the bridge again.
     * onActive calls this before it clears isRenderProcessGone.
     */
    public void reSetWebView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78722456741384L).isSupported) {
            return;
        }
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

    // ---- merged from AbsBaseFlexoWebFragment.7.java ----

    public void removeAllWeakHintMsgsInFuture() {
        // Cancels the loading manager's pending hint messages; onRenderProcessGone uses it so that
        // no hint appears over a dead renderer.
        h5LoadingMgr.cancelMessages();
    }

    /**
     * 从侧滑返回的忽略区域中移除 rect
     */
    public void removeIgnoreRect(Rect rect) {
        if (getActivity() instanceof KGSwipeBackActivity) {
            ((KGSwipeBackActivity) getActivity()).removeIgnoreRect(rect);
        }
    }

    /**
     * Empty here; an adapted subclass reloads the page after a crash.
     */
    public void renderProcessGoneRetry() {
    }

    /**
     * 渲染进程被杀，展示重试页
     */
    public void renderProcessGoneShowRetry() {
        // Restores the configured title and shows the retry bar, but only while a delegate is
        // attached.
        if (evleNiaArgs != null) {
            getTitleDelegate().setTitle(evleNiaArgs.getTitle());
        }
        if (getContext() != null && getContext().getDelegate() != null) {
            showRefreshBar();
        }
    }

    /**
     * Empty hook called after shouldOverrideUrlLoading has loaded an http URL itself.
     */
    public void resetCallBack() {
    }

    /**
     * Returns its argument unchanged.
     */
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

    /**
     * Sets both primary and secondary progress to the same value.
     */
    public void setProgress(int progress) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("xinshenweb", "progress = " + progress);
        }
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(progress);
        }
    }


    /**
     * 通知"进度条"页面加载完成
     *
     * @param hasError 为 true 时重置虚拟进度
     */
    public void sendProgressBarEndMessage(boolean hasError) {
        // Worked case: a load ends at real progress 60. Message 3 adds 5 to max(virtual, shown)
        // every 50 ms until the bar shows 100, and the next message then hides it.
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

    /**
     * 为 0 时释放已有的软键盘适配
     */
    public void setIsWebAdjustResize(@IntRange(from = -1, to = 1) int val) {
        // Switching to 0 also releases the current checker, while -1 and 1 only store the value.
        this.isWebAdjustResize = val;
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
        // The same status within 2 seconds is not sent again: two 3s 500 ms apart send once, while
        // a 3 after 2.5 s is sent again. The timestamp updates on every call, so calls repeated
        // each second keep the duplicate suppressed.
        boolean sameStatus = this.mCurrentStatus == currentStatus;
        this.mCurrentStatus = currentStatus;
        if (!sameStatus || System.currentTimeMillis() - lastCallbackTimeStamp > 2000L) {
            loadUrl("javascript:KgWebMobileCall.pageStatusNew(" + getPageStatus(currentStatus) + ")");
        }
        lastCallbackTimeStamp = System.currentTimeMillis();
    }

    /**
     * The first visible hint only records visibility. Later changes to visible send page life 1
     * and status 3, any hidden hint sends status 4, and becoming visible also runs a pending crash
     * retry.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirstSetUserVisibleHint) {
            isFirstSetUserVisibleHint = false;
            lastIsVisible = true;
            return;
        }
        if (!lastIsVisible && isVisibleToUser) {
            loadUrl("javascript:KgWebMobileCall.pageStatusLifeCycle(" + getPageLifeStatus(1) + ")");
        }
        if (isVisibleToUser) {
            if (!lastIsVisible) {
                setCurrentStatus(3);
            }
        } else {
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

    /**
     * Creates the checker only when resize is on and the WebView exists; onViewCreated calls it
     * after defaulting -1 to 1.
     */
    public void setWebAdjustResize() {
        if (isWebAdjustResize == 1 && mWebView != null) {
            adjustResizeUtil = new ActivityNameChecker(getActivity(), mWebView);
        }
    }

    public void setForbinPro(boolean forbinPro) {
        this.forbinPro = forbinPro;
    }

    public void setSslErrorCanProceed(boolean isSslErrorCanProceed) {
        mSslErrorCanProceed = isSslErrorCanProceed;
    }

    public void setUninstalledOtherAppJumpActionCall(Action1<Boolean> mUninstalledAppJumpActionCall) {
        this.mUninstalledAppJumpActionCall = mUninstalledAppJumpActionCall;
    }

    /**
     * Posted to the WebView, and the WebView is checked again inside the runnable because it may
     * be gone by then.
     */
    @Override
    public void setLayerType(final int layerType) {
        if (mWebView != null) {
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

    /**
     * Turns the HTML error check off, records the time in both collectors, notifies the loading
     * manager and marks loadInfo ready.
     */
    public void setPage1203Time(@IntRange(from = 0) long pageTime) {
        isNeedErrorHtmlCheck = false;
        if (h5YellowStatisticsUtil != null) {
            h5YellowStatisticsUtil.recordPage1203Time(pageTime);
        }
        if (mH5PointTime != null) {
            mH5PointTime.setPage1203Time();
        }
        h5LoadingMgr.onCmd1203Call();
        BaseLoadInfo info = loadInfo;
        if (info != null) {
            info.markPageReady();
        }
    }

    /**
     * Only a BaseWebView supports the active listener; other WebViews get no per-load reset.
     */
    public void setWebViewListener() {
        if (mWebView == null) {
            return;
        }
        if (mWebView instanceof BaseWebView) {
            ((BaseWebView) mWebView).setWebViewUrlActiveListener(new BaseWebView.OnWebViewLoadActiveListener() {
                // Runs on each activation reported by the BaseWebView. It resets per-load state in
                // order: the data-collect hash, the log URL, crash recovery, error-check state,
                // the timing collectors and the red-warning record. It then clears the crash flags
                // and posts message 101 so the loading manager sees the activation on the UI
                // thread.
                @Override
                public void onActive(BaseWebView webView, final String url) {
                    try {
                        if (webView != null && DataCollectState.INSTANCE.isReloadEnabled()) {
                            webViewHash = String.valueOf(webView.hashCode());
                            DataCollectReporter.getInstance().onWebViewActive(webViewHash, TextUtils.isEmpty(url) ? mEnterURL : url);
                        }
                        kgWebLog.setPageUrl(url);
                        kgWebLog.logTrace("OnWebViewLoadActiveListener onActive", url);
                        reSetWebView();
                        // A load activated without a crash retry is reported with start type 2; an
                        // automatic retry keeps 1.
                        if (renderProcessGoneRetryType == 0) {
                            renderProcessGoneRetryType = 2;
                        }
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
                                // The previous record is flushed as a success when it had an error
                                // but never finished, or when it had a URL and this WebView
                                // already shows one, so the new load starts with a clean record.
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
                    // Posted even when the reset above threw, so the loading manager always sees
                    // the activation.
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
                    // The cache check runs off the UI thread; _sonic is "2" with a ready cache and
                    // "1" without one.
                    TaskExecutor.execute(() -> {
                        boolean hasCache = SonicSessionManager.INSTANCE.isCacheReady(url);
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

    /**
     * Fallback for when the WebView has not been set up: default settings, the layer type for the
     * argument URL, then the full client setup. initWebViewClient sets the flag, so this fallback
     * runs at most once.
     */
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

    // ---- merged from AbsBaseFlexoWebFragment.8.java ----

    /*
    js调用superCall
     */
    protected class JavaWebExternal extends DataCollectWebExternal implements JSBridge.JSBridgeExternal,
            JSBridge.PageCommandEndpoint {
        /**
         * Captured at construction. initWebViewClient builds a new JavaWebExternal after each new
         * extension, so this stays matched to the extension created for that WebView.
         */
        private final WebPageExtension extension = AbsBaseFlexoWebFragment.getPageExtension(AbsBaseFlexoWebFragment.this);

        public JavaWebExternal() {
        }

        /**
         * Returns -1 when there is no extension, otherwise the extension's current generation.
         */
        @Override
        public long commandGeneration() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 69217693973515L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }

            return this.extension == null ? -1L : this.extension.commandGeneration();
        }

        /**
         * Forwards the command and its generation to the extension, and drops it when there is
         * none.
         */
        @Override
        public void dispatchSchemeCommand(int commandId, String command, String jsonContent, long commandGeneration) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(commandId, command, jsonContent, commandGeneration, this, 69221988940812L).isSupported) {
                return;
            }

            if (this.extension != null) {
                this.extension.dispatchSchemeCommand(commandId, command, jsonContent, commandGeneration);
            }

        }

        /**
         * Commands the extension handles go to it. Any other command goes to the parent external,
         * and the fragment's superCalled result is returned to JavaScript. It runs on the
         * WebView's bridge thread, not the UI thread.
         */
        @JavascriptInterface
        @Override
        public String superCall(int what, String json) throws JSONException {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(what, json, this, 69230578875406L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            if (this.handlesCommand(what)) {
                return this.extension.dispatchCommand(what, json);
            } else {
                // 交给父类的 superCall 继续处理
                super.superCall(what, json);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "网页回调  代号：" + what + "内容：" + json);
                }
                return AbsBaseFlexoWebFragment.this.superCalled(what, json);
            }
        }

        /**
         * Extension commands are forwarded with null JSON. Others call onSuperCall and then return
         * superCalled's result.
         */
        @JavascriptInterface
        @Override
        public String superCall(int what) throws JSONException {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(what, this, 69234873842703L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            if (this.handlesCommand(what)) {
                return this.superCall(what, null);
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "网页回调  代号：" + what);
                }
                AbsBaseFlexoWebFragment.this.onSuperCall(what);
                return AbsBaseFlexoWebFragment.this.superCalled(what);
            }
        }

        /**
         * False without an extension, so every command then takes the fragment path.
         */
        @Override
        public boolean handlesCommand(int what) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(what, this, 69213399006218L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }

            return this.extension != null && this.extension.handlesCommand(what);
        }

        /**
         * Exposed to the page; returns onJSGetClientInfo, which is "{}" in the base class.
         */
        @JavascriptInterface
        public String getClientInfo() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 69247758745098L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            return AbsBaseFlexoWebFragment.this.onJSGetClientInfo();
        }

        /**
         * Exposed to the page; returns the theme colours as JSON from ThemeJsonBuilder.
         */
        @JavascriptInterface
        public String getClientColor() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 69243463777801L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            return ThemeJsonBuilder.buildThemeJson();
        }

        /**
         * Exposed to the page; returns the numeric network type from NetworkUtils.
         */
        @JavascriptInterface
        public int getNetInfo() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 69256348679692L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "getNetInfo");
            }
            return NetworkUtils.getNetType(AppState.getContext());
        }

        /**
         * Exposed to the page; passes the page's load-result status to h5LoadingMgr and returns
         * its reply.
         */
        @JavascriptInterface
        public String onJSLoadResult(String status) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(status, this, 69252053712395L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            return AbsBaseFlexoWebFragment.this.h5LoadingMgr.onJsLoadResult(status);
        }

        /**
         * Called by the script that onPageFinished injects, with the HTML and the location each
         * wrapped in head tags. Any call turns the delayed error check off, because this path
         * judges the page itself.
         */
        @JavascriptInterface
        public void processHTML(String htmlContent, String url) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(htmlContent, url, this, 69239168810504L);
                if (result.isSupported) {
                    return;
                }
            }
            AbsBaseFlexoWebFragment.setNeedErrorHtmlCheck(AbsBaseFlexoWebFragment.this, false);
            // Pages from this one host are never judged, reported or passed on.
            if (url != null && url.contains("https://beian.miit.gov.cn/")) {
                return;
            }
            String finishedUrl = AbsBaseFlexoWebFragment.getFinishedUrl(AbsBaseFlexoWebFragment.this);
            boolean redirected = false;
            // Pages that opt out are recorded as finished (stage 15) without inspection.
            if (evleNiaArgs.getDontCheckHtml()) {
                AbsBaseFlexoWebFragment.setNeedErrorHtmlCheck(AbsBaseFlexoWebFragment.this, false);
                calculateRecordLoadTime(15);
                onPageFinishedSendApm();
            } else {
                boolean isError = HtmlErrorChecker.isErrorHtml(htmlContent);
                DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "processHTML isError: " + isError);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "processHTML html: " + htmlContent);
                }
                // Error pages are reported with a digest of the HTML as the code. A retry is tried
                // only when a finished URL is known, and its result tells onProcessHtml whether
                // the page is being reloaded.
                if (isError) {
                    h5RedWarnUploadHtmlError(String.valueOf(ContentDigest.compute(htmlContent)), "processHTML html error");
                }
                if (!isError) {
                    calculateRecordLoadTime(16);
                    onPageFinishedSendApm();
                } else if (finishedUrl != null) {
                    redirected = AbsBaseFlexoWebFragment.callJsCallbackReloadUrl(AbsBaseFlexoWebFragment.this, htmlContent, finishedUrl);
                }
            }
            onProcessHtml(htmlContent, finishedUrl, redirected);
        }

        /**
         * Acts only with report logging on. On API 29 and up it calls the declared no-argument
         * method "a" on mWebView by reflection and, if that returns a WebView, terminates its
         * render process; any failure is ignored.
         */
        @JavascriptInterface
        public void tickRenderProcessCrash() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69226283908109L).isSupported) {
                return;
            }

            // 日志控制
            if (DebugLog.getReportLogEnabled()) {
                ThreadUtils2.runOnIoThread(new Runnable() {
                    public void run() {
                        // getWebViewRenderProcess 需要 API 29
                        if (Build.VERSION.SDK_INT >= 29) {
                            try {
                                Method method = WebView.class.getDeclaredMethod("a", new Class[0]);
                                method.setAccessible(true);
                                WebView wv = (WebView) method.invoke(mWebView, new Object[0]);
                                if (wv != null) {
                                    wv.getWebViewRenderProcess().terminate();
                                }
                            } catch (Throwable ignored) {
                            }

                        }
                    }
                });
            }

        }
    }

    /**
     * The timer counts as visible unless the bar is forbidden and hidden.
     */
    public void startProgressBarTimer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79044579293195L).isSupported) {
            return;
        }

        if (this.mH5PointTime != null) {
            this.mH5PointTime.setStartedTime();
        }
        if (this.mProgressBar != null) {
            this.mProgressBar.startTimer(!this.forbinPro || this.mProgressBar.getVisibility() == 0);
        }
    }

    /**
     * Only for pages that forbid the bar while it is hidden: it starts an invisible timer so that
     * timing is still measured. onPageStarted calls it when virtual progress is 0.
     */
    public void startTimerForH5PKG() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78907140337675L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "H5YellowStatisticsUtil startTimerForH5PKG forbinPro: " + this.forbinPro + ", mProgressBar.getVisibility(): " + (this.mProgressBar.getVisibility() != 0));
        }
        if (this.forbinPro && this.mProgressBar != null && this.mProgressBar.getVisibility() != 0) {
            if (this.mH5PointTime != null) {
                this.mH5PointTime.setStartedTime();
            }

            this.mProgressBar.startTimer(false);
        }

    }

    /**
     * Restarts the fake progress from 0. UIHandler then adds 1 every 100 ms up to 20, which takes
     * about 2 seconds, until real progress above 20 takes over.
     */
    public void startVirtualProgressbar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78507708373006L).isSupported) {
            return;
        }

        if (mProgressBar == null) {
            return;
        }
        mCurrentProgress = 0;
        mVirtualProgress = 0;
        this.setProgress(0);
        mUIHandler.removeMessages(UIHandler.UI_REFRESH_PREGRESS_BAR_VIRTUAL_START);
        mUIHandler.removeMessages(UIHandler.UI_REFRESH_PREGRESS_BAR_VIRTUAL_END);
        mUIHandler.sendEmptyMessage(UIHandler.UI_REFRESH_PREGRESS_BAR_VIRTUAL_START);
        this.mProgressBar.setVisibility(this.createProVisibility(View.VISIBLE));
    }

    /**
     * Starts the load-time cache entry only when a subclass defines a key.
     */
    public void startRecordLoadTime() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79126183672846L).isSupported) {
            return;
        }

        if (!TextUtils.isEmpty(this.getRecordLoadTimeKey())) {
            TempFileCache.start(this.getRecordLoadTimeKey());
        }
    }

    @Override
    public void startFullScreenMode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78658032230921L).isSupported) {
            return;
        }
    }

    @Override
    public boolean webViewGoback() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78769701382155L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void syncPlayingBarCoverHeight() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79040284325898L).isSupported) {
            return;
        }
    }


    /**
     * Subclasses show the loading state, the refresh bar or the page; onProgressChanged,
     * onPageFinished and the crash handling choose between them.
     */
    public abstract void showLoadingView();

    public abstract void showRefreshBar();

    public abstract void showWebView();

    /**
     * Page loading and toast loading are exclusive, so the toast is hidden before the page loading
     * appears.
     */
    public void showPageLoading() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78481938569224L).isSupported) {
            return;
        }

        hideToastLoading();

        if (loadingWrapper != null) {
            loadingWrapper.setVisibility(View.VISIBLE);
        }
        if (loadingIcon != null) {
            loadingIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides page loading first, then shows one reused dialog that the user can cancel.
     */
    public void showToastLoading() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78494823471115L).isSupported) {
            return;
        }

        hidePageLoading();

        if (innerNavigateProgress == null) {
            innerNavigateProgress = new KGProgressDialog(getContext(), new DialogInfoBean("D-177"));
            innerNavigateProgress.setMessage(KG11ToastLoadingView.LOADING_TEXT);
            innerNavigateProgress.setCancelable(true);
        }
        if (!innerNavigateProgress.isShowing()) {
            innerNavigateProgress.show();
        }
    }

    /**
     * Holds the fragment through a weak reference so that scheduled work does not keep a destroyed
     * page alive; instructions for a dead fragment return false.
     */
    private static class WorkerScheduleCallback implements WorkScheduler.Callback {
        public static final int WORKER_CHECK_LOAD_URL_PROGRESS = 1;
        public static final int WORKER_GET_FILE_URI = 2;
        private WeakReference<AbsBaseFlexoWebFragment> weakReference;

        public WorkerScheduleCallback(AbsBaseFlexoWebFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public boolean handleInstruction(WorkInstruction instruction) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(instruction, this, 81153408266766L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }

            final AbsBaseFlexoWebFragment fragment = weakReference.get();
            if (fragment == null || !fragment.isAlive()) {
                return false;
            }
            switch (instruction.what) {
                // Timeout: marks isTimeOut and stops loading on the UI thread, after which
                // onProgressChanged stops the progress messages.
                case WORKER_CHECK_LOAD_URL_PROGRESS:// 页面超时
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("xinshenweb", "WORKER_CHECK_LOAD_URL_PROGRESS");
                    }
                    fragment.runOnUITread(new Runnable() {
                        @Override
                        public void run() {
                            AbsBaseFlexoWebFragment.setTimeOut(fragment, true);
                            if (fragment.mWebView != null) {
                                fragment.mWebView.stopLoading();
                            }
                        }
                    });
                    break;

                // Runs off the UI thread and resolves each ClipData URI to a file path, dropping
                // unresolved ones. Three items with two resolvable paths deliver two file URIs;
                // none resolvable delivers null.
                case WORKER_GET_FILE_URI: // 获取文件
                    Uri[] uriResults = null;
                    ClipData clipData = (ClipData) instruction.obj;
                    if (clipData != null && clipData.getItemCount() > 0) {
                        ArrayList<Uri> uris = new ArrayList<>();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            if (item != null && item.getUri() != null) {
                                String filePath = KugouWebUtils.getFilePathFromUri(fragment.getContext(), item.getUri());
                                if (!TextUtils.isEmpty(filePath)) {
                                    uris.add(Uri.fromFile(new PathFile(filePath)));
                                }
                            }
                        }

                        if (uris.size() > 0) {
                            uriResults = uris.toArray(new Uri[uris.size()]);
                        }
                    }

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("xinshenWeb", "5.0以上：clipData != null : WORKER_GET_FILE_URI");
                    }
                    // Any older delivery still queued is removed, so the page receives only this
                    // result.
                    AbsBaseFlexoWebFragment.getUIHandler(fragment).removeMessages(1);
                    AbsBaseFlexoWebFragment.getUIHandler(fragment).obtainMessage(1, uriResults).sendToTarget();
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Main-thread dispatcher. Message codes: 1 delivers file URIs, 2 steps virtual progress, 3
     * finishes the progress, 100 to 103 are loading-manager timers and activation, 200 is the
     * delayed HTML check, 201 starts the load-info report.
     */
    private static class UIHandler extends SafeHandler {
        public static final int MSG_RECIEVE_FILE_URI = 1;
        public static final int UI_REFRESH_PREGRESS_BAR_VIRTUAL_START = 2;
        public static final int UI_REFRESH_PREGRESS_BAR_VIRTUAL_END = 3;
        public static final int H5_CHECK_HTML_ERROR_START = 200;
        public static final int H5_RED_LOAD_INFO_START = 201;
        private WeakReference<AbsBaseFlexoWebFragment> weakReference;

        public UIHandler(AbsBaseFlexoWebFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AbsBaseFlexoWebFragment fragment = weakReference.get();
            if (fragment == null || !fragment.isAlive()) {
                return;
            }

            // Messages for a dead fragment were already dropped above.
            if (msg.what == H5_CHECK_HTML_ERROR_START) {
                invokeCheckHtmlError(fragment);
                return;
            }

            if (msg.what == H5_RED_LOAD_INFO_START) {
                if (getLoadInfo(fragment) != null) {
                    getLoadInfo(fragment).startLoadInfo(true);
                }
                return;
            }

            switch (msg.what) {
                case MSG_RECIEVE_FILE_URI: {
                    Uri[] uriResults = (Uri[]) msg.obj;
                    // Delivers the array and clears the pending callback in one step.
                    getUploadMessageArray(fragment).onReceiveValue(uriResults);
                    setUploadMessageArray(fragment, null);
                    break;
                }

                case UI_REFRESH_PREGRESS_BAR_VIRTUAL_START: {
                    if (fragment.mProgressBar != null) {
                        // Virtual start: while the bar shows 20 or less, set progress to
                        // max(virtual, shown) + 1 every 100 ms and stop at 20. Shown 5 with
                        // virtual 3 gives 6.
                        if (fragment.mProgressBar.getProgress() <= 20) {
                            setVirtualProgress(fragment, Math.max(getVirtualProgress(fragment), fragment.mProgressBar.getProgress()));
                            setVirtualProgress(fragment, getVirtualProgress(fragment) + 1);
                            fragment.setProgress(getVirtualProgress(fragment));
                            fragment.mProgressBar.setVisibility(fragment.createProVisibility(View.VISIBLE));
                            if (getVirtualProgress(fragment) >= 20) {
                                getUIHandler(fragment).removeMessages(UI_REFRESH_PREGRESS_BAR_VIRTUAL_START);
                            } else {
                                getUIHandler(fragment).sendEmptyMessageDelayed(UI_REFRESH_PREGRESS_BAR_VIRTUAL_START, 100);
                            }
                        } else {
                            getUIHandler(fragment).removeMessages(UI_REFRESH_PREGRESS_BAR_VIRTUAL_START);
                        }
                    }
                    break;
                }

                // Virtual end: add 5 to max(virtual, shown) every 50 ms, capped at 100, and hide
                // at 100. From 80 it goes 85, 90, 95, 100, and a fifth message hides the bar.
                case UI_REFRESH_PREGRESS_BAR_VIRTUAL_END: {
                    if (fragment.mProgressBar != null) {
                        int currentProgress = fragment.mProgressBar.getProgress();
                        if (currentProgress >= 100) {
                            callHideProgressBar(fragment);
                        } else {
                            int virtualProgress = Math.max(getVirtualProgress(fragment), currentProgress) + 5;
                            int maxProgress = virtualProgress <= 100 ? virtualProgress : 100;
                            fragment.setProgress(maxProgress);
                            fragment.mProgressBar.setVisibility(fragment.createProVisibility(View.VISIBLE));
                            getUIHandler(fragment).sendEmptyMessageDelayed(UI_REFRESH_PREGRESS_BAR_VIRTUAL_END, 50);
                        }
                    }
                    break;
                }

                // Codes 100 to 103 are forwarded to the loading manager's timeout, activation,
                // fake-timer and fallback-hide handlers.
                case 100: {
                    fragment.h5LoadingMgr.onLoadTimeout();
                    break;
                }
                case 101: {
                    fragment.h5LoadingMgr.onActive((String) msg.obj);
                    break;
                }
                case 102: {
                    fragment.h5LoadingMgr.onFakeTimerFinished();
                    break;
                }
                case 103: {
                    fragment.h5LoadingMgr.onFallbackHide();
                    break;
                }

            }
        }
    }

    // ---- merged from AbsBaseFlexoWebFragment.9.java ----

    protected class FlexoWebChromeClient extends jsbridge.JsWebChromeClient {

        /**
         * Full-screen video state: the view shown by onShowCustomView and its callback, both
         * cleared by exitFullScreen.
         */
        private boolean isFullScreen = false;

        private View videoView = null;

        private WebChromeClient.CustomViewCallback myCallback = null;

        public FlexoWebChromeClient(String interfaceName, Class interfaceClass) {
            super(interfaceName, interfaceClass);
        }

        /**
         * Unless titles are ignored, notifies onReceiveTitle and, for titles that do not look like
         * a URL or a file name, stores the title in the config and the title bar.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(view, title, this, 69312183255561L).isSupported) {
                return;
            }
            super.onReceivedTitle(view, title);
            if (ignoreReceiveTitle) {
                return;
            }
            onReceiveTitle(title);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("AbsBaseEvleNiaFragment", "onReceivedTitle,mTitle=" + title);
            }
            if (isPerfectTitle(title)) {
                evleNiaArgs.setTitle(title);
                getTitleDelegate().setTitle(title);
            }
        }

        /**
         * Shows the message in the app's dialog and cancels the JavaScript result at once, so the
         * page's alert() returns without waiting for a button.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                JsResult result) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result1 = SwordProxy.proxy4Arg(view, url, message, result, this, 69299298353166L);
                if (result1.isSupported) {
                    return (Boolean) result1.result;
                }
            }
            WebViewUtils.showAlertDialog(AbsBaseFlexoWebFragment.this.getActivity(), message);
            result.cancel();
            return true;
        }

        /**
         * The loading manager may consume the event, given whether the load failed. Otherwise this
         * decides which view is visible and animates the real progress.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(view, newProgress, this, 69307888288264L).isSupported) {
                return;
            }
            if (h5LoadingMgr.onProgressChanged(view, newProgress, !TextUtils.isEmpty(mFailURL))) {
                return;
            }
            super.onProgressChanged(view, newProgress);

            kgWebLog.logTrace("onProgressChanged", String.valueOf(newProgress));
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("webprogress", "onProgressChanged newProgress = " + newProgress);
            }
            // At 100% any pending check is replaced. When the load did not fail and both switches
            // allow it, the HTML check runs after the configured delay, or at once when the delay
            // is 0 or less.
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

            // Pages configured without a progress bar show the loading view until 100 and then the
            // web view or the refresh bar; the progress animation below is skipped for them.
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


            // With the refresh switch on, a failed load at 100 shows the refresh bar when
            // needErrorShowRefreshBar allows it. Otherwise the web view is shown, under the new
            // rule only once progress reaches 20.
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
                // Precedence is (new rule && progress >= 20) || !new rule, so the old rule shows
                // the web view at any progress.
                if (isUseNewLoadingRule() && newProgress >= 20 || !isUseNewLoadingRule()) {
                    DebugLog.logDebugPair("h5:loading:log", "2加载进度中展示webview" + " isNeedShowRefresh ->false");
                    showWebView();
                }
            }

            // Progress only moves forward; an event below what the bar already shows is ignored.
            if (mProgressBar != null && mProgressBar.getProgress() <= newProgress
                    && getUIHandler(AbsBaseFlexoWebFragment.this) != null) {
                if (isTimeOut(AbsBaseFlexoWebFragment.this)) {
                    setVirtualProgress(AbsBaseFlexoWebFragment.this, 0);
                    getUIHandler(AbsBaseFlexoWebFragment.this).removeMessages(2);
                    getUIHandler(AbsBaseFlexoWebFragment.this).removeMessages(3);
                } else {
                    if (newProgress < 0) {
                        newProgress = 0;
                    } else if (newProgress > 100) {
                        newProgress = 100;
                    }
                    // Values from 21 to 99 take over from the virtual animation, while 1 to 20
                    // leave it running. At 100 the end animation starts, with virtual progress
                    // reset unless the load came from shouldOverrideUrlLoading.
                    if (newProgress < 100) {
                        if (newProgress > 20) {
                            getUIHandler(AbsBaseFlexoWebFragment.this).removeMessages(2);
                            setProgress(newProgress);
                            mProgressBar.setVisibility(createProVisibility(View.VISIBLE));
                        }
                        getUIHandler(AbsBaseFlexoWebFragment.this).removeMessages(3);
                    } else {
                        sendProgressBarEndMessage(!isOverrideUrl(AbsBaseFlexoWebFragment.this));
                    }
                }
                setCurrentProgress(AbsBaseFlexoWebFragment.this, newProgress);
            }
            // Cleared after each event that gets this far, so the override flag affects only the
            // progress event that follows it.
            setOverrideUrl(AbsBaseFlexoWebFragment.this, false);
        }

        /**
         * Stores the callback, converts the accept types and treats MODE_OPEN_MULTIPLE as
         * multi-select. The camera is never offered from this path, so results come back with code
         * 102 or 104.
         */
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
            setUploadMessageArray(AbsBaseFlexoWebFragment.this, uploadMsg);
            boolean _isCapture = false;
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

        /**
         * A black bitmap as the video poster, instead of the WebView's default placeholder.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 69303593320463L);
                if (result.isSupported) {
                    return (Bitmap) result.result;
                }
            }
            Drawable drawable = new ColorDrawable(Color.BLACK);
            return ImageUtil.drawableToBitmap(drawable);
        }

        /**
         * Undoes onShowCustomView: tells the WebView the view is hidden, removes it, restores the
         * playing bars and portrait orientation, and leaves full screen.
         */
        void exitFullScreen() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69295003385869L).isSupported) {
                return;
            }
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
                        delegate.syncPlayingBarsAnimated(evleNiaArgs.getHasPlayingBar());
                    }
                }
                //恢复为竖屏
                if (AbsBaseFlexoWebFragment.this.getActivity() instanceof AbsFrameworkActivity) {
                    ((AbsFrameworkActivity) AbsBaseFlexoWebFragment.this.getActivity()).notifyOrientation();
                } else {
                    AbsBaseFlexoWebFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                SystemUtils.setFullScreen(AbsBaseFlexoWebFragment.this.getActivity(), false);
            }
        }

        /**
         * True between onShowCustomView and exitFullScreen.
         */
        public boolean isFullScreen() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 69316478222858L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return isFullScreen;
        }

        /**
         * The video view goes over the content, playing bars are hidden and the activity enters
         * full screen.
         */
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
            videoView = view;
            isFullScreen = true;
            myCallback = callback;

            ViewPagerFrameworkDelegate delegate = getDelegate();
            if (delegate != null) {
                delegate.addContentView(view);
                if (AbsBaseFlexoWebFragment.this.hasPlayingBar()) {
                    delegate.syncPlayingBarsAnimated(false);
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

        /**
         * Routes ERROR, TIP and WARNING messages to the page log; other levels are not logged
         * here.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(consoleMessage, this, 69325068157452L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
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
     * Page-load callbacks: updates the fragment's URL, progress, timeout, error, retry and crash
     * state and forwards the events to the statistics collectors.
     */
    protected class EvleNiaViewClient extends DataCollectWebViewClient {

        /**
         * History is updated on the UI thread because the redirect callback may arrive on another
         * thread.
         */
        @Override
        public void onRedirectCallback(final String sourceUrl, final String redirectUrl) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(sourceUrl, redirectUrl, this, 80792631008778L).isSupported) {
                return;
            }
            super.onRedirectCallback(sourceUrl, redirectUrl);
            runOnUITread(new Runnable() {
                @Override
                public void run() {
                    getWebViewHistoryDelegate(AbsBaseFlexoWebFragment.this).onRedirectCallback(sourceUrl, redirectUrl);
                }
            });
        }

        /**
         * Passes every history update on to the history delegate.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy3Arg(view, url, isReload, this, 80796925976075L).isSupported) {
                return;
            }
            super.doUpdateVisitedHistory(view, url, isReload);
            getWebViewHistoryDelegate(AbsBaseFlexoWebFragment.this).updateVisitedHistory(view, url, isReload);
        }

        /**
         * Page-command URLs go only to the bridge. Other resources are first offered to the bridge
         * and passed to super only when it declines.
         */
        @Override
        public void onLoadResource(WebView webView, String url) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(webView, url, this, 80831285714955L).isSupported) {
                return;
            }
            if (isExtensionCommandScheme(url)) {
                handJSBridgeScheme(url);
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.d("JSBridge", "onLoadResource=" + url);
                }
                if (handJSBridgeScheme(url)) {
                    return;
                }
                super.onLoadResource(webView, url);
            }
        }

        /**
         * 判断是否需要忽略网页加载完成回调
         */
        private boolean isPageFinishedIgnoreUrl(String url) {
            // Pages that are not sent to processHTML: one payment host and the URLs isFitPattern
            // matches.
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 80818400813064L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            if (TextUtils.isEmpty(url))
                return false;

            if (url.startsWith("https://mclient.alipay.com")) {
                return true;
            }

            if (isFitPattern(url)) {
                return true;
            }

            return false;
        }

        /**
         * The pattern accepts http or https, any number of dotted subdomains, then one of two
         * listed domains and anything after it. It is compiled on every call.
         */
        private boolean isFitPattern(String url) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 80822695780361L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            String regex = "((http|https)://)(([a-zA-z0-9]+\\.){0,})((taobao.com)|(tmall.com)).*";
            Pattern pattern = Pattern.compile(regex);
            return pattern.matcher(url).matches();
        }

        /**
         * Order: stage 3, then the red-warning outcome when progress is 100; the loading manager
         * may then consume the event. Otherwise it calls the listener, runs the http-only steps
         * (HTML capture, timeout removal, end animation), then history and visibility, and finally
         * injects the bridge again.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(view, url, this, 80826990747658L).isSupported) {
                return;
            }
            // 记录耗时节点
            calculateRecordLoadTime(3);

            offlinePage.logPageStage("\u9875\u9762\u52a0\u8f7d\u7ed3\u675f\u56de\u8c03\uff08\u4e0d\u4ee3\u8868\u4e1a\u52a1\u6210\u529f\uff09", 0);
            kgWebLog.logTrace("onPageFinished", url);

            if (DebugLog.isDebug()) {
                DebugLog.i("AbsBaseEvleNiaFragment", "onPageFinished : url = " + url);
                DebugLog.i("AbsBaseEvleNiaFragment", "onPageFinished : mFailURL = " + mFailURL);
            }

            if (DebugLog.isDebug()) {
                DebugLog.e("newloading:step", "onPageFinished\uff1a" + url);
            }

            // The finished URL becomes the active one even if it is not http.
            mActiveURL = url;
            // 进度条加载到100时（即使失败页也可能 100%）
            if (mWebView != null && mWebView.getProgress() == 100) {
                if (mProgressBar != null) {
                    mProgressBar.finishLoading();
                }

                if (h5YellowStatisticsUtil != null) {
                    h5YellowStatisticsUtil.recordPagerFinishedTime();
                }

                if (mH5PointTime != null) {
                    // 网页加载完毕
                    mH5PointTime.setPageFinishedTime();
                }

                // Under the new loading rule, a finish while the entry flow has started is
                // reported as a timeout; otherwise the load is a success unless mFailURL is set.
                if (getLoadInfo(AbsBaseFlexoWebFragment.this) != null
                        && getLoadInfo(AbsBaseFlexoWebFragment.this).getUrlInfo()) {
                    if (isUseNewLoadingRule()) {
                        if (h5EntryInfo != null && h5EntryInfo.started) {
                            h5RedWarnUploadTimeout();
                        } else {
                            if (TextUtils.isEmpty(mFailURL)) {
                                h5RedWarnPageFinish();
                            } else {
                                // mFailURL 不为空表示加载失败
                                h5RedWarnUpload(false, "", "");
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(mFailURL)) {
                            h5RedWarnPageFinish();
                        } else {
                            // mFailURL 不为空表示加载失败
                            h5RedWarnUpload(false, "", "");
                        }
                    }
                }
            }

            // A consumed event skips everything below, including the HTML capture and the bridge
            // injection.
            if (h5LoadingMgr.onPageFinished(url, !TextUtils.isEmpty(mFailURL))) {
                return;
            }

            if (onWebViewRequestListener != null) {
                onWebViewRequestListener.onPageFinished();
            }
            // Non-http URLs stop here, so mFinishedUrl only ever holds a URL starting with "http".
            if (!url.startsWith("http")) {
                return;
            }
            setFinishedUrl(AbsBaseFlexoWebFragment.this, url);

            super.onPageFinished(view, url);
            // The injected script sends the page HTML and location back through
            // window.external.processHTML.
            if (!isPageFinishedIgnoreUrl(url)) {
                // 把页面的 html 交给 JS 接口处理
                AbsBaseFlexoWebFragment.this.loadUrl(
                        "javascript:window.external.processHTML('<head>"
                                + "' + "
                                + "document.getElementsByTagName('html')[0].innerHTML+'"
                                + "</head>','<head>'+document.location+'" + "</head>');");
            }
            // 记录耗时节点
            calculateRecordLoadTime(14);

            // 移除超时消息
            if (mWebView != null && mWebView.getProgress() == 100) {
                getWorkScheduler(AbsBaseFlexoWebFragment.this).removeInstructions(1);
                sendProgressBarEndMessage(true);
            }

            onLoadFinished(url);

            getWebViewHistoryDelegate(AbsBaseFlexoWebFragment.this).onPageFinished(view, url);

            try {
                // sp_web_error defaults to true, so unless that preference is false every finish
                // goes to the error-code hook instead of showWebView here.
                if (TextUtils.isEmpty(mFailURL)
                        && !PreferenceUtils.getBoolean(AppState.getContext(), "sp_web_error", true)) {
                    showWebView();
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.e("AbsBaseEvleNiaFragment",
                                "onPageFinished mFailURL " + mFailURL + "  " + PreferenceUtils.getBoolean(
                                        getActivity(), "sp_web_error", true));
                    }
                    onPageFinishedAndGetErrorHttpCodeSendApm();
                }
            } catch (Exception e) {
                DebugLog.printException(e);
                if (DebugLog.debugEnabled) {
                    DebugLog.e("AbsBaseEvleNiaFragment", "onPageFinished Exception");
                }
            }
            // The bridge is injected again after each finish.
            addJavascriptInterface();
        }

        /**
         * Page-command URLs are only dispatched. Otherwise this sets the offline-package header
         * info, syncs cookies, starts the timers, the red-warning record and the five-minute
         * timeout, clears the old rendering and records the URL.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy3Arg(view, url, bitmap, this, 80835580682252L).isSupported) {
                return;
            }
            if (isExtensionCommandScheme(url)) {
                handJSBridgeScheme(url);
                return;
            }

            if (getPageExtension2(AbsBaseFlexoWebFragment.this) != null) {
                getPageExtension2(AbsBaseFlexoWebFragment.this).setHeaderInfo(url, getPidForOfflinePkgMode());
            }

            super.onPageStarted(view, url, bitmap);
            offlinePage.onPageStart(url);

            // 记录耗时节点
            calculateRecordLoadTime(2);

            // 更新cookie
            WebCookieHelper.syncCookies(getWebView(), url);

            kgWebLog.setPageUrl(url);
            kgWebLog.logTrace("onPageStarted", url);
            h5LoadingMgr.onPageStarted(url);

            if (DebugLog.isDebug()) {
                DebugLog.e("AbsBaseEvleNiaFragment",
                        "onPageStarted mCurrentURL: " + getCurrentURL(AbsBaseFlexoWebFragment.this));
                DebugLog.i("AbsBaseEvleNiaFragment", "onPageStarted mActiveURL: " + mActiveURL);
                DebugLog.i("AbsBaseEvleNiaFragment", "onPageStarted new URL: " + url);
                DebugLog.e("AbsBaseEvleNiaFragment",
                        "onPageStarted new mVirtualProgress: " + getVirtualProgress(AbsBaseFlexoWebFragment.this));
            }

            if (mProgressBar != null) {
                // 如果当前为新网页页面
                if (getVirtualProgress(AbsBaseFlexoWebFragment.this) == 0) {
                    startTimerForH5PKG();
                }
            }

            if (mH5PointTime != null) {
                // 开始加载网页
                mH5PointTime.setPageStartedTime();
            }

            if (null != h5YellowStatisticsUtil) {
                h5YellowStatisticsUtil.setPageUrl(TextUtils.isEmpty(url) ? mEnterURL : url);
                h5YellowStatisticsUtil.recordPagerStartedTime();
            }
            setNeedErrorShowRefreshBarFlag(AbsBaseFlexoWebFragment.this, true);

            onLoadStarted(url);

            h5RedWarnStart(url);

            if (mProgressBar != null) {
                if (mH5PointTime != null) {
                    mH5PointTime.setStartedTime(mProgressBar.getStartTimeTm());
                }
                mProgressBar.startLoading();
                mProgressBar.setStartUrlForce(TextUtils.isEmpty(url) ? mEnterURL : url);
            }

            // 消息 1 为加载超时检测，5 分钟后触发
            if (!getWorkScheduler(AbsBaseFlexoWebFragment.this).hasInstructions(1)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.i("AbsBaseEvleNiaFragment", "mWorkerHandler does not has message");
                }

                setTimeOut(AbsBaseFlexoWebFragment.this, false);
                getWorkScheduler(AbsBaseFlexoWebFragment.this).removeInstructions(1);
                getWorkScheduler(AbsBaseFlexoWebFragment.this).sendEmptyInstructionDelayed(1, 300000L);
            }
            // 当打开一个新网址时，必须将旧网址所占的资源释放
            if (null != mWebView) {
                mWebView.clearView();
                mWebView.invalidate();
            }
            // mCurrentURL keeps only http URLs, while mActiveURL takes any scheme.
            if (KugouWebUtils.isHttpUrl(url)) {
                setCurrentURL(AbsBaseFlexoWebFragment.this, url);
            }
            mActiveURL = url;

            if (evleNiaArgs != null) {
                // The title bar is hidden once per fragment, on the first start that does not
                // follow a failure.
                if (evleNiaArgs.getHideTitleBar() && !isInitHideTitle(AbsBaseFlexoWebFragment.this)
                        && TextUtils.isEmpty(mFailURL)) {
                    setInitHideTitle(AbsBaseFlexoWebFragment.this, true);
                    changeTitleBarHide(evleNiaArgs.getHideTitleBar(), evleNiaArgs.getShowTitleBackArrow());
                }
            }
            if (DebugLog.isDebug()) {
                DebugLog.e("AbsBaseEvleNiaFragment", "onPageStarted mActiveURL: " + mActiveURL);
            }

        }

        /**
         * Records stage 6 and logs the status. Only the main frame, or a request for the page's
         * own URL, affects the page state.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy3Arg(view, request, errorResponse, this, 80809810877966L).isSupported) {
                return;
            }
            super.onReceivedHttpError(view, request, errorResponse);
            // 记录耗时节点
            calculateRecordLoadTime(6);

            String url = request.getUrl() == null ? "" : request.getUrl().toString();
            int statusCode = errorResponse == null ? 0 : errorResponse.getStatusCode();
            kgWebLog.logResponseError("onReceivedHttpError", String.valueOf(statusCode), url);

            // With refresh on, the page URL is marked failed. A 521 from one listed host is
            // excluded from that, but it is still reported below.
            if (request.isForMainFrame() || (!TextUtils.isEmpty(view.getUrl()) && TextUtils.equals(url, view.getUrl()))) {
                offlinePage.logPageStage("\u4e3b\u6587\u6863HTTP\u51fa\u9519", statusCode);

                boolean needWhitUrl = errorResponse != null && errorResponse.getStatusCode() == 521 && url.startsWith("https://beian.miit.gov.cn/");

                if (isNeedShowRefresh(AbsBaseFlexoWebFragment.this) && !needWhitUrl) {
                    mFailURL = TextUtils.isEmpty(view.getUrl()) ? url : view.getUrl();
                    if (DebugLog.isDebug()) {
                        DebugLog.i("AbsBaseEvleNiaFragment", "onReceivedHttpError mFailURL=" + mFailURL);
                    }
                }

                h5RedWarnUpload(false, String.valueOf(statusCode), errorResponse == null ? "" :
                        errorResponse.getReasonPhrase());

            }

            onWebViewReceivedError(request.getUrl() != null ? request.getUrl().toString() : "", statusCode);
        }

        /**
         * The refresh bar is suppressed for SSL failures, and the fragment's presenter decides how
         * to proceed.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy3Arg(view, handler, error, this, 80839875649549L).isSupported) {
                return;
            }
            // 记录耗时节点
            calculateRecordLoadTime(8);

            kgWebLog.logTrace("onReceivedSslError", error == null ? "" : error.getUrl());

            setNeedErrorShowRefreshBarFlag(AbsBaseFlexoWebFragment.this, false);
            AbsBaseFlexoWebFragment.this.onReceivedSslError(view, handler, error);
            if (DebugLog.isDebug()) {
                DebugLog.i("AbsBaseEvleNiaFragment", "onReceivedSslError old mFailURL=" + mFailURL);
            }
        }

        /**
         * Returns true so the app keeps running after the renderer dies. The extension is
         * destroyed, the crash is counted and the HTML checks and hints are stopped.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, final RenderProcessGoneDetail detail) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(view, detail, this, 80844170616846L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            if (getPageExtension2(AbsBaseFlexoWebFragment.this) != null) {
                getPageExtension2(AbsBaseFlexoWebFragment.this).destroy();
            }

            // 记录耗时节点
            calculateRecordLoadTime(9);

            DebugLog.i("AbsBaseEvleNiaFragment", "onRenderProcessGone: " + mActiveURL);
            onWebViewRenderProcessGone();

            setNeedErrorHtmlCheck(AbsBaseFlexoWebFragment.this, false);
            removeAllWeakHintMsgsInFuture();

            if (whiteScreenUtil != null) {
                whiteScreenUtil.setExtraInfo("onRenderProcessGone");
                whiteScreenUtil.release();
            }
            // Sets the flag for the next handleRenderProcessGoneRetry; a hidden page makes its
            // decision when it becomes visible again.
            isNeedShowRenderProgressGoneRetry = true;
            if (isPageStatusVisible()) {
                h5RedWarnRenderProcessGone();
                handleRenderProcessGoneRetry(true);
            }
            return true;
        }

    

        public EvleNiaViewClient() {}

        /**
         * Lets WebSafeUtil return a replacement response or null for each request; super is used
         * only when that call throws.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(view, url, this, 80788336041481L);
                if (result.isSupported) {
                    return (WebResourceResponse) result.result;
                }
            }
            if (isExtensionCommandScheme(url)) return null;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "shouldInterceptRequest: " + url);
            }
            kgWebLog.logResourceLoad("shouldInterceptRequest", url);
            try {
                return WebSafeUtil.interceptUnsafeRequest(url);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Legacy main-frame error callback. It tries a retry URL through shouldOverrideUrlLoading;
         * otherwise it reports, cancels the timeout, marks the URL failed and ends the progress.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy4Arg(view, errorCode, description, failingUrl, this, 80814105845263L).isSupported) {
                return;
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
            calculateRecordLoadTime(7);
            kgWebLog.logTrace("onReceivedError2", "," + "code: " + errorCode + "url: " + failingUrl);
            offlinePage.logPageStage("页面加载错误回调", errorCode);
            onWebViewReceivedError(failingUrl, errorCode);
            onLoadError(failingUrl);
            // An empty retry URL means the strategy has no retry left for this failing URL.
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
                // ERROR_UNSUPPORTED_SCHEME (-10), from a link with an unknown scheme, does not
                // mark the page failed.
                if (errorCode != -10) {
                    mFailURL = failingUrl;
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logErrorPair("AbsBaseEvleNiaFragment", "onReceivedError old mFailURL=" + mFailURL);
                    }
                }
                sendProgressBarEndMessage(true);
                // The red warning is uploaded only when the failing URL is the page's own URL.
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

        /**
         * On API 23 and later, super passes main-frame errors to the legacy overload above; this
         * override itself only records stage 5 and logs.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy3Arg(view, request, error, this, 80805515910669L).isSupported) {
                return;
            }
            super.onReceivedError(view, request, error);
            calculateRecordLoadTime(5);
            int errorCode = (error == null) ? 0 : error.getErrorCode();
            String url = (request != null && request.getUrl() != null) ? request.getUrl().toString() : "";

            kgWebLog.logTrace("onReceivedError1", "," + "code: " + errorCode + "url: " + url);
            if (request != null && request.isForMainFrame()) {
                offlinePage.logPageStage("主文档加载出错", errorCode);
            }
            onWebViewReceivedError(url, errorCode);
        }

        /**
         * Only rewrites responses that super produced. For GET https requests to the package host,
         * for a managed package with plain path segments, Cache-Control is replaced by no-store so
         * that the WebView cache does not keep package files.
         */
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

            if ("GET".equalsIgnoreCase(request.getMethod())) {
                Uri uri = request.getUrl();
                if (uri != null && "https".equals(uri.getScheme()) && "h5pkg.example".equals(uri.getEncodedAuthority())) {
                    String pid = H5PackageResolver.getPackageId(uri.toString());
                    if (com.zaltatro.android.app.miniapp.utils.H5OfflinePkgManager.isValidPid(pid) && !"local".equals(pid)) {
                        List<String> segments = uri.getPathSegments();
                        for (String seg : segments) {
                            // Any dot segment or slash inside a segment leaves the response
                            // unchanged.
                            if (".".equals(seg) || "..".equals(seg) || seg.contains("/") || seg.contains("\\")) {
                                return response;
                            }
                        }

                        if (!com.zaltatro.android.app.miniapp.utils.H5OfflinePkgManager.getInstance().isPidManaged(pid)) {
                            return response;
                        }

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

        /**
         * http and https URLs are always loaded by this code, which returns true, after the retry
         * strategy and signing rewrite them. Other schemes: intent is swallowed, known third-party
         * schemes open externally, tel and sms are handled, content and file go to WebSafeUtil,
         * about and one app scheme go to the WebView, anything else is reported and blocked.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(view, url, this, 80801220943372L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }

            if (isExtensionCommandScheme(url)) {
                return handJSBridgeScheme(url);
            }

            // The loading manager sees every override, including ones that end up refused below.
            h5LoadingMgr.onUrlOverride(view, url);

            if (mWebView == null) {
                return false;
            }

            if (TextUtils.isEmpty(url)) {
                return false;
            }

            if (handJSBridgeScheme(url)) {
                return true;
            }

            if (KugouWebUtils.isHttpUrl(url)) {
                calculateRecordLoadTime(4);
                AbsBaseFlexoWebFragment.setOverrideUrl(AbsBaseFlexoWebFragment.this, true);
                String js = WebViewUtils.appendSignParams(AbsBaseFlexoWebFragment.getWebViewACKRetryStrategy(AbsBaseFlexoWebFragment.this).buildRetryUrl("AbsBaseEvleNiaFragment", url));
                js = appendHttpGrayParameter(js);
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "shouldOverrideUrlLoading url is " + js);
                // Trusted URLs get a Referer header: a fixed one for one listed shop, otherwise
                // the current page URL, which is also kept in kanYouzanToWeixinReferer.
                if (KugouWebUtils.isTrustedUrl(js)) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    if (WebViewUtils.isSuningUrl(evleNiaArgs)) {
                        extraHeaders.put("Referer", "https://m.suning.com");
                    } else {
                        kanYouzanToWeixinReferer = mWebView.getUrl();
                        extraHeaders.put("Referer", mWebView.getUrl());
                    }
                    mWebView.loadUrl(js, extraHeaders);
                } else {
                    // With a custom user agent set, untrusted http URLs are left to the WebView to
                    // load itself.
                    if (!TextUtils.isEmpty(kanSalesUA)) {
                        return false;
                    } else {
                        if (WebUrlHeader.hasAllowedPrefix(js)) {
                            mWebView.loadUrl(js, WebUrlHeader.buildHeaders(js));
                        } else {
                            mWebView.loadUrl(js);
                        }
                    }
                }
                resetCallBack();
                return true;
            }
            String lowerCaseUrl = url.toLowerCase();
            if (lowerCaseUrl.startsWith("intent://")) {
                return true;
            } else if (OtherSchemeUtils.canHandleScheme(url)) {
                if (DebugLog.getLogcatEnabled() && DebugLog.anyLogEnabled)
                    DebugLog.logErrorPair("AbsBaseEvleNiaFragment", "shouldOverrideUrlLoading isOtherScheme is " + url);
                getJumpThirdAppManager().openSchemeWithCallback(url, getUrl(), getSourcePath(), AbsBaseFlexoWebFragment.getUninstalledAppJumpActionCall(AbsBaseFlexoWebFragment.this));
                return true;
            } else if (KugouWebUtils.handleTelOrSmsUrl(AbsBaseFlexoWebFragment.this, url)) {
                return true;
            } else if (lowerCaseUrl.startsWith("content://")) {
                return WebSafeUtil.shouldBlockNavigation(2, lowerCaseUrl);
            } else if (lowerCaseUrl.startsWith("file://")) {
                return WebSafeUtil.shouldBlockNavigation(1, lowerCaseUrl);
            } else if (lowerCaseUrl.startsWith("about://")) {
                return false;
            } else if (lowerCaseUrl.startsWith("kugou://")) {
                return false;
            } else {
                ERM.getInstance().report(11915342, url);
                return true;
            }
        }
}
}
