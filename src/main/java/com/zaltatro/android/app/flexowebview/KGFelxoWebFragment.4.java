package com.zaltatro.android.app.flexowebview;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.WebView;
import android.widget.LinearLayout;
import account.StringPair;
import app.device.WebCallbackRegistry;
import app.floatball.FloatBallManager;
import app.userinfo.LoginStatusEvent;
import app.userinfo.SlideCodeResultEvent;
import apm.ApmClient;
import com.zaltatro.android.app.flexowebview.input.WebQaInputPanel;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.player.queuelist.MusicPushReceiverMixIdManager;
import com.zaltatro.common.useraccount.SsaFuncUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.page.framework.persistable.FragmentPersistableEx;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import h5bwc.H5BwcController;

@PageInfoAnnotation(id = 939954335)
@AnimationAccelerate(viewType = 15)
public class KGFelxoWebFragment extends AbsFlexoLogicFragment implements FragmentPersistableEx,
        KGWebAdaptiveListener, WebUrlHeader.WebHeaderAction {
    protected boolean mIsFullScreen;
    // 标题栏背景模式：0 非全屏，1 全屏未滚过标题栏，2 全屏已滚过标题栏
    private int mTitleBackgroundMode = 0;
    protected int mTitleHeight;
    protected boolean mIsFromHardwareEntrance;
    private boolean isYSRechargePage = false;
    //是否显示和隐藏底部播放器
    private boolean mWillShowFloatPlayBall = false;
    private Integer lastBackButtonColor;
    protected LinearLayout mRefreshView;
    private boolean isLoadTimeExceeded;

    private boolean isIgnorePlayingBarBottom() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76471893844492L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // With no arguments the playing bar colour is not ignored.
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
        // Any parse error counts as "not offline". Example: "...?tbundle=abc" gives true, while
        // "...?tbundle=" gives false because the value is empty.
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
        // With a back interceptor on the primary logic, the back key goes to the title's back
        // click listener. Returning false keeps the default back handling from running as well.
        if (mProxy == null || mProxy.getPrimaryLogic() == null || mProxy.getPrimaryLogic().getBackInterceptor() == null) {
            return super.canBackKeyCode();
        } else {
            if (getTitleDelegate() != null && getTitleDelegate().getOnBackClickListener() != null) {
                getTitleDelegate().getOnBackClickListener().onBackClick(getView());
            }
            return false;
        }
    }

    //通知网页 webview 挂起
    private void suspendWebviewOnEvent() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77279347708424L).isSupported) {
            return;
        }
        webviewSuspension(1);
    }

    private void showRefreshBarView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77283642675721L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5LoadingMgr", "显示错误页, 是否是主线程：" + ThreadUtils2.isMainThread());
        }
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
        return new Runnable() {

            @Override
            public void run() {
                // The task does nothing once the fragment has lost its context, so a late run
                // after detach loads nothing.
                if (getContext() != null) {
                    if (mIsFromHardwareEntrance)
                        ApmMgrDelegate.getInstance().recordTimestamp(ApmDataEnum.HARDWARE_ENTRANCE_WEB_LOAD, -2L);
                    if (isYSRechargePage) {
                        ApmClient.obtain().getStringValue("112624");
                        ApmClient.obtain().recordWithDetail("112624", "realtime1", "1");
                    }
                    // Progress is reset and the cache strategy set before loadUrl, so the new load
                    // starts from zero under the chosen strategy.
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
        // Without a primary logic the album concert flag is not applied at all.
        if (mProxy != null && mProxy.getPrimaryLogic() != null) {
            mProxy.getPrimaryLogic().setIsAlbumConcert(evleNiaArgs.isAlbumConcert());
            if (evleNiaArgs.isAlbumConcert()) {
                mProxy.getPrimaryLogic().applyAlbumConcertStyle(evleNiaArgs.getAlbumConcertInfo(), needaddNightBg);
            }
        }
    }

    private boolean hasSetCustomSkinMode;

    private void setCustomSkinMode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76708117049355L).isSupported)
            return;
        // The title styling is applied only once per instance. Later calls do not reset the skin
        // flags.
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
        // Example: full screen with mTitleHeight 120 gives mode 2 at scroll height 121 and mode 1
        // at 120. Not full screen always gives 0. The background is repainted only when the mode
        // changes, not on every scroll.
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
        // Playing bar changes touch views, so they run on the UI thread. The bar is left alone
        // while the fragment is leaving.
        runOnUITread(new Runnable() {

            @Override
            public void run() {
                // The height changes only when the bar becomes visible and the bottom tab may be
                // hidden.
                boolean changeHeight = visible && canHideBottomTab();
                boolean hasMainBottomView = hasMainBottomView();
                // A bottom view on the current fragment counts even when this fragment has none.
                if (getCurrentFragment() != null) {
                    if (getCurrentFragment().hasMainBottomView()) {
                        hasMainBottomView = true;
                    }
                }
                if (getDelegate() != null && !mIsLeaving) {
                    getDelegate().updatePlayingBarVisibility(true, hasMainBottomView, true, changeHeight);
                    fixPlayBarHideLayout(false);
                    syncPlayingBarCoverHeight();
                    callCheckAndHidePlayingBarBg(KGFelxoWebFragment.this);
                }
                // The registered result is posted only after the playing bar has been updated.
                if (WebCallbackRegistry.hasCallback(KGFelxoWebFragment.this)) {
                    EventBus.getDefault().post(WebCallbackRegistry.getCallbackResult(KGFelxoWebFragment.this));
                }
            }
        });
    }


    private boolean mIsShowFloatBall = false;

    private void showFloatPlayBall(boolean show, boolean destroy) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(show, destroy, this, 76441829072909L).isSupported) {
            return;
        }
        // Repeated calls with the same state do nothing. One exception: a hide request with
        // destroy still resumes the song when the ball is already hidden.
        if (mIsShowFloatBall == show) {
            if (!show && destroy) {
                FloatBallManager.Companion.getInstance().resumeSongIfNeeded();
            }
            return;
        }
        mIsShowFloatBall = show;
        if (show) {
            // Attaching needs the activity's window token, so nothing is attached while the
            // fragment has no activity.
            if (getActivity() != null) {
                FloatBallManager.Companion.getInstance().setContext(getApplicationContext());
                FloatBallManager.Companion.getInstance().attach(getActivity().getWindow().getDecorView().getWindowToken());
            }
        } else {
            FloatBallManager.Companion.getInstance().detach(null, destroy);
        }
    }

    private boolean mHasDrag;
    private KGTalleRel mCurMusic;

    private void sendZtcTaskDefaultStatus() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76940045286921L).isSupported) {
            return;
        }
        // mCurMusic is cached here because sendZtcTaskCenterPlayStatus reads it. Status 1 means
        // playing now and 2 means not playing. With no current song nothing is sent.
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

        boolean isRingBack;
        JSONObject jsonObject = new JSONObject();

        // isRingBack is true for a song that is not a pushed song and whose business type is not
        // 1. In that case nothing is sent to the page.
        isRingBack = !MusicPushReceiverMixIdManager.Companion.getInstance().isPushMusic(mCurMusic)
                && mCurMusic.getMusic().getBusiness() != 1;

        if (mCurMusic != null && mCurMusic.getMusic() != null && !isRingBack) {
            try {
                jsonObject.put("status", status);
                jsonObject.put("volume", getCurrentMusicVolume());
                jsonObject.put("hash", mCurMusic.getHashValue2());
                jsonObject.put("evlelioId", mCurMusic.getMixId());
                jsonObject.put("albumId", mCurMusic.getAlbumId());
                jsonObject.put("duration", mCurMusic.getFileDuration());
                jsonObject.put("currentPlayLength", PlaybackServiceUtil.getPlayPosition());
                // mHasDrag is cleared once it has been put into a payload, so a drag is reported
                // in one status update only.
                jsonObject.put("isDrag", mHasDrag);
                mHasDrag = false;
            } catch (JSONException e) {
                e.printStackTrace();
                DebugLog.logErrorWithTrace("test_ztc_task", e);
            }
            // The JSON object is placed in the call as a JavaScript object literal, not as a
            // quoted string.
            String json = "javascript:KgWebMobileCall.ztcTaskCenterPlayStatus(" + jsonObject.toString() + ")";
            DebugLog.logDebugPair("test_ztc_task","当前信息传输歌曲："+mCurMusic.getSongDisplayName()+"\t"+"调用h5方法传输json: " + json);
            loadUrl(json);
        } else {
            DebugLog.logDebugPair("KGFelxoWebFragment", "checkIsFinishTask:false");
        }

    }

    private String mSingerQACallbackName;

    private String verifyTicket;
    private String commonVerifyJson;
    private boolean haveSendSlideEvent;

    private void sendSlideEvent() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76806901298698L).isSupported) {
            return;
        }
        String method = evleNiaArgs.getCallerClassName();
        // The caller class name is compared ignoring case. Callers not listed here get no event.
        if ("com.zaltatro.common.useraccount.SsaDelegate".equalsIgnoreCase(method)
                || "com.zaltatro.fanxing.SocketSsaDelegate".equalsIgnoreCase(method)) {
            // Both the EventBus event and the broadcast carry the same success flag: true only
            // when verifyTicket is non-empty.
            EventBus.getDefault().post(new SlideCodeResultEvent(!TextUtils.isEmpty(verifyTicket), verifyTicket, method));
            // 同步验证结果广播
            SsaFuncUtils.broadcastSlideCodeResult(!TextUtils.isEmpty(verifyTicket), verifyTicket, method);
            SsaFuncUtils.broadcastCommonResult(commonVerifyJson, method);
        } else if ("com.zaltatro.common.useraccount.app.CloudLoginFragmentConstant".equalsIgnoreCase(method)) {
            // The ticket goes in the pair's first field. Without a ticket the event carries a
            // different status and no pair.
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
        // The flag is set after sending, so the slide result is delivered at most once per
        // fragment instance.
        if (!haveSendSlideEvent) {
            sendSlideEvent();
            haveSendSlideEvent = true;
        }
    }

    private H5BwcController mH5Bwc;


    private WebQaInputPanel mWebQAInputDelegate;

    private void sendH5FullScreenEvent() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76613627767309L).isSupported) {
            return;
        }
        // An empty string is passed as the message payload for the callback.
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
        // The running animation is cleared first so two colour animations do not fight over the
        // background.
        target.clearAnimation();
        ValueAnimator valueAnimator = ObjectAnimator.ofInt(target, "backgroundColor", oldColor, newColor);
        valueAnimator.setDuration(300);
        // ArgbEvaluator blends each colour channel separately. Plain int interpolation would step
        // through unrelated colours between oldColor and newColor.
        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.start();
    }

    private Integer statusBarActionType;

    private void startTimeoutTimer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76549203256846L).isSupported)
            return;
        // After 2000 ms the flag is set. Nothing in this class clears it again.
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
        // Returns true only when the WebView had history and consumed the back step.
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
            // This replaces any insets listener already set on the decor view. The insets are
            // returned unchanged, so views further down still receive them.
            getActivity().getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult result = SwordProxy.proxy2Arg(view, windowInsets, this, 67787469842446L);
                        if (result.isSupported) {
                            return (WindowInsets) result.result;
                        }
                    }
                   // From API 30 only a visible navigation bar counts. Below that, the bottom
                   // system window inset is used. A zero inset leaves the content height as it is.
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
}
