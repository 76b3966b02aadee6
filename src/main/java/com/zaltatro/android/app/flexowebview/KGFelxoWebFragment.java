/*
 * Hosts a WebView page whose url and options come from the fragment arguments. onAttach parses
 * them and builds the logic proxy mProxy, createRootView adds a preloaded or new WebView, and
 * onFirstLoadWebView loads the url. App changes reach the page as KgWebMobileCall JavaScript calls
 * sent through loadUrl; EventBus handlers, a player broadcast receiver and lifecycle callbacks
 * drive them. Page requests for title, status bar, full screen and play bar state come in through
 * overridden callbacks and are applied on the UI thread. Many methods first ask SwordProxy, and
 * return its result when SwordSwitches.switches1 is set and the call isSupported.
 */
package com.zaltatro.android.app.flexowebview;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;

import app.event.ForegroundChangeEvent;
import app.broadcast.BroadcastUtils;
import bwc.H5Bwc;
import com.zaltatro.android.app.AdaptiveFragmentHelper;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.delegate.TitleOnlyBackDelegate;
import com.zaltatro.android.skin.widget.SkinPreviewWebDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.datacollect.util.DataCollectState;
import com.zaltatro.common.datacollect.util.DataCollectReporter;
import com.zaltatro.common.userCenter.IdCountRecord;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.statusbar.StatusBarUtil;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.common.widget.BaseWebView;
import com.zaltatro.common.widget.KGLoadFailureCommonViewForWeb;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.tasksys.TaskChangedEvent;
import com.zaltatro.page.framework.persistable.FragmentPersistableEx;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;
import pageevent.FlexoPageEvent;
import app.data3.PlayingBarStateEvent;
import app.holder.PlayerDiyFinishedEvent;
import app.payload.MessageEventInfo;
import app.payload.ZtcTaskRegisterEvent;
import webloading.RemoveFirstLoadingEvent;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.evvivo.event.WebStatusEvent;
import com.zaltatro.common.base.uiframe.FragmentViewBase;
import com.zaltatro.common.benchmark.DeviceLevelUtil;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.useraccount.UpdateCompleteEvent;
import com.zaltatro.common.userCenter.UserStateEvent;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import app.data3.IntHolder;
import app.floatball.WebFragmentCloseEvent;
import holder.Label;
import org.json.JSONArray;
import app.payload.BooleanHolder;
import app.payload.NameHolder;
import preload.WebViewPreloader;
import refresh.RefreshEventA;
import refresh.RefreshEventB;
import app.stats.EasyTraceReporter;
import events.TitleVisibilityEvent;
import app.userinfo.NameplateEvent;
import userinfo.UserInfoEvent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.zaltatro.android.app.IMediaActivity;
import com.zaltatro.android.app.flexowebview.input.KeyboardHeightAdjuster;
import com.zaltatro.common.skinpro.widget.SkinCommonProgressBar;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.fanxing.base.IWebDialogCallBack;
import com.zaltatro.galnovel.web.IKGXSonicSessionWrapper;
import app.context2.AppState;
import app.floatball.FloatBallManager;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.WindowInsets;
import account.StringPair;
import app.device.WebCallbackRegistry;
import app.userinfo.LoginStatusEvent;
import app.userinfo.SlideCodeResultEvent;
import apm.ApmClient;
import com.zaltatro.android.app.flexowebview.input.WebQaInputPanel;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.player.queuelist.MusicPushReceiverMixIdManager;
import com.zaltatro.common.useraccount.SsaFuncUtils;
import h5bwc.H5BwcController;
import android.os.Handler;
import com.zaltatro.android.app.flexowebview.sse.SseWebPageExtension;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.useraccount.keyboard.KeyboardUtil;
import com.zaltatro.common.utils.SongPage;
import java.io.File;
import java.util.List;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Message;
import com.zaltatro.android.app.flexowebview.browser.download.FAH5ResDownloadManager;
import com.zaltatro.android.useraccount.vippage.VipIdentityUtils;
import com.zaltatro.common.base.uiframe.FragmentTransparentViewBasePage;
import com.zaltatro.common.dialog.control.DialogRegulator;
import app.user.CommonEnvManager;
import app.musicalnote.MusicalNoteConfig;
import web.guard.ServiceWorkerGuard;
import weburl.NavigationBarUrlRules;
import app.device.WebViewUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import app.data3.IntBoolHolder;
import app.device.LandscapeImmersiveHelper;
import app.evlenia.EvleNiaUrls;
import app.payload.TextBundleHolder;
import app.plugin2.LyricMakerManager;
import app.synthesis.stats.ElapsedTimeReporter;
import com.zaltatro.android.app.flexowebview.utils.VipH5SetPagFileUtils;
import com.zaltatro.crash.CrashBean;
import ktv.vip.KtvVipInfoHelper;
import app.h5.statistics.H5Statistics;
import app.payload.BundleHolder;
import app.synthesis.stats.SynthesisUrls;
import com.airbnb.lottie.SimpleColorFilter;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.lyric.utils.LyricHelper2;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.common.swipeback.SwipeBackLayout;
import com.zaltatro.common.utils.ToastUtil;
import nightmode.NightModeUtils;
import skin.custom.SkinManager;
import zentatia.DrawableBuilder;
import android.content.BroadcastReceiver;
import android.webkit.WebSettings;
import androidx.annotation.IntRange;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.fanxing.util.ClickDebounceUtils;
import app.realtime.ConfigManager2;
import app.config7.EnabledFlag;

@PageInfoAnnotation(id = 939954335)
@AnimationAccelerate(viewType = 15)
public class KGFelxoWebFragment extends AbsFlexoLogicFragment implements FragmentPersistableEx, KGWebAdaptiveListener, WebUrlHeader.WebHeaderAction {

    private static final String TAG = "KGFelxoWebFragment";

    /**
     * Shorthand for the four-argument start with no bundle, so that overload makes a new Bundle
     * holding only the url and the title.
     */
    public static void start(AbsFrameworkFragment frag, String title, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(frag, title, url, null, 77090369144332L).isSupported) {
            return;
        }
        KGFelxoWebFragment.start(frag, title, url, null);
    }

    /**
     * Writes the url under "web_url" and the title under "web_title", then opens this fragment
     * from frag. A null bundle is replaced by a new one. A bundle the caller passes is changed in
     * place, and any earlier values under these two keys are overwritten. In debug builds the jump
     * is logged with its stack.
     */
    public static void start(AbsFrameworkFragment frag, String title, String url, Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(frag, title, url, bundle, null, 77094664111629L).isSupported) {
            return;
        }
        if (DebugLog.DEBUG) {
            DebugLog.logInfoWithStack("KGFelxoWebFragment", "jumpUrl, title:" + title + ", url:" + url);
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("web_url", url);
        bundle.putString("web_title", title);

        frag.startFragment(KGFelxoWebFragment.class, bundle);
    }

    /**
     * Shared by every instance. onCreate sets it to the new page's hashCode, so it holds the most
     * recently created page. STATIC_INDEX is set from mCurIndex in onResume, so it holds the most
     * recently resumed one.
     */
    public static int STATIC_MINIAPP_INDEX;
    public static int STATIC_INDEX = 0;
    /**
     * Play bar states the page can ask for through isShowPlayerBar. LEGACY (-1) marks a page that
     * used the older "state" field or has not asked yet. 0 hides both bars, 1 shows the fixed
     * playing bar, and 2 shows the floating bar in its place.
     */
    private static final int WEB_PLAY_BAR_STATE_LEGACY = -1;
    private static final int WEB_PLAY_BAR_STATE_HIDE_ALL = 0;
    private static final int WEB_PLAY_BAR_STATE_PLAYING_BAR = 1;
    private static final int WEB_PLAY_BAR_STATE_FLOATING_BAR = 2;

    /** 是否展示底部的播放bar，默认为展示 */
    protected boolean mIsShowPlayerBar = true;
    /**
     * Set only by initFullScreen. While true, setupColorMode picks the title background from the
     * scroll offset, and changeSystemUIFlag may set the full-screen bit and fitsSystemWindows.
     */
    protected boolean mIsFullScreen;
    /**
     * The FrameLayout that initViews finds by webview_comtainer. addWebView put the WebView into
     * it at index 0, and it doubles as mContentView.
     */
    protected FrameLayout mWebviewComtainer;
    /**
     * The last non-legacy state from the page; hasFloatingPlayingBar is true only while it is 2.
     * applyLegacyPlayBarStateFromWeb resets it to -1. initExtraArguments sets 2 for a url that is
     * both a ktv help url and a ktv live url.
     */
    private int mWebPlayBarState = WEB_PLAY_BAR_STATE_LEGACY;
    /**
     * Set once setPlayerBarLocation has placed the bar. The delayed hide in checkDelayHidePlayBar
     * then does nothing, so the page's own placement is kept.
     */
    protected boolean mHasSetPlayerBarLocation = false;
    /** 上次页面是否展示播放bar */
    protected boolean isLastPageShowPlayingBar = true;

    /**
     * When true, closeEvleNiaPage loads about:blank into the WebView before it finishes the host
     * activity.
     */
    private boolean isFromColleagerIndentify = false;
    /**
     * Title bar height plus the activity's status bar height, in px, set by initFullScreen.
     * setupColorMode compares the web scroll offset against it.
     */
    protected int mTitleHeight;
    private ImageView closeView;
    /**
     * Title background mode read by setTitleBackgroundColor: 0 normal, 1 full screen near the top
     * (transparent), 2 full screen scrolled past the title (opaque). changeTitleBackgroundColor
     * stores -1, a value setupColorMode never computes, so the next call always sees a change and
     * reapplies.
     */
    private int mTitleBackgroundMode = 0;
    protected Integer mBackgroundColor = null;// 标题栏背景色

    /**
     * Together with skin change being allowed, makes onViewCreated set the status bar text dark or
     * light from night mode.
     */
    protected boolean changeStatusBar = true;

    /**
     * True from onResume until onPause.
     */
    protected boolean onResume;
    /**
     * Lets a resume post WebStatusEvent(1) only once. onResume posts and sets the flag;
     * onFragmentResume posts only while it is false, then clears it. If onResume ran first,
     * onFragmentResume skips its post; if onFragmentResume runs alone, it posts.
     */
    private boolean isResumeFlowCalled = false;

    /**
     * Set by the seek-bar broadcast. It is sent as "isDrag" in the next play status and cleared
     * right after, so each drag is reported once.
     */
    private boolean mHasDrag;
    /**
     * The same view as mWebviewComtainer. Full-screen changes move it under or over the title bar
     * through its RelativeLayout BELOW rule.
     */
    protected View mContentView;
    /**
     * While true, resuming and becoming visible call addWindowSecure, and pausing and becoming
     * hidden call clearWindowSecure.
     */
    public boolean windowSecure;

    /**
     * Set in onCreateWebViewClient when the launch url has a non-empty "tbundle" query parameter.
     */
    private boolean isOfflineH5 = false;

    /** 是否需要切肤 */
    private boolean isSkinChange = true;

    /**
     * Made on the first onUseSkinClicked and released in onDestroy.
     */
    protected SkinPreviewWebDelegate mSkinPreviewWebDelegate;
    protected LinearLayout mRefreshView;
    /**
     * Its hint text is set in renderProcessGoneShowRetry and refreshed in showLoadingView; both
     * skip it when it is null.
     */
    protected KGLoadFailureCommonViewForWeb mLoadFailureCommonView;

    /**
     * Created in initViews, so the runnable in changeTitleBarHide needs onViewCreated to have run
     * first.
     */
    @Nullable
    private TitleOnlyBackDelegate mTitleOnlyBackDelegate;
    /**
     * This page's hashCode, taken in onCreate and copied to STATIC_INDEX on each onResume.
     */
    protected int mCurIndex;
    /**
     * When true, onViewCreated hides the title bar, and a TitleVisibilityEvent that restores the
     * title keeps it hidden.
     */
    public boolean isFromUserCenterAbility = false;// 是否是从用户中心-我的能力进来的

    /**
     * Last color the page gave the back icon. changeTitleBarHide tints the back-only bar with it,
     * so that bar keeps the page's color.
     */
    private Integer lastBackButtonColor;
    protected boolean isFromVipFlexFrg = false;
    /**
     * Exists only when adaptive width is allowed. It then builds the view, follows configuration
     * changes and answers isSlideOpen.
     */
    private AdaptiveFragmentHelper helper;

    /**
     * Sent by sendSlideEvent through SsaFuncUtils.broadcastCommonResult, together with the verify
     * ticket.
     */
    private String commonVerifyJson;
    /**
     * Half-screen web dialog controller, made on the first half-screen command. onPause calls its
     * showDialog, onResume its releaseDialog, and the destroy paths dismiss it.
     */
    private WebDialogController kugouHalfScreenHandleDelegate;
    /**
     * When true, onPause leaves the WebView running. onResume sets it back to false, so the
     * setting covers a single pause.
     */
    private boolean mDisablePauseWebview;
    private String mFromType;
    private H5Bwc mH5Bwc;
    /**
     * When true, load, finish and error points are recorded for HARDWARE_ENTRANCE in
     * ApmMgrDelegate.
     */
    protected boolean mIsFromHardwareEntrance;
    /**
     * With mIsInitSetting and mIsProxy, caches the "is_proxy" argument the first time isLoadProxy
     * runs.
     */
    private boolean mIsHaveSettingProxy;
    private boolean mIsInitSetting;
    private boolean mIsProxy;
    /**
     * Orientation that onDestroy restores after initExtraArguments changed or reported it for the
     * musical note index url. Null when there is nothing to restore.
     */
    protected Integer mOriginScreenOrientation;
    /**
     * The "web_url" argument read in onViewCreated. It feeds the SSR and landscape checks there
     * and the "websign" check in onFragmentResume.
     */
    private String mOriginalUrl;
    /**
     * Key under which the framework persists this page; isPersistEnable needs it to be non-empty.
     */
    private String mPersistKey;
    /**
     * Name of the JavaScript function given by the last NameHolder event. Singer Q&A messages are
     * delivered to it.
     */
    private String mSingerQACallbackName;
    /**
     * Exists only for landscape game urls. It enters landscape in onViewCreated and is suspended,
     * resumed and exited along with the page.
     */
    private LandscapeImmersiveHelper mWebGameScreenCtrl;
    private KeyboardHeightAdjuster mWebKeyboardAuto;
    /**
     * WebView bottom margin in dp, as last sent to the page by syncPlayingBarCoverHeight; used to
     * skip repeat sends.
     */
    private int mWebMarginBottomDp;
    private WebQaInputPanel mWebQAInputDelegate;
    private WebSingerQAMessageListener mWebSingerQAMessageListener;
    /**
     * Registered on the first ZtcTaskRegisterEvent and unregistered in onDestroy.
     */
    private PlayerStateReceiver mZtcTaskReceiver;
    /**
     * Status bar action chosen by the page; null until the page asks. changeStatusBarMode stores 1
     * for white and 2 otherwise, and getStatusBarActionType falls back to isSkinChange while it is
     * null.
     */
    private Integer statusBarActionType;
    private StatusBarTintHelper statusBarFontColorUtil;
    /**
     * Ticket from a slide verification; a non-empty value makes sendSlideEvent report success.
     */
    private String verifyTicket;
    /**
     * From "extra_ktv_vip_page". It answers needPayVip, refreshes KTV VIP info when the view is
     * destroyed, and sends onViewCreated down the changeTitleBarHide branch.
     */
    private boolean isKtvVipPage = false;
    /**
     * From "extra_ys_recharge_page". It turns on the "112624" APM records at load start, finish
     * and error.
     */
    private boolean isYSRechargePage = false;
    /**
     * Set when the launch url contains "showFloatBall=1"; the playing state is snapshotted at that
     * moment.
     */
    private boolean mWillShowFloatPlayBall = false;
    /**
     * Whether the floating ball is attached right now. showFloatPlayBall acts only when the wanted
     * state differs from it.
     */
    private boolean mIsShowFloatBall = false;
    /**
     * Load-time reporter for SSR urls. onViewCreated starts it, setProgressBarReportEnd finishes
     * it, and it reports on a load error or when the view is destroyed.
     */
    private ElapsedTimeReporter mAikEntranceApm = null;
    /**
     * Shows the floating ball when the launch url asked for it.
     */
    private final Runnable checkShowFloatBallRunnable = new Runnable() {
        @Override
        public void run() {
            if (isWillShowFloatPlayBall(KGFelxoWebFragment.this)) {
                callShowFloatPlayBall(KGFelxoWebFragment.this, true, false);
            }
        }
    };
    private int LOAD_TIMEOUT_THRESHOLD;
    private boolean isTryFinishing;
    /**
     * Handed to a BaseWebView by initFullScreen. It forwards scroll callbacks to this fragment's
     * own onScrollStateChanged and onScrollChanged, which drive the title color. onDestroy sets it
     * to null.
     */
    protected BaseWebView.OnWebViewOnScrollListener mWebViewScrollListen = new BaseWebView.OnWebViewOnScrollListener() {
        @Override
        public void onScrollStateChanged(int scrollState) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(scrollState, this, 68251326317578L).isSupported) {
                return;
            }
            KGFelxoWebFragment.this.onScrollStateChanged(scrollState);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(l, t, oldl, oldt, this, 68247031350281L).isSupported) {
                return;
            }
            KGFelxoWebFragment.this.onScrollChanged(l, t, oldl, oldt);
        }
    };
    /**
     * Makes the verification result go out at most once, whether onPause sees the activity
     * finishing or onDestroy runs first.
     */
    private boolean haveSendSlideEvent;
    /**
     * Keeps repeated ZtcTaskRegisterEvents from registering the player receiver twice.
     */
    private boolean isZTCTaskRegister;
    private int ZTC_TASK_PLAY;
    private int ZTC_TASK_PAUSE;
    private int ZTC_TASK_STOP;
    private AudioManager mAudioManager;
    /**
     * Track snapshot that play status messages describe. It is refreshed by
     * sendZtcTaskDefaultStatus and by the metachanged broadcast.
     */
    private KGTalleRel mCurMusic;

    // Accessors the inner classes (handlers, callbacks) use for this page's state and steps.
    static KGTalleRel getCurMusic(KGFelxoWebFragment f) {
        return f.mCurMusic;
    }

    static void setCurMusic(KGFelxoWebFragment f, KGTalleRel value) {
        f.mCurMusic = value;
    }

    static Integer getLastBackButtonColor(KGFelxoWebFragment f) {
        return f.lastBackButtonColor;
    }

    static void setLastBackButtonColor(KGFelxoWebFragment f, Integer value) {
        f.lastBackButtonColor = value;
    }

    static String getSingerQACallbackName(KGFelxoWebFragment f) {
        return f.mSingerQACallbackName;
    }

    static boolean isWillShowFloatPlayBall(KGFelxoWebFragment f) {
        return f.mWillShowFloatPlayBall;
    }

    static void setHasDrag(KGFelxoWebFragment f, boolean value) {
        f.mHasDrag = value;
    }

    static void setStatusBarActionType(KGFelxoWebFragment f, Integer value) {
        f.statusBarActionType = value;
    }

    static void setTitleBackgroundMode(KGFelxoWebFragment f, int value) {
        f.mTitleBackgroundMode = value;
    }

    static void callCheckAndHidePlayingBarBg(KGFelxoWebFragment f) {
        f.checkAndHidePlayingBarBg();
    }

    static boolean callIsIgnorePlayingBarBottom(KGFelxoWebFragment f) {
        return f.isIgnorePlayingBarBottom();
    }

    static Runnable callLoadWebViewTask(KGFelxoWebFragment f) {
        return f.loadWebViewTask();
    }

    static void callSendZtcTaskCenterPlayStatus(KGFelxoWebFragment f, int status) {
        f.sendZtcTaskCenterPlayStatus(status);
    }

    static void callSendZtcTaskDefaultStatus(KGFelxoWebFragment f) {
        f.sendZtcTaskDefaultStatus();
    }

    static void callSetCustomSkinMode(KGFelxoWebFragment f) {
        f.setCustomSkinMode();
    }

    static void callSetupColorMode(KGFelxoWebFragment f, boolean needaddNightBg) {
        f.setupColorMode(needaddNightBg);
    }

    static void callShowFloatPlayBall(KGFelxoWebFragment f, boolean show, boolean destroy) {
        f.showFloatPlayBall(show, destroy);
    }

    static boolean callWebViewGoBack(KGFelxoWebFragment f) {
        return f.webViewGoBack();
    }

    static boolean checkCanHideBottomTab(KGFelxoWebFragment f) {
        return f.canHideBottomTab();
    }

    static void applySystemUIFlag(KGFelxoWebFragment f, boolean isContentFullScreen) {
        f.changeSystemUIFlag(isContentFullScreen);
    }

    static Integer getStatusBarActionTypeValue(KGFelxoWebFragment f) {
        return f.statusBarActionType;
    }

    /**
     * True only when persistence was enabled with a positive hold duration.
     */
    private boolean mIsPersistEnable;
    /**
     * How long the framework should hold the page when it is removed to hidden; see
     * onFragmentRemoveToHideEx.
     */
    private long mHoldDuration;

    /**
     * Same as setPlayingbarVisibility(show, false, false).
     */
    public void setPlayingbarVisibility(boolean show) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(show, this, 76858440906766L).isSupported) {
            return;
        }
        setPlayingbarVisibility(show, false);
    }

    /**
     * Same as the three-argument form, without hiding the tab.
     */
    public void setPlayingbarVisibility(boolean show, boolean isJump) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(show, isJump, this, 76862735874063L).isSupported) {
            return;
        }
        setPlayingbarVisibility(show, isJump, false);
    }

    /**
     * Decides on the UI thread whether the playing bar shows and whether its background hides.
     * With isJump and a hidable bottom tab (canHideBottomTab), the bar keeps the value of show and
     * its background hides. Otherwise the bar shows when show is true or the tab may be hidden.
     * Example: show=false, isJump=true and a hidable tab give bar hidden, background hidden.
     * Example: show=false, isJump=false and no hidable tab give bar hidden, background kept.
     */
    public void setPlayingbarVisibility(final boolean show, final boolean isJump, final boolean checkHideTab) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(show, isJump, checkHideTab, this, 76867030841864L).isSupported) {
            return;
        }

        runOnUITread(new Runnable() {// 在主线程执行

            @Override
            public void run() {
                boolean showPlayingBar = show;
                boolean hidePlayingBarBg = false;
                if (isJump && checkCanHideBottomTab(KGFelxoWebFragment.this)) {
                    hidePlayingBarBg = isJump;
                } else {
                    if (show || checkCanHideBottomTab(KGFelxoWebFragment.this)) {
                        showPlayingBar = true;
                    } else {
                        showPlayingBar = false;
                    }
                }
                // The bottom bar counts as present if this page or the current top fragment has
                // the main bottom view.
                boolean showBottomBar = hasMainBottomView();
                if (getCurrentFragment() != null) {
                    if (getCurrentFragment().hasMainBottomView()) {
                        showBottomBar = true;
                    }
                }
                // Nothing changes on a page that is leaving or has no delegate, but the callback
                // result below is still posted.
                if (getDelegate() != null && !isLeaving()) {
                    getDelegate().updatePlayingBarVisibility(showPlayingBar, showBottomBar, hidePlayingBarBg);
                    // With checkHideTab, hiding the bar also hides it together with the tab.
                    if (checkHideTab && !showPlayingBar) {
                        getDelegate().hidePlayingBarWithTab(showBottomBar, true, hidePlayingBarBg);
                    }
                    // The WebView reserves bottom space only when the bar shows and the page does
                    // not ignore the bar's bottom.
                    fixPlayBarHideLayout(showPlayingBar && !callIsIgnorePlayingBarBottom(KGFelxoWebFragment.this));
                    syncPlayingBarCoverHeight();

                    callCheckAndHidePlayingBarBg(KGFelxoWebFragment.this);
                }
                // Lets listeners of the callback registry learn about this page's bar change.
                if (WebCallbackRegistry.hasCallback(KGFelxoWebFragment.this)) {
                    EventBus.getDefault().post(WebCallbackRegistry.getCallbackResult(KGFelxoWebFragment.this));
                }
            }
        });
    }

    /**
     * 改变标题栏颜色
     *
     * @param isAnimation
     */
    public void setTitleBackgroundColor(boolean isAnimation) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isAnimation, this, 76682347245069L).isSupported) {
            return;
        }
        // Mode 1 clears the background. A fixed title style instead forces white text and icon
        // with light status bar text; an animated call fades from the title color to transparent;
        // other calls set 0 directly. Mode 2 does the opposite, fading from transparent to
        // mBackgroundColor or the theme's title color. Any other mode applies mBackgroundColor or
        // resets to the theme background. setupColorMode passes true here only when scrolling has
        // stopped.
        if (mTitleBackgroundMode == 1) {
            if (evleNiaArgs.isFixedTitleStyle()) {
                getTitleDelegate().setBackgroundColor(0);
                getTitleDelegate().setTitleTextColor(Color.WHITE);
                getTitleDelegate().setBackIconTint(Color.WHITE);
                StatusBarUtil.setStatusBarDarkText(getActivity().getWindow(), false);
            } else if (isAnimation) {
                // Falls back to the theme's title color when the page set none.
                int colorTo = mBackgroundColor != null ? mBackgroundColor : getContext().getResources().getColor(R.color.kg_common_title_color);
                startBackgroundColorAnim(getTitleDelegate().getTitleBar(), colorTo, 0);
            } else {
                getTitleDelegate().setBackgroundColor(0);
            }
        } else if (mTitleBackgroundMode == 2) {
            if (evleNiaArgs.isFixedTitleStyle()) {
                getTitleDelegate().setBackgroundColor(Color.WHITE);
                getTitleDelegate().setTitleTextColor(getResources().getColor(R.color.skin_primary_text));
                getTitleDelegate().setBackIconTint(getResources().getColor(R.color.skin_primary_text));
                StatusBarUtil.setStatusBarDarkText(getActivity().getWindow(), true);
            } else {
                int colorTo = mBackgroundColor !=
                                null ? mBackgroundColor : getContext().getResources().getColor(R.color.kg_common_title_color);
                if (isAnimation) {
                    startBackgroundColorAnim(getTitleDelegate().getTitleBar(), 0, colorTo);
                } else {
                    getTitleDelegate().setBackgroundColor(colorTo);
                }
            }
        } else {
            if (mBackgroundColor != null) {
                getTitleDelegate().setBackgroundColor(mBackgroundColor);
            } else {
                getTitleDelegate().resetBackground();
            }
        }
    }

    /**
     * Forwards to the proxy's superCall. createPageExtension passes superCalled to the SSE
     * extension as a method reference.
     */
    @Override
    public String superCalled(int type, String params) throws JSONException {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(type, params, this, 76733886853641L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mProxy.superCall(type, params);
    }

    /**
     * Same forwarding for a call without parameters.
     */
    @Override
    public String superCalled(int type) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 76738181820938L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mProxy.superCall(type);
    }

    /**
     * Persistence counts as enabled only with a positive duration. (true, 500) enables it; (true,
     * 0) leaves it off but still stores 0 as the hold duration.
     */
    @Override
    public void setPersistEnable(boolean enable, long mHoldDuration) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(enable, mHoldDuration, this, 77171973523983L).isSupported) {
            return;
        }
        this.mHoldDuration = mHoldDuration;
        mIsPersistEnable = enable && mHoldDuration > 0L;
    }

    /**
     * Enabling uses Integer.MAX_VALUE as the duration. onFragmentRemoveToHideEx requires less than
     * that, so such a page is persisted but never passed to holdFragment.
     */
    @Override
    public void setPersistEnable(boolean enable) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(enable, this, 77176268491784L).isSupported) {
            return;
        }
        if (enable) {
            setPersistEnable(true, 2147483647L);
        } else {
            setPersistEnable(false, 0L);
        }
    }

    /**
     * Back handling runs in this order. handleBackClick may consume the click. Next comes the
     * WebView's own history, if the page allows going back. If real-name verification is forced
     * and not done, the presenter's page-finished step runs instead of closing. Then the intercept
     * runnable runs, if set. Only after all of these is the page closed.
     */
    protected final TitleDelegate.OnBackClickCallback clickCallback = new TitleDelegate.OnBackClickCallback() {
        @Override
        public void onBackClick(View v) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v, this, 81376746569738L).isSupported) {
                return;
            }
            if (handleBackClick(v)) {
                return;
            }
            if (canBackWeb && callWebViewGoBack(KGFelxoWebFragment.this)) return;//返回上一页

            if (evleNiaArgs.getForceVerifyRealname() && !isRealNameVerifySuccess()) {
                flexPresenter.onPageFinished();
                return;
            }

            if (interceptBackPressRunnable != null) {
                interceptBackPressRunnable.run();
                return;
            }
            closeEvleNiaPage();
        }
    };

    /**
     * Sets the color directly without changing mBackgroundColor or the mode, so the next mode
     * change in setupColorMode may replace it.
     */
    public void setTitleBackgroundColor(int color) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(Integer.valueOf(color), this, 76897095612943L).isSupported) {
            return;
        }
        getTitleDelegate().setBackgroundColor(color);
    }

    public void onEventMainThread(FlexoPageEvent event) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(event, this, 77081779209738L).isSupported;
        }
    }

    /**
     * Tells the page whether the playing bar is shown, as playBarState({"state":1}) or
     * playBarState({"state":0}).
     */
    public void onEventMainThread(PlayingBarStateEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 76824081167886L).isSupported) {
            return;
        }
        JSONObject js = new JSONObject();
        try {
            js.put("state", event.isShow() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("PlayingBarShowHideEvent", js.toString());
        }
        loadUrl("javascript:KgWebMobileCall.playBarState(" + js.toString() + ")");
    }

    /**
     * Set 2000 ms after startTimeoutTimer runs.
     */
    private boolean isLoadTimeExceeded;

    /**
     * Tells the page a record changed, as onRecordChange({"status":1}), but only while the page is
     * visible to the user.
     */
    public void onEventMainThread(TaskChangedEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 76905685548041L).isSupported) {
            return;
        }
        JSONObject js = new JSONObject();
        try {
            js.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (getUserVisibleHint()) {
            loadUrl("javascript:KgWebMobileCall.onRecordChange(" + js.toString() + ")");
        }
    }

    /**
     * In audiobook mode (cache pool flag or current wrapper), the page gets status 0 and error 7;
     * otherwise status 1 and error 0. The cover url and the event's type are always included.
     */
    public void onEventMainThread(PlayerDiyFinishedEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 76909980515338L).isSupported) {
            return;
        }
        boolean isAudiobook = PlayerCachePool.isAudioBookMode() || AudiobookPayUtils.isAudiobookWrapper(PlaybackServiceUtil.getCurrentWrapper());
        JSONObject js = new JSONObject();
        try {
            js.put("status", isAudiobook ? 0 : 1);
            js.put("img", PlayerCachePool.getCoverUrl());
            js.put("type", event.getType());
            js.put("error", isAudiobook ? 7 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadUrl("javascript:KgWebMobileCall.onPlayerDiyFinished(" + js.toString() + ")");
    }

    /**
     * 用户信息更新，通知网页
     */
    public void onEventMainThread(MessageEventInfo message) {
        // The message JSON goes to userBaseInfo; a failure while building it is logged rather than
        // thrown.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 76914275482635L).isSupported) {
            return;
        }
        if (message == null) {
            return;
        }
        try {
            loadUrl("javascript:KgWebMobileCall.userBaseInfo(" + message.toJson() + ")");
        } catch (Exception e) {
            DebugLog.logInfoWithStack(TAG, "UserInfoChangeEvent e:" + Log.getStackTraceString(e));
        }
    }

    /**
     * h5RedWarnRenderProcessGone runs on every change, and with reload enabled the data collect
     * reporter hears each change. Going to background also calls
     * handleRenderProcessGoneRetry(true), unless DataCollectState ignores this page.
     */
    public void onEventMainThread(ForegroundChangeEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 76605037832715L).isSupported) {
            return;
        }
        h5RedWarnRenderProcessGone();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(TAG, " ForeGroundEvent3 " + event.foreground);
        }
        if (DataCollectState.INSTANCE.isReloadEnabled()) {
            DataCollectReporter.getInstance().onForegroundChanged(event.foreground);
        }

        if (!event.foreground) {
            if (!DataCollectState.INSTANCE.isIgnoredPage(this)) {
                handleRenderProcessGoneRetry(true);
            }
        }
    }

    /**
     * Last listen panel state sent to the page. With isPlayingBarShowing and mWebMarginBottomDp,
     * it lets syncPlayingBarCoverHeight skip repeat sends.
     */
    private boolean isListenPanelShowing;

    /**
     * Makes setCustomSkinMode act only once.
     */
    private boolean hasSetCustomSkinMode;
    private boolean isPlayingBarShowing;

    /** 是否需要在页面又显示的时候刷新 */
    private boolean mNeedRefreshAfterResume = false;
    /**
     * Read from "EXTRA_DISABLE_SNAP_CHAT_DELEGATE" in checkDelayHidePlayBar.
     */
    private boolean mDisableSnapChatDelegate = false;
    /**
     * When true, onDestroyView clears the full-screen flag once and resets this field.
     */
    private boolean needResetStatusBar = false;
    /**
     * The host activity when it is an AbsFrameworkActivity, else null. Set in onAttach and handed
     * to the proxy.
     */
    @Nullable
    protected AbsFrameworkActivity mFrameworkActivity = null;
    protected boolean needInterceptBackPress = false;// 是否需要拦截返回按钮的点击事件
    /**
     * Runs instead of closing the page when back is clicked and no earlier step handled it.
     */
    protected Runnable interceptBackPressRunnable;

    /**
     * Comment input needs keyboard-follow mode (0, the value onViewCreated uses for
     * isWebKeyboardAuto pages) and the keyboard adjuster.
     */
    @Override
    public void onShowCommentView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77021649666572L).isSupported) {
            return;
        }
        setIsWebAdjustResize(0);
        createWebKeyboardAuto();
    }

    /**
     * Does the same as the no-argument form; the comment details are not used here.
     */
    public void onShowCommentView(int commentId, int sourceId, String mixId, int taskId,
                                  String subId, String token, String sign, boolean shouldHideTop,
                                  boolean shouldHideBottom) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxyALotArgs(new Object[]{Integer.valueOf(commentId), Integer.valueOf(sourceId), mixId, Integer.valueOf(taskId), subId, token, sign, Boolean.valueOf(shouldHideTop), Boolean.valueOf(shouldHideBottom)}, this, 77030239601166L).isSupported) {
            return;
        }
        setIsWebAdjustResize(0);
        createWebKeyboardAuto();
    }

    /**
     * Drops the primary logic's first loading for the event's key. Does nothing before the proxy
     * and its primary logic exist.
     */
    public void onEventMainThread(RemoveFirstLoadingEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 76927160384526L).isSupported) {
            return;
        }
        if (mProxy == null || mProxy.getPrimaryLogic() == null) {
            return;
        }
        mProxy.getPrimaryLogic().removeFirstLoadingFor(event.getKey());
    }


    /**
     * Registers the player receiver once per page. The current status is sent before registering,
     * so the page learns the state without waiting for a broadcast. The six actions then cover
     * track change, seek, stop, play, pause and volume.
     */
    public void onEventMainThread(ZtcTaskRegisterEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 76931455351823L).isSupported) {
            return;
        }
        if (isZTCTaskRegister) {
            return;
        }

        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }

        DebugLog.logDebugPair("test_ztc_task", "注册成功");

        mZtcTaskReceiver = new PlayerStateReceiver();
        isZTCTaskRegister = true;
        sendZtcTaskDefaultStatus();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.music.metachanged");
        filter.addAction("com.zaltatro.android.ACTION_SEEK_BAR_PROGRESS_CHANGED");
        filter.addAction("com.zaltatro.android.music.changeto_stopstate");
        filter.addAction("com.zaltatro.android.music.changeto_playstate");
        filter.addAction("com.zaltatro.android.music.changeto_pausestate");
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        BroadcastUtils.registerAllReceivers(mZtcTaskReceiver, filter);
    }

    /**
     * A count of 1 marks the id as a friend and 2 removes that mark. Other counts and a null
     * record change nothing.
     */
    public void onEventMainThread(IdCountRecord record) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(record, this, 76952930188812L).isSupported) {
            return;
        }
        if (mProxy == null) {
            return;
        }
        KugouTingWebLogicOld primary = mProxy.getPrimaryLogic();
        if (primary != null) {
            if (record != null && record.getCount() == 1) {
                primary.updateFriendStatus(record.getId(), true);
            } else if (record != null && record.getCount() == 2) {
                primary.updateFriendStatus(record.getId(), false);
            }
        }
    }


    // ---- merged from KGFelxoWebFragment.2.java ----

    public void onEventMainThread(UpdateCompleteEvent event) {
        // Only update type 103 on a finished page shows the loading state again; other types and
        // unfinished pages are ignored.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 76957225156109L).isSupported) {
            if (event != null && event.getUpdateType() == 103 && mProxy != null) {
                KugouTingWebLogicOld primaryLogic = mProxy.getPrimaryLogic();
                if (primaryLogic == null || !primaryLogic.isPageFinished()) {
                    return;
                }
                primaryLogic.setLoadingVisible(true);
            }
        }
    }

    /**
     * Stores the latest non-empty callback name, then creates and registers the message listener
     * once. Each message text must be JSON: one bad message throws JSONException and drops the
     * whole batch. The array is delivered on the UI thread as name(array). onDestroyView
     * unregisters the listener.
     */
    public void onEventMainThread(NameHolder nameHolder) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(nameHolder, this, 76961520123406L).isSupported) {
            if (nameHolder != null && !StringUtils2.isEmptyString(nameHolder.name)) {
                mSingerQACallbackName = nameHolder.name;
                if (mWebSingerQAMessageListener == null) {
                    mWebSingerQAMessageListener = new WebSingerQAMessageListener(
                            new WebSingerQAMessageListener.Callback() {

                                @Override
                                public void onNewMessages(MsgEntity[] messages) {
                                    if (SwordSwitches.switches1 != null &&
                                            SwordProxy.proxy1Arg(messages, this, 79658759625738L).isSupported) {
                                        return;
                                    }
                                    try {
                                        if (!CollectionUtil.isArrayEmpty(messages)) {
                                            // The name is read when messages arrive, so a later
                                            // NameHolder changes where they are sent.
                                            if (!StringUtils2.isEmptyString(getSingerQACallbackName(KGFelxoWebFragment.this))) {
                                                final JSONArray jsonArray = new JSONArray();
                                                for (MsgEntity entity : messages) {
                                                    jsonArray.put(new JSONObject(entity.message));
                                                }
                                                runOnUITread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        if (mWebView != null) {
                                                            mWebView.loadUrl("javascript:" + getSingerQACallbackName(KGFelxoWebFragment.this) +
                                                                    "(" + jsonArray.toString() + ")");
                                                        }
                                                    }
                                                });

                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    mWebSingerQAMessageListener.register();
                }
            }
        }
    }

    /**
     * Each of these refresh events reloads the page through reFresh.
     */
    public void onEventMainThread(UserInfoEvent event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 76965815090703L).isSupported) {
            reFresh();
        }
    }

    public void onEventMainThread(RefreshEventB event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 76970110058504L).isSupported) {
            reFresh();
        }
    }

    public void onEventMainThread(RefreshEventA event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 76974405025801L).isSupported) {
            reFresh();
        }
    }

    public void onEventMainThread(UserStateEvent event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 76978699993098L).isSupported) {
            // Only events with a positive endTime and a subType other than 1 are sent. endTime
            // goes out as "singer_id", and flag becomes status 1 or 0.
            if (event != null && event.endTime > 0 && event.subType != 1) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("status", event.flag ? 1 : 0);
                    jsonObject.put("singer_id", event.endTime);
                    loadUrl("javascript:KgWebMobileCall.focusSingerStatus(" + jsonObject.toString() + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onEventMainThread(TitleVisibilityEvent event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 76982994960395L).isSupported) {
            // Handles only events aimed at this page, matched by its hashCode.
            if (event != null && event.getTargetId() == hashCode()) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
                // A VISIBLE effect hides the title bar and lays the content from the top. Any
                // other value puts the title back (hidden for user-center pages) and moves the
                // content below it.
                if (event.effectApplied == View.VISIBLE) {
                    getTitleDelegate().getTitleBar().setVisibility(View.GONE);
                    lp.addRule(RelativeLayout.BELOW, 0);
                    if (getActivity() instanceof KGFlexoWebActivity){
                        ((KGFlexoWebActivity) getActivity()).setStatusBarForFullPage(false);
                    }
                } else {
                    getTitleDelegate().getTitleBar().setVisibility(isFromUserCenterAbility ? View.GONE : View.VISIBLE);
                    lp.addRule(RelativeLayout.BELOW, com.zaltatro.android.R.ViewIdResources.common_title_bar);
                    if (getActivity() instanceof KGFlexoWebActivity){
                        ((KGFlexoWebActivity) getActivity()).removeStatusBarForFullPage();
                    }
                }
                mContentView.setLayoutParams(lp);
            }
        }
    }


    /**
     * Only a true flag rebuilds the title menu.
     */
    public void onEventMainThread(BooleanHolder event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 76987289927692L).isSupported) {
            if (event == null) {
                return;
            } else if (!event.flag) {
                return;
            }

            createMenuCallback();
        }
    }

    /**
     * The label text is inserted as the JavaScript argument exactly as it is, so it must already
     * be a valid literal such as a JSON object.
     */
    public void onEventMainThread(Label event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 76995879862286L).isSupported) {
            if (event != null) {
                loadUrl("javascript:KgWebMobileCall.getDataFromClient(" + event.getText() + ")");
            }
        }
    }

    /**
     * The nameplate info is inserted unchanged in the same way.
     */
    public void onEventMainThread(NameplateEvent event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 77000174829583L).isSupported) {
            if (event != null) {
                loadUrl("javascript:KgWebMobileCall.setNameplateInfo(" + event.nameplateInfo + ")");
            }
        }
    }

    /**
     * Waits 600 ms after a web page closes before hiding the playing bar background again.
     */
    public void onEventMainThread(WebFragmentCloseEvent event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 77004469797384L).isSupported) {
            if (event != null) {
                ThreadUtils2.postDelayed(KGFelxoWebFragment.this::checkAndHidePlayingBarBg, 600L);
            }
        }
    }

    /**
     * Reapplies the page's wish for the playing bar, resends the covered height and refreshes
     * whether the container shows a fake navigation bar.
     */
    public void onEventMainThread(IntHolder holder) {
         if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(holder, this, 77107549014024L).isSupported) {
            return;
        }
        setPlayingbarVisibility(mIsShowPlayerBar);
        syncPlayingBarCoverHeight();
        FragmentViewBase fragmentContainerView = getFragmentContainerView();
        if (fragmentContainerView != null) {
            fragmentContainerView.setHasFakeNavigationBar(hasFakeNavigationBar());
        }
    }
    /**
     * 将其他页面的 WebStatusEvent 转发给当前页面，忽略本页面自己发出的事件
     */
    public void onEventMainThread(final WebStatusEvent statusEvent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(statusEvent, this, 77206333262863L).isSupported) {
            return;
        }
        // Skips events this page posted itself, matched by its hashCode string, so a page never
        // hears its own status.
        if (TextUtils.equals(statusEvent.getUnique(), ""+this.hashCode())) return;
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                try {
                    execLoadUrl("javascript:KgWebMobileCall.allPageStatus(" + statusEvent.toJSON() + ")", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public KGFelxoWebFragment() {
        Log.d("wakaka", "create");
    }

    static void accessCheckAndHidePlayingBarBg(KGFelxoWebFragment fragment) {
        fragment.checkAndHidePlayingBarBg();
    }

    static WebResourceResponse accessGetSonicWebResourceResponse(KGFelxoWebFragment fragment, WebView view, String url) {
        return fragment.getSonicWebResourceResponse(view, url);
    }

    /**
     * A title delegate the host activity puts in place of the default one (KGFlexoWebForAccountActivity:
     * one that keeps the page's titles off the bar). It is bound to the title bar with the other
     * delegates, or at once when the page's views already exist.
     */
    private TitleDelegate extraTitleDelegate;

    /**
     * Binds the new delegate at once when the view already exists; otherwise initDelegates binds
     * it later. Passing null goes back to the default delegate.
     */
    public void setExtraTitleDelegate(TitleDelegate delegate) {
        extraTitleDelegate = delegate;
        if (delegate != null && getView() != null) {
            delegate.initViews();
        }
    }

    /**
     * All title calls in this class go through here, so an extra delegate replaces the default one
     * everywhere.
     */
    @Override
    public TitleDelegate getTitleDelegate() {
        return extraTitleDelegate != null ? extraTitleDelegate : super.getTitleDelegate();
    }

    /**
     * Binds the extra delegate after the default ones, so it is the one left on the title bar.
     */
    @Override
    public void initDelegates() {
        super.initDelegates();
        if (extraTitleDelegate != null) {
            extraTitleDelegate.initViews();
        }
    }

    /** The offline H5 controller; null unless the page is an offline H5 link. */
    static H5Bwc getBwcWebDelegate(KGFelxoWebFragment fragment) {
        return fragment.mH5Bwc;
    }

    static TitleOnlyBackDelegate accessGetTitleOnlyBackDelegate(KGFelxoWebFragment fragment) {
        return fragment.mTitleOnlyBackDelegate;
    }

    static boolean accessIsIgnorePlayingBarBottom(KGFelxoWebFragment fragment) {
        return fragment.isIgnorePlayingBarBottom();
    }

    static Runnable accessLoadWebViewTask(KGFelxoWebFragment fragment) {
        return fragment.loadWebViewTask();
    }

    static void accessSendZtcTaskCenterPlayStatus(KGFelxoWebFragment fragment, int status) {
        fragment.sendZtcTaskCenterPlayStatus(status);
    }

    /**
     * Pads the page by the keyboard height while the keyboard is up, so web inputs stay visible;
     * made once, on the first keyboard request.
     */
    /**
     * A page opened for an account appeal (KugouWebUtils.startAppealWebActivity) holds a form: as
     * KGFlexoWebActivity does for it, the page resizes with the keyboard and follows its height.
     */
    private void dealFromAppealAccount() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getBoolean(KGFlexoWebActivity.EXTRA_FROM_ACCOUNT_APPEAL, false)) {
            setIsWebAdjustResize(0);
            createWebKeyboardAuto();
        }
    }

    /**
     * Makes the adjuster once. Later calls do nothing, and it is never replaced.
     */
    private void createWebKeyboardAuto() {
        if (mWebKeyboardAuto == null) {
            mWebKeyboardAuto = new KeyboardHeightAdjuster(this, true) {
                @Override
                public void onSoftInputChanged() {
                    // The adjuster has already dropped the padding when the keyboard hid.
                }
            };
        }
    }

    /**
     * Marks the args for keyboard auto show, then makes the adjuster if it does not exist yet.
     */
    private void FlowKeyboardAutoShow() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 77047419470858L).isSupported) {
            evleNiaArgs.setKeyboardAutoShow(true);
            createWebKeyboardAuto();
        }
    }

    static void accessSendZtcTaskDefaultStatus(KGFelxoWebFragment fragment) {
        fragment.sendZtcTaskDefaultStatus();
    }

    static void accessSetCustomSkinMode(KGFelxoWebFragment fragment) {
        fragment.setCustomSkinMode();
    }

    static void accessSetupColorMode(KGFelxoWebFragment fragment, boolean enable) {
        fragment.setupColorMode(enable);
    }

    static void accessShowFloatPlayBall(KGFelxoWebFragment fragment, boolean show, boolean flag) {
        fragment.showFloatPlayBall(show, flag);
    }

    static boolean accessWebViewGoBack(KGFelxoWebFragment fragment) {
        return fragment.webViewGoBack();
    }

    /**
     * 向容器中添加WebView，优先使用预加载的实例，并上报是否命中预加载
     */
    private void addWebView(FrameLayout container) {
        // Takes a WebView from the preloader or makes a BaseWebView, and gives it the web_view id
        // that initViews looks up. It is added at index 0, filling the container (-1 is
        // MATCH_PARENT), beneath the container's other children. A trace event records the preload
        // hit or miss as "1" or "0", with the url and device level.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(container, this, 76557793191944L).isSupported) {
            Context context = container.getContext();
            WebView webView = WebViewPreloader.INSTANCE.obtain(context);
            boolean isPreloaded;
            if (webView == null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.e("mix_layer", "KGFelxoWebFragment: addWebView: \u521b\u5efaBaseWebView");
                }
                webView = new BaseWebView(context);
                isPreloaded = false;
            } else {
                isPreloaded = true;
            }
            webView.setId(com.zaltatro.android.R.ViewIdResources.web_view);
            webView.setScrollBarSize(DeviceInfoUtils.dip2px(context, 5.0F));
            // Scrollbar thumb drawables can be set only from API 29.
            if (Build.VERSION.SDK_INT >= 29) {
                Drawable thumb = context.getResources().getDrawable(R.drawable.scrollbar_handle_vertical);
                webView.setHorizontalScrollbarThumbDrawable(thumb);
                webView.setVerticalScrollbarThumbDrawable(thumb);
            }
            container.addView(webView, 0, new FrameLayout.LayoutParams(-1, -1));
            EasyTraceReporter.report(new FunctionTraceTask(new EasyTraceEvent(127091,
                    "WebView\u9884\u52a0\u8f7d", "\u7edf\u8ba1", "IdleHandler")).setSvar1(isPreloaded ? "1" : "0")
                    .setSvar2(getUrl()).setAbsSvar3(String.valueOf(DeviceLevelUtil.getDeviceLevel())));
        }
    }

    private void applyLegacyPlayBarStateFromWeb(int state, boolean animate) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(state, animate, this, 76849850972172L).isSupported) {
            // The older "state" form puts the stored state back to legacy. Example: a stored 2 and
            // a new state 0 give hideFloatingBar true, so the floating bar is put away first.
            // Nothing is shown unless the page is on top of the stack or visible.
            boolean switchedFromState2 = mWebPlayBarState == 2 && state == 0;
            mWebPlayBarState = -1;
            mIsShowPlayerBar = state == 1;
            if (isOnStackTop() || isVisibleToUser()) {
                dispatchWebPlayBarState(state, animate, switchedFromState2);
            }
        }
    }

    private void applyPlayBarStateFromWeb(int state, boolean animate) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(state, animate, this, 76845556004875L).isSupported) {
            // In the newer form the state is stored and applied at once, and state 0 also puts
            // away the floating bar.
            this.mWebPlayBarState = state;
            mIsShowPlayerBar = state == 1;
            dispatchWebPlayBarState(state, animate, state == 0);
        }
    }

    private void attachWebView(View view) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(view, this, 76373109595149L).isSupported) {
            // The WebView is added only when the container is a FrameLayout.
            View container = view.findViewById(com.zaltatro.android.R.ViewIdResources.webview_comtainer);
            if (container instanceof FrameLayout) {
                addWebView((FrameLayout) container);
            }
        }
    }

    private String buildResultMessage(String callbackName, String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(callbackName, data, this, 76617922734606L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Joins a function name and its argument; for example ("f", "1") gives "f(1)".
        return callbackName + "(" + data + ")";
    }

    private boolean canHideBottomTab() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 76884210711052L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Follows isOnTingMainPage.
        return isOnTingMainPage();
    }

    public static Bitmap captureTransparentBitmap(View v) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(v, null, 76510548550669L);
            if (proxy.isSupported) {
                return (Bitmap) proxy.result;
            }
        }
        // Returns null for a null view or one with zero width or height. Otherwise draws v into an
        // ARGB bitmap a quarter of its padded-out size on each side; a 400x800 view with no
        // padding gives 100x200.
        if (v == null || v.getWidth() == 0 || v.getHeight() == 0)
            return null;
        int w = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
        int h = v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
        int sample = 4;
        //1.获取高度和宽度，采样是4
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        //2.根据给定的宽和高创建bitmap
        Bitmap bitmap = Bitmap.createBitmap(w / sample, h / sample, Bitmap.Config.ARGB_8888);
        //没有图像
        if (bitmap == null) {
            return null;
        }
        //3.画布将内容绘制到bitmap
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        int save = canvas.save();
        /**
         *  View绘制的原理，就是根据当前View对象的mScrollX和mScrollY值来对Canvas进行偏移定位（移动画布）,然后开始
         *  绘制，那么，如果View有滚动的动作，会影响到View的截图，这里两几个方法的调用就是取消滚动的影响。
         */
        canvas.translate(-v.getScrollX(), -v.getScrollY());
        Paint paint = new Paint();
        paint.setXfermode(null);

        // draw the view
        v.draw(canvas);
        canvas.restoreToCount(save);

        return bitmap;
    }

    /**
     * 修改WebView底部留白
     */
    private void changeContentHeight(final int h) {
        // After 200 ms, pads the WebView bottom by h. This happens only if the content and the
        // WebView still end at the same bottom edge and the padding differs. The views are checked
        // again because they may be gone by then.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(h, this, 77232103067149L).isSupported) {
            if (mContentView != null && mWebView != null) {
                long delayTime = 200;
                mContentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mContentView != null && mWebView != null) {
                            if (mContentView.getBottom() == mWebView.getBottom()) {
                                if (mWebView.getPaddingBottom() != h) {
                                    mWebView.setPadding(mWebView.getPaddingLeft(),
                                            mWebView.getPaddingTop(),
                                            mWebView.getPaddingRight(), h);
                                }
                            }
                        }
                    }
                }, delayTime);
            }
        }
    }

    /**
     * 修改状态栏
     */
    private void changeSystemUIFlag(boolean isContentFullScreeen) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(isContentFullScreeen, this, 76721001951246L).isSupported) {
            if (mContentView != null && SystemUtils.getSdkVersion() >= 21) {
                int systemUIFlag = mContentView.getSystemUiVisibility();

                // The 0x400 bit is set only when full content is asked for and the page is in full
                // screen, and cleared otherwise. fitsSystemWindows needs both full screen and the
                // args' setting. Nothing changes below API 21 or without a content view.
                if (isContentFullScreeen && mIsFullScreen) {
                    systemUIFlag = systemUIFlag | 0x400;
                } else {
                    systemUIFlag = systemUIFlag & ~0x400;
                }

                mContentView.setSystemUiVisibility(systemUIFlag);

                boolean isFitWindow = mIsFullScreen && evleNiaArgs.getFitsSystemWindows();
                mContentView.setFitsSystemWindows(isFitWindow);
            }
        }
    }

    /**
     * 按页面参数隐藏播放条背景
     */
    private void checkAndHidePlayingBarBg() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 76875620776458L).isSupported) {
            BaseBundle arguments = getArguments();
            if (arguments == null) {
                return;
            }
            // Needs the "EXTRA_HIDE_PLAYING_BAR_BG" argument and a MediaActivity whose controller,
            // container and playing bar all exist.
            if (!arguments.getBoolean("EXTRA_HIDE_PLAYING_BAR_BG", false)) {
                return;
            }
            if (getActivity() instanceof MediaActivity) {
                MediaActivity activity = (MediaActivity) getActivity();
                if (activity.getMainController() != null && activity.getMainController().getContainer() != null
                        && activity.getMainController().getPlayingBar() != null) {
                    activity.getMainController().getPlayingBar().setBackgroundVisibility(View.GONE);
                }
            }
        }
    }

    // ---- merged from KGFelxoWebFragment.3.java ----

    // ---- merged from KGFelxoWebFragment.4.java ----

    private boolean isIgnorePlayingBarBottom() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76471893844492L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reads "EXTRA_IGNORE_PLAYINGBAR_COLOR". When it is true, showing the playing bar does not
        // reserve WebView bottom space.
        BaseBundle args = getArguments();
        if (args == null) {
            return false;
        }
        return args.getBoolean("EXTRA_IGNORE_PLAYINGBAR_COLOR", false);
    }

    private boolean isMainPageOnTop() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76888505678349L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True when the current top fragment is the main container.
        return (getCurrentFragment() instanceof MainFragmentContainer);
    }

    /**
     * 带有 tbundle 参数的链接视为离线 H5 链接
     */
    public static boolean isOfflineH5Link(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 76403174366732L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A url whose query has a non-empty tbundle value counts as offline; no value or an empty
        // one does not. Any exception while parsing gives false, for example Uri.getQueryParameter
        // on a non-hierarchical uri.
        try {
            Uri uri = Uri.parse(url);
            String text = uri.getQueryParameter("tbundle");
            if (!TextUtils.isEmpty(text)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean canBackKeyCode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76420354236424L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // When the primary logic holds a back callback, the key runs the title delegate's back
        // callback and returns false; otherwise the base class decides.
        if (mProxy == null || mProxy.getPrimaryLogic() == null || mProxy.getPrimaryLogic().getBackClickCallback() == null) {
            return super.canBackKeyCode();
        } else {
            if (getTitleDelegate() != null && getTitleDelegate().getBackClickCallback() != null) {
                getTitleDelegate().getBackClickCallback().onBackClick(getView());
            }
            return false;
        }
    }

    //通知网页 webview 挂起
    private void suspendWebviewOnEvent() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77279347708424L).isSupported) {
            return;
        }
        // Tells the page it is suspended, with status 1.
        webviewSuspension(1);
    }

    private void showRefreshBarView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77283642675721L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5LoadingMgr", "显示错误页, 是否是主线程：" + ThreadUtils2.isMainThread());
        }
        // Shows the refresh view and hides loading. The WebView and progress bar go INVISIBLE, so
        // they keep their layout space.
        if (mRefreshView != null) {
            mRefreshView.setVisibility(View.VISIBLE);
        }
        hideNewLoading();
        if (mWebView != null) {
            mWebView.setVisibility(View.INVISIBLE);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    private Runnable loadWebViewTask() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76506253583372L);
            if (result.isSupported) {
                return (Runnable) result.result;
            }
        }
        // Returns the load step. It does nothing once the page is detached and has no context. The
        // cache mode is set before loadUrl, so the first request already follows it.
        return new Runnable() {

            @Override
            public void run() {
                if (getContext() != null) {
                    if (mIsFromHardwareEntrance)
                        ApmMgrDelegate.getInstance().recordTimestamp(ApmDataEnum.HARDWARE_ENTRANCE_WEB_LOAD, -2L);
                    if (isYSRechargePage) {
                        ApmClient.obtain().getStringValue("112624");
                        ApmClient.obtain().recordWithDetail("112624", "realtime1", "1");
                    }
                    setProgress(0);
                    setCacheStrategy();
                    calculateRecordLoadTime(22);
                    loadUrl(evleNiaArgs.getUrl());
                }
            }
        };
    }

    private void setAlbumConcert(boolean needaddNightBg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(needaddNightBg, this, 76544908289549L).isSupported) {
            return;
        }
        // Passes the concert-title setting to the primary logic and styles it with the tab key
        // when set. Nothing happens before the proxy and its primary logic exist.
        if (mProxy != null && mProxy.getPrimaryLogic() != null) {
            mProxy.getPrimaryLogic().setIsAlbumConcert(evleNiaArgs.getShowAlbumConcertTitle());
            if (evleNiaArgs.getShowAlbumConcertTitle()) {
                mProxy.getPrimaryLogic().applyAlbumConcertStyle(evleNiaArgs.getConcertTabKey(), needaddNightBg);
            }
        }
    }

    private void setCustomSkinMode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76708117049355L).isSupported)
            return;
        // Turns off skin tinting of the title once, so colors the page sets stay through skin
        // changes.
        if(!hasSetCustomSkinMode){
            getTitleDelegate().setUseSkin(false);
            getTitleDelegate().setCustomSkin(true);
            getTitleDelegate().setCustomTitleStyle(true);
            hasSetCustomSkinMode = true;
        }
    }

    /**
     * 根据全屏状态和网页滚动高度切换标题栏背景模式，模式变化时刷新标题栏背景色
     */
    private void setupColorMode(boolean needaddNightBg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(needaddNightBg, this, 76673757310475L).isSupported) {
            return;
        }
        // Example with mTitleHeight 200: full screen and scroll 150 give mode 1, and scroll 250
        // gives mode 2; a page not in full screen gets 0. The title is redrawn only when the mode
        // changes.
        int titleBgMode = 0;
        if (mIsFullScreen) {
            if (mWebViewScrollHeight > mTitleHeight)
                titleBgMode = 2;
            else
                titleBgMode = 1;
        }
        if (titleBgMode != mTitleBackgroundMode) {
            mTitleBackgroundMode = titleBgMode;
            setTitleBackgroundColor(needaddNightBg);
        }
    }

    private void setFloatingPlayingBarVisibleFromWeb(final boolean visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 76871325809161L).isSupported) {
            return;
        }
        runOnUITread(new Runnable() {

            @Override
            public void run() {
                // Always asks the delegate to show the bar. changeHeight is passed only when
                // visible is true and the bottom tab may be hidden. The WebView's bottom margin is
                // cleared.
                boolean changeHeight = visible && canHideBottomTab();
                boolean hasMainBottomView = hasMainBottomView();
                if (getCurrentFragment() != null) {
                    if (getCurrentFragment().hasMainBottomView()) {
                        hasMainBottomView = true;
                    }
                }
                if (getDelegate() != null && !isLeaving()) {
                    getDelegate().updatePlayingBarVisibility(true, hasMainBottomView, true, changeHeight);
                    fixPlayBarHideLayout(false);
                    syncPlayingBarCoverHeight();
                    callCheckAndHidePlayingBarBg(KGFelxoWebFragment.this);
                }
                if (WebCallbackRegistry.hasCallback(KGFelxoWebFragment.this)) {
                    EventBus.getDefault().post(WebCallbackRegistry.getCallbackResult(KGFelxoWebFragment.this));
                }
            }
        });
    }

    /** Shows or hides the floating play ball only for pages whose launch config asks for it. */
    private void checkShowFloatPlayBall(boolean show) {
        if (evleNiaArgs != null && evleNiaArgs.isShowFloatBall()) {
            showFloatPlayBall(show, false);
        }
    }

    private void showFloatPlayBall(boolean show, boolean destroy) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(show, destroy, this, 76441829072909L).isSupported) {
            return;
        }
        // Acts only when the wanted state differs. Hiding an already hidden ball with destroy
        // still resumes the song if needed. Showing needs an activity, because the ball attaches
        // to its decor view's window token.
        if (mIsShowFloatBall == show) {
            if (!show && destroy) {
                FloatBallManager.Companion.getInstance().resumeSongIfNeeded();
            }
            return;
        }
        mIsShowFloatBall = show;
        if (show) {
            if (getActivity() != null) {
                FloatBallManager.Companion.getInstance().setContext(getApplicationContext());
                FloatBallManager.Companion.getInstance().attach(getActivity().getWindow().getDecorView().getWindowToken());
            }
        } else {
            FloatBallManager.Companion.getInstance().detach(null, destroy);
        }
    }

    private void sendZtcTaskDefaultStatus() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76940045286921L).isSupported) {
            return;
        }
        // Takes the current track. With none, nothing is sent; otherwise a playing track sends 1
        // and anything else sends 2.
        mCurMusic = PlaybackServiceUtil.getCurrentWrapper();
        if (mCurMusic == null) {
            return;
        }
        boolean isPlaying = PlaybackServiceUtil.isPlayingNow();
        sendZtcTaskCenterPlayStatus(isPlaying ? 1 : 2);
    }

    /**
     * 向网页同步任务中心的播放状态；非推送歌曲且业务类型不为 1 时不同步
     */
    private void sendZtcTaskCenterPlayStatus(int status) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(status, this, 76944340254218L).isSupported) {
            return;
        }

        // Status codes are 1 play, 2 pause and 3 stop, as the receiver sends them.
        boolean isRingBack;
        JSONObject jsonObject = new JSONObject();

        // Sends only for push music or tracks of business type 1; others are logged and skipped.
        isRingBack = !MusicPushReceiverMixIdManager.Companion.getInstance().isPushMusic(mCurMusic)
                && mCurMusic.getMusic().getBusiness() != 1;

        if (mCurMusic != null && mCurMusic.getMusic() != null && !isRingBack) {
            try {
                jsonObject.put("status", status);
                jsonObject.put("volume", SystemUtils.getCurrentMusicVolume(getContext()));
                jsonObject.put("hash", mCurMusic.getHashValue2());
                jsonObject.put("evlelioId", mCurMusic.getMixId());
                jsonObject.put("albumId", mCurMusic.getAlbumId());
                jsonObject.put("duration", mCurMusic.getFileDuration());
                jsonObject.put("currentPlayLength", PlaybackServiceUtil.getPlayPosition());
                jsonObject.put("isDrag", mHasDrag);
                // The drag flag is cleared right after being put, so each seek is reported once.
                mHasDrag = false;
            } catch (JSONException e) {
                e.printStackTrace();
                DebugLog.logErrorWithTrace("test_ztc_task", e);
            }
            String json = "javascript:KgWebMobileCall.ztcTaskCenterPlayStatus(" + jsonObject.toString() + ")";
            DebugLog.logDebugPair("test_ztc_task","当前信息传输歌曲："+mCurMusic.getSongDisplayName()+"\t"+"调用h5方法传输json: " + json);
            loadUrl(json);
        } else {
            DebugLog.logDebugPair("KGFelxoWebFragment", "checkIsFinishTask:false");
        }

    }

    private void sendSlideEvent() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76806901298698L).isSupported) {
            return;
        }
        // Routes the verify result by pageFrom. The two SSA delegates get a SlideCodeResultEvent
        // plus the slide and common broadcasts, with success meaning a non-empty ticket. Cloud
        // login gets LoginStatusEvent(1, 1, pair) with the ticket, or (2, 1, null) without one.
        // Other sources get nothing.
        String method = evleNiaArgs.getPageFrom();
        if ("com.zaltatro.common.useraccount.SsaDelegate".equalsIgnoreCase(method)
                || "com.zaltatro.fanxing.SocketSsaDelegate".equalsIgnoreCase(method)) {
            EventBus.getDefault().post(new SlideCodeResultEvent(!TextUtils.isEmpty(verifyTicket), verifyTicket, method));
            // 同步验证结果广播
            SsaFuncUtils.broadcastSlideCodeResult(!TextUtils.isEmpty(verifyTicket), verifyTicket, method);
            SsaFuncUtils.broadcastCommonResult(commonVerifyJson, method);
        } else if ("com.zaltatro.common.useraccount.app.CloudLoginFragmentConstant".equalsIgnoreCase(method)) {
            if (!TextUtils.isEmpty(verifyTicket)) {
                StringPair pair = new StringPair();
                pair.first = verifyTicket;
                EventBus.getDefault().post(new LoginStatusEvent(1, 1, pair));
            } else {
                EventBus.getDefault().post(new LoginStatusEvent(2, 1, null));
            }
        }
    }

    private void sendSlideEventIfNeed() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76802606331401L).isSupported) {
            return;
        }
        // Sends at most once per page.
        if (!haveSendSlideEvent) {
            sendSlideEvent();
            haveSendSlideEvent = true;
        }
    }

    private void sendH5FullScreenEvent() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76613627767309L).isSupported) {
            return;
        }
        // Produces "javascript:callJsPlaysetCallback()".
        String url = buildResultMessage("callJsPlaysetCallback", "");
        String json = "javascript:" + url;
        loadUrl(json);
    }

    /**
     * 通知网页播放器模式变化
     *
     * @param playerTheme
     */
    private void onPlayerModeChange(int playerTheme) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(playerTheme, this, 76918570449932L).isSupported) {
            return;
        }
        // Sends {"themeId": playerTheme} to onPlayerModeChange.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("themeId", playerTheme);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "javascript:KgWebMobileCall.onPlayerModeChange(" + jsonObject.toString() + ")";
        loadUrl(url);
    }

    private void startBackgroundColorAnim(View target, int oldColor, int newColor) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(target, oldColor, newColor, this, 76686642212366L).isSupported) {
            return;
        }
        target.clearAnimation();
        // The "backgroundColor" property drives setBackgroundColor over 300 ms. ArgbEvaluator
        // fades each color channel separately; plain int steps would pass through unrelated
        // colors.
        ValueAnimator valueAnimator = ObjectAnimator.ofInt(target, "backgroundColor", oldColor, newColor);
        valueAnimator.setDuration(300);
        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.start();
    }

    private void startTimeoutTimer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76549203256846L).isSupported)
            return;
        // Marks the load as too slow 2000 ms after being called.
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadTimeExceeded = true;
            }
        }, 2000);

    }

    private boolean webViewGoBack() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76789721429006L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Goes back in the WebView's history when it can; false means there was nothing to go back
        // to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 通知网页 webview 挂起状态
     * @param status 1 挂起
     */
    private void webviewSuspension(int status) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(status, this, 77008764764681L).isSupported)
            return;
        // Sends {"status": status} to webviewSuspension. 1 means suspended; onFragmentResume sends
        // 2 for persisted "websign" pages.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status",status);
        } catch (Exception e){
            e.printStackTrace();
        }
        String url = "javascript:KgWebMobileCall.webviewSuspension(" +jsonObject+ ")";
        loadUrl(url);
    }

    public void addWindowSecure() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 77214923197961L);
        }
    }

    public void afterWebViewInit(WebView view) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(view, this, 76583562995726L);
        }
    }

    /**
     * 计算出内容页面实际高度
     */
    public void calculateContentRealHeightWhenFullScreen() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77227808099852L).isSupported) {
            return;
        }
        if (getActivity() != null && getActivity().getWindow() != null) {
            // Sets a decor view listener that pads the WebView bottom by the navigation bar
            // height. From API 30 it uses the visible navigation bar insets, and before that the
            // system window bottom inset; a zero inset changes nothing. The insets are returned
            // unchanged, and the listener replaces any earlier one on the decor view.
            getActivity().getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult result = SwordProxy.proxy2Arg(view, windowInsets, this, 67787469842446L);
                        if (result.isSupported) {
                            return (WindowInsets) result.result;
                        }
                    }
                   if (Build.VERSION.SDK_INT >= 30) {
                        if (windowInsets.isVisible(WindowInsets.Type.navigationBars())) {
                            int bottom = windowInsets.getInsets(WindowInsets.Type.navigationBars()).bottom;
                            if (bottom > 0) {
                                changeContentHeight(bottom);
                            }
                        }
                    } else {
                        if (windowInsets.getSystemWindowInsetBottom() > 0) {
                            changeContentHeight(windowInsets.getSystemWindowInsetBottom());
                        }
                    }
                    return  windowInsets;
                }
            });
        }
    }

    // ---- merged from KGFelxoWebFragment.5.java ----

    /**
     * 关闭页面
     */
    @Override
    public void closeEvleNiaPage() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76536318354955L).isSupported) {
            return;
        }
        // A page inside the fragment stack finishes itself; a page hosted as its own activity
        // finishes that activity.
        if (!evleNiaArgs.getWebActivity()) {
            finish();
        } else {
            if (isFromColleagerIndentify) {
                loadUrl("about:blank");
            }
            getActivity().finish();
        }
    }

    public void checkNeedCloseWebPage(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 77133318817806L).isSupported) {
            return;
        }
        // Closes only when finishOnLoadError is set and the failing url contains the launch url.
        if (evleNiaArgs.finishOnLoadError) {
            if (needAutoCloseUrl(url)) {
                closeEvleNiaPage();
            }
        }
    }

    public void clearWindowSecure() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 77210628230664L);
        }
    }

    public View createRootView(android.view.LayoutInflater inflater, @Nullable final android.view.ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 76368814627852L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Inflated without attaching; the container adds it.
        final View rootView = inflater.inflate(com.zaltatro.android.R.layout.flex_web_lazy_load_fragment, container, false);
        // The WebView is added now so that initViews can find it by id.
        attachWebView(rootView);
        return rootView;
    }

    public void createMenuCallback() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76742476788235L).isSupported) {
            return;
        }
        // Builds menu items from the saved mask, which defaults to 7; both destroy paths write 7
        // back.
        List<WebViewMenuFactory.MenuItemData> menus = WebViewMenus
                .buildMenuItems(PreferenceUtils.getInt(getActivity(), "kg_felxo_web_fragment_show_hide_fun", 7));
        getTitleDelegate().setMenuClickCallback(new WebViewMenuFactory().createMenu(this, this, menus));
    }

    public void destroyWithCache() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76794016396303L).isSupported) {
            return;
        }
        // Destroys the WebView, then runs the base onDestroy and the proxy's, without the other
        // steps of this class's onDestroy.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        mProxy.onDestroy();
    }

    @Override
    public boolean disableWaitFirstStartInRTMode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76501958616075L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True on API 28 and lower, so onFirstLoadWebView loads there without waiting.
        return Build.VERSION.SDK_INT <= 28;
    }

    /**
     * 分发消息给webview
     */
    public boolean dispatchBackToWeb() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77103254046223L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            JSONObject jb = new JSONObject();
            // Always tells the page that back was pressed, with is_intercepted. Returns
            // needInterceptBackPress, which onKeyDown uses to consume the key.
            jb.put("is_intercepted", needInterceptBackPress);
            loadUrl("javascript:KgWebMobileCall.onBackKeyDown(" + jb.toString() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (needInterceptBackPress) {
            return true;
        }
        return false;
    }

    public void enableDelegate() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76592152930824L).isSupported) {
            return;
        }
        enableTitleDelegate();
        // The hide-title setting is applied before initDelegates binds the delegates, and the
        // initial state is set last.
        if (evleNiaArgs.getHideTitleDelegate()) {
            getTitleDelegate().titleEnabled = false;
        }
        initDelegates();

        getTitleDelegate().setInitialState(false);
    }

    /**
     * Runs on view creation and on every new bundle, after the args are parsed: the title delegate
     * is switched on and shows the page title from the launch args.
     */
    private void dealIntent() {
        enableDelegate();
        getTitleDelegate().setTitle(evleNiaArgs.getTitle());
        // Read on each call; clickCallback uses it to try the web history first.
        canBackWeb = getArguments() != null && getArguments().getBoolean(EXTRA_CAN_BACK_WEB, false);
    }

    /**
     * Picks up the views of the root layout. The web view was added to its container by
     * attachWebView when the root view was built, so it is found by id here. The container is the
     * content laid out below the title bar; the back-only bar's delegate binds to this view.
     */
    private void initViews() {
        mLlFelxo = getView();
        mWebviewComtainer = (FrameLayout) findViewById(com.zaltatro.android.R.ViewIdResources.webview_comtainer);
        mContentView = mWebviewComtainer;
        mTitleOnlyBackDelegate = new TitleOnlyBackDelegate(this);
        mTitleOnlyBackDelegate.initBar();
        mWebView = (WebView) findViewById(com.zaltatro.android.R.ViewIdResources.web_view);
        mProgressBar = (SkinCommonProgressBar) findViewById(com.zaltatro.android.R.ViewIdResources.kg_web_progress_bar);
    }

    /**
     * The helper exists only when adaptive width is enabled globally; it then builds the root view
     * through this fragment's createRootView.
     */
    private void initAdaptiveLayoutHelper() {
        if (WebAdaptiveWidthController.Companion.isAdaptiveAllowed()) {
            helper = new AdaptiveFragmentHelper(this, new AdaptiveFragmentHelper.FragmentViewProvider() {
                @Override
                public boolean isSupported(ViewGroup container, Bundle savedInstanceState) {
                    return WebAdaptiveWidthController.Companion.isAdaptiveAllowed();
                }

                @Override
                public View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                    return KGFelxoWebFragment.this.createRootView(inflater, container, savedInstanceState);
                }
            }, null);
        }
    }

    /** A half-screen host activity lays a blink (transparent) url out at its adaptive width. */
    private void initBlinkWidth() {
        if (getActivity() instanceof DelegateAllowHalfScreenActivity) {
            ((DelegateAllowHalfScreenActivity) getActivity()).initBlinkWidth(getUrl());
        }
    }

    /**
     * Applies the bar state the page asked for: 2 shows the floating bar instead of the fixed one,
     * 1 shows the fixed playing bar and 0 hides both. hideFloatingBar is set when the page leaves
     * the floating state, so the floating bar is put away first.
     */
    private void dispatchWebPlayBarState(int state, boolean animate, boolean hideFloatingBar) {
        if (getDelegate() == null) {
            return;
        }
        // The floating state returns early, so the fixed bar's visibility is left as it is.
        if (state == WEB_PLAY_BAR_STATE_FLOATING_BAR) {
            getDelegate().updatePlayingBars(true, false, hasMainBottomView(), animate);
            return;
        }
        if (hideFloatingBar) {
            getDelegate().updatePlayingBars(false, false, hasMainBottomView(), animate);
        }
        setPlayingbarVisibility(state == WEB_PLAY_BAR_STATE_PLAYING_BAR);
    }

    /** The sonic session's response for the url, or null when the view has no session. */
    private WebResourceResponse getSonicWebResourceResponse(WebView view, String url) {
        IKGXSonicSessionWrapper session = getSonicSession(view);
        if (session == null) {
            return null;
        }
        return session.requestResource(url);
    }

    public void ensureCommentLayout() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77025944633869L).isSupported) {
            return;
        }
        // Replaces the placeholder only once; later calls find comment_layout and skip. Needs
        // mLlFelxo from initViews.
        if (mLlFelxo.findViewById(com.zaltatro.android.R.ViewIdResources.comment_layout) == null) {
            ViewUtils.replaceWithLayout(mLlFelxo.findViewById(com.zaltatro.android.R.ViewIdResources.kg_flow_special_comment_keyboard_layout_space),
                    com.zaltatro.android.R.layout.kg_flow_special_comment_keyboard_layout);
        }
    }

    @Override
    public void finish() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76476188811789L).isSupported) {
            return;
        }
        // The base finish runs first, then the proxy's finish.
        super.finish();
        onFinishProxy();
    }

    @Override
    public void firstLoadWebUrl() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76450419007503L).isSupported) {
            return;
        }
        onFirstLoadWebView();
    }

    @Override
    public String getIdentifier() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77068894307343L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        Bundle bundle = this.getArguments();
        // Example: with "key_resume_page_identifier_append_title" false, custom id "vip" and title
        // "Center" give "vip/Center", and an empty title gives "vip". An absent key counts as
        // true, and then the title text alone is the identifier.
        if (bundle != null && !this.getArguments().getBoolean("key_resume_page_identifier_append_title", true)) {
            // 是否使用title设置页面
            return getArguments().getString("key_resume_page_custom_identifier")
                    + (getTitleDelegate() == null || TextUtils.isEmpty(getTitleDelegate().getTitleText()) ? ""
                    : File.separator + getTitleDelegate().getTitleText());
        }

        return getTitleDelegate() == null ? "" : getTitleDelegate().getTitleText();
    }

    @Override
    public Class<?> getJsInterface() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76751066722829L);
            if (result.isSupported) {
                return (Class) result.result;
            }
        }
        return AbsBaseFlexoWebFragment.JavaWebExternal.class;
    }

    public LinearLayout getLoadingView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76424649203721L);
            if (result.isSupported) {
                return (LinearLayout) result.result;
            }
        }
        // The loading wrapper from the base class.
        return loadingWrapper;
    }

    public String getOriginalUrl() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76360224693258L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mOriginalUrl;
    }

    @Override
    public String getPersistKey() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77184858426378L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mPersistKey;
    }

    public KugouLogicWebLogicProxy getProxy() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77013059731978L);
            if (result.isSupported) {
                return (KugouLogicWebLogicProxy) result.result;
            }
        }
        return mProxy;
    }

    public LinearLayout getRefreshView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76428944171018L);
            if (result.isSupported) {
                return (LinearLayout) result.result;
            }
        }
        return mRefreshView;
    }

    public IKGXSonicSessionWrapper getSonicSession(WebView webView) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(webView, this, 77197743328269L);
            if (result.isSupported) {
                return (IKGXSonicSessionWrapper) result.result;
            }
        }
        // Only a BaseWebView carries a sonic session; any other WebView gives null.
        if (webView instanceof BaseWebView) {
            return ((BaseWebView) webView).getSonicSession();
        }
        return null;
    }

    @Override
    public String getSourcePath() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77073189275144L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Prefers the source path this page set, then the base class's.
        if (!TextUtils.isEmpty(mSourcePath)) {
            return mSourcePath;
        }
        return super.getSourcePath();
    }

    @Override
    public int getStatusBarActionType() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77098959078926L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The page's choice wins. Otherwise the result is 0 when skin change is allowed and 1 when
        // it is not.
        if (statusBarActionType != null) {
            return statusBarActionType;
        } else {
            return isSkinChange ? 0 : 1;
        }
    }

    @Override
    public String getUrl() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76768246592521L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The launch url from the args, not the WebView's current url.
        return evleNiaArgs.getUrl();
    }

    public View getRootView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77120433915915L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return mLlFelxo;
    }

    public View getContentView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76484778746383L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return mContentView;
    }

    @Override
    @Nullable
    public KeyboardUtil getKeyboardUtil() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77060304372749L);
            if (result.isSupported) {
                return (KeyboardUtil) result.result;
            }
        }
        return null;
    }

    @Override
    public void changeBackIconColor(final int color) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 76699527114761L).isSupported) {
            return;
        }
        // On the UI thread: stops title skin tinting, tints the back icon and keeps the color for
        // changeTitleBarHide.
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                callSetCustomSkinMode(KGFelxoWebFragment.this);
                getTitleDelegate().setBackIconTint(color);
                setLastBackButtonColor(KGFelxoWebFragment.this, Integer.valueOf(color));

                ImageView leftBtn = getTitleDelegate().getBackButton();
                if (leftBtn != null) {
                    removeViewFromSkinEngine(leftBtn);
                }
            }
        });
    }

    @Override
    public void changeStatusBarMode(final boolean bWhite) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bWhite, this, 76712412016652L).isSupported) {
            return;
        }
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                callSetCustomSkinMode(KGFelxoWebFragment.this);
                StatusBarUtil.applyStatusBarMode(getActivity(), bWhite);
                // Stored so that getStatusBarActionType reports the page's choice.
                setStatusBarActionType(KGFelxoWebFragment.this, bWhite ? 1 : 2);
            }
        });
    }

    @Override
    public void changeTitleBackgroundColor(final int color) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 76690937179663L).isSupported) {
            return;
        }
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                mBackgroundColor = color;
                // -1 forces setupColorMode to reapply, without animation. Example: a page not in
                // full screen computes mode 0, and that branch applies the new mBackgroundColor.
                setTitleBackgroundMode(KGFelxoWebFragment.this, -1);
                callSetupColorMode(KGFelxoWebFragment.this, false);
            }
        });
    }

    @Override
    public void changeTitleBarHide(final boolean title_bar_hide, final boolean title_only_back) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(title_bar_hide, title_only_back, this, 76725296918543L).isSupported) {
            return;
        }
        // The base class runs first; then the UI thread updates the args, the back-only bar and
        // the system UI flag.
        super.changeTitleBarHide(title_bar_hide, title_only_back);
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                evleNiaArgs.setHideTitleBar(title_bar_hide);
                evleNiaArgs.setTitleOnlyBack(title_only_back);

                // The tint is set before the bar changes, so the back-only bar shows the page's
                // last back color.
                Integer colorObj = getLastBackButtonColor(KGFelxoWebFragment.this);
                if (colorObj != null) {
                    int color = colorObj.intValue();
                    accessGetTitleOnlyBackDelegate(KGFelxoWebFragment.this).setTintColor(color);
                }
                accessGetTitleOnlyBackDelegate(KGFelxoWebFragment.this).changeTitleBarHide(title_bar_hide, title_only_back);
                // Full content is asked for exactly when the title bar is hidden.
                applySystemUIFlag(KGFelxoWebFragment.this, title_bar_hide);
            }
        });
    }

    @Override
    public void changeTitleFontColor(final int color) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 76695232147464L).isSupported) {
            return;
        }
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                // Skin tinting stops before the color is set, so the next skin change keeps it.
                callSetCustomSkinMode(KGFelxoWebFragment.this);
                getTitleDelegate().setTitleTextColor(color);
                TextView titleTv = getTitleDelegate().getTitleTextView();
                if (titleTv != null) {
                    removeViewFromSkinEngine(titleTv);
                }
            }
        });
    }

    @Override
    public void changeStatusBarDefaultType(final Integer type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(type, this, 76716706983949L).isSupported) {
            return;
        }
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                // Refreshes only on a change. Example: 1 then 1 does nothing, and null then 1
                // refreshes. Null then null also refreshes, since a null current value never
                // counts as equal.
                boolean needRefresh = !(getStatusBarActionTypeValue(KGFelxoWebFragment.this) != null
                        && getStatusBarActionTypeValue(KGFelxoWebFragment.this).equals(type));
                setStatusBarActionType(KGFelxoWebFragment.this, type);
                if (needRefresh) {
                    updateSystemStatusBar();
                }
            }
        });
    }

    public String getInterceptDialogText() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77086074177035L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    @Override
    public void closeFullScreenMode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76660872408584L).isSupported) {
            return;
        }
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                View conrentView = mContentView;
                if (conrentView == null) {
                    return;
                }
                // Puts the content back below the title bar and leaves full screen, which
                // recomputes the title mode.
                RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) conrentView.getLayoutParams();
                contentParam.addRule(RelativeLayout.BELOW, com.zaltatro.android.R.ViewIdResources.common_title_bar);
                conrentView.setLayoutParams(contentParam);
                initFullScreen(false);
            }
        });
    }

    public void checkDelayHidePlayBar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76446124040206L).isSupported) {
            return;
        }
        // With "extra_delay_dismiss_plarbar", hides the bar 50 ms later unless the page has placed
        // it by then. This runs from onAttach, so the arguments must already be set.
        if (getArguments().getBoolean("extra_delay_dismiss_plarbar", false)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mHasSetPlayerBarLocation) {
                        return;
                    }
                    setPlayingbarVisibility(false);
                    mIsShowPlayerBar = false;
                }
            }, 50);
        }

        mDisableSnapChatDelegate = getArguments().getBoolean("EXTRA_DISABLE_SNAP_CHAT_DELEGATE", false);
    }

    @Nullable
    public String getVipFunnelTraceId() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76463303909898L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            return null;
        }
        return bundle.getString("EXTRA_VIP_FUNNEL_TRACE_ID");
    }

    void fixPlayBarHideLayout(boolean showPlayBar) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(showPlayBar, this, 76892800645646L).isSupported) {
            return;
        }
        if (mWebView != null) {
            // Showing the bar reserves a WebView bottom margin of half the bar plus its margin. It
            // is 0 when ScreenLayoutHelper layout is on, the page has a registered callback or
            // "EXTRA_WEB_FORCE_FULL_SCREEN" is set. Example: a 98 px bar and a 36 px margin give
            // 49 + 36 = 85 px. Hiding sets the margin to 0.
            if (showPlayBar && !ScreenLayoutHelper.isLayoutEnabled()) {
                FrameLayout.LayoutParams vipWbLp = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
                if (!WebCallbackRegistry.hasCallback(this) && !getArguments().getBoolean("EXTRA_WEB_FORCE_FULL_SCREEN",
                        false)) {
                    vipWbLp.bottomMargin = SongPage.getBaseBarHeight() / 2
                            + SongPage.getMarginHeight();
                } else {
                    vipWbLp.bottomMargin = 0;
                }
                if (mWebView != null) {
                    mWebView.setLayoutParams(vipWbLp);
                    mWebView.requestLayout();
                }
            } else {
                FrameLayout.LayoutParams mWebViewLp = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
                mWebViewLp.bottomMargin = 0;
                if (mWebView != null) {
                    mWebView.setLayoutParams(mWebViewLp);
                    mWebView.requestLayout();
                }
            }
            // The page is told the new covered height.
            syncPlayingBarCoverHeight();
        }
    }

    @Override
    public WebPageExtension createPageExtension(WebView webview) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(webview, this, 76394584432138L);
            if (result.isSupported) {
                return (WebPageExtension) result.result;
            }
        }
        return new SseWebPageExtension(webview, this::superCalled);
    }

    @Override
    public WebUrlHeader.ContainerInfo getContainerInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77249282936841L);
            if (proxyResult.isSupported) {
                return (WebUrlHeader.ContainerInfo) proxyResult.result;
            }
        }
        // Takes the info from the nearest parent page that provides it, then from the activity,
        // then from this page's own size.
        WebUrlHeader.ContainerInfo result = findContainerInfoInAncestors(this);
        if (result != null) {
            return result;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof WebUrlHeader.WebHeaderAction) {
            WebUrlHeader.WebHeaderAction webAction = (WebUrlHeader.WebHeaderAction) activity;
            return webAction.getContainerInfo();
        } else {
            int width = getContainerWidth();
            int height = getContainerHeight();
            return new WebUrlHeader.ContainerInfo(width, height);
        }
    }

    /** The container info of the nearest parent page that provides one (WebHeaderAction); null if none does. */
    private static WebUrlHeader.ContainerInfo findContainerInfoInAncestors(Fragment fragment) {
        Fragment parent = fragment.getParentFragment();
        while (parent != null) {
            if (parent instanceof WebUrlHeader.WebHeaderAction) {
                return ((WebUrlHeader.WebHeaderAction) parent).getContainerInfo();
            }
            parent = parent.getParentFragment();
        }
        return null;
    }

    /** This page's own width in px (0 before its view exists). */
    private int getContainerWidth() {
        View view = getView();
        return view != null ? view.getWidth() : 0;
    }

    /** This page's own height in px (0 before its view exists). */
    private int getContainerHeight() {
        View view = getView();
        return view != null ? view.getHeight() : 0;
    }

    // ---- merged from KGFelxoWebFragment.6.java ----
    private static final String FakeNavigationBarKey = "EXTRA_FAKE_NAVIGATION_BAR";

    @Override
    public int getWindowWidth() {
        // In a MediaActivity with ScreenLayoutHelper layout this is the full screen width;
        // otherwise the app screen width.
        return getActivity() instanceof MediaActivity && ScreenLayoutHelper.isLayoutEnabled() ? SystemUtils.getScreenWidthOrDefault() : SystemUtils.getAppScreenWidth();
    }

    /**
     * Returning true stops clickCallback before any other back step.
     */
    public boolean handleBackClick(View listenerView) {
        return false;
    }

    /** Opens the url in the half-screen web dialog (made on first use). */
    private void handleHalfScreenPage(String url) {
        if (kugouHalfScreenHandleDelegate == null) {
            kugouHalfScreenHandleDelegate = new WebDialogController(this);
        }
        kugouHalfScreenHandleDelegate.loadUrlOnUi(url);
    }

    @Override
    public void handleSpecificCommand(Message message) {
        // Command 41985 with a String opens that url in the half-screen dialog. 41986 with a
        // Boolean sets whether back is intercepted. Other codes or object types are ignored.
        if (message.what == 41985) {
            if (message.obj instanceof String) {
                handleHalfScreenPage((String) message.obj);
            }
        } else if (message.what == 41986) {
            if (message.obj instanceof Boolean) {
                boolean flag = (boolean) message.obj;
                this.needInterceptBackPress = flag;
            }
        }
    }

    @Override
    public boolean hasFakeNavigationBar() {
        // A page with a registered callback never has a fake navigation bar. Without args the base
        // class decides. Urls that NavigationBarUrlRules marks get none. Otherwise
        // "EXTRA_FAKE_NAVIGATION_BAR" decides, defaulting to true.
        if (WebCallbackRegistry.hasCallback(this)) {
            return false;
        }
        BaseBundle bundleIn = getArguments();
        if (bundleIn == null) {
            return super.hasFakeNavigationBar();
        }
        if (NavigationBarUrlRules.hidesNavigationBar(bundleIn.getString("web_url"))) {
            return false;
        }
        return bundleIn.getBoolean(FakeNavigationBarKey, true);
    }

    @Override
    public boolean hasFloatingPlayingBar() {
        if (mWebPlayBarState == 2) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPriribexMiniBar() {
        return evleNiaArgs.getHasPriribexMiniBar();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        // Also true on the main listen page.
        return mIsShowPlayerBar || isOnTingMainPage();
    }

    @Override
    public boolean hasPlayingBarBlur() {
        return false;
    }

    public void initExtraArguments() {
        //默认显示进度条
        setForbinPro(getArguments().getBoolean("felxo_webview_hide_progress_bar", false));

        // Runs from onAttach before the proxy exists. It sets bar flags from the url and args,
        // rotates the musical note index page to portrait, and notes a float ball request.
        if (WebViewUtils.isKtvShareUrl(evleNiaArgs.getUrl())) {
            evleNiaArgs.setHideTitleBar(true);
            // Changes the arguments themselves, so onViewCreated later lays this page out full
            // screen.
            getArguments().putBoolean("extra_full_page", true);

        }
        if (WebViewUtils.isKtvHelpUrl(evleNiaArgs.getUrl())) {
            mIsShowPlayerBar = false;
        }
        // A page whose args exclude the playing bar never shows it, whatever the url checks above
        // decided.
        if (!evleNiaArgs.getHasPlayingBar()) {
            mIsShowPlayerBar = false;
        }
        if (WebViewUtils.isKtvHelpUrl(evleNiaArgs.getUrl()) && WebViewUtils.isKtvLiveUrl(evleNiaArgs.getUrl())) {
            mWebPlayBarState = 2;
        }

        checkDelayHidePlayBar();
        if (getDelegate() != null) {
            // Kept so onDestroy can show the bar again for the previous page.
            isLastPageShowPlayingBar = getDelegate().isPlayingBarVisible();
        }

        int sourceId = getArguments().getInt("funnel_source_id", -1);
        // Only positive ids change the player style; the default -1 does not.
        if (sourceId > 0) {
            CommonEnvManager.setPlayerStyle(sourceId);
        }
        isYSRechargePage = getArguments().getBoolean("extra_ys_recharge_page", false);
        isKtvVipPage = getArguments().getBoolean("extra_ktv_vip_page", false);
        try {
            String url = getArguments().getString("web_url");
            if (!TextUtils.isEmpty(url) && url.startsWith(MusicalNoteConfig.getIndexH5Url())) {
                int ori = getActivity().getRequestedOrientation();
                // An AbsFrameworkActivity is told about the orientation, and the current one is
                // kept to restore later. Other hosts are forced to portrait, and the old
                // orientation is kept only if it differed.
                if (getActivity() instanceof AbsFrameworkActivity) {
                    ((AbsFrameworkActivity) getActivity()).notifyOrientation();
                    mOriginScreenOrientation = ori;
                } else {
                    if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT != ori) {
                        getActivity().setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mOriginScreenOrientation = ori;
                    }

                }
            }
            //H5直接拉起播放浮层
            if (!TextUtils.isEmpty(url) && url.contains("showFloatBall=1")) {
                mWillShowFloatPlayBall = true;
                FloatBallManager.Companion.getInstance().snapshotPlayingState();
            }
        } catch (Exception e) {
            // Any failure here leaves nothing to restore.
            this.mOriginScreenOrientation = null;
        }


    }

    public void initFullScreen(boolean isFull) {
        this.mIsFullScreen = isFull;
        // Example: a 144 px title bar and a 72 px status bar give 216.
        this.mTitleHeight =
                (int) (getResources().getDimension(
                        R.dimen.common_title_bar_height) + DeviceInfoUtils.getActivityStatusBarHeight(getActivity()));
        // Only a BaseWebView reports its scrolls here.
        if (this.mWebView instanceof BaseWebView) {
            ((BaseWebView) this.mWebView).setWebViewScrollListen(this.mWebViewScrollListen);
        }
        setupColorMode(false);
    }

    @Override
    public void initKGWebLogicProxy(AbsFrameworkActivity mActivity) {
        this.mProxy = new KugouLogicWebLogicProxy(
                evleNiaArgs.getUrl(), mActivity, this, this);
        this.mProxy.getPrimaryLogic().setWebFlags(evleNiaArgs.getWebFlags());
        this.mProxy.getPrimaryLogic().setStatusBarFontColorUtil(statusBarFontColorUtil);
    }

    public void initWebView() {
        String vipFunnelTraceId = getVipFunnelTraceId();
        // Adds "trace_id/<id>" to the user agent only when this is allowed and the id is
        // non-empty.
        if (!TextUtils.isEmpty(vipFunnelTraceId) && VipIdentityUtils.isAllowSetUaTraceId()) {
            setUserAgent("trace_id", vipFunnelTraceId);
        }

    }

    @Override
    public void initWebViewClient(WebView webView) {
        super.initWebViewClient(webView);
        if (getArguments() != null) {
            // The service worker client is tied to the launch url.
            ServiceWorkerGuard.trySetServiceWorkerClient(webView, getArguments().getString("web_url"));
        }
    }

    @Override
    public boolean isAdaptedRenderProcessGoneRetry() {
        // Exact class match, so any other class, including subclasses of this one, gets false;
        // isUseNewLoadingRule follows the same rule.
        return getClass().equals(KGEvleNiaFragment.class) || getClass().equals(KGFelxoWebFragment.class);
    }

    public  boolean isValbeNiaWebFragment() {
        return false;
    }

    @Override
    public boolean isLoadProxy() {
        // The "is_proxy" args are read once. {"is_proxy": false} gives false every time. With no
        // key the base class decides, and a non-boolean value gives the default true.
        if (!mIsInitSetting) {
            mIsInitSetting = true;
            this.mIsHaveSettingProxy = getArguments().containsKey("is_proxy");
            this.mIsProxy = getArguments().getBoolean("is_proxy", true);
        }
        if (mIsHaveSettingProxy) {
            return this.mIsProxy;
        } else {
            return super.isLoadProxy();
        }
    }

    /**
     * 在听音乐tab中
     */
    public boolean isOnTingMainPage() {
        return false;
    }

    @Override
    public boolean isPersistEnable() {
        // Needs both a persist key and the enabled flag.
        return !TextUtils.isEmpty(getPersistKey()) && mIsPersistEnable;
    }

    public boolean isRefreshPlayingBar() {
        // False only on the main listen page while the main container is not on top.
        return !(isOnTingMainPage() && !isMainPageOnTop());
    }


    @Override
    public void isShowPlayerBar(final String data) {
        // Empty data or a dead page is ignored.
        if (TextUtils.isEmpty(data) || !isAlive()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // In the new form, playBarState picks the state (a missing value gives 0), and
            // animation is on only for bottomBarState 1 with isMainTab 1. Example:
            // {"bottomBarState":1,"isMainTab":1} hides both bars with animation. Parse errors are
            // reported, not thrown.
            if (json.has("playBarState") || json.has("bottomBarState")) {
                int aliveTime = json.optInt("playBarState");
                int innerBarState = json.optInt("bottomBarState");
                int isMainTab = json.optInt("isMainTab", 0);
                boolean visInMainTab = innerBarState == 1 && isMainTab == 1;
                applyPlayBarStateFromWeb(aliveTime, visInMainTab);
            } else if (json.has("state")) {
                // In the older form, state is 0 or 1, and isMainTab 1 turns on animation.
                int state = json.getInt("state");
                int isMainTab = json.optInt("isMainTab", 0);
                boolean inTingMainPage = isMainTab == 1;
                applyLegacyPlayBarStateFromWeb(state, inTingMainPage);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    @Override
    public boolean isSlideOpen() {
        // Asks the activity, then the parent page, then the adaptive helper; false when none of
        // them applies.
        if (getActivity() instanceof KGWebAdaptiveListener) {
            return ((KGWebAdaptiveListener) getActivity()).isSlideOpen();
        } else if (getParentFragment() instanceof KGWebAdaptiveListener) {
            return ((KGWebAdaptiveListener) getParentFragment()).isSlideOpen();
        } else if (helper != null) {
            return helper.isSlideOpen();
        }

        return false;
    }

    public boolean isSupportFragment() {
        return true;
    }

    /**
     * 是否透明里背景
     *
     * @return boolean
     */
    public boolean isTransparent() {
        // Transparent when the launch url is a blink url.
        return FragmentTransparentViewBasePage.isBlinkUrl(getUrl());
    }

    @Override
    public boolean isUseNewLoadingRule() {
        return getClass().equals(KGEvleNiaFragment.class) || getClass().equals(KGFelxoWebFragment.class);
    }

    /**
     * 判断当前重新加载的Url是否是应该自动关闭的url
     */
    public boolean needAutoCloseUrl(String url) {
        // Case-insensitive containment: launch url "a.b/p" and failing url "A.B/P?x=1" give true.
        // An empty url on either side gives false.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(evleNiaArgs.getUrl())) {
            return false;
        }
        return url.toLowerCase().contains(
                evleNiaArgs.getUrl().toLowerCase());
    }

    @Override
    public boolean needPayVip() {
        return isKtvVipPage;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the proxy after the base class has handled it.
        this.mProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(final Activity activity) {

        super.onAttach(activity);
        // Arguments must be parsed first, because the proxy is built from evleNiaArgs.
        initExtraArguments();
        // The host is kept only when it is an AbsFrameworkActivity, so the proxy may receive null.
        if (getActivity() instanceof AbsFrameworkActivity) {
            mFrameworkActivity = (AbsFrameworkActivity) getActivity();
        }
        initKGWebLogicProxy(mFrameworkActivity);
        statusBarFontColorUtil = new StatusBarTintHelper(mFrameworkActivity);
    }

    @Override
    public void onChangeAutoKeyboard(final boolean keboardState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (helper != null) {
            helper.onConfigurationChanged(newConfig);
        }
        // Recomputes the WebView margin after a configuration change. Space is reserved only when
        // SongPage.isLogEnabled() holds, the page is not "extra_full_page" and it does not ignore
        // the bar bottom.
        fixPlayBarHideLayout(SongPage.isLogEnabled() && !getArguments().getBoolean("extra_full_page", false) && !isIgnorePlayingBarBottom());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers dialog insert flags for this page with DialogRegulator.
        DialogRegulator.getDefault().setNextInsertFlags(this, "D-1", "D-2", "D-3", "D-2381");
        initAdaptiveLayoutHelper();
        // mProxy was built in onAttach, which runs first.
        if (mProxy != null) {
            mProxy.onStart();
        }
        // Both this page's index and the shared index get this instance's hashCode.
        mCurIndex = STATIC_MINIAPP_INDEX = hashCode();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With adaptive width the helper builds the view, through createRootView.
        if (helper != null) {
            return helper.createView(inflater, container, savedInstanceState);
        }
        return createRootView(inflater, container, savedInstanceState);
    }

    /**
     * 创建WebViewClient
     */
    @Override
    public AbsBaseFlexoWebFragment.EvleNiaViewClient onCreateWebViewClient() {
        // The offline check runs when the client is made. Offline pages start preloading resources
        // and get an H5Bwc controller.
        if (getArguments() != null) {
            isOfflineH5 = isOfflineH5Link(getArguments().getString("web_url"));
            if (isOfflineH5) {
                FAH5ResDownloadManager.getInstance().preloadItems();
                mH5Bwc = new H5BwcController();
            }
        }

        return new ResourceWebClient(this);
    }

    // ---- merged from KGFelxoWebFragment.7.java ----
    public static class PlaceholderHolder {
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76798311364104L).isSupported) {
            return;
        }
        // The status event is posted first, while the url can still be read from this page.
        EventBus.getDefault().post(new WebStatusEvent(2, WebStatusEvent.getUrlFromWebComponent(this), this.hashCode() + ""));
        if (this.getDelegate() != null) {
            this.getDelegate().releasePersistFragment();
        }
        // The load event is sent with 2 before the WebView is destroyed.
        this.sendWebLoadEvent(2, 0);
        // The WebView is destroyed before the base onDestroy and the proxy's.
        this.onDestroyWebView();
        super.onDestroy();
        this.mProxy.onDestroy();
        // The menu and share preferences go back to their defaults for the next page.
        PreferenceUtils.putInt(getActivity(), "kg_felxo_web_fragment_show_hide_fun", 7);
        PreferenceUtils.putString(getActivity(), "kg_felxo_web_fragment_show_hide_share", "");
        PreferenceUtils.putString(getActivity(), "kg_felxo_web_fragment_show_hide_share_for_sv", "");
        DebugLog.logDebugPair("test_ztc_task", "取消注册");
        // mZtcTaskReceiver stays null unless a ZtcTaskRegisterEvent arrived.
        BroadcastUtils.unregisterAllReceivers(mZtcTaskReceiver);
        // A page without the playing bar sets resize and hidden soft input on the window it
        // leaves.
        if (!evleNiaArgs.getHasPlayingBar()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // Example: the previous page showed the bar (true), this page hid it (false) and its args
        // allow a bar, so the bar is shown again.
        if (isLastPageShowPlayingBar != mIsShowPlayerBar && !mIsShowPlayerBar && evleNiaArgs.getHasPlayingBar()) {
            setPlayingbarVisibility(true);
        }
        if (evleNiaArgs.getExitStopPlay()) {
            PlaybackServiceUtil.setPlaySource(14);
        }
        mWebViewScrollListen = null;
        if (statusBarFontColorUtil != null)
            statusBarFontColorUtil.reset();
        this.sendSlideEventIfNeed();
        if (mSkinPreviewWebDelegate != null) {
            mSkinPreviewWebDelegate.release();
        }
        if (kugouHalfScreenHandleDelegate != null) {
            kugouHalfScreenHandleDelegate.dismissDialog();
        }
        // Both calls hide the ball. The second, with destroy, also resumes the song if needed,
        // even when the ball is already hidden.
        checkShowFloatPlayBall(false);
        showFloatPlayBall(false, true);
        if (getArguments() != null && getArguments().getBoolean("extra_notify_destroy", false)) {
            EventBus.getDefault().post(new PlaceholderHolder());
        }
        if (getArguments() != null && getArguments().getBoolean("EXTRA_EXIT_LYRIC_MAKER", false)) {
            LyricMakerManager.getInstance().exitLyricMaker();
        }
        // Restores the orientation; failures are ignored.
        try {
            if (mOriginScreenOrientation != null && getActivity() != null) {
                getActivity().setRequestedOrientation(mOriginScreenOrientation);
                mOriginScreenOrientation = null;
            }
        } catch (Exception e) {
        }
        VipH5SetPagFileUtils.INSTANCE.clearFragmentCache(this.hashCode());
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76643692538892L).isSupported) {
            return;
        }
        super.onDestroyView();
        removeIgnoredView(mWebView);
        PreferenceUtils.putInt(getActivity(), "kg_felxo_web_fragment_show_hide_fun", 7);
        PreferenceUtils.putString(getActivity(), "kg_felxo_web_fragment_show_hide_share", "");
        if (needResetStatusBar) {
            SystemUtils.clearFullscreenFlag(getActivity());
            needResetStatusBar = false;
        }
        if (mWebSingerQAMessageListener != null) {
            mWebSingerQAMessageListener.unregister();
        }
        if (kugouHalfScreenHandleDelegate != null) {
            kugouHalfScreenHandleDelegate.dismissDialogOnStop();
        }
        // Posts the close with the args, so listeners know which page closed.
        EventBus.getDefault().post(new TextBundleHolder("EVENT_NAME_COMMON_WEB_CLOSE", getArguments()));
        WebCallbackRegistry.removeCallback(this);
        // When the last registered callback is gone, IntBoolHolder(0, true) is posted.
        if (WebCallbackRegistry.isCallbackMapEmpty()) {
            EventBus.getDefault().post(new IntBoolHolder(0, true));
        }
        if (isKtvVipPage) {
            KtvVipInfoHelper.checkRefreshKtvVipInfo();
        }
        DataCollectState.INSTANCE.clearLastWebFragment();

        if (mAikEntranceApm != null) {
            mAikEntranceApm.report("E6", 90_001);
        }

        clearWindowSecure();

        if (mWebGameScreenCtrl != null) {
            mWebGameScreenCtrl.exitLandscape(getActivity());
        }
        if (mWebQAInputDelegate != null) {
            mWebQAInputDelegate.refresh();
        }
    }

    public void onDestroyWebView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76811196265995L).isSupported) {
            return;
        }
        if (mWebView != null) {
            mWebView.removeAllViews();
            // The cache is cleared when the args ask for it or the url contains "clearCache".
            if (evleNiaArgs.getDestroyClearCache()) {
                mWebView.clearCache(true);
            }
            if (!TextUtils.isEmpty(evleNiaArgs.getUrl()) && evleNiaArgs.getUrl().contains("clearCache")) {
                //强制清理缓存
                mWebView.clearCache(true);
            }

            // After destroy the field is null, so later WebView uses are skipped.
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onDetach() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76815491233292L).isSupported) {
            return;
        }
        super.onDetach();
    }

    public void onFinishProxy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76480483779086L).isSupported) {
            return;
        }
        if (null != mProxy) {
            mProxy.onFinish();
        }
    }

    public void onFirstLoadWebView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76493368681481L).isSupported) {
            return;
        }
        calculateRecordLoadTime(21);
        // Album concert pages are not loaded here.
        if (evleNiaArgs.getShowAlbumConcertTitle()) {
            return;
        }
        sendWebLoadEvent(1, 0);
        // When asked to wait and the SDK is above 28, waits on a background thread, then loads on
        // the UI thread; otherwise loads at once.
        if (evleNiaArgs.getWaitForFragmentFirstStart() && !disableWaitFirstStartInRTMode()) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    waitForFragmentFirstStart();
                    runOnUITread(callLoadWebViewTask(KGFelxoWebFragment.this));
                }
            });
        } else
            loadWebViewTask().run();
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76622217701903L).isSupported) {
            return;
        }
        super.onFragmentPause();
        // Pausing hides the ball. The second call, with destroy true, resumes the song if needed.
        checkShowFloatPlayBall(false);
        showFloatPlayBall(false, true);

        if (mWebGameScreenCtrl != null) {
            mWebGameScreenCtrl.suspendLandscape(getActivity(), getWebView());
        }
    }

    @Override
    public void onFragmentRemoveToHideEx() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77163383589389L).isSupported) {
            return;
        }
        // Example: a 500 ms hold is passed on; 0, or Integer.MAX_VALUE from
        // setPersistEnable(true), is not.
        if (mHoldDuration > 0 && mHoldDuration < Integer.MAX_VALUE && getDelegate() != null) {
            getDelegate().holdFragment(this, mHoldDuration);
        }
    }

    @Override
    public void onFragmentRestart() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76626512669704L).isSupported) {
            return;
        }
        super.onFragmentRestart();
        // Soft input goes back to resize on restart.
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76630807637001L).isSupported) {
            return;
        }
        super.onFragmentResume();
        // A persisted page shown again turns persistence off once and releases it. A "websign"
        // page is also told it resumed, with status 2.
        if (isPersistEnable()) {
            setPersistEnable(false);
            if (this.getDelegate() != null)
                this.getDelegate().releasePersistFragment();


            if(!TextUtils.isEmpty(mOriginalUrl) && mOriginalUrl.contains("websign"))
                webviewSuspension(2);
        }
        // Shows the ball when the launch config asks for it.
        checkShowFloatPlayBall(true);
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("exit-splash", "web view onFragmentResume");
        if (null != getActivity() && null != getActivity().getWindow())
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (null != mProxy)
            mProxy.onFragmentResume();
        syncPlayingBarCoverHeight();
        EventBus.getDefault().post(WebCallbackRegistry.getCallbackResult(this));
        if (windowSecure) {
            addWindowSecure();
        }
        if (mWebGameScreenCtrl != null) {
            mWebGameScreenCtrl.resumeLandscape(getActivity(), getWebView());
        }
        if (mWebQAInputDelegate != null) {
            mWebQAInputDelegate.showKeyboard();
        }
        // See isResumeFlowCalled.
        if (!isResumeFlowCalled) {
            EventBus.getDefault().post(new WebStatusEvent(1, WebStatusEvent.getUrlFromWebComponent(this), this.hashCode() + ""));
        }
        isResumeFlowCalled = false;
    }

    @Override
    public void onFragmentStop() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76635102604298L).isSupported) {
            return;
        }
        super.onFragmentStop();
        // Posted on stop, as in onDestroyView.
        EventBus.getDefault().post(new IntBoolHolder(0, true));
    }

    @Override
    public String onJSGetClientInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77141908752904L);
            if (result.isSupported) return (String) result.result;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("onJSGetClientInfo", "onJSGetClientInfo");
        }
        // The time spent building the info goes to the progress bar and to the yellow statistics.
        long startTime = System.currentTimeMillis();
        JSONObject info = new JSONObject();
        try {
            // Records the states it reports, as syncPlayingBarCoverHeight does, so the next sync
            // compares against them.
            isPlayingBarShowing = SongPage.isLogEnabled();
            isListenPanelShowing = SongPage.isOverlayActive();
            info.put("isShowBar", isPlayingBarShowing);
            int barHeight = 0;
            int fullBarHeight = 0;
            // Example in dp: bar 49, margin 18, WebView bottom margin 41 and no registered
            // callback. barHeight is 24 (49 / 2 in integers) and fullBarHeight is 49 + 18 - 41 =
            // 26. The listen panel adds 36 to both, giving 60 and 62.
            if (isPlayingBarShowing) {
                int baseBarHeight = SystemUtils.pxToDip(SongPage.getBaseBarHeight());
                barHeight = baseBarHeight;

                // 当前页面没有注册回调时，barHeight减半
                if(!WebCallbackRegistry.hasCallback(this)){
                    barHeight /= 2;
                }

                int barMargin = SystemUtils.pxToDip(SongPage.getMarginHeight());
                int webViewExtraMargin = 0;
                if (mWebView != null && mWebView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    webViewExtraMargin = SystemUtils.pxToDip(((ViewGroup.MarginLayoutParams) mWebView.getLayoutParams()).bottomMargin);
                }
                fullBarHeight = isPlayingBarShowing ? baseBarHeight + barMargin - webViewExtraMargin : 0;
                if (isListenPanelShowing) {
                    fullBarHeight += 36;
                    barHeight += 36;
                }
            }
            info.put("barHeight", barHeight);
            info.put("fullBarHeight", fullBarHeight);


            // Device and user info are only added for URLs that EvleNiaUrls accepts. pigeonVersion
            // is added only when both the device object and the version are present.
            if (EvleNiaUrls.isKugouUrl(mActiveURL)) {
                IFlexContract.IPresenter<IFlexContract.IView> presenter = flexPresenter;
                String pigeonVersion = "";
                if (presenter != null && presenter instanceof EvleNiaPresenter) {
                    pigeonVersion = ((EvleNiaPresenter) presenter).getLocalVersion();
                }
                JSONObject deviceInfo = WebViewUtils.getDeviceInfo();
                if (deviceInfo != null && !TextUtils.isEmpty(pigeonVersion)) {
                    deviceInfo.put("pigeonVersion", pigeonVersion);
                }
                info.put("device", deviceInfo);
                info.put("user", WebViewUtils.getUserInfo());
            }

            // isPad is 1 for a pad layout and 0 otherwise.
            info.put("isPad", ScreenLayoutHelper.isPadLayout() ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long cost = System.currentTimeMillis() - startTime;
        if (mProgressBar != null) {
            mProgressBar.setClientInfoCostTime(cost);
        }
        if (h5YellowStatisticsUtil != null) {
            h5YellowStatisticsUtil.setClientInfoCostTime(cost);
        }
        return info.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key that the page intercepts is consumed; every other key goes to the base class.
        if (keyCode != KeyEvent.KEYCODE_BACK || !dispatchBackToWeb()) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onLayerChange() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76489073714184L);
            if (result.isSupported) return (Boolean) result.result;
        }
        return false;
    }

    @Override
    public void onNewBundle(Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bundle, this, 76901390580744L).isSupported) {
            return;
        }
        // A non-empty "key_identifier_new_bundle" becomes the page's "key_identifier" before the
        // base class handles the bundle.
        if (bundle.containsKey("key_identifier_new_bundle") &&
                !StringUtils2.isEmpty(bundle.getString("key_identifier_new_bundle"))) {
            getArguments().putString("key_identifier", bundle.getString("key_identifier_new_bundle"));
        }
        super.onNewBundle(bundle);
        // The args are parsed again, and the crash info gets the new url.
        setEvleNiaArgs(FlexoWebArgsParser.fromBundle(getArguments()));
        if (!TextUtils.isEmpty(evleNiaArgs.getUrl())) {
            CrashBean.webUrl = evleNiaArgs.getUrl();
        }
        dealIntent();
        setAlbumConcert(true);
        // The new url is loaded 450 ms later, unless the bundle comes from a lyric make request or
        // the page shows the concert title. Without a WebView nothing loads.
        if (!bundle.getBoolean("is_from_lyric_make_request", false)
                && !evleNiaArgs.getShowAlbumConcertTitle()) {
            if (mWebView != null) {
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setProgress(0);
                        loadUrl(evleNiaArgs.getUrl());
                    }
                }, 450);
            }
        }

        // A new url that is not a landscape game url leaves landscape.
        if (mWebGameScreenCtrl != null) {
            // 虚拟横屏的web，切换web内容时若为非虚拟横屏，则去掉View
            if (evleNiaArgs != null && !LandscapeImmersiveHelper.isGameHorizontal(evleNiaArgs.getUrl())) {
                mWebGameScreenCtrl.exitLandscape(getActivity());
            }
        }
    }

    @Override
    public void onPageFinishWithError() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77124728883212L).isSupported) {
            return;
        }
        super.onPageFinishWithError();
        DebugLog.logDebugPair("KGFelxoWebFragment", "onPageFinishWithError");
        // Shows the refresh bar when needed, then closes the page if it should close on load
        // errors.
        if (needErrorShowRefreshBar()) {
            showRefreshBar();
        }
        if (evleNiaArgs.finishOnLoadError) {
            closeEvleNiaPage();
        }

    }

    @Override
    public void onPageFinishedSendApm() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76652282473486L).isSupported) {
            return;
        }
        sendWebLoadEvent(3, 0);
        if (mIsFromHardwareEntrance) {
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.HARDWARE_ENTRANCE, true);
            ApmMgrDelegate.getInstance().recordPoint(ApmDataEnum.HARDWARE_ENTRANCE, -2L);
            ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.HARDWARE_ENTRANCE, -2L);
        }
        if (isYSRechargePage) {
            ApmClient.obtain().recordWithDetail("112624", "state", "1");
            ApmClient.obtain().recordEvent("112624");
        }
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76609332800012L).isSupported) {
            return;
        }
        super.onPause();
        
        {
            // The WebView is paused unless setDisablePauseWebview(true) was called since the last
            // resume.
            if (!mDisablePauseWebview && mWebView != null) {
                mWebView.onPause();
            }
        }
        
        if (this.kugouHalfScreenHandleDelegate != null) {
            this.kugouHalfScreenHandleDelegate.showDialog();
        }
        // Hides the ball without destroy, so no song is resumed.
        checkShowFloatPlayBall(false);
        showFloatPlayBall(false, false);
        onResume = false;
        // The verify result goes out here when the activity is finishing, since onDestroy may come
        // later.
        if (getActivity().isFinishing()) {
            this.sendSlideEventIfNeed();
        }
        if (null != mProxy)
            mProxy.onPause();

        clearWindowSecure();
        if (mWebGameScreenCtrl != null) {
            mWebGameScreenCtrl.suspendLandscape(getActivity(), getWebView());
        }

    }

    // ---- merged from KGFelxoWebFragment.8.java ----
    @Override
    public void onReceivedErrorSendApm(int errorCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(errorCode, this, 76647987506189L).isSupported) {
            return;
        }
        // Example: errorCode 0 is reported as -1, and any other code as it is.
        sendWebLoadEvent(3, errorCode == 0 ? -1 : errorCode);
        if (mIsFromHardwareEntrance) {
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.HARDWARE_ENTRANCE_WEB, false);
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.HARDWARE_ENTRANCE_WEB, "fs", String.valueOf(errorCode));
            ApmMgrDelegate.getInstance().recordPoint(ApmDataEnum.HARDWARE_ENTRANCE_WEB, -2L);
        }

        if (isYSRechargePage) {
            ApmClient.obtain().recordWithDetail("112624", "state", "0");
            ApmClient.obtain().recordWithDetail("112624", "te", "E1");
            ApmClient.obtain().recordWithDetail("112624", "position", "1");
            ApmClient.obtain().recordWithDetail("112624", "fs", String.valueOf(errorCode));
            ApmClient.obtain().recordEvent("112624");
        }
    }


    public void onRefreshViewClick(View v) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v, this, 76579268028429L).isSupported) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsFromHardwareEntrance) {
            ApmMgrDelegate.getInstance().recordDuration(ApmDataEnum.HARDWARE_ENTRANCE_WEB, -2L);
        }
        // This page becomes the shared last-resumed index.
        STATIC_INDEX = mCurIndex;
        onResume = true;
        // Ends the one-pause setting.
        setDisablePauseWebview(false);
        if (this.mWebView != null) {
            this.mWebView.onResume();
        }
        if (mProxy != null) {
            mProxy.onResume();
        }
        if (kugouHalfScreenHandleDelegate != null) {
            kugouHalfScreenHandleDelegate.releaseDialog();
        }

        // A persisted page skips this; onFragmentResume shows its ball.
        if (!isPersistEnable()) {
            checkShowFloatPlayBall(true);
        }
        // With mNeedRefreshAfterResume set, the page gets callJsPlaysetCallback().
        if (mNeedRefreshAfterResume) {
            sendH5FullScreenEvent();
        }

        keepHideStatusBar();
        syncPlayingBarCoverHeight();
        MusicPushReceiverMixIdManager.Companion.getInstance().resetIfNewDay();
        EventBus.getDefault().post(WebCallbackRegistry.getCallbackResult(this));

        if (mWebGameScreenCtrl != null) {
            mWebGameScreenCtrl.resumeLandscape(this.getActivity(), getWebView());
        }
        if (windowSecure) {
            addWindowSecure();
        }
        if (mWebQAInputDelegate != null) {
            mWebQAInputDelegate.showKeyboard();
        }
        // Posts WebStatusEvent(1) and marks it, so onFragmentResume does not post again.
        EventBus.getDefault().post(new WebStatusEvent(1, WebStatusEvent.getUrlFromWebComponent(this), hashCode() + ""));
        isResumeFlowCalled = true;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(l, t, oldl, oldt, this, 76665167375881L).isSupported) {
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        // The scroll offset that setupColorMode compares with mTitleHeight.
        mWebViewScrollHeight = t;
        // Recomputed here only while no scroll is in progress (state 0), without animation. During
        // a drag or fling, onScrollStateChanged does it once scrolling stops.
        if (mOnScrollState == 0) {
            setupColorMode(false);
        }
    }

    @Override
    public void onScrollStateChanged(int newState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(newState, this, 76669462343178L).isSupported) {
            return;
        }
        super.onScrollStateChanged(newState);
        mOnScrollState = newState;
        // The idle state recomputes with animation.
        if (newState == 0) {
            setupColorMode(true);
        }
    }

    @Override
    public void onShowCommentScoreView(boolean isScrollInsteadOfUpdateHeight, String heightStr) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(isScrollInsteadOfUpdateHeight, heightStr, this, 77034534568463L).isSupported) {
            return;
        }
        // Sets keyboard-follow mode only; no adjuster is made here.
        setIsWebAdjustResize(0);
    }

    /**
     * 展示问答输入框
     */
    @Override
    public void onShowQAInput(String text) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 77043124503561L).isSupported) {
            return;
        }
        // The input panel is made once and reused.
        setIsWebAdjustResize(0);
        if (mWebQAInputDelegate == null) {
            mWebQAInputDelegate = new WebQaInputPanel(this);
        }
        FlowKeyboardAutoShow();
        mWebQAInputDelegate.show(text);
    }

    @Override
    public void onShowSecurityKeyboard(String s) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(s, this, 77056009405452L).isSupported) {
            return;
        }
        // Same steps as onShowCommentView.
        setIsWebAdjustResize(0);
        createWebKeyboardAuto();
    }

    @Override
    public void onSkinAllChanged() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77116138948618L).isSupported) {
            return;
        }
        super.onSkinAllChanged();
        Bundle arguments = getArguments();
        // Transparency is set again after the base skin pass. The arguments and both views are
        // used without checks, so they must exist.
        if (arguments.getBoolean("extra_full_page_transparent_all", false)) {
            mLlFelxo.setBackgroundColor(0);
            mWebView.setBackgroundColor(0);
        }
        if (mTitleOnlyBackDelegate != null) {
            mTitleOnlyBackDelegate.applyThemeColor();
        }
    }

    @Override
    public void onSwipeSlideBack(int state) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(state, this, 77017354699275L).isSupported) {
            return;
        }
        // In a MediaActivity, state 1 adds the WebView to the ignored views and 0 removes it. In a
        // swipe-back activity, edge tracking is set to 1, and whole-area scrolling is allowed
        // except in state 1.
        if (getActivity() instanceof MediaActivity) {
            if (state == 0) {
                removeIgnoredView(mWebView);
            } else if (state == 1) {
                addIgnoredView(mWebView);
            }
        } else if (getActivity() instanceof KGSwipeBackActivity) {
            SwipeBackLayout swipeBackLayout = ((KGSwipeBackActivity) getActivity()).getSwipeBackLayout();
            if (swipeBackLayout != null) {
                swipeBackLayout.setEdgeTrackingEnabled(1);
                swipeBackLayout.setAllAreaCanScroll(state != 1);
            }
        }
    }

    public void onUseSkinClicked(ThemeItem item, String string, int source) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(item, string, source, this, 77111843981321L).isSupported) {
            return;
        }
        // Needs an item and a non-empty string; the preview delegate is made once.
        if (item == null || TextUtils.isEmpty(string)) {
            return;
        }
        if (this.mSkinPreviewWebDelegate == null) {
            this.mSkinPreviewWebDelegate = new SkinPreviewWebDelegate(this);
        }
        this.mSkinPreviewWebDelegate.selectTheme(item, string, source);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The args reach the title before views are read; initViews then finds the WebView that
        // createRootView added.
        dealIntent();
        initViews();
        // Reports the WebView init with its user agent and source path.
        H5Statistics.reportWebViewInit(false, mWebView.getSettings().getUserAgentString(), getSourcePath());
        if (evleNiaArgs.getIgnoreWebView()) {
            addIgnoredView(mWebView);
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        createMenuCallback();
        // -1 means not set yet: keyboard-auto pages get 0, and others get 1.
        if (getIsWebAdjustResize() == -1) {
            setIsWebAdjustResize(evleNiaArgs.isWebKeyboardAuto() ? 0 : 1);
        }

        // The base class runs after the views and the resize mode are set.
        super.onViewCreated(view, savedInstanceState);

        getTitleDelegate().setMenuVisible(evleNiaArgs.getHasMenu());
        getTitleDelegate().setPlaceholderVisible(evleNiaArgs.isPlaceholderVisible());

        // The page's back handling goes through clickCallback.
        getTitleDelegate().setBackClickCallback(clickCallback);

        dealFromAppealAccount();

        entryCheckAndFirstLoadUrl();
        //transparent
        Bundle arguments = getArguments();
        // A transparent page gets no background, content from the top and a hidden title, and the
        // bar shows only if asked. Unless padding is ignored, the WebView is also padded above the
        // navigation bar.
        if (arguments.getBoolean("extra_full_page_transparent", false)) {
            mLlFelxo.setBackgroundColor(0);
            RelativeLayout.LayoutParams flayoutParams = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
            flayoutParams.addRule(RelativeLayout.BELOW, 0);
            mContentView.setLayoutParams(flayoutParams);
            getTitleDelegate().getTitleBar().setVisibility(View.GONE);
            if (isRefreshPlayingBar()) {
                setPlayingbarVisibility(arguments.getBoolean("extra_full_page_transparent_need_show_playing_bar", false));
            }

            evleNiaArgs.setTransparent(true);
            evleNiaArgs.setNeedPaddingTop(false);
            if (!arguments.getBoolean("extra_full_page_ignore_padding", false)) {
                calculateContentRealHeightWhenFullScreen();
            }
        }
        //全屏函数
        if (arguments.getBoolean("extra_full_page", false)) {
            // A full page puts the content at the top and uses full-screen title colors.
            RelativeLayout.LayoutParams flayoutParams = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
            flayoutParams.addRule(RelativeLayout.BELOW, 0);
            mContentView.setLayoutParams(flayoutParams);
            initFullScreen(true);
        }

        mOriginalUrl = arguments.getString("web_url");

        boolean ishasHead = arguments.getBoolean("extra_hashead", true);
        // Normal headed pages only set the system UI flag; special, headless or KTV VIP pages
        // apply the whole title bar hide state.
        if (!isSpecialFragment() && ishasHead && !isKtvVipPage) {
            changeSystemUIFlag(evleNiaArgs.getHideStatusBar());
        } else {
            changeTitleBarHide(evleNiaArgs.getHideStatusBar(), evleNiaArgs.getHideTitleBar());
        }

        boolean customizeBg = arguments.getBoolean("felxo_fragment_set_customize_bg", false);
        // A customized background turns skin change off.
        boolean skinChange = arguments.getBoolean("skin_change", true) && !customizeBg;

        if (!ishasHead) {
            getTitleDelegate().getTitleBar().setVisibility(View.GONE);
        }

        // Without skin change: fixed background, transparent title, black back icon and title, and
        // a centered title with 30 dp side margins. Titles received from the page are ignored.
        if (!skinChange) {
            isSkinChange = false;
            if (customizeBg) {
                // The cached drawable gets a color filter; without it a solid color is used.
                Drawable resourceDrawable = AppConfig.cachedDrawable != null ? (Drawable) AppConfig.cachedDrawable.get() : null;
                if (resourceDrawable != null) {
                    resourceDrawable.setColorFilter(new SimpleColorFilter(0x602E516F));
                    mLlFelxo.setBackgroundDrawable(resourceDrawable);
                } else {
                    mLlFelxo.setBackgroundColor(0xFF2E516F);
                }
            } else {
                mLlFelxo.setBackgroundColor(Color.WHITE);
            }

            getTitleDelegate().setBackgroundColor(Color.TRANSPARENT);
            ImageView backImageView = getTitleDelegate().getBackButton();
            updateSystemStatusBar();
            if (backImageView != null) {
                Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_1stnavigator_back);
                backImageView.setImageBitmap(backBitmap);
                new DrawableBuilder(backImageView.getDrawable()).setColorFilter(SkinManager.getColorFilter(getResources().getColor(R.color.black)));
            }
            getTitleDelegate().setTitleTextColor(Color.BLACK);

            getTitleDelegate().centerTitle();
            View titleView = getTitleDelegate().getTitleTextView();
            if (titleView != null) {
                ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    int leftMargin = SystemUtils.dipToPx(30.0F);
                    int rightMargin = leftMargin;
                    ((FrameLayout.LayoutParams) layoutParams).leftMargin = leftMargin;
                    ((FrameLayout.LayoutParams) layoutParams).rightMargin = rightMargin;
                }
            }
            if (arguments.getBoolean("extra_show_title_white", false)) {
                getTitleDelegate().setTitleTextColor(Color.WHITE);
            }
            updateSystemStatusBar();
            ignoreReceiveTitle = true;
        }

        // A fixed title also keeps the page's title out, but "extra_use_receive_title" overrides
        // both and lets it in.
        if (!TextUtils.isEmpty(evleNiaArgs.getFixedTitle())) {
            ignoreReceiveTitle = true;
        }
        if (arguments.getBoolean("extra_use_receive_title", false)) {
            ignoreReceiveTitle = false;
        }

        // The status bar follows app or system night mode.
        if (changeStatusBar && skinChange) {
            StatusBarUtil.setStatusBarDark(getActivity().getWindow(), NightModeUtils.isNightMode() || NightModeUtils.isSystemNightMode());
        }

        if (isFromUserCenterAbility) {
            getTitleDelegate().getTitleBar().setVisibility(View.GONE);
        }

        // Adds a doubt button that opens the examine url in a new page without title menu or
        // playing bar.
        if (arguments.getBoolean("extra_show_doubt_menu", false)) {
            getTitleDelegate().setDoubtVisible(true);
            getTitleDelegate().getDoubtButton().setImageResource(R.drawable.lyric_maker_btn_doubt);
            getTitleDelegate().setDoubtClickCallback(new TitleDelegate.OnDoubtClickCallback() {
                @Override
                public void onDoubtClick(View v) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v, this, 79774723744269L).isSupported) {
                        return;
                    }
                    // When isLegacySpecialDevice returns false, the no-network toast shows and
                    // nothing opens.
                    if (!SystemUtils.isLegacySpecialDevice(getContext())) {
                        showToast(R.string.no_network);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", LyricHelper2.getExamineUrl());
                    bundle.putBoolean("felxo_fragment_has_title_menu", false);
                    bundle.putBoolean("felxo_fragment_has_playing_bar", false);
                    bundle.putBoolean("flag_new_instance", true);
                    startFragment(KGFelxoWebFragment.class, bundle);
                }
            });
        }
        setAlbumConcert(true);
        //设置关闭按钮
        if (evleNiaArgs.isShowCloseButton()) {
            // A close icon replaces the back icon.
            getTitleDelegate().setBackIconResourceWithTint(R.drawable.comm_titlebar_close_selector);
        }
        //居中标题
        if (arguments.getBoolean("extra_title_center", false)) {
            getTitleDelegate().centerTitle();
        }

        if (evleNiaArgs.isWebKeyboardAuto()) {
            createWebKeyboardAuto();
        }

        if (arguments.getBoolean("extra_full_page_transparent_all", false)) {
            mLlFelxo.setBackgroundColor(0);
            mWebView.setBackgroundColor(0);
        }

        // Posted as a sticky event 50 ms later.
        if (evleNiaArgs.isShowFloatBall()) {
            ThreadUtils2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().postSticky(new IndexScalePair(1, 100000.0));
                }
            }, 50L);
        }
        // Posts the args, so listeners see which page opened.
        EventBus.getDefault().post(new BundleHolder(getArguments()));
        initWebView();
        // SSR urls start the load-time reporter with a timeout.
        if (SynthesisUrls.isSsrUrl(mOriginalUrl)) {
            mAikEntranceApm = new ElapsedTimeReporter(getSourcePath(), mOriginalUrl);
            mAikEntranceApm.markStart();
            mAikEntranceApm.scheduleTimeout();
        }
        // Landscape game urls enter landscape at once.
        if (LandscapeImmersiveHelper.isGameHorizontal(mOriginalUrl)) {
            mWebGameScreenCtrl = new LandscapeImmersiveHelper();
            mWebGameScreenCtrl.enterLandscape(this.getActivity());
        }
        checkFloatCloseParam();
    }

    @Override
    public void onWebViewReceivedError(String url, int errorCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(url, errorCode, this, 77129023850509L).isSupported) {
            return;
        }
        super.onWebViewReceivedError(url, errorCode);
        // May close the page when the failing url contains the launch url.
        checkNeedCloseWebPage(url);
        // SSR urls report the error code to the reporter.
        if (SynthesisUrls.isSsrUrl(url) && mAikEntranceApm != null) {
            mAikEntranceApm.report("E3", errorCode);
        }
    }

    @Override
    public void reFresh() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76772541559818L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(H5Statistics.TAG, "reFresh");
        }
        // When the render process is gone and cannot retry, a toast shows and nothing reloads.
        if (isRenderProcessGone && !isRenderProcessGoneCanRetry()) {
            ToastUtil.cancel();
            ToastUtil.showToast(AppState.getContext(), "页面渲染错误, 请退出重试");
            return;
        }

        // The progress bar restarts from the current url, or from the entry url when the WebView
        // has none.
        if (mProgressBar != null && mWebView != null) {
            mProgressBar.setStartUrlForce(TextUtils.isEmpty(mWebView.getUrl()) ? mEnterURL : mWebView.getUrl());
        }
        if (mProgressBar != null) {
            mProgressBar.clearTimerSkip();
            mProgressBar.stopTimer(true);
        }

        showLoadingView();
        isFirstLoading = true;
        mFailURL = null;
        setLoadInfoCancel();
        handleRefresh();

        // Reloads the current url if there is one, else loads the launch url; with neither,
        // nothing loads.
        if (mWebView != null && mWebView.getUrl() != null && !TextUtils.isEmpty(mWebView.getUrl())) {
            setProgress(0);
            mWebView.reload();
        } else {
            if (evleNiaArgs.getUrl() != null && !TextUtils.isEmpty(evleNiaArgs.getUrl())) {
                setProgress(0);
                loadUrl(evleNiaArgs.getUrl());
            }
        }

    }

    @Override
    public void renderProcessGoneRetry() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76781131494412L).isSupported) {
            return;
        }
        reFresh();
    }

    @Override
    public void renderProcessGoneShowRetry() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76785426461709L).isSupported) {
            return;
        }
        super.renderProcessGoneShowRetry();

        DebugLog.logDebugPair("KGFelxoWebFragment", "renderProcessGoneShowRetry");
        // The hint says whether a tap can retry.
        if (mLoadFailureCommonView != null) {
            mLoadFailureCommonView.setHintText(isRenderProcessGoneCanRetry() ? "页面渲染错误, 请点击重试" : "页面渲染错误, 请退出重试");
            mLoadFailureCommonView.setDescs(null);
        }
        showRefreshBar();
    }

    // ---- merged from KGFelxoWebFragment.9.java ----

    public void setWindowSecure(boolean isWindowSecure) {
        this.windowSecure = isWindowSecure;
    }

    @Override
    public void resetCallBack() {
        if (mProxy != null && mProxy.getPrimaryLogic() != null) {
            KugouTingWebLogicOld logicX = mProxy.getPrimaryLogic();
            // Moves the primary logic's back callback to the title bar once and clears it there,
            // so canBackKeyCode goes back to the base handling.
            if (logicX.getBackClickCallback() != null) {
                getTitleDelegate().setBackClickCallback(logicX.getBackClickCallback());
                logicX.setBackClickCallback(null);
            }
        }
        // A current url that is not a landscape game url leaves landscape.
        if (mWebGameScreenCtrl != null && mWebView != null && !LandscapeImmersiveHelper.isGameHorizontal(mWebView.getUrl())) {
            mWebGameScreenCtrl.exitLandscape(getActivity());
        }
    }

    private class PlayerStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                // A track change takes a new snapshot, then sends status 1.
                if ("com.zaltatro.android.music.metachanged".equals(action)) {
                    setCurMusic(KGFelxoWebFragment.this, PlaybackServiceUtil.getCurrentWrapper());
                    if (getCurMusic(KGFelxoWebFragment.this) != null) {
                        DebugLog.logDebugPair("test_ztc_task", "歌曲信息变化: " + getCurMusic(KGFelxoWebFragment.this).getDisplayName());
                        callSendZtcTaskCenterPlayStatus(KGFelxoWebFragment.this, 1);
                    }
                } else if ("com.zaltatro.android.music.changeto_playstate".equals(action)) {
                    DebugLog.logDebugPair("test_ztc_task", "播放");
                    callSendZtcTaskCenterPlayStatus(KGFelxoWebFragment.this, 1);
                } else if ("com.zaltatro.android.music.changeto_pausestate".equals(action)) {
                    DebugLog.logDebugPair("test_ztc_task", "暂停");
                    callSendZtcTaskCenterPlayStatus(KGFelxoWebFragment.this, 2);
                } else if ("com.zaltatro.android.music.changeto_stopstate".equals(action)) {
                    // Stop sends 3 only when a track exists and
                    // ClickDebounceUtils.isRapidFirst(50) returns false.
                    if (!ClickDebounceUtils.isRapidFirst(50) && getCurMusic(KGFelxoWebFragment.this) != null) {
                        DebugLog.logDebugPair("test_ztc_task", "停止: " + getCurMusic(KGFelxoWebFragment.this).getDisplayName() + "\t播放时间: " + PlaybackServiceUtil.getPlayPosition());
                        callSendZtcTaskCenterPlayStatus(KGFelxoWebFragment.this, 3);
                    }
                } else if ("com.zaltatro.android.ACTION_SEEK_BAR_PROGRESS_CHANGED".equals(action)) {
                    DebugLog.logDebugPair("test_ztc_task", "拖动进度条");
                    // Seek and volume both resend the current state; seek first sets the drag
                    // flag.
                    setHasDrag(KGFelxoWebFragment.this, true);
                    callSendZtcTaskDefaultStatus(KGFelxoWebFragment.this);
                } else if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                    DebugLog.logDebugPair("test_ztc_task", "音量变化");
                    callSendZtcTaskDefaultStatus(KGFelxoWebFragment.this);
                }
            } catch (Exception e) {
                DebugLog.logErrorWithTrace("test_ztc_task", e);
            }
        }
    }

    public void setDisablePauseWebview(boolean isDisable) {
        mDisablePauseWebview = isDisable;
    }

    @Override
    public void setExtraParams(Object obj) {
        // An int[] becomes the image ratio; anything else clears it.
        if (obj instanceof int[])
            imageRatioXYArray = (int[]) obj;
        else
            imageRatioXYArray = null;
    }

    @Override
    public void setBlinkContentWidth(int width, int height) {
        // Has an effect only with the adaptive helper.
        if (helper != null) {
            helper.updateLayoutSize(width, height);
        }
    }

    public void setCacheStrategy() {
        String pageUrl = evleNiaArgs == null ? null : evleNiaArgs.getUrl();
        // When the args' cache mode is respected, it is used, falling back to cache-else-network
        // when offline. Otherwise the config switch gives LOAD_DEFAULT. Otherwise, unless skipped,
        // the page gets no cache online and cache-else-network offline.
        if (mWebView != null && evleNiaArgs.getRespectCacheMode()) {
            mWebView.getSettings().setCacheMode(SystemUtils.isNetworkConnected(AppState.getContext())
                    ? evleNiaArgs.getCacheMode() : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else if (mWebView != null && pageUrl != null && ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.WEB_NORMAL_CACHE_MODE)) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            DebugLog.logDebugFormat("webview cache mode", "%s -> normal cache mode", pageUrl);
        } else if (!evleNiaArgs.isSkipCacheStrategy()) {
            //有网络时不使用缓存，无网络时优先使用缓存
            boolean isNetworkConnected = SystemUtils.isNetworkConnected(AppState.getContext());
            if (mWebView != null) {
                if (isNetworkConnected) {
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                } else {
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
            }
        }
    }

    public void updateWebViewHeight(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long height, boolean shouldClearBottom) {
        if (mWebView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mWebView.getLayoutParams();
        // Needs FrameLayout params.
        if (lp == null || !(lp instanceof FrameLayout.LayoutParams)) {
            return;
        }

        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
        // The long is cast to int, keeping its low 32 bits, so -1 stays -1 (MATCH_PARENT).
        // shouldClearBottom also drops the bottom margin.
        flp.height = (int) height;
        if (shouldClearBottom) {
            flp.bottomMargin = 0;
        }
        mWebView.setLayoutParams(flp);
        syncPlayingBarCoverHeight();
    }

    //=====播动条遮挡信息同步到@mWebView====BEGIN=========
    @Override
    public void setPlayerBarLocation(@IntRange(from = Integer.MIN_VALUE) final int barShowingHeight, final boolean isExcludeNavi, @IntRange(from = Integer.MIN_VALUE) final int fullScreenBarHeight) {
        // Runs on the IO thread, only for a visible or top page that is not leaving. It marks the
        // bar as placed and adds the bottom inset for a translucent fake navigation bar (e.g. 60 +
        // 48 = 108). It then places the bar and clears the WebView margin.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if ((isOnStackTop() || isVisibleToUser()) && getDelegate() != null && !isLeaving()) {
                    mHasSetPlayerBarLocation = true;
                    int playingBarHeight = barShowingHeight;
                    if (hasFakeNavigationBar() && NavigationBarCompat.isTranslucentNavigationBar()) {
                        playingBarHeight = barShowingHeight + NavigationBarCompat.getWindowBottomInset();
                    }
                    getDelegate().enablePlayingBarCustomLocation(true, false);
                    getDelegate().placePlayingBar(playingBarHeight, isExcludeNavi, fullScreenBarHeight);
                    FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
                    flp.bottomMargin = 0;//WebView预留出来的空间
                    mWebView.setLayoutParams(flp);
                    syncPlayingBarCoverHeight();
                }
            }
        });
    }

    @Override
    public void syncPlayingBarCoverHeight() {
        int webViewHeightDP41 = 0;
        if (mWebView != null && mWebView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            webViewHeightDP41 = SystemUtils.pxToDip(((ViewGroup.MarginLayoutParams) mWebView.getLayoutParams()).bottomMargin);
        }
        // Skips when the margin, the bar and the panel state are all unchanged since the last
        // send.
        if (mWebMarginBottomDp == webViewHeightDP41
                && isPlayingBarShowing == SongPage.isLogEnabled()
                && isListenPanelShowing == SongPage.isOverlayActive()
        ) {
            return;//与上次一致就不回调
        }
        try {
            JSONObject jsonObject = new JSONObject();
            mWebMarginBottomDp = webViewHeightDP41;
            isPlayingBarShowing = SongPage.isLogEnabled();
            isListenPanelShowing = SongPage.isOverlayActive();
            jsonObject.put("status", (isPlayingBarShowing) ? 1 : 0);
            int barHeightDP = 0;
            int fullBarHeightDP = 0;
            // Example in dp: bar 49, margin 18 and WebView margin 41 with a registered callback
            // give barHeight 49 and fullBarHeight 26. Without a callback barHeight is 24. The
            // listen panel adds 36 to both.
            if (isPlayingBarShowing) {//播放条显示才计算
                int playingBarHeightDP49 = SystemUtils.pxToDip(SongPage.getBaseBarHeight());
                int coverHeightDP = playingBarHeightDP49;
                if (!WebCallbackRegistry.hasCallback(this)) {
                    //页面未实现该接口时只按播放条一半高度计算
                    coverHeightDP = playingBarHeightDP49 / 2;
                }
                int marginHeightDP18 = SystemUtils.pxToDip(SongPage.getMarginHeight());
                if (isPlayingBarShowing) {
                    fullBarHeightDP = playingBarHeightDP49 + marginHeightDP18 - webViewHeightDP41;
                }
                barHeightDP = coverHeightDP;
                if (isListenPanelShowing) {
                    fullBarHeightDP += 36;
                    barHeightDP += 36;
                }
            }
            jsonObject.put("barHeight", barHeightDP);
            jsonObject.put("fullBarHeight", fullBarHeightDP);
            loadUrl("javascript:KgWebMobileCall.changeBarStatus(" + jsonObject + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //=====播动条遮挡信息同步到@mWebView====END=========

    public void setVerifyTicket(String verifyTicket) {
        this.verifyTicket = verifyTicket;
    }

    public void setCommonVerifyJson(String json) {
        this.commonVerifyJson = json;
    }

    @Override
    public void setPersistKey(String persistKey) {
        mPersistKey = persistKey;
    }

    @Override
    public void setUrl(final String url) {
        // Updates the blink width after the base class sets the url.
        super.setUrl(url);
        initBlinkWidth();
    }

    public void setInterceptBackPressRunnable(@Nullable Runnable interceptBackPressRunnable) {
        this.interceptBackPressRunnable = interceptBackPressRunnable;
    }

    @Override
    public void showLoadingView() {
        if (DebugLog.isDebugEnabled()) DebugLog.logDebugPair("H5LoadingMgr", "showLoadingView called");
        if (mLoadFailureCommonView != null) {
            mLoadFailureCommonView.refreshHints();
        }
        // With the progress bar hidden, the WebView stays visible while loading; otherwise it is
        // hidden until showWebView.
        if (evleNiaArgs.getHideProgressBar()) {
            mWebView.setVisibility(View.VISIBLE);
        }
        if (mRefreshView != null) {
            mRefreshView.setVisibility(View.INVISIBLE);
        }
        if (mWebView != null && !evleNiaArgs.getHideProgressBar()) {
            mWebView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showRefreshBar() {
        // Runs on the UI thread.
        runOnUITread(() -> showRefreshBarView());
    }

    public void setNeedInterceptBackPress(boolean needInterceptBackPress) {
        this.needInterceptBackPress = needInterceptBackPress;
    }

    @Override
    public void showWebView() {
        if (DebugLog.isDebugEnabled()) DebugLog.logDebugPair("H5LoadingMgr", "showWebview called");
        if (evleNiaArgs.getHideProgressBar()) {
            dismissProgressDialog();
        }

        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
        if (mRefreshView != null) {
            mRefreshView.setVisibility(View.INVISIBLE);
        }
        // getBgColor is used as a drawable resource id; 0 keeps the background.
        if (evleNiaArgs.getBgColor() != 0) {
            mLlFelxo.setBackgroundDrawable(getResources().getDrawable(evleNiaArgs.getBgColor()));
        }
    }

    @Override
    public void startFullScreenMode() {
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                if (mContentView == null) {
                    return;
                }
                // Puts the content at the top, then applies the full-screen title colors.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
                lp.addRule(RelativeLayout.BELOW, 0);
                mContentView.setLayoutParams(lp);

                initFullScreen(true);
            }
        });
    }

    @Override
    public void setProgressBarReportEnd(long time, String stage) {
        // Records the time. With a progress bar, it also reports the time, completes progress and
        // sends the end message. The SSR reporter finishes.
        setPage1203Time(time);
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logInfoWithStack(H5Statistics.TAG, "H5StatisticsEvent mProgressBar exist: " + (mProgressBar != null));
        }
        if (mProgressBar != null) {
            mProgressBar.setExtraData(stage);
            mProgressBar.reportPage1203Time(time);
            setProgress(100);
            sendProgressBarEndMessage(true);
        }
        if (h5YellowStatisticsUtil != null) {
            h5YellowStatisticsUtil.recordPage1203Time(time);
        }
        if (mAikEntranceApm != null) {
            mAikEntranceApm.finish();
        }
    }

    public void setFloatCloseStatus(boolean floatCloseStatus) {
    }

    /** Launch url query part that asks for the floating close button (same "name=1" form as MiniApp.SHOW_FLOAT_BALL). */
    private static final String FLOAT_CLOSE_PARAM = "floatClose=1";

    /** The page's floating close status follows its launch url. */
    private void checkFloatCloseParam() {
        String url = evleNiaArgs == null ? null : evleNiaArgs.getUrl();
        setFloatCloseStatus(url != null && url.contains(FLOAT_CLOSE_PARAM));
    }

    /**
     * A title view the page colored itself: the title bar stops re-tinting its icons and text on
     * skin changes (TitleDelegate custom skin), so the page's color stays.
     */
    private void removeViewFromSkinEngine(View view) {
        if (view == null || getTitleDelegate() == null) {
            return;
        }
        getTitleDelegate().setCustomSkin(true);
    }

    public void startMiniProxyActivity(int code, Bundle args) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hidden page resets the player style to 2006; status bar colors are applied or restored
        // as visibility changes.
        if (!isVisibleToUser) {
            CommonEnvManager.setPlayerStyle(2006);
        }
        if (statusBarFontColorUtil != null) {
            if (isVisibleToUser) {
                statusBarFontColorUtil.applyPendingStatusBar();
            } else {
                statusBarFontColorUtil.restoreStatusBar();
            }
        }

        if (isVisibleToUser) {
            // A splash id above 0 posts EnabledFlag(false) when the page is shown.
            if (getArguments() != null && getArguments().getInt("extra_splash_id", 0) > 0)
                EventBus.getDefault().post(new EnabledFlag(false));

            if (windowSecure) {
                addWindowSecure();
            }

        } else {
            clearWindowSecure();
        }
    }

    public void tryFinishSelf() {
        finishSelfDelay(this);
    }

    public void setUserAgent(String key, String value) {
        WebSettings setting = mWebView.getSettings();
        String ua = setting.getUserAgentString();

        // Example: ua "A/1 trace_id/old" with ("trace_id", "new") becomes "A/1 trace_id/new";
        // without the key, " trace_id/new" is appended. A ua already containing the value anywhere
        // is left unchanged. Only tokens with exactly one "/" are matched.
        if (ua.contains(value))
            return;

        if (ua.contains(key)) {
            String[] items = ua.split(" ");
            for (String item : items) {
                String[] mapping = item.split("/");
                if (mapping.length == 2) {
                    String k = mapping[0];
                    String v = mapping[1];
                    if (k.equals(key)) {
                        ua = ua.replace(v, value);
                        break;
                    }
                }
            }
            setting.setUserAgentString(ua);
        } else {
            setting.setUserAgentString(ua + " " + key + "/" + value);
        }

        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("KGFelxoWebFragment", "after setUserAgent, " + setting.getUserAgentString());
    }

    public static class EmptyMarker {}
}
