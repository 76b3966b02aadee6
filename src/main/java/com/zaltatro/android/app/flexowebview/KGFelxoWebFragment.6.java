package com.zaltatro.android.app.flexowebview;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.AdaptiveFragmentHelper;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.browser.download.FAH5ResDownloadManager;
import com.zaltatro.android.app.player.utils.PlayerScreenUtils;
import com.zaltatro.android.useraccount.vippage.VipIdentityUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.base.uiframe.FragmentTransparentViewBasePage;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.android.app.flexowebview.KgLogUtil;
import com.zaltatro.common.utils.PlayingBarLayoutHelper;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.common.widget.BaseWebView;
import com.zaltatro.page.framework.persistable.FragmentPersistableEx;

import app.user.CommonEnvManager;
import app.floatball.FloatBallManager;
import h5bwc.H5BwcController;
import app.musicalnote.MusicalNoteConfig;
import web.guard.ServiceWorkerGuard;
import weburl.NavigationBarUrlRules;
import app.device.WebCallbackRegistry;
import app.device.WebViewUtils;
import org.json.JSONObject;

@PageInfoAnnotation(id = 939954335)
@AnimationAccelerate(viewType = 15)
public class KGFelxoWebFragment extends AbsFlexoLogicFragment implements FragmentPersistableEx, KGWebAdaptiveListener, WebUrlHeader.WebHeaderAction {
    private static final String FakeNavigationBarKey = "EXTRA_FAKE_NAVIGATION_BAR";
    /**
     * 用于标记小游戏设置的index
     */
    public static int STATIC_MINIAPP_INDEX = 0;

    private AdaptiveFragmentHelper helper;
    protected int mCurIndex;
    private H5BwcController mH5Bwc;
    protected Integer mOriginScreenOrientation;
    protected int mTitleHeight;

    /**
     * 是否需要显示播放控制条
     */
    protected boolean mIsShowPlayerBar = true;
    private int mWebPlayBarState = -1;
    protected boolean isLastPageShowPlayingBar = true;
    private boolean isOfflineH5 = false;


    @Nullable
    protected AbsFrameworkActivity mFrameworkActivity = null;

    private StatusBarTintHelper statusBarFontColorUtil;


    /**
     * 是否拦截返回键
     */
    protected boolean needInterceptBackPress = false;

    /**
     * 是否是K歌VIP页面
     */
    private boolean isKtvVipPage = false;
    private boolean isYSRechargePage = false;
    private boolean mWillShowFloatPlayBall = false;


    /**
     * @Fields mWebViewScrollListen :webview 滚动监听
     */
    protected BaseWebView.OnWebViewOnScrollListener mWebViewScrollListen = null;

    protected boolean mIsFullScreen;

    @Override
    public int getWindowWidth() {
        return getActivity() instanceof MediaActivity && PlayerScreenUtils.useFullScreenWidth() ? SystemUtils.getScreenWidthOrDefault() : SystemUtils.getAppScreenWidth();
    }

    public boolean handleBackClick(View listenerView) {
        return false;
    }

    @Override
    public void handleSpecificCommand(Message message) {
        // 41985 expects a String payload and 41986 a Boolean. A payload of another type is
        // ignored.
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
        // The checks run in this order: a registered web callback always hides the bar, then
        // missing arguments defer to the superclass, then the URL rule, then the extra flag, which
        // defaults to true.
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
        // Only state 2 means floating. The initial -1 and every other value report no floating
        // bar.
        if (mWebPlayBarState == 2) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPriribexMiniBar() {
        return evleNiaArgs.isShowPriribexMiniBar();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return mIsShowPlayerBar || isOnTingMainPage();
    }

    @Override
    public boolean hasPlayingBarBlur() {
        return false;
    }

    public void initExtraArguments() {
        //默认显示进度条
        setForbinPro(getArguments().getBoolean("felxo_webview_hide_progress_bar", false));

        if (WebViewUtils.isKtvShareUrl(evleNiaArgs.getWebUrl())) {
            evleNiaArgs.setHasTitleBar(false);
            getArguments().putBoolean("extra_full_page", true);

        }
        if (WebViewUtils.isKtvHelpUrl(evleNiaArgs.getWebUrl())) {
            mIsShowPlayerBar = false;
        }
        if (!evleNiaArgs.isShowPlayerBar()) {
            mIsShowPlayerBar = false;
        }
        // Both URL tests must match for the page to start with the floating bar state.
        if (WebViewUtils.isKtvHelpUrl(evleNiaArgs.getWebUrl()) && WebViewUtils.isKtvLiveUrl(evleNiaArgs.getWebUrl())) {
            mWebPlayBarState = 2;
        }

        checkDelayHidePlayBar();
        if (getDelegate() != null) {
            isLastPageShowPlayingBar = getDelegate().isPlayingBarVisible();
        }

        int sourceId = getArguments().getInt("funnel_source_id", -1);
        // Only positive ids change the player style. The -1 default and 0 are ignored.
        if (sourceId > 0) {
            CommonEnvManager.setPlayerStyle(sourceId);
        }
        isYSRechargePage = getArguments().getBoolean("extra_ys_recharge_page", false);
        isKtvVipPage = getArguments().getBoolean("extra_ktv_vip_page", false);
        try {
            String url = getArguments().getString("web_url");
            if (!TextUtils.isEmpty(url) && url.startsWith(MusicalNoteConfig.getIndexH5Url())) {
                int ori = getActivity().getRequestedOrientation();
                // On a framework activity the original orientation is always recorded. Elsewhere
                // it is recorded only when a switch to portrait actually happens.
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
            // Any failure above, such as a missing activity, leaves no saved orientation.
            this.mOriginScreenOrientation = null;
        }


    }

    public void initFullScreen(boolean isFull) {
        this.mIsFullScreen = isFull;
        // Whole pixels after truncation. For example, a 144.0 px title bar plus a 75 px status bar
        // gives 219.
        this.mTitleHeight =
                (int) (getResources().getDimension(
                        R.dimen.common_title_bar_height) + DeviceInfoUtils.getActivityStatusBarHeight(getActivity()));
        if (this.mWebView instanceof BaseWebView) {
            ((BaseWebView) this.mWebView).setWebViewScrollListen(this.mWebViewScrollListen);
        }
        setupColorMode(false);
    }

    @Override
    public void initKGWebLogicProxy(AbsFrameworkActivity mActivity) {
        this.mProxy = new KugouLogicWebLogicProxy(
                evleNiaArgs.getWebUrl(), mActivity, this, this);
        this.mProxy.getPrimaryLogic().setWebFlags(evleNiaArgs.getWebFlags());
        this.mProxy.getPrimaryLogic().setStatusBarFontColorUtil(statusBarFontColorUtil);
    }

    public void initWebView() {
        String vipFunnelTraceId = getVipFunnelTraceId();
        if (!TextUtils.isEmpty(vipFunnelTraceId) && VipIdentityUtils.isAllowSetUaTraceId()) {
            setUserAgent("trace_id", vipFunnelTraceId);
        }

    }

    @Override
    public void initWebViewClient(WebView webView) {
        super.initWebViewClient(webView);
        if (getArguments() != null) {
            ServiceWorkerGuard.trySetServiceWorkerClient(webView, getArguments().getString("web_url"));
        }
    }

    @Override
    public boolean isAdaptedRenderProcessGoneRetry() {
        // Exact class comparison, so subclasses of either fragment get false.
        return getClass().equals(KGEvleNiaFragment.class) || getClass().equals(KGFelxoWebFragment.class);
    }

    public  boolean isValbeNiaWebFragment() {
        return false;
    }

    private boolean mIsInitSetting;
    private boolean mIsProxy;
    private boolean mIsHaveSettingProxy;

    @Override
    public boolean isLoadProxy() {
        // Arguments are read only on the first call and cached. If "is_proxy" is present, its
        // value decides (true when the stored value isn't a boolean). If it is absent, the
        // superclass decides.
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

    private boolean mIsPersistEnable;

    @Override
    public boolean isPersistEnable() {
        return !TextUtils.isEmpty(getPersistKey()) && mIsPersistEnable;
    }

    public boolean isRefreshPlayingBar() {
        // This is false only when the page sits on the Ting main page and that page is not on top.
        return !(isOnTingMainPage() && !isMainPageOnTop());
    }


    @Override
    public void isShowPlayerBar(final String data) {
        // Empty data, or a callback after the page is no longer alive, is ignored.
        if (TextUtils.isEmpty(data) || !isAlive()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // The newer keys take precedence over the legacy "state" key. Missing values read as 0
            // through optInt.
            if (json.has("playBarState") || json.has("bottomBarState")) {
                int aliveTime = json.optInt("playBarState");
                int innerBarState = json.optInt("bottomBarState");
                int isMainTab = json.optInt("isMainTab", 0);
                // The bar counts as visible in the main tab only when both bottomBarState and
                // isMainTab equal 1.
                boolean visInMainTab = innerBarState == 1 && isMainTab == 1;
                applyPlayBarStateFromWeb(aliveTime, visInMainTab);
            } else if (json.has("state")) {
                // getInt throws on a missing or non-numeric value. That is reported below rather
                // than applied.
                int state = json.getInt("state");
                int isMainTab = json.optInt("isMainTab", 0);
                boolean inTingMainPage = isMainTab == 1;
                applyLegacyPlayBarStateFromWeb(state, inTingMainPage);
            }
        } catch (Exception e) {
            KgLogUtil.reportException(e);
        }
    }

    @Override
    public boolean isSlideOpen() {
        // Lookup order is the hosting activity, then the parent fragment, then the adaptive
        // helper. Without any of them, the result is false.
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
        return FragmentTransparentViewBasePage.isTransparentUrl(getUrl());
    }

    @Override
    public boolean isUseNewLoadingRule() {
        return getClass().equals(KGEvleNiaFragment.class) || getClass().equals(KGFelxoWebFragment.class);
    }

    /**
     * 判断当前重新加载的Url是否是应该自动关闭的url
     */
    public boolean needAutoCloseUrl(String url) {
        // Case-insensitive substring test. An empty URL on either side never triggers auto-close.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(evleNiaArgs.getWebUrl())) {
            return false;
        }
        return url.toLowerCase().contains(
                evleNiaArgs.getWebUrl().toLowerCase());
    }

    @Override
    public boolean needPayVip() {
        return isKtvVipPage;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.mProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(final Activity activity) {

        super.onAttach(activity);
        // Arguments must be parsed first, because the proxy is built from evleNiaArgs.
        initExtraArguments();
        if (getActivity() instanceof AbsFrameworkActivity) {
            mFrameworkActivity = (AbsFrameworkActivity) getActivity();
        }
        // mFrameworkActivity stays null when the host is not an AbsFrameworkActivity.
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
        fixPlayBarHideLayout(PlayingBarLayoutHelper.isLogEnabled() && !evleNiaArgs.isFullPage() && !isIgnorePlayingBarBottom());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogRegulator.getDefault().setNextInsertFlags(this, "D-1", "D-2", "D-3", "D-2381");
        initAdaptiveLayoutHelper();
        if (mProxy != null) {
            mProxy.onCreate();
        }
        // Every new instance overwrites the shared static with its own hash code, so
        // STATIC_MINIAPP_INDEX always holds the most recently created page, while mCurIndex keeps
        // this page's own value.
        mCurIndex = STATIC_MINIAPP_INDEX = hashCode();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When onCreate set up the adaptive helper, the helper builds the root view instead of the
        // default layout.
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
        if (getArguments() != null) {
            isOfflineH5 = isOfflineH5Link(getArguments().getString("web_url"));
            // Resource preloading and the controller are created only for offline H5 links.
            if (isOfflineH5) {
                FAH5ResDownloadManager.getInstance().preloadItems();
                mH5Bwc = new H5BwcController();
            }
        }

        return new ResourceWebClient(this);
    }

}
