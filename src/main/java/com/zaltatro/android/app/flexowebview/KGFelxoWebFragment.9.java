package com.zaltatro.android.app.flexowebview;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.AdaptiveFragmentHelper;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PlayingBarLayoutHelper;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.common.widget.KGLoadFailureCommonViewForWeb;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.fanxing.util.ClickDebounceUtils;
import com.zaltatro.page.framework.persistable.FragmentPersistableEx;

import app.synthesis.stats.ElapsedTimeReporter;
import app.h5.statistics.H5Statistics;
import remoteconfig.ConfigManager;
import app.context2.AppState;
import app.config7.EnabledFlag;
import app.user.CommonEnvManager;
import app.device.LandscapeImmersiveHelper;
import app.device.WebCallbackRegistry;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

@PageInfoAnnotation(id = 939954335)
@AnimationAccelerate(viewType = 15)
public class KGFelxoWebFragment extends AbsFlexoLogicFragment implements FragmentPersistableEx, KGWebAdaptiveListener, WebUrlHeader.WebHeaderAction {
    private String verifyTicket;
    private String commonVerifyJson;
    protected Runnable interceptBackPressRunnable;//截获设备返回键的回调
    private int mWebMarginBottomDp;
    private boolean isPlayingBarShowing;
    private boolean isListenPanelShowing;
    private ElapsedTimeReporter mAikEntranceApm = null;
    private String mPersistKey;
    private StatusBarTintHelper statusBarFontColorUtil;
    private boolean mDisablePauseWebview;
    private LandscapeImmersiveHelper mWebGameScreenCtrl;
    private AdaptiveFragmentHelper helper;
    protected View mContentView;
    protected KGLoadFailureCommonViewForWeb mLoadFailureCommonView;
    protected LinearLayout mRefreshView;
    protected boolean mHasSetPlayerBarLocation = false;
    public boolean windowSecure;

    public void setWindowSecure(boolean isWindowSecure) {
        this.windowSecure = isWindowSecure;
    }

    @Override
    public void resetCallBack() {
        // Moves the back callback from the logic to the title bar once, then clears it on the
        // logic so it is not handed over twice.
        if (mProxy != null && mProxy.getPrimaryLogic() != null) {
            KugouTingWebLogicOld logicX = mProxy.getPrimaryLogic();
            if (logicX.getBackClickCallback() != null) {
                getTitleDelegate().setBackClickCallback(logicX.getBackClickCallback());
                logicX.setBackClickCallback(null);
            }
        }
        // Leaves landscape unless the current URL is still a horizontal game.
        if (mWebGameScreenCtrl != null && mWebView != null && !LandscapeImmersiveHelper.isGameHorizontal(mWebView.getUrl())) {
            mWebGameScreenCtrl.exitLandscape(getActivity());
        }
    }

    private class PlayerStateReceiver extends BroadcastReceiver {

        /**
         * Status codes sent to the task center: 1 play or track change, 2 pause, 3 stop; drag and
         * volume changes send the default status.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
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
                    // Stop is reported only when ClickDebounceUtils.isRapidFirst(50) is false and
                    // a current track is known.
                    if (!ClickDebounceUtils.isRapidFirst(50) && getCurMusic(KGFelxoWebFragment.this) != null) {
                        DebugLog.logDebugPair("test_ztc_task", "停止: " + getCurMusic(KGFelxoWebFragment.this).getDisplayName() + "\t播放时间: " + PlaybackServiceUtil.getPlayPosition());
                        callSendZtcTaskCenterPlayStatus(KGFelxoWebFragment.this, 3);
                    }
                } else if ("com.zaltatro.android.ACTION_SEEK_BAR_PROGRESS_CHANGED".equals(action)) {
                    DebugLog.logDebugPair("test_ztc_task", "拖动进度条");
                    setHasDrag(KGFelxoWebFragment.this, true);
                    callSendZtcTaskDefaultStatus(KGFelxoWebFragment.this);
                } else if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                    DebugLog.logDebugPair("test_ztc_task", "音量变化");
                    callSendZtcTaskDefaultStatus(KGFelxoWebFragment.this);
                }
            } catch (Exception e) {
                DebugLog.e("test_ztc_task", e);
            }
        }
    }

    public void setDisablePauseWebview(boolean isDisable) {
        mDisablePauseWebview = isDisable;
    }

    @Override
    public void setExtraParams(Object obj) {
        // Anything other than an int[] clears the stored ratio.
        if (obj instanceof int[])
            imageRatioXYArray = (int[]) obj;
        else
            imageRatioXYArray = null;
    }

    @Override
    public void setBlinkContentWidth(int width, int height) {
        if (helper != null) {
            helper.setContentWidth(width, height);
        }
    }

    /**
     * Order matters: a custom cache mode wins, then the config switch for normal caching, then the
     * default offline-first rule unless skipped.
     */
    public void setCacheStrategy() {
        String pageUrl = evleNiaArgs == null ? null : evleNiaArgs.getPageUrl();
        if (mWebView != null && evleNiaArgs.isCustomCacheMode()) {
            // Offline, the custom mode is overridden so cached pages can still load.
            mWebView.getSettings().setCacheMode(SystemUtils.isNetworkConnected(AppState.getContext())
                    ? evleNiaArgs.getCacheMode() : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else if (mWebView != null && pageUrl != null && ConfigManager.getInstance().getBoolean(KGConfigKeysBase.WEB_NORMAL_CACHE_MODE)) {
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

    /**
     * Only FrameLayout params are resized; the long height is cast to int and truncated.
     */
    public void updateWebViewHeight(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long height, boolean shouldClearBottom) {
        if (mWebView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mWebView.getLayoutParams();
        if (lp == null || !(lp instanceof FrameLayout.LayoutParams)) {
            return;
        }

        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
        flp.height = (int) height;
        if (shouldClearBottom) {
            flp.bottomMargin = 0;
        }
        mWebView.setLayoutParams(flp);
        // Changing the bottom margin changes the reported cover height, so the page is resynced.
        syncPlayingBarCoverHeight();
    }

    //=====播动条遮挡信息同步到@mWebView====BEGIN=========
    @Override
    public void setPlayerBarLocation(@IntRange(from = Integer.MIN_VALUE) final int barShowingHeight, final boolean isExcludeNavi, @IntRange(from = Integer.MIN_VALUE) final int fullScreenBarHeight) {
        // Only applies while the page is on top or visible and not leaving; otherwise the request
        // is dropped.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if ((isOnStackTop() || isVisibleToUser()) && getDelegate() != null && !mIsLeaving) {
                    mHasSetPlayerBarLocation = true;
                    int playingBarHeight = barShowingHeight;
                    // With a translucent fake navigation bar, the bar sits above the window inset,
                    // so the inset is added to its height.
                    if (hasFakeNavigationBar() && NavigationBarCompat.isTranslucentNavigationBar()) {
                        playingBarHeight = barShowingHeight + NavigationBarCompat.getWindowBottomInset();
                    }
                    getDelegate().enablePlayingBarCustomLocation(true, false);
                    getDelegate().setPlayingBarLocation(playingBarHeight, isExcludeNavi, fullScreenBarHeight);
                    FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
                    // The playing bar now floats over the page, so no bottom space is kept;
                    // syncPlayingBarCoverHeight then reports the cover height instead.
                    flp.bottomMargin = 0;//WebView预留出来的空间
                    mWebView.setLayoutParams(flp);
                    syncPlayingBarCoverHeight();
                }
            }
        });
    }

    /**
     * Pushes the playing-bar cover state to the page, but only when bottom margin, bar visibility
     * or listen-panel visibility differ from the last values sent. Example: bar 50dp, margin 16dp,
     * WebView bottom margin 40dp gives fullBarHeight 50+16-40 = 26 and barHeight 50 (25 without a
     * page callback); with the listen panel both grow by 36, to 62 and 86.
     */
    @Override
    public void syncPlayingBarCoverHeight() {
        int webViewHeightDP41 = 0;
        if (mWebView != null && mWebView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            webViewHeightDP41 = SystemUtils.pxToDip(((ViewGroup.MarginLayoutParams) mWebView.getLayoutParams()).bottomMargin);
        }
        if (mWebMarginBottomDp == webViewHeightDP41
                && isPlayingBarShowing == PlayingBarLayoutHelper.isLogEnabled()
                && isListenPanelShowing == PlayingBarLayoutHelper.isOverlayActive()
        ) {
            return;//与上次一致就不回调
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // The cached state is updated before the JSON is built, so an identical later call
            // returns early even if this send fails.
            mWebMarginBottomDp = webViewHeightDP41;
            isPlayingBarShowing = PlayingBarLayoutHelper.isLogEnabled();
            isListenPanelShowing = PlayingBarLayoutHelper.isOverlayActive();
            jsonObject.put("status", (isPlayingBarShowing) ? 1 : 0);
            int barHeightDP = 0;
            int fullBarHeightDP = 0;
            if (isPlayingBarShowing) {//播放条显示才计算
                int playingBarHeightDP49 = SystemUtils.pxToDip(PlayingBarLayoutHelper.getBaseBarHeight());
                int coverHeightDP = playingBarHeightDP49;
                if (!WebCallbackRegistry.hasCallback(this)) {
                    //页面未实现该接口时只按播放条一半高度计算
                    coverHeightDP = playingBarHeightDP49 / 2;
                }
                int marginHeightDP18 = SystemUtils.pxToDip(PlayingBarLayoutHelper.getMarginHeight());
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
        super.setUrl(url);
        // Runs after super.setUrl so the width setup sees the new URL.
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
        // When the progress bar is hidden, the WebView stays visible while loading; otherwise it
        // is hidden until showWebView.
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
        runOnUITread(() -> showRefreshBarOnUi());
    }

    /**
     * 是否需要拦截返回键
     */
    protected boolean needInterceptBackPress = false;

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
        // A background of 0 leaves the current background in place.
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
                // Anchor 0 removes the BELOW rule, so the content is no longer laid out under the
                // view it was placed below.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
                lp.addRule(RelativeLayout.BELOW, 0);
                mContentView.setLayoutParams(lp);

                initFullScreen(true);
            }
        });
    }

    @Override
    public void setProgressBarReportEnd(long time, String stage) {
        setPage1203Time(time);
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logInfoWithStack(H5Statistics.TAG, "H5StatisticsEvent mProgressBar exist: " + (mProgressBar != null));
        }
        if (mProgressBar != null) {
            mProgressBar.setExtraData(stage);
            mProgressBar.reportPage1203Time(time);
            // Reaching the end stage forces the bar to 100 before the end message is sent.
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

    public void startMiniProxyActivity(int code, Bundle args) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page resets the player style; the status bar is restored on hide and pending
        // colors are applied on show.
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
            // Only a positive extra_splash_id posts the flag.
            if (getArguments() != null && getArguments().getInt("extra_splash_id", 0) > 0)
                EventBus.getDefault().post(new EnabledFlag(false));

            // Secure-window mode is applied only while visible and always cleared when hidden.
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

        // If the value already appears anywhere in the UA, nothing changes, even if it belongs to
        // another key.
        if (ua.contains(value))
            return;

        if (ua.contains(key)) {
            // Only tokens with exactly one "/" are checked. String.replace swaps every occurrence
            // of the old value in the whole UA, not just this token. Example: "A/1.0 KG/1.0" with
            // key KG and value 2.0 becomes "A/2.0 KG/2.0".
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
            // If the key matched no "key/value" token, the UA is set back unchanged.
            setting.setUserAgentString(ua);
        } else {
            // A missing key is appended as " key/value".
            setting.setUserAgentString(ua + " " + key + "/" + value);
        }

        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("KGFelxoWebFragment", "after setUserAgent, " + setting.getUserAgentString());
    }

    public static class EmptyMarker {}

}
