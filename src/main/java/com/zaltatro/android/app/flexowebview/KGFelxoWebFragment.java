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

import aik.AikEntranceApm;
import appstate.ForegroundChangeEvent;
import app.broadcast.BroadcastUtils;
import bwc.H5Bwc;
import com.zaltatro.android.app.AdaptiveFragmentHelper;
import com.zaltatro.android.app.flexowebview.input.WebKeyboardAuto;
import com.zaltatro.android.app.flexowebview.input.WebQAInputDelegate;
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
import webgame.WebGameScreenController;
import webgame.WebPageStateNotifier;
import webloading.RemoveFirstLoadingEvent;
import org.json.JSONException;
import org.json.JSONObject;

@PageInfoAnnotation(id = 939954335)
@AnimationAccelerate(viewType = 15)
public class KGFelxoWebFragment extends AbsFlexoLogicFragment implements FragmentPersistableEx, KGWebAdaptiveListener, WebUrlHeader.WebHeaderAction {

    private static final String TAG = "KGFelxoWebFragment";

    public static void start(AbsFrameworkFragment frag, String title, String url) {
        // Each method here returns early without running its body when the switch object is set
        // and the proxy reports the call as supported.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(frag, title, url, null, 77090369144332L).isSupported) {
            return;
        }
        KGFelxoWebFragment.start(frag, title, url, null);
    }

    public static void start(AbsFrameworkFragment frag, String title, String url, Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(frag, title, url, bundle, null, 77094664111629L).isSupported) {
            return;
        }
        if (DebugLog.DEBUG) {
            DebugLog.logInfoWithStack("KGFelxoWebFragment", "jumpUrl, title:" + title + ", url:" + url);
        }
        // A caller-supplied bundle is modified in place, and any existing web_url or web_title
        // entries are overwritten.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("web_url", url);
        bundle.putString("web_title", title);

        frag.startFragment(KGFelxoWebFragment.class, bundle);
    }

    public static int STATIC_MINIAPP_INDEX;
    public static int STATIC_INDEX = 0;
    private static final int WEB_PLAY_BAR_STATE_LEGACY = -1;
    private static final int WEB_PLAY_BAR_STATE_HIDE_ALL = 0;
    private static final int WEB_PLAY_BAR_STATE_PLAYING_BAR = 1;
    private static final int WEB_PLAY_BAR_STATE_FLOATING_BAR = 2;

    /** 是否展示底部的播放bar，默认为展示 */
    protected boolean mIsShowPlayerBar = true;
    protected boolean mIsFullScreen;
    protected FrameLayout mWebviewComtainer;
    /**
     * Starts at -1, the legacy state, until a play-bar state is set.
     */
    private int mWebPlayBarState = WEB_PLAY_BAR_STATE_LEGACY;
    protected boolean mHasSetPlayerBarLocation = false;
    /** 上次页面是否展示播放bar */
    protected boolean isLastPageShowPlayingBar = true;

    private boolean isFromColleagerIndentify = false;
    protected int mTitleHeight;
    private ImageView closeView;
    private int mTitleBackgroundMode = 0;
    protected Integer mBackgroundColor = null;// 标题栏背景色

    protected boolean changeStatusBar = true;

    protected boolean onResume;
    private boolean isResumeFlowCalled = false;

    private boolean mHasDrag;
    protected View mContentView;
    public boolean windowSecure;

    private boolean isOfflineH5 = false;

    /** 是否需要切肤 */
    private boolean isSkinChange = true;

    protected SkinPreviewWebDelegate mSkinPreviewWebDelegate;
    protected LinearLayout mRefreshView;
    protected KGLoadFailureCommonViewForWeb mLoadFailureCommonView;

    @Nullable
    private TitleOnlyBackDelegate mTitleOnlyBackDelegate;
    protected int mCurIndex;
    public boolean isFromUserCenterAbility = false;// 是否是从用户中心-我的能力进来的

    private Integer lastBackButtonColor;
    protected boolean isFromVipFlexFrg = false;
    private AdaptiveFragmentHelper helper;

    private String commonVerifyJson;
    private KugouHalfScreenHandleDelegate kugouHalfScreenHandleDelegate;
    private boolean mDisablePauseWebview;
    private String mFromType;
    private H5Bwc mH5Bwc;
    protected boolean mIsFromHardwareEntrance;
    private boolean mIsHaveSettingProxy;
    private boolean mIsInitSetting;
    private boolean mIsProxy;
    protected Integer mOriginScreenOrientation;
    private String mOriginalUrl;
    private String mPersistKey;
    private String mSingerQACallbackName;
    private WebGameScreenController mWebGameScreenCtrl;
    private WebKeyboardAuto mWebKeyboardAuto;
    private int mWebMarginBottomDp;
    private WebQAInputDelegate mWebQAInputDelegate;
    private WebSingerQAMessageListener mWebSingerQAMessageListener;
    private PlayerStateReceiver mZtcTaskReceiver;
    private Integer statusBarActionType;
    private StatusBarFontColorUtil statusBarFontColorUtil;
    private String verifyTicket;
    private boolean isKtvVipPage = false;
    private boolean isYSRechargePage = false;
    private boolean mWillShowFloatPlayBall = false;
    private boolean mIsShowFloatBall = false;
    private AikEntranceApm mAikEntranceApm = null;
    private final Runnable checkShowFloatBallRunnable = new Runnable() {
        @Override
        public void run() {
            // The condition is checked when the runnable runs, not when it is posted, so state
            // changes made in between are respected.
            if (isWillShowFloatPlayBall(KGFelxoWebFragment.this)) {
                callShowFloatPlayBall(KGFelxoWebFragment.this, true, false);
            }
        }
    };
    private final int LOAD_TIMEOUT_THRESHOLD;
    private boolean isTryFinishing;
    protected BaseWebView.OnWebViewOnScrollListener mWebViewScrollListen;
    private boolean haveSendSlideEvent;
    private boolean isZTCTaskRegister;
    private final int ZTC_TASK_PLAY;
    private final int ZTC_TASK_PAUSE;
    private final int ZTC_TASK_STOP;
    private AudioManager mAudioManager;
    private KGTalleRel mCurMusic;
    private boolean mIsPersistEnable;
    private long mHoldDuration;

    public void setPlayingbarVisibility(boolean show) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(show, this, 76858440906766L).isSupported) {
            return;
        }
        setPlayingbarVisibility(show, false);
    }

    public void setPlayingbarVisibility(boolean show, boolean isJump) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(show, isJump, this, 76862735874063L).isSupported) {
            return;
        }
        setPlayingbarVisibility(show, isJump, false);
    }

    public void setPlayingbarVisibility(final boolean show, final boolean isJump, final boolean checkHideTab) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(show, isJump, checkHideTab, this, 76867030841864L).isSupported) {
            return;
        }

        runOnUITread(new Runnable() {// 在主线程执行

            @Override
            public void run() {
                // When jumping and the bottom tab can be hidden, the caller's show value is kept
                // and the bar background is hidden. Otherwise the bar is forced visible whenever
                // the tab can be hidden. For example, show=false, isJump=false and a hideable tab
                // gives showPlayingBar=true.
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
                // The bottom bar counts as shown if either this fragment or the current fragment
                // reports a main bottom view.
                boolean showBottomBar = hasMainBottomView();
                if (getCurrentFragment() != null) {
                    if (getCurrentFragment().hasMainBottomView()) {
                        showBottomBar = true;
                    }
                }
                // No bar update happens while the page is leaving or has no delegate. The
                // page-state callback below is still posted in that case.
                if (getDelegate() != null && !mIsLeaving) {
                    getDelegate().updatePlayingBarVisibility(showPlayingBar, showBottomBar, hidePlayingBarBg);
                    // The tab is hidden along with the bar only when the caller asked for it and
                    // the final decision hides the bar.
                    if (checkHideTab && !showPlayingBar) {
                        getDelegate().hidePlayingBarWithTab(showBottomBar, true, hidePlayingBarBg);
                    }
                    // The layout fix treats the bar as present only if it is shown and the page
                    // does not ignore the playing-bar bottom.
                    fixPlayBarHideLayout(showPlayingBar && !callIsIgnorePlayingBarBottom(KGFelxoWebFragment.this));
                    syncPlayingBarCoverHeight();

                    callCheckAndHidePlayingBarBg(KGFelxoWebFragment.this);
                }
                if (WebPageStateNotifier.hasCallback(KGFelxoWebFragment.this)) {
                    EventBus.getDefault().post(WebPageStateNotifier.getCallbackResult(KGFelxoWebFragment.this));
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
        // Mode 1 fades toward transparent, mode 2 toward an opaque color, and any other mode
        // applies the fixed color or the default background. A fixed title style skips the
        // animation and also sets the text, back-icon and status-bar colors.
        if (mTitleBackgroundMode == 1) {
            if (evleNiaArgs.isFixedTitleStyle()) {
                getTitleDelegate().setBackgroundColor(0);
                getTitleDelegate().setTitleTextColor(Color.WHITE);
                getTitleDelegate().setBackIconTint(Color.WHITE);
                StatusBarUtil.setStatusBarDarkText(getActivity().getWindow(), false);
            } else if (isAnimation) {
                // With no custom background, the common title color is used as the opaque end.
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

    @Override
    public void setPersistEnable(boolean enable, long mHoldDuration) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(enable, mHoldDuration, this, 77171973523983L).isSupported) {
            return;
        }
        this.mHoldDuration = mHoldDuration;
        // Persistence is on only when enabled with a positive hold duration, so enable=true with a
        // duration of 0 or less still leaves it off.
        mIsPersistEnable = enable && mHoldDuration > 0L;
    }

    @Override
    public void setPersistEnable(boolean enable) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(enable, this, 77176268491784L).isSupported) {
            return;
        }
        if (enable) {
            // Enabling without a duration uses 2147483647, the largest int, as the hold duration.
            // Disabling passes 0, which keeps mIsPersistEnable false through the positive-duration
            // rule.
            setPersistEnable(true, 2147483647L);
        } else {
            setPersistEnable(false, 0L);
        }
    }

    protected final TitleDelegate.OnBackClickCallback clickCallback = new TitleDelegate.OnBackClickCallback() {
        @Override
        public void onBackClick(View v) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v, this, 81376746569738L).isSupported) {
                return;
            }
            // Order matters. The custom handler runs first, then in-page history, so navigating
            // back inside the web page never triggers the real-name check. Only after that does
            // the intercept runnable run, and closing the page comes last.
            if (handleBackClick(v)) {
                return;
            }
            if (canBackWeb && callWebViewGoBack(KGFelxoWebFragment.this)) return;//返回上一页

            // While real-name verification is required and not yet passed, back is routed to the
            // presenter instead of closing the page.
            if (evleNiaArgs.needRealNameVerify() && !isRealNameVerifySuccess()) {
                flexPresenter.onRealNameVerifyBack();
                return;
            }

            if (interceptBackPressRunnable != null) {
                interceptBackPressRunnable.run();
                return;
            }
            closeEvleNiaPage();
        }
    };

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

    public void onEventMainThread(PlayingBarStateEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 76824081167886L).isSupported) {
            return;
        }
        JSONObject js = new JSONObject();
        try {
            // The page receives 1 when the playing bar is shown and 0 when it is hidden.
            js.put("state", event.isShow() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DebugLog.debugEnabled()) {
            DebugLog.logDebugPair("PlayingBarShowHideEvent", js.toString());
        }
        loadUrl("javascript:KgWebMobileCall.playBarState(" + js.toString() + ")");
    }

    private boolean isLoadTimeExceeded;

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
        // The page is notified only while this fragment is visible to the user, and the status is
        // always 1.
        if (getUserVisibleHint()) {
            loadUrl("javascript:KgWebMobileCall.onRecordChange(" + js.toString() + ")");
        }
    }

    public void onEventMainThread(PlayerDiyFinishedEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 76909980515338L).isSupported) {
            return;
        }
        // A book in audiobook mode or an audiobook wrapper reports status 0 with error 7. Anything
        // else reports status 1 with error 0.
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
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 76914275482635L).isSupported) {
            return;
        }
        // A null message is ignored.
        if (message == null) {
            return;
        }
        // A failure while building the JSON is logged and swallowed, so in that case the page is
        // not told about the change.
        try {
            loadUrl("javascript:KgWebMobileCall.userBaseInfo(" + message.toJson() + ")");
        } catch (Exception e) {
            DebugLog.logInfoWithStack(TAG, "UserInfoChangeEvent e:" + Log.getStackTraceString(e));
        }
    }

    public void onEventMainThread(ForegroundChangeEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 76605037832715L).isSupported) {
            return;
        }
        // This runs on every foreground change, in both directions.
        h5RedWarnRenderProcessGone();
        if (DebugLog.debugEnabled()) {
            DebugLog.logDebugPair(TAG, " ForeGroundEvent3 " + event.isForeground);
        }
        if (DataCollectState.INSTANCE.isEnabled()) {
            DataCollectReporter.getInstance().onForegroundChanged(event.isForeground);
        }

        // The render-process retry runs only when moving to the background, and only for pages not
        // ignored by data collection.
        if (!event.isForeground) {
            if (!DataCollectState.INSTANCE.isIgnoredPage(this)) {
                handleRenderProcessGoneRetry(true);
            }
        }
    }

    private boolean isListenPanelShowing;

    private boolean hasSetCustomSkinMode;
    private boolean isPlayingBarShowing;

    /** 是否需要在页面又显示的时候刷新 */
    private boolean mNeedRefreshAfterResume = false;
    private boolean mDisableSnapChatDelegate = false;
    private boolean needResetStatusBar = false;
    @Nullable
    protected AbsFrameworkActivity mFrameworkActivity = null;
    protected boolean needInterceptBackPress = false;// 是否需要拦截返回按钮的点击事件
    protected Runnable interceptBackPressRunnable;

    @Override
    public void onShowCommentView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77021649666572L).isSupported) {
            return;
        }
        setIsWebAdjustResize(0);
        // Both comment-view entry points switch the web view's resize mode to 0 before setting up
        // keyboard handling. The second overload ignores all of its arguments.
        createWebKeyboardAuto();
    }

    public void onShowCommentView(int commentId, int sourceId, String mixId, int taskId,
                                  String subId, String token, String sign, boolean shouldHideTop,
                                  boolean shouldHideBottom) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxyALotArgs(new Object[]{Integer.valueOf(commentId), Integer.valueOf(sourceId), mixId, Integer.valueOf(taskId), subId, token, sign, Boolean.valueOf(shouldHideTop), Boolean.valueOf(shouldHideBottom)}, this, 77030239601166L).isSupported) {
            return;
        }
        setIsWebAdjustResize(0);
        createWebKeyboardAuto();
    }

    public void onEventMainThread(RemoveFirstLoadingEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 76927160384526L).isSupported) {
            return;
        }
        // The event is dropped if the proxy or its primary logic is not available yet.
        if (mProxy == null || mProxy.getPrimaryLogic() == null) {
            return;
        }
        mProxy.getPrimaryLogic().removeFirstLoadingFor(event.getKey());
    }


    public void onEventMainThread(ZtcTaskRegisterEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 76931455351823L).isSupported) {
            return;
        }
        // The receiver is registered at most once per fragment instance. Later events return here.
        if (isZTCTaskRegister) {
            return;
        }

        // The audio manager is fetched lazily on the first registration.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }

        DebugLog.logDebugPair("test_ztc_task", "注册成功");

        mZtcTaskReceiver = new PlayerStateReceiver();
        // The flag is set before registering, so a repeated event during setup cannot register a
        // second receiver.
        isZTCTaskRegister = true;
        // The page gets a default status before any playback broadcast can arrive.
        sendZtcTaskDefaultStatus();
        IntentFilter filter = new IntentFilter();
        // The receiver listens for track changes, seek progress, play, pause and stop state
        // changes, and system volume changes.
        filter.addAction("com.zaltatro.android.music.metachanged");
        filter.addAction("com.zaltatro.android.ACTION_SEEK_BAR_PROGRESS_CHANGED");
        filter.addAction("com.zaltatro.android.music.changeto_stopstate");
        filter.addAction("com.zaltatro.android.music.changeto_playstate");
        filter.addAction("com.zaltatro.android.music.changeto_pausestate");
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        BroadcastUtils.registerAllReceivers(mZtcTaskReceiver, filter);
    }

    public void onEventMainThread(IdCountRecord record) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(record, this, 76952930188812L).isSupported) {
            return;
        }
        if (mProxy == null) {
            return;
        }
        KugouTingWebLogicOld primary = mProxy.getPrimaryLogic();
        if (primary != null) {
            // A count of 1 marks the id as a favorite and 2 clears it. Any other count, or a null
            // record, is ignored.
            if (record != null && record.getCount() == 1) {
                primary.notifyFavoriteState(record.getId(), true);
            } else if (record != null && record.getCount() == 2) {
                primary.notifyFavoriteState(record.getId(), false);
            }
        }
    }

}
