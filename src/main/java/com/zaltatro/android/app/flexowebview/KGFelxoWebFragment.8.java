package com.zaltatro.android.app.flexowebview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import app.context2.AppState;
import app.device.LandscapeImmersiveHelper;
import app.device.WebCallbackRegistry;
import app.h5.statistics.H5Statistics;
import app.payload.BundleHolder;
import app.synthesis.stats.ElapsedTimeReporter;
import app.synthesis.stats.SynthesisUrls;
import apm.ApmClient;
import com.airbnb.lottie.SimpleColorFilter;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.input.WebQaInputPanel;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.delegate.TitleOnlyBackDelegate;
import com.zaltatro.android.evvivo.event.WebStatusEvent;
import com.zaltatro.android.lyric.utils.LyricHelper2;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.widget.SkinPreviewWebDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.player.queuelist.MusicPushReceiverMixIdManager;
import com.zaltatro.common.swipeback.SwipeBackLayout;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.statusbar.StatusBarUtil;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.common.widget.KGLoadFailureCommonViewForWeb;
import com.zaltatro.page.framework.persistable.FragmentPersistableEx;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;
import nightmode.NightModeUtils;
import skin.custom.SkinManager;
import zentatia.DrawableBuilder;

/**
 * Web page fragment whose layout, title bar and status bar are set from its arguments bundle and
 * evleNiaArgs when the view is created.
 */
@PageInfoAnnotation(id = 939954335)
@AnimationAccelerate(viewType = 15)
public class KGFelxoWebFragment extends AbsFlexoLogicFragment implements FragmentPersistableEx, KGWebAdaptiveListener, WebUrlHeader.WebHeaderAction {

    protected int mCurIndex;
    protected View mContentView;
    protected boolean onResume;
    protected boolean changeStatusBar = true;
    protected SkinPreviewWebDelegate mSkinPreviewWebDelegate;
    protected KGLoadFailureCommonViewForWeb mLoadFailureCommonView;
    protected boolean mIsFromHardwareEntrance;
    public static int STATIC_INDEX = 0;
    /**
     * 是否已Resume过
     */
    private boolean isResumeFlowCalled = false;
    /**
     * 是否需要变换状态
     */
    private boolean isSkinChange = true;
    public boolean isFromUserCenterAbility = false;
    private WebDialogController kugouHalfScreenHandleDelegate;
    private String mOriginalUrl;
    @Nullable
    private TitleOnlyBackDelegate mTitleOnlyBackDelegate;

    private boolean mNeedRefreshAfterResume = false;
    private boolean isKtvVipPage = false;
    private boolean isYSRechargePage = false;
    private WebQaInputPanel mWebQAInputDelegate;
    private LandscapeImmersiveHelper mWebGameScreenCtrl;
    private ElapsedTimeReporter mAikEntranceApm = null;
    public boolean windowSecure;
    @Override
    public void onReceivedErrorSendApm(int errorCode) {
        // When the proxy reports the call as handled, the body below is skipped. The other methods
        // here open with the same guard.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(errorCode, this, 76647987506189L).isSupported) {
            return;
        }
        // An error code of 0 is sent as -1, so a failed load is never reported with code 0.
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
        // STATIC_INDEX is shared by all instances, so the fragment that resumed last decides its
        // value.
        STATIC_INDEX = mCurIndex;
        onResume = true;
        setDisablePauseWebview(false);
        if (this.mWebView != null) {
            this.mWebView.onResume();
        }
        if (mProxy != null) {
            mProxy.onResume();
        }
        // Any half-screen dialog is released each time the page comes back to the front.
        if (kugouHalfScreenHandleDelegate != null) {
            kugouHalfScreenHandleDelegate.releaseDialog();
        }

        // The floating play ball is only requested when persisting is disabled.
        if (!isPersistEnable()) {
            checkShowFloatPlayBall(true);
        }
        if (mNeedRefreshAfterResume) {
            sendH5FullScreenEvent();
        }

        keepHideStatusBar();
        syncPlayingBarCoverHeight();
        MusicPushReceiverMixIdManager.Companion.getInstance().resetIfNewDay();
        // The web view is resumed before the registered callback results are posted, so the page
        // is active when they arrive.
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
        EventBus.getDefault().post(new WebStatusEvent(1, WebStatusEvent.getUrlFromWebComponent(this), hashCode() + ""));
        // Set only at the end, so the flag means the whole resume flow has run.
        isResumeFlowCalled = true;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(l, t, oldl, oldt, this, 76665167375881L).isSupported) {
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        mWebViewScrollHeight = t;
        // While the scroll state is 0, each offset change refreshes the colour mode with false.
        // Entering state 0 in onScrollStateChanged refreshes it with true.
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
        // The new state is stored before the check, so later onScrollChanged calls see it.
        mOnScrollState = newState;
        if (newState == 0) {
            setupColorMode(true);
        }
    }

    @Override
    public void onShowCommentScoreView(boolean isScrollInsteadOfUpdateHeight, String heightStr) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(isScrollInsteadOfUpdateHeight, heightStr, this, 77034534568463L).isSupported) {
            return;
        }
        // All three input callbacks first set the adjust-resize value to 0 before showing their
        // input.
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
        setIsWebAdjustResize(0);
        // The panel is created on first use and then kept. onResume reopens its keyboard once it
        // exists.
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
        // getArguments() is used without a null check, here and in onViewCreated, so the fragment
        // must be created with arguments.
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
        if (getActivity() instanceof MediaActivity) {
            // For MediaActivity, state 0 removes the web view from the ignored views and state 1
            // adds it. Other states change nothing.
            if (state == 0) {
                removeIgnoredView(mWebView);
            } else if (state == 1) {
                addIgnoredView(mWebView);
            }
        } else if (getActivity() instanceof KGSwipeBackActivity) {
            SwipeBackLayout swipeBackLayout = ((KGSwipeBackActivity) getActivity()).getSwipeBackLayout();
            if (swipeBackLayout != null) {
                swipeBackLayout.setEdgeTrackingEnabled(1);
                // Scrolling anywhere is allowed for every state except 1.
                swipeBackLayout.setAllAreaCanScroll(state != 1);
            }
        }
    }

    public void onUseSkinClicked(ThemeItem item, String string, int source) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(item, string, source, this, 77111843981321L).isSupported) {
            return;
        }
        // A null item or an empty string makes this a no-op, and no delegate is created.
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
        // These run before super.onViewCreated, and line 274 already reads mWebView's settings, so
        // the web view must exist by then.
        dealIntent();
        initViews();
        H5Statistics.reportWebViewInit(false, mWebView.getSettings().getUserAgentString(), getSourcePath());
        if (evleNiaArgs.isIgnoreWebView()) {
            addIgnoredView(mWebView);
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        createMenuCallback();
        // The value is only derived while it is still -1: 0 when the web keyboard is automatic,
        // otherwise 1. A value set earlier is kept.
        if (getIsWebAdjustResize() == -1) {
            setIsWebAdjustResize(evleNiaArgs.isWebKeyboardAuto() ? 0 : 1);
        }

        // The parent setup runs after the soft-input mode, menu callback and adjust-resize value
        // are in place.
        super.onViewCreated(view, savedInstanceState);

        getTitleDelegate().setMenuVisible(evleNiaArgs.isMenuVisible());
        getTitleDelegate().setPlaceholderVisible(evleNiaArgs.isPlaceholderVisible());

        getTitleDelegate().setBackClickCallback(clickCallback);

        dealFromAppealAccount();

        entryCheckAndFirstLoadUrl();
        //transparent
        Bundle arguments = getArguments();
        if (arguments.getBoolean("extra_full_page_transparent", false)) {
            mLlFelxo.setBackgroundColor(0);
            RelativeLayout.LayoutParams flayoutParams = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
            // An anchor of 0 clears the BELOW rule, so the content lays out from the top of its
            // parent.
            flayoutParams.addRule(RelativeLayout.BELOW, 0);
            mContentView.setLayoutParams(flayoutParams);
            getTitleDelegate().getTitleBar().setVisibility(View.GONE);
            if (isRefreshPlayingBar()) {
                setPlayingbarVisibility(arguments.getBoolean("extra_full_page_transparent_need_show_playing_bar", false));
            }

            evleNiaArgs.setTransparent(true);
            evleNiaArgs.setNeedPaddingTop(false);
            if (!arguments.getBoolean("extra_full_page_ignore_padding", false)) {
                // Padding for the full-screen height is only calculated when the ignore-padding
                // flag is absent or false.
                calculateContentRealHeightWhenFullScreen();
            }
        }
        //全屏函数
        if (arguments.getBoolean("extra_full_page", false)) {
            RelativeLayout.LayoutParams flayoutParams = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
            flayoutParams.addRule(RelativeLayout.BELOW, 0);
            mContentView.setLayoutParams(flayoutParams);
            initFullScreen(true);
        }

        // The original URL is read here and later decides whether SSR timing and landscape mode
        // are started.
        mOriginalUrl = arguments.getString("web_url");

        boolean ishasHead = arguments.getBoolean("extra_hashead", true);
        if (!isSpecialFragment() && ishasHead && !isKtvVipPage) {
            changeSystemUIFlag(evleNiaArgs.isHideStatusBar());
        } else {
            changeTitleBarHide(evleNiaArgs.isHideStatusBar(), evleNiaArgs.isHideTitleBar());
        }

        boolean customizeBg = arguments.getBoolean("felxo_fragment_set_customize_bg", false);
        // A customised background always turns skin changes off, even when "skin_change" is true.
        boolean skinChange = arguments.getBoolean("skin_change", true) && !customizeBg;

        if (!ishasHead) {
            getTitleDelegate().getTitleBar().setVisibility(View.GONE);
        }

        if (!skinChange) {
            isSkinChange = false;
            if (customizeBg) {
                // Falls back to a solid colour when no cached drawable is available.
                Drawable resourceDrawable = AppConfig.KEY_CACHED_DRAWABLE != null ? (Drawable) AppConfig.KEY_CACHED_DRAWABLE.get() : null;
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
            View titleView = getTitleDelegate().getTitleView();
            if (titleView != null) {
                ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    int leftMargin = SystemUtils.dipToPx(30.0F);
                    // The same 30dp margin on both sides keeps the centred title symmetric.
                    int rightMargin = leftMargin;
                    ((FrameLayout.LayoutParams) layoutParams).leftMargin = leftMargin;
                    ((FrameLayout.LayoutParams) layoutParams).rightMargin = rightMargin;
                }
            }
            if (arguments.getBoolean("extra_show_title_white", false)) {
                getTitleDelegate().setTitleTextColor(Color.WHITE);
            }
            updateSystemStatusBar();
            // A fixed look ignores titles sent by the page. The checks below can still change
            // this, and "extra_use_receive_title" is checked last, so it overrides both.
            ignoreReceiveTitle = true;
        }

        if (!TextUtils.isEmpty(evleNiaArgs.getFixedTitle())) {
            ignoreReceiveTitle = true;
        }
        if (arguments.getBoolean("extra_use_receive_title", false)) {
            ignoreReceiveTitle = false;
        }

        // The status bar follows night mode only while skin changes apply.
        if (changeStatusBar && skinChange) {
            StatusBarUtil.setStatusBarDark(getActivity().getWindow(), NightModeUtils.isNightMode() || NightModeUtils.isSystemNightMode());
        }

        if (isFromUserCenterAbility) {
            getTitleDelegate().getTitleBar().setVisibility(View.GONE);
        }

        if (arguments.getBoolean("extra_show_doubt_menu", false)) {
            getTitleDelegate().setDoubtVisible(true);
            getTitleDelegate().getDoubtButton().setImageResource(R.drawable.lyric_maker_btn_doubt);
            getTitleDelegate().setDoubtClickCallback(new TitleDelegate.OnDoubtClickCallback() {
                @Override
                public void onDoubtClick(View v) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v, this, 79774723744269L).isSupported) {
                        return;
                    }
                    // When the device check fails, only a toast is shown. Otherwise the examine
                    // page opens as a new instance with no title menu and no playing bar.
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
            getTitleDelegate().setBackIconResourceWithTint(R.drawable.comm_titlebar_close_selector);
        }
        //居中标题
        if (arguments.getBoolean("extra_title_center", false)) {
            getTitleDelegate().centerTitle();
        }

        if (evleNiaArgs.isWebKeyboardAuto()) {
            createWebKeyboardAuto();
        }

        // Repeated in onSkinAllChanged so that a skin change keeps both backgrounds transparent.
        if (arguments.getBoolean("extra_full_page_transparent_all", false)) {
            mLlFelxo.setBackgroundColor(0);
            mWebView.setBackgroundColor(0);
        }

        if (evleNiaArgs.isShowFloatBall()) {
            // Posted as sticky after a 50 ms delay, so subscribers that register later still
            // receive it.
            ThreadUtils2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().postSticky(new IndexScalePair(1, 100000.0));
                }
            }, 50L);
        }
        EventBus.getDefault().post(new BundleHolder(getArguments()));
        initWebView();
        // Timing only starts for SSR URLs. The error report in onWebViewReceivedError is skipped
        // when no reporter was created.
        if (SynthesisUrls.isSsrUrl(mOriginalUrl)) {
            mAikEntranceApm = new ElapsedTimeReporter(getSourcePath(), mOriginalUrl);
            mAikEntranceApm.markStart();
            mAikEntranceApm.scheduleTimeout();
        }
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
        checkNeedCloseWebPage(url);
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
        // When the render process is gone and cannot retry, refresh stops here with a toast and
        // nothing is reloaded.
        if (isRenderProcessGone && !isRenderProcessGoneCanRetry()) {
            ToastUtil.cancel();
            ToastUtil.showToast(AppState.getContext(), "页面渲染错误, 请退出重试");
            return;
        }

        if (mProgressBar != null && mWebView != null) {
            // Falls back to mEnterURL when the web view has no URL yet.
            mProgressBar.setStartUrlForce(TextUtils.isEmpty(mWebView.getUrl()) ? mEnterURL : mWebView.getUrl());
        }
        if (mProgressBar != null) {
            mProgressBar.clearTimerSkip();
            mProgressBar.stopTimer(true);
        }

        // Loading and progress state is reset before either reload path runs.
        showLoadingView();
        isFirstLoading = true;
        mFailURL = null;
        setLoadInfoCancel();
        handleRefresh();

        // Reloads the current page if there is one, otherwise loads the start URL. If both are
        // empty, only the loading state is reset.
        if (mWebView != null && mWebView.getUrl() != null && !TextUtils.isEmpty(mWebView.getUrl())) {
            setProgress(0);
            mWebView.reload();
        } else {
            if (evleNiaArgs.getStartUrl() != null && !TextUtils.isEmpty(evleNiaArgs.getStartUrl())) {
                setProgress(0);
                loadUrl(evleNiaArgs.getStartUrl());
            }
        }

    }

    @Override
    public void renderProcessGoneRetry() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76781131494412L).isSupported) {
            return;
        }
        // A retry is a full refresh, so it is subject to the same render-process check.
        reFresh();
    }

    @Override
    public void renderProcessGoneShowRetry() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76785426461709L).isSupported) {
            return;
        }
        super.renderProcessGoneShowRetry();

        DebugLog.logDebugPair("KGFelxoWebFragment", "renderProcessGoneShowRetry");
        if (mLoadFailureCommonView != null) {
            // The hint depends on whether a retry is possible, and any descriptions are cleared.
            mLoadFailureCommonView.setHintText(isRenderProcessGoneCanRetry() ? "页面渲染错误, 请点击重试" : "页面渲染错误, 请退出重试");
            mLoadFailureCommonView.setDescs(null);
        }
        showRefreshBar();
    }

}
