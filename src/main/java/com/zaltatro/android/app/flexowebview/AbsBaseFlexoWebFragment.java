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
import com.zaltatro.common.utils.AdjustResizeBugFix;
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
import entry.H5EntryInfo;
import loadinfo.LoadInfo;
import thirdapp.ThirdAppManager;
import http.proxy.PageChangeProxyController;
import proxyevent.ShareResultEvent;

@SuppressLint("SetJavaScriptEnabled")
public abstract class AbsBaseFlexoWebFragment extends DelegateFragment implements IKugouTingWebCallback,
        IKGEvleNiaFragment, IFlexContract.IView {

    /**
     * Static, so it is shared by every instance of this fragment in the process, not tracked per
     * page.
     */
    public static boolean isEvleNiaFragmentShow;

    class ScreenStatusReceiver extends BroadcastReceiver {
        String SCREEN_ON = "android.intent.action.SCREEN_ON";
        String SCREEN_OFF = "android.intent.action.SCREEN_OFF";

        @Override
        public void onReceive(Context context, Intent intent) {
            // When the switch table exists and the proxy reports the call as supported, the body
            // below is skipped. Every method here starts with the same guard.
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 71330817914383L).isSupported) {
                return;
            }
            // Screen on reports status false and screen off reports status true to the page. Any
            // other action is ignored.
            if (SCREEN_ON.equals(intent.getAction())) {
                AbsBaseFlexoWebFragment.this.loadUrl("javascript:KgWebMobileCall.lockScreenStatus({status:false})");
            } else if (SCREEN_OFF.equals(intent.getAction())) {
                AbsBaseFlexoWebFragment.this.loadUrl("javascript:KgWebMobileCall.lockScreenStatus({status:true})");
            }
        }
    }

    class CommReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intent, this, 68062347753486L).isSupported) {
                return;
            }
            String action = intent.getAction();

            // Login and logout both resync cookies the same way, so the page sees the current
            // account state either way.
            if ("com.zaltatro.android.user_login_success".equals(action)) {
                WebCookieHelper.syncCookies(getWebView(), null);
            } else if ("com.zaltatro.android.user_logout".equals(action)) {
                WebCookieHelper.syncCookies(getWebView(), null);
            }
        }
    }

    public interface OnWebViewListener {
        void onPageFinished();
    }

    public static final String EXTRA_CAN_BACK_WEB = "can_back_web";
    public static final String EXTRA_CAN_GO_BACK = "can_go_back";
    /**
     * The file chooser and image picker request codes must stay distinct from each other, since
     * they tell the returned results apart.
     */
    private static final int FILECHOOSER_RESULTCODE_ARRAY = 102;
    private static final int FILECHOOSER_RESULTCODE_SINGLE = 101;
    private static final int IMAGE_PICKER_MULTI = 104;
    private static final int IMAGE_PICKER_SINGLE = 103;
    private static final int TIME_OUT_LONG = 300000;
    public static final int WEB_ADJUST_DEFAULT = -1;
    public static final int WEB_ADJUST_NEED = 1;
    public static final int WEB_ADJUST_NOT = 0;
    private AdjustResizeBugFix adjustResizeUtil;
    public View emptyView;
    protected boolean enableGdtJsBridge;
    protected IFlexContract.IEvleNiaLoadPresenter<IFlexContract.IView> flexLoadPresenter;
    protected IFlexContract.IPresenter<IFlexContract.IView> flexPresenter;
    protected EvleNiaArgsHelper.Args evleNiaArgs;
    protected FlexoWebChromeClient flexoWebChromeClient;
    protected H5YellowStatistics h5YellowStatistics;
    public int[] imageRatioXYArray;
    protected KGProgressDialog innerNavigateProgress;
    private boolean isNeedH5RedStatistics;
    protected String kanSalesUA;
    protected String kanYouzanToWeixinReferer;
    private String lastCheckErrorHtmlUrl;
    private LoadInfo loadInfo;
    protected KG11MessageLoadingView loadingIcon;
    protected LinearLayout loadingWrapper;
    private ComponentCallbacks2 mComponentCallbacks2;
    public int mCurrentStatus;
    protected String mFailURL;
    protected H5PointTime mH5PointTime;
    private boolean mIsInitProxy;
    private boolean mIsLoadProxy;
    protected JavaWebExternal mJavaWebExternal;
    protected JSBridge mJsBridge;
    protected View mLlFelxo;
    private PageChangeProxyController mPageProxyMgr;
    protected SkinCommonProgressBar mProgressBar;
    private MessageDialog mResetLoadDialog;
    protected String mSourcePath;
    private ThirdAppManager mThirdAppManager;
    private UIHandler mUIHandler;
    private Action1<Boolean> mUninstalledAppJumpActionCall;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;
    protected WebView mWebView;
    private EvleNiaViewClient mWebViewClient;
    protected int mWebViewScrollHeight;
    protected OnWebViewListener onWebViewRequestListener;
    /**
     * mFinishedUrl and pageExtension are volatile because they may be read off the thread that
     * writes them.
     */
    private volatile WebPageExtension pageExtension;
    private IWebViewACKRetryStrategy webViewACKRetryStrategy;
    private IWebViewCallBack webViewCallBack;
    protected WhiteScreenUtil whiteScreenUtil;
    private WorkScheduler workScheduler;
    private final String TAG;
    protected boolean canBackWeb;
    public WebViewLogger kgWebLog;
    public H5EntryInfo h5EntryInfo;
    public H5LoadingManager h5LoadingMgr;
    protected boolean canGoBack;
    protected String mEnterURL;
    private String mCurrentURL;
    protected String mActiveURL;
    final OfflinePageHelper offlinePage;
    private int mCurrentProgress;
    private int mVirtualProgress;
    private boolean isOverrideUrl;
    private boolean isTimeOut;
    private boolean isAllowPermissionRequest;
    private volatile String mFinishedUrl;
    private boolean isInitWebViewSetting;
    private WebViewHistoryDelegate mWebViewHistoryDelegate;
    protected boolean ignoreReceiveTitle;
    private boolean isFirstResume;
    private boolean isFirstSetUserVisibleHint;
    private boolean isPresenterInit;
    private boolean isDestory;
    private Rect mIgnoredRect;
    private Rect mOriginalIgnoredRect;
    protected int mOnScrollState;
    protected boolean isFirstLoading;
    ScreenStatusReceiver mScreenStatusReceiver;
    private int isWebAdjustResize;
    private boolean needErrorShowRefreshBarFlag;
    private boolean isNeedShowRefresh;
    private long isNeedErrorHtmlDelay;
    private boolean isNeedErrorHtmlSwitch;
    private boolean isNeedErrorHtmlCheck;
    private final int MAX_CRASH_AUTO_RETRY_COUNT;
    private final int MAX_CRASH_RETRY_COUNT;
    private int currentRetryCount;
    public boolean isRenderProcessGone;
    protected int renderProcessGoneRetryType;
    protected int isNeedRenderProcessGoneRetryVer;
    protected int isNeedRenderProcessGoneRetry;
    private boolean isInitHideTitle;
    private long fragmentInitTime;
    private long createTime;
    private long fragmentInitTime1;
    private long fragmentInitTime2;
    protected boolean isReloadWeb;
    protected String webViewHash;
    protected boolean isNeedShowRenderProgressGoneRetry;
    private boolean lastIsVisible;
    private CommReciever commReciever;
    private boolean canSlide;
    private long lastCallbackTimeStamp;
    private boolean mSslErrorCanProceed;
    protected boolean forbinPro;
    private int currentMenuPosition;

    public AbsBaseFlexoWebFragment() {
        TAG = "AbsBaseEvleNiaFragment";
        canBackWeb = false;
        kgWebLog = new WebViewLogger("[H5]", hashCode());
        h5EntryInfo = new H5EntryInfo();
        h5LoadingMgr = new H5LoadingManager();
        canGoBack = true;
        // The URL fields start as empty strings rather than null.
        mEnterURL = "";
        mCurrentURL = "";
        mActiveURL = "";
        offlinePage = new OfflinePageHelper();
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
        // Starts at -1, which equals WEB_ADJUST_DEFAULT.
        isWebAdjustResize = -1;
        needErrorShowRefreshBarFlag = true;
        isNeedShowRefresh = false;
        isNeedErrorHtmlDelay = 1500L;
        isNeedErrorHtmlSwitch = false;
        isNeedErrorHtmlCheck = true;
        // The automatic retry limit (1) is lower than the overall retry limit (2).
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
        // A starting value of 1 means the menu counts as closed until a ReservedBlockD event
        // reports otherwise.
        currentMenuPosition = 1;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder flagHolder) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(flagHolder, this, 78615082556943L).isSupported) {
            return;
        }
        if (flagHolder == null) {
            return;
        }
        // The flag is stored even when there is no delegate yet, so later code can read the latest
        // sticky value.
        canSlide = flagHolder.enabled;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "onEventMainThread: canSlideExit=" + canSlide);
        }
        if (getContext() != null && getContext().getDelegate() != null) {
            getContext().getDelegate().setSlideEnable(getFrameworkFragment(), canSlide);
        }
    }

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
        // A failed registration is only reported and attach goes on. In that case none of the
        // @Subscribe handlers, sticky or not, receive events.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexScalePair indexScalePair) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(indexScalePair, this, 78623672492041L).isSupported) {
            return;
        }
        // The handler returns here when emptyView is null, even on the swipe-back-activity path
        // that never touches emptyView.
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
                    if (indexScalePair.getScale() > 0) {
                        height = SystemUtils.dip2px(getContext(), (float) indexScalePair.getScale())
                                + SystemUtils.getStatusBarHeight(AppState.getContext())
                                + (int) getContext().getResources().getDimension(R.dimen.common_title_bar_height);
                    } else {
                        height = getResources().getDisplayMetrics().heightPixels / 3;
                    }
                    mIgnoredRect.set(0, 0, getResources().getDisplayMetrics().widthPixels, height);
                    // Keeps an untouched copy of the blocked rect, because mIgnoredRect is the
                    // instance passed on and may be changed later.
                    mOriginalIgnoredRect.set(mIgnoredRect);
                    addIgnoreRect(mIgnoredRect);
                } else {
                    // Removing the WebView first leaves only emptyView blocking the gesture. Its
                    // height is the scaled value alone, without the status or title bar.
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
            case 2:
                // nothing blocks the swipe-back gesture
                if (getActivity() instanceof KGSwipeBackActivity) {
                    // Removes the same rect instance that cases 0 and 1 added, so mIgnoredRect
                    // must not be replaced with a new object.
                    removeIgnoreRect(mIgnoredRect);
                } else {
                    removeIgnoredView(emptyView);
                    removeIgnoredView(mWebView);
                }
                break;
            // Any index other than 0, 1 or 2 leaves the current blocked area unchanged.
            default:

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SongListEvent songListEvent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(songListEvent, this, 78980154782732L).isSupported) {
            return;
        }
        if (mWebView != null) {
            try {
                // The script goes through safeLoadJs here, unlike the other event handlers, which
                // pass raw script URLs.
                mWebView.loadUrl(safeLoadJs("javascript:KgWebMobileCall.closeTopStatus()"));
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareResultEvent shareResultEvent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(shareResultEvent, this, 78984449750029L).isSupported) {
            return;
        }

        if (mWebView != null) {
            try {
                // Sends an object literal such as
                // {"status":1,"data":{"netInfo":...,"netType":...}} straight into the script call.
                // The JSON text must therefore stay a valid JavaScript expression.
                JSONObject json = new JSONObject();
                json.put("status", 1);
                JSONObject jsonData = new JSONObject();
                jsonData.put("netInfo", NetworkUtils.getNetInfo());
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipPageCloseEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 78997334652424L).isSupported) {
            return;
        }
        // A page held after payment is never finished, whatever its page id.
        if (isHoldPageAfterPay(event)) {
            return;
        }
        // Only page ids 4 and 1 close this fragment. Other ids are ignored.
        if (event.getPageId() == 4 || event.getPageId() == 1) {
            finish();
        }

    }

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
        // An empty preload key never matches, so events carry timing only to the fragment whose
        // arguments produced the same key.
        if (!TextUtils.isEmpty(key) && TextUtils.equals(key, songEvent.getKey())) {
            // The four offline-package timestamps are copied only when a timing holder exists.
            // Otherwise the event is dropped.
            if (mH5PointTime != null) {
                mH5PointTime.setOfflinePkgQueryStartTime(songEvent.getOfflinePkgQueryStartTime());
                mH5PointTime.setOfflinePkgQueryEndTime(songEvent.getOfflinePkgQueryEndTime());
                mH5PointTime.setOfflinePkgDownLoadStartTime(songEvent.getOfflinePkgDownLoadStartTime());
                mH5PointTime.setOfflinePkgDownLoadEndTime(songEvent.getOfflinePkgDownLoadEndTime());
            }
        }
    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainPageShownEvent mainPageShownEvent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(mainPageShownEvent, this, 79010219554315L).isSupported) {
            return;
        }

        // Reuses the last stored menu position rather than querying it again, so a menu change
        // seen while mWebView was null is not reflected here.
        if (mWebView != null) {
            mWebView
                    .loadUrl("javascript:KgWebMobileCall.sidebarStatus("
                            + getSidebarStatus(1, currentMenuPosition) + ")");
        }
    }
}
