/*
 * Shows a web page inside a fragment with an optional immersive title bar, a player bar the page
 * can show or hide, and a retry panel for failed loads. Setup runs in lifecycle order: onAttach
 * reads the arguments and builds mProxy, onCreate starts it, onViewCreated wires the title bar and
 * WebView, and onActivityCreated creates the load handler. Each load goes through message 1 on
 * that handler. The handler loads the URL, probes its HTTP status with a HEAD request, stores an
 * error flag, and may close the page-load APM record. The handler thread and the WebView error
 * callbacks share urlHttpCode and hasOnReceivedErrorSendApm, so the record is closed by whichever
 * of the two finishes second. Most methods open with a SwordProxy guard.
 */
package com.zaltatro.android.app.flexowebview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.sse.SseWebPageExtension;
import app.evlenia.EvleNiaUrls;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.skinpro.widget.SkinCommonProgressBar;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Stack;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import app.h5.statistics.H5Statistics;

/**
 * A deprecated page built on AbsFlexoLogicFragment. It adds player-bar tracking, a lazily built
 * retry panel and HTTP-status APM reporting on top of the parent's WebView and progress handling.
 */
@PageInfoAnnotation(id = 389854165)
@Deprecated
public class KGImmersionWebFragment extends AbsFlexoLogicFragment {
    /**
     * Found in initViews. The retry panel is added to it, and it receives the full-screen system
     * UI flags when the status bar is hidden.
     */
    private FrameLayout webContainer;
    /**
     * Stays null until the first error page, because addRefreshView inflates it only once. The
     * show methods then toggle its visibility.
     */
    private LinearLayout refreshLayout;
    /**
     * Every use is null-checked, so the show methods behave the same whether or not a loading view
     * exists.
     */
    private LinearLayout loadingView;
    private Button buttonRetry;
    /**
     * Created in onActivityCreated. firstLoadWebUrl and reFresh both post to it, so they must not
     * run before that point.
     */
    private WebFragmentHandler messageHandler;
    /**
     * The player-bar state this page last requested. hasPlayingBar reports this flag instead of
     * asking the delegate.
     */
    private boolean isPlayerbarVisible = true;
    /**
     * Captured at attach time. onDestroy compares it with isPlayerbarVisible to put the bar back
     * if this page hid it.
     */
    private boolean isPlayerbarVisibleAtStart = true;
    /**
     * Set by the error callback and read on the handler thread, hence volatile. It tells the
     * handler that the error arrived before the status probe finished.
     */
    private volatile boolean hasOnReceivedErrorSendApm = false;
    /**
     * Stays 0 until the handler's HEAD probe finishes. After that it holds the status code, or -1
     * if the probe failed.
     */
    private volatile int urlHttpCode;
    /**
     * Read from the "miniapptype" argument. The default is -1 when the key is absent.
     */
    private int bundleMiniApp;
    /**
     * Makes sure the "fs" APM value is recorded at most once per fragment, even if several errors
     * arrive.
     */
    private volatile boolean hasReportedOnReceivedFS = false;

    /**
     * Installed only when getThisPage returns 102. It copies page titles into the arguments and
     * the title bar.
     */
    class JsWebChromeClient extends FlexoWebChromeClient {
        public JsWebChromeClient(String interfaceName, Class JsInterface) {
            super(interfaceName, JsInterface);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // When SwordSwitches.switches1 is non-null and the proxy reports the call as
            // supported, the method returns early and its body is skipped. The same guard opens
            // most methods below; where the method returns a value, it returns the proxied result
            // instead.
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(view, title, this, 71274983339018L).isSupported) {
                return;
            }
            super.onReceivedTitle(view, title);
            // Titles rejected by isPerfectTitle are ignored. Both evleNiaArgs and the title bar
            // therefore keep the last accepted title.
            if (isPerfectTitle(title)) {
                evleNiaArgs.setTitle(title);
                getTitleDelegate().setTitle(title);
            }
        }
    }

    /**
     * Forwards to mProxy.superCall. createPageExtension hands a superCalled method reference to
     * SseWebPageExtension, so calls from the extension are routed through mProxy too.
     */
    @Override
    public String superCalled(int parentMethodCode, String params) throws JSONException {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(parentMethodCode, params, this, 67864779255304L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.mProxy.superCall(parentMethodCode, params);
    }

    @Override
    public String superCalled(int parentMethodCode) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(parentMethodCode, this, 67869074222601L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.mProxy.superCall(parentMethodCode);
    }

    /**
     * Created on the first probe of a non-local URL and reused for every later probe.
     */
    private HttpClient client;

    // Sends a HEAD request to read the page's HTTP status code, -1 on failure
    private int requestStatusCodeFor(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 67942088667658L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Local URLs are never probed over the network. They count as 200, so endApmRequest
        // records no "te" value for them.
        if (EvleNiaUrls.isLocalUrl(url)) {
            return 200;
        }
        if (client == null) {
            client = new DefaultHttpClient();
        }
        try {
            HttpHead head = new HttpHead(url);
            // Either branch returns the numeric status, for example 404 for a missing page. The
            // caller counts anything below 0 or from 400 up as an error.
            String statusCode = String.valueOf(client.execute(head).getStatusLine().getStatusCode());
            if (!statusCode.startsWith("4") && !statusCode.startsWith("5")) {
                return Integer.valueOf(statusCode);
            }
            return Integer.valueOf(statusCode);
        } catch (Exception e) {
            if (DebugLog.isDebug) {
                DebugLog.logMessage("cwt log", e.getMessage());
            }
            return -1;
        }
    }

    /**
     * Runs first in onViewCreated. initViews and the rest of setup call getTitleDelegate, so the
     * delegate must be enabled here before them. The title-bar layout follows the immersion flag.
     */
    private void dealIntent() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67813239646732L).isSupported) {
            return;
        }
        enableDelegate();
        if (DebugLog.isDebug)
            DebugLog.e("BLUE", "mUrl is " + evleNiaArgs.getUrl());
        getTitleDelegate().setBackClickCallback(v -> onCloseClicked(v));
        getTitleDelegate().setTitle(evleNiaArgs.getTitle());
        updateTitleBarLayout(evleNiaArgs.getImmersion());
    }

    /**
     * The title delegate is enabled before initDelegates. The title is then made non-clickable.
     */
    private void enableDelegate() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67834714483721L).isSupported) {
            return;
        }
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitleClickable(false);
    }

    /**
     * Called from onViewCreated after dealIntent and before super.onViewCreated. The progress bar
     * is looked up only for non-immersive pages, so mProgressBar can stay null, which is why later
     * code null-checks it.
     */
    private void initViews() {
        mWebView = (WebView) findViewById(R.ViewIdResources.web_view);
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));
        if (!evleNiaArgs.getImmersion()) {
            mProgressBar = (SkinCommonProgressBar) findViewById(R.ViewIdResources.kg_web_progress_bar);
            mProgressBar.setVisibility(createProVisibility(View.VISIBLE));
        }
        // Reserves space below the page for a visible player bar, except when the page runs as its
        // own web activity.
        if (this.hasPlayingBar() && !evleNiaArgs.getWebActivity()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.mWebView.getLayoutParams();
            params.bottomMargin = (int) getResources()
                    .getDimension(com.zaltatro.common.R.dimen.playing_bar_height_without_shadow);
            this.mWebView.setLayoutParams(params);
        }
        if (evleNiaArgs.isHardwareAccelerated()) {
            applyWebViewLayerType(mWebView, View.LAYER_TYPE_HARDWARE);
        }
        this.mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Only -1, cache-else-network, no-cache and cache-only are kept. Any other value falls
        // back to LOAD_DEFAULT, so for example 0 or 5 becomes LOAD_DEFAULT.
        int cacheMode = evleNiaArgs.getCacheMode();
        if (!(cacheMode == -1 || cacheMode == WebSettings.LOAD_CACHE_ELSE_NETWORK
                || cacheMode == WebSettings.LOAD_NO_CACHE || cacheMode == WebSettings.LOAD_CACHE_ONLY)) {
            cacheMode = WebSettings.LOAD_DEFAULT;
        }
        this.mWebView.getSettings().setCacheMode(cacheMode);
        // Fixes text zoom at 100 percent so the system font scale does not resize page text.
        this.mWebView.getSettings().setTextZoom(100);
        webContainer = (FrameLayout) findViewById(R.ViewIdResources.webview_comtainer);
        if (evleNiaArgs.getHideTitleBar()) {
            getTitleDelegate().setTitleVisible(false);
        } else {
            getTitleDelegate().setTitleVisible(true);
        }
        if (evleNiaArgs.getHideStatusBar()) {
            webContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Both the delegate call and the layout change are posted to the UI thread. The flag is
     * updated there too, even when no delegate exists.
     */
    private void setPlayingbarVisibility(final boolean visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 67933498733064L).isSupported) {
            return;
        }
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                if (getDelegate() != null) {
                    getDelegate().syncPlayingBarsAnimated(visible);
                    fixPlayBarHideLayout(visible);
                }
                isPlayerbarVisible = visible;
            }
        });
    }

    /**
     * Called from onAttach. It expects a non-null arguments bundle. If there is no delegate,
     * isPlayerbarVisibleAtStart keeps its default of true.
     */
    private void loadArguments() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67804649712138L).isSupported) {
            return;
        }
        Bundle args = getArguments();
        bundleMiniApp = args.getInt("miniapptype", -1);
        if (getDelegate() != null) {
            isPlayerbarVisibleAtStart = getDelegate().isPlayingBarVisible();
        }
    }

    /**
     * Inflates the retry panel only on the first call; later calls do nothing. A retry tap does
     * nothing while checkNetwork fails, and otherwise calls reFresh.
     */
    private void addRefreshView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67985038341132L).isSupported) {
            return;
        }
        if (null == refreshLayout) {
            refreshLayout = (LinearLayout) View.inflate(getActivity(), com.zaltatro.common.R.layout.refresh_layout_web, null);
            webContainer.addView(refreshLayout);
            buttonRetry = (Button) webContainer.findViewById(R.ViewIdResources.btn_refresh);
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!SystemUtils.checkNetwork(getActivity()))
                        return;
                    reFresh();
                }
            };

            buttonRetry.setOnClickListener(listener);

        }
    }

    /**
     * Title-bar back action. It closes the page through closeEvleNiaPage.
     */
    private void onCloseClicked(View view) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 68040872917001L).isSupported) {
            return;
        }
        closeEvleNiaPage();
    }

    /**
     * Must run on the UI thread, which is why showRefreshBar posts it. It switches the title bar
     * to the non-immersive layout so the retry panel sits below it. It then hides the loading
     * view, the WebView and the progress bar.
     */
    private void showErrorPage() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 68036577949704L).isSupported) {
            return;
        }
        hideNewLoading();
        if (DebugLog.isLogEnabled()) {
            DebugLog.e("H5LoadingMgr", "显示错误页, 是否是主线程：" + ThreadUtils2.isMainThread());
        }
        updateTitleBarLayout(false);
        addRefreshView();
        if (refreshLayout != null)
            refreshLayout.setVisibility(View.VISIBLE);
        if (loadingView != null)
            loadingView.setVisibility(View.INVISIBLE);
        if (this.mWebView != null)
            this.mWebView.setVisibility(View.INVISIBLE);
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the opposite of its argument under "sp_web_error". The handler passes true for a
     * status from 0 to 399, so 200 stores false, while -1 or 404 store true.
     */
    private void saveWebErrorPreference(boolean web_error) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(web_error, this, 67950678602252L).isSupported) {
            return;
        }
        if (web_error)
            PreferenceUtils.putBoolean(getActivity(), "sp_web_error", false);
        else
            PreferenceUtils.putBoolean(getActivity(), "sp_web_error", true);
    }

    /**
     * Does nothing for a null WebView, and changes the layer type only on Honeycomb or later.
     */
    @TargetApi(11)
    private void applyWebViewLayerType(WebView webView, int layerType) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(webView, layerType, this, 67826124548623L).isSupported) {
            return;
        }
        if (webView == null) {
            return;
        }
        if (SystemUtils.hasHoneycomb()) {
            webView.setLayerType(layerType, null);
        }
    }

    /**
     * With hasTitle true (immersive), the container's top margin is 0, so the page draws under a
     * translucent, shadowless title bar. Otherwise the margin is the title-bar height, plus the
     * status-bar height on API 19 and up. For example, with a 144px bar and a 72px status bar, the
     * margin is 216px.
     */
    private void updateTitleBarLayout(boolean hasTitle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(hasTitle, this, 67946383634955L).isSupported) {
            return;
        }
        View col = findViewById(R.ViewIdResources.webview_comtainer);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) col.getLayoutParams();
        if (hasTitle) {
            params.topMargin = 0;
            col.setLayoutParams(params);
            getTitleDelegate().setBackgroundResource(com.zaltatro.common.R.drawable.common_title_bar_translucent_bg);
            getTitleDelegate().setShadowVisible(false);
        } else {
            if (SystemUtils.getSdkInt() >= 19) {
                params.topMargin = getResources().getDimensionPixelOffset(com.zaltatro.common.R.dimen.common_title_bar_height)
                        + SystemUtils.getStatusBarHeight(getActivity());
            } else {
                params.topMargin = getResources().getDimensionPixelOffset(com.zaltatro.common.R.dimen.common_title_bar_height);
            }
            getTitleDelegate().resetBackground();
            getTitleDelegate().setShadowVisible(true);
            View progressView = findViewById(R.ViewIdResources.kg_progress_bar_container);
            // Gives the progress bar container the same top margin, so it sits just below the
            // title bar.
            RelativeLayout.LayoutParams rl_params = (RelativeLayout.LayoutParams) col.getLayoutParams();
            rl_params.topMargin = params.topMargin;
            progressView.setLayoutParams(rl_params);
        }
        // Applies the container's margin in both branches.
        col.setLayoutParams(params);
    }

    /**
     * In web-activity mode it hides the right button and finishes the host activity. Otherwise it
     * finishes only this fragment.
     */
    @Override
    public void closeEvleNiaPage() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67821829581326L).isSupported) {
            return;
        }
        if (evleNiaArgs.getWebActivity()) {
            getTitleDelegate().setRightButtonVisible(false);
            getActivity().finish();
        } else {
            finish();
        }

    }

    /**
     * Builds the menu from the int preference, which defaults to 7. onDestroy and onDestroyView
     * write 7 back, so any value a page sets lasts only while that page lives.
     */
    public void createMenuCallback() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67873369189898L).isSupported) {
            return;
        }
        List<WebViewMenuFactory.MenuItemData> menuList = WebViewMenus
                .buildMenuItems(PreferenceUtils.getInt(getActivity(), "kg_immersion_web_fragment_show_hide_fun", 7));
        getTitleDelegate().setMenuClickCallback(new WebViewMenuFactory().createMenu(this, this, menuList));
    }

    /**
     * Uses an SSE-capable extension. superCalled is passed in so the extension can reach mProxy.
     */
    @Override
    public WebPageExtension createPageExtension(WebView webview) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(webview, this, 67791764809743L);
            if (result.isSupported) {
                return (WebPageExtension) result.result;
            }
        }
        return new SseWebPageExtension(webview, this::superCalled);
    }

    /**
     * Posts message 1 without a URL, so the handler falls back to the URL in evleNiaArgs.
     * messageHandler must already exist, which means after onActivityCreated.
     */
    @Override
    public void firstLoadWebUrl() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67808944679435L).isSupported) {
            return;
        }
        messageHandler.sendEmptyMessage(1);
    }

    /**
     * Replaces the WebView's layout params with new full-size params (-1 is MATCH_PARENT). The
     * bottom margin is the player-bar height when the bar is shown, or 0. Any other params the
     * WebView had are dropped.
     */
    void fixPlayBarHideLayout(boolean showPlayer) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(showPlayer, this, 67937793700361L).isSupported) {
            return;
        }
        if (showPlayer) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            params.bottomMargin = (int) getResources()
                    .getDimension(com.zaltatro.common.R.dimen.playing_bar_height_without_shadow);
            if (mWebView != null) {
                mWebView.setLayoutParams(params);
                mWebView.requestLayout();
            }
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            params.bottomMargin = 0;
            if (mWebView != null) {
                mWebView.setLayoutParams(params);
                mWebView.requestLayout();
            }
        }

    }

    /**
     * The same class is given to JsWebChromeClient in onViewCreated.
     */
    @Override
    public Class<?> getJsInterface() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 67881959124492L);
            if (result.isSupported) {
                return (Class<?>) result.result;
            }
        }
        return JavaWebExternal.class;
    }

    /**
     * The first matching check wins. Hardware acceleration returns 101 even when titleAutoAdjust
     * is set, so the title-updating chrome client is installed only for non-accelerated pages with
     * titleAutoAdjust.
     */
    @Override
    public int getThisPage() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 67989333308429L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (evleNiaArgs.isHardwareAccelerated()) {
            return 101;
        }
        if (evleNiaArgs.titleAutoAdjust) {
            return 102;
        }
        if (evleNiaArgs.isLandingPage()) {
            return 116;
        }
        return super.getThisPage();
    }

    /**
     * Returns an empty string when no arguments object is present.
     */
    @Override
    public String getUrl() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 67954973569549L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return (evleNiaArgs != null) ? evleNiaArgs.getUrl() : "";
    }

    @Override
    public boolean hasMenu() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 67830419516424L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Reports the state this page tracked, not the delegate's live state. initViews uses it to
     * decide whether to reserve the bottom margin.
     */
    @Override
    public boolean hasPlayingBar() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 67929203765263L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isPlayerbarVisible;
    }

    /**
     * The activity parameter is ignored and getActivity is used instead; onAttach passes null. The
     * logic proxy is built from the URL in evleNiaArgs.
     */
    @Override
    public void initKGWebLogicProxy(AbsFrameworkActivity activity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, this, 67912023896075L).isSupported) {
            return;
        }
        mProxy = new KugouLogicWebLogicProxy(evleNiaArgs.getUrl(), getActivity(), this,
                this);
    }

    /**
     * A "state" of 1 shows the bar, and any other number hides it. JSON without "state" changes
     * nothing, and parse errors are swallowed. The flag is also set right away, so hasPlayingBar
     * reflects the request before the posted UI change runs.
     */
    @Override
    public void isShowPlayerBar(final String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 67920613830669L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(jsonString))
            return;
        if (!isAlive())
            return;
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            if (jsonObj.has("state")) {
                int state = jsonObj.getInt("state");
                if (state == 1) {
                    setPlayingbarVisibility(true);
                    isPlayerbarVisible = true;
                } else {
                    setPlayingbarVisibility(false);
                    isPlayerbarVisible = false;
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * True only for this exact class. Subclasses report false.
     */
    @Override
    public boolean isUseNewLoadingRule() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 67886254091789L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getClass().equals(KGImmersionWebFragment.class);
    }

    /**
     * Holds the fragment only through a weak reference, so queued messages do not keep it alive.
     * Every message is dropped once the fragment is gone or no longer alive.
     */
    private static class WebFragmentHandler extends SafeHandler {

        private WeakReference<KGImmersionWebFragment> fragmentRef;

        public WebFragmentHandler(Looper looper, KGImmersionWebFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            KGImmersionWebFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAlive()) {
                return;
            }
            // Message 1 is the only code handled. firstLoadWebUrl sends it with no URL, and
            // reFresh sends it with the sanitized current URL.
            switch (message.what) {
                case 1:
                    if (fragment.evleNiaArgs.getWebActivity()) {
                        ApmMgrDelegate.getInstance().recordTimestamp(ApmDataEnum.WEB_PAGE_LOAD, -2);
                    }
                    // Runs before any UI work is posted or any load is requested.
                    fragment.waitForFragmentFirstStart();
                    fragment.runOnUITread(new Runnable() {
                        @Override
                        public void run() {
                            // The liveness check is repeated because the runnable may run after
                            // the fragment has ended.
                            if (fragment.isAlive()) {
                                if (fragment.evleNiaArgs.getImmersion()) {
                                    fragment.updateTitleBarLayout(true);
                                }

                                if (fragment.evleNiaArgs.getWebActivity()) {
                                    fragment.applyWebViewLayerType(fragment.mWebView, View.LAYER_TYPE_SOFTWARE);
                                }
                            }

                        }
                    });
                    String url = (String) message.obj;
                    // Falls back to the URL from the page arguments when the message carries none.
                    if (StringUtils2.isEmpty(url)) {
                        url = fragment.evleNiaArgs.getUrl();
                    }
                    // The setProgress override raises this 0 to 5.
                    fragment.setProgress(0);
                    fragment.loadUrl(url);
                    // The URL is loaded before the status probe runs, so the page load and the
                    // probe overlap.
                    int urlHttpCode = fragment.requestStatusCodeFor(url);
                    fragment.urlHttpCode = urlHttpCode;
                    DebugLog.logInfoWithStack("42116", "hasOnReceivedErrorSendApm =  " + fragment.hasOnReceivedErrorSendApm);
                    // If the error callback ran while urlHttpCode was still 0, it skipped
                    // endApmRequest, so the handler closes the record here.
                    if (fragment.hasOnReceivedErrorSendApm) {
                        fragment.endApmRequest();
                    }
                    // For example, 200 passes true, while 404 or -1 pass false.
                    fragment.saveWebErrorPreference(urlHttpCode < 0 || urlHttpCode >= 400 ? false : true);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The handler is created before the network check, so the retry button's reFresh can post to
     * it even when the first load is skipped. When offline, only the error panel is shown.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        messageHandler = new WebFragmentHandler(getWorkLooper(), this);
        if (!SystemUtils.isNetworkConnected(getActivity())) {
            showRefreshBar();
            return;
        }
        entryCheckAndFirstLoadUrl();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to mProxy, which was built in onAttach.
        mProxy.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * loadArguments must run before the proxy is built, and the proxy must exist before onCreate
     * calls mProxy.onStart.
     */
    @Override
    public void onAttach(Activity activity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, this, 67800354744841L).isSupported) {
            return;
        }
        super.onAttach(activity);
        loadArguments();
        initKGWebLogicProxy(null);
    }

    @Override
    public void onChangeAutoKeyboard(boolean show) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(show, this, 68027988014606L).isSupported) {
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 67839009451018L).isSupported) {
            return;
        }
        // The APM start time is set before the parent's onCreate, so the page-load timing covers
        // setup as well.
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.WEB_PAGE_LOAD, -2);
        super.onCreate(savedInstanceState);
        mProxy.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(layoutInflater, viewGroup, savedInstanceState, this, 67796059777544L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Also captures emptyView from the inflated layout.
        View root = layoutInflater.inflate(R.layout.kg_immersion_web_fragment, viewGroup, false);

        emptyView = root.findViewById(R.ViewIdResources.empty_view);
        return root;
    }

    /**
     * Destroys the WebView before the parent's teardown. It resets the shared menu and share
     * preferences and clears the static URL stack, so back-navigation entries do not carry over to
     * the next page.
     */
    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67907728928778L).isSupported) {
            return;
        }
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.clearCache(true);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        mProxy.onDestroy();
        PreferenceUtils.putInt(getActivity(), "kg_immersion_web_fragment_show_hide_fun", 7);
        PreferenceUtils.putString(getActivity(), "kg_felxo_web_fragment_show_hide_share", "");
        KugouTingWebLogicOld.getStringStack().clear();
        // Restores the player bar only if this page hid it. If it was visible at start and is
        // hidden now, it is shown; if it was hidden at start, nothing happens.
        if (isPlayerbarVisibleAtStart != isPlayerbarVisible && !isPlayerbarVisible) {
            if (DebugLog.isDebug)
                DebugLog.log("cwt 网页 bar 显示");
            setPlayingbarVisibility(true);
        }

    }

    /**
     * Removes the swipe exemption and switches the window back to ADJUST_PAN. Resume, restart and
     * onViewCreated all set ADJUST_RESIZE while this page is shown.
     */
    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67860484287503L).isSupported) {
            return;
        }
        super.onDestroyView();
        removeIgnoredView(mWebView);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        PreferenceUtils.putInt(getActivity(), "kg_immersion_web_fragment_show_hide_fun", 7);
        PreferenceUtils.putString(getActivity(), "kg_felxo_web_fragment_show_hide_share", "");
    }

    @Override
    public void onDetach() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67916318863372L).isSupported) {
            return;
        }
        super.onDetach();
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67847599385612L).isSupported) {
            return;
        }
        super.onFragmentPause();
    }

    @Override
    public void onFragmentRestart() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67851894352909L).isSupported) {
            return;
        }
        super.onFragmentRestart();
        // The soft-input mode is reapplied on restart because onDestroyView switches it to pan
        // mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67856189320206L).isSupported) {
            return;
        }
        super.onFragmentResume();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (mProxy != null) {
            mProxy.onFragmentResume();
        }
    }

    /**
     * While canBackKeyCode is false, every key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!canBackKeyCode()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Stack<String> stack = KugouTingWebLogicOld.getStringStack();
            // Back pops the shared URL stack and reloads the popped URL instead of leaving. For
            // example, a stack of [a, b] loads b and leaves [a].
            if (stack != null && stack.size() > 0) {
                String url = stack.pop();
                KugouTingWebLogicOld.returnStatusToWeb(this, url);
                setProgress(0);
                loadUrl(url);
                if (DebugLog.isDebug)
                    DebugLog.log("cwt log 分类读取网址：" + url);
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Treats a page that finished with an error HTTP code as a received error, passing -1.
     */
    @Override
    public void onPageFinishedAndGetErrorHttpCodeSendApm() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67976448406538L).isSupported) {
            return;
        }
        super.onPageFinishedAndGetErrorHttpCodeSendApm();
        onReceivedErrorSendApm(-1);
    }

    /**
     * Success values are recorded only in web-activity mode, matching the timestamp the handler
     * records for that mode.
     */
    @Override
    public void onPageFinishedSendApm() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67967858471944L).isSupported) {
            return;
        }
        if (evleNiaArgs.getWebActivity()) {
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.WEB_PAGE_LOAD, true);
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.WEB_PAGE_LOAD, "state", "1");
            ApmMgrDelegate.getInstance().recordPoint(ApmDataEnum.WEB_PAGE_LOAD, -2);
            ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.WEB_PAGE_LOAD, -2);
        }
    }

    /**
     * Calls WebView.onPause by reflection. Any failure, including a null WebView, is reported
     * instead of thrown.
     */
    @Override
    public void onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67843304418315L).isSupported) {
            return;
        }
        super.onPause();

        try {
            mWebView.getClass().getMethod("onPause").invoke(mWebView, (Object[]) null);

        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Works only in web-activity mode. If urlHttpCode is still 0, the probe has not finished, so
     * closing the record is left to the handler, which checks hasOnReceivedErrorSendApm.
     */
    @Override
    public void onReceivedErrorSendApm(int errorCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(errorCode, this, 67972153439241L).isSupported) {
            return;
        }
        if (evleNiaArgs.getWebActivity()) {
            hasOnReceivedErrorSendApm = true;
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.WEB_PAGE_LOAD, false);
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.WEB_PAGE_LOAD, "position", "01");
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.WEB_PAGE_LOAD, "state", "0");
            if (!hasReportedOnReceivedFS) {
                // The probed status, or 0 if the probe has not finished, is recorded once as "fs".
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.WEB_PAGE_LOAD, "fs", urlHttpCode + "");
                hasReportedOnReceivedFS = true;
            }
            DebugLog.logInfoWithStack("42116", "urlHttpCode =  " + urlHttpCode);
            if (urlHttpCode != 0)
                endApmRequest();
        }
    }

    /**
     * Records the APM duration only for hardware-accelerated pages, then resumes the WebView by
     * reflection and reports any failure.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (evleNiaArgs.isHardwareAccelerated()) {
            ApmMgrDelegate.getInstance().recordDuration(ApmDataEnum.WEB_PAGE_LOAD, -2);
        }
        try {
            mWebView.getClass().getMethod("onResume").invoke(mWebView, (Object[]) null);

        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        if (mProxy != null) {
            mProxy.onResume();
        }
    }

    /**
     * Does nothing besides the guard.
     */
    @Override
    public void onShowCommentScoreView(boolean isShow, String storeid) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(isShow, storeid, this, 68010808145418L).isSupported) {
            return;
        }
    }

    @Override
    public void onShowCommentView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 68002218210824L).isSupported) {
            return;
        }
        // Passes 0 to setIsWebAdjustResize when the comment view is shown.
        setIsWebAdjustResize(0);
    }

    @Override
    public void onShowQAInput(String str) {
        // Does nothing besides the guard.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(str, this, 68032282981903L).isSupported) {
            return;
        }
    }

    @Override
    public void onShowSecurityKeyboard(String str) {
        // Does nothing besides the guard.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(str, this, 68023693047309L).isSupported) {
            return;
        }
    }

    @Override
    public void onSkinAllChanged() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67993628275726L).isSupported) {
            return;
        }
        super.onSkinAllChanged();

        // Reapplies the title-bar background, because a skin change can replace what
        // updateTitleBarLayout set.
        updateTitleBarLayout(evleNiaArgs.getImmersion());
    }

    @Override
    public void onSwipeSlideBack(int touchState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(touchState, this, 67997923243023L).isSupported) {
            return;
        }
        // Touch state 0 lets swipe-back act on the WebView again, and 1 exempts it. Other states
        // change nothing.
        if (touchState == 0) {
            removeIgnoredView(mWebView);
        } else if (touchState == 1) {
            addIgnoredView(mWebView);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // dealIntent and initViews run before the parent's onViewCreated, so the title delegate
        // and mWebView are ready when it runs.
        dealIntent();
        initViews();
        super.onViewCreated(view, savedInstanceState);

        // With swipe exit disabled, the WebView stays exempt from swipe-back for the page's
        // lifetime.
        if (evleNiaArgs.getDisableSwipeExit()) {
            addIgnoredView(mWebView);
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.createMenuCallback();
        getTitleDelegate().setExtraLeftVisible(evleNiaArgs.isShowCloseButton());
        getTitleDelegate().setRightButtonVisible(evleNiaArgs.getHasTitleMenu());
        if (getThisPage() == 102) {
            mWebView.setWebChromeClient(new JsWebChromeClient("external", getJsInterface()));
        }
    }

    /**
     * Trims the URL and escapes each '|' as %7C, so " a|b " becomes "a%7Cb". A null URL throws
     * inside the try, the error is reported, and null is returned.
     */
    public String sanitizeUrl(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 67959268536846L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String translated = null;
        try {

            translated = url.trim().replace("|", "%7C");
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return translated;
    }

    @Override
    public void reFresh() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67899138994184L).isSupported) {
            return;
        }
        // Offline, only a toast is shown. Online, it clears the failed URL, shows the loading
        // state, and posts message 1 with the current URL.
        if (SystemUtils.isNetworkAvailable(getApplicationContext())) {
            mFailURL = null;
            setLoadInfoCancel();
            showLoadingView();
            isFirstLoading = true;
            Message msg = messageHandler.obtainMessage();
            msg.what = 1;
            msg.obj = sanitizeUrl(mWebView.getUrl());
            messageHandler.sendMessage(msg);

            if (mProgressBar != null) {
                if (mWebView != null) {
                    // The progress bar's start URL is the WebView's current URL, or mEnterURL when
                    // the WebView has none.
                    mProgressBar.setStartUrlForce(TextUtils.isEmpty(mWebView.getUrl()) ? this.mEnterURL : this.mWebView.getUrl());
                }
                mProgressBar.clearTimerSkip();
                mProgressBar.stopTimer(true);
            }
            handleRefresh();

        } else {
            showToast(com.zaltatro.common.R.string.no_network);
        }

    }

    /**
     * Closes the page-load record. Any status other than 200 adds "te": E3 when the probe returned
     * a positive code such as 404, and E1 for -1 or a probe that has not finished (0). A status of
     * 200 adds no "te".
     */
    public void endApmRequest() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67980743373835L).isSupported) {
            return;
        }
        DebugLog.logInfoWithStack("42116", "endApmRequest: ");

        String ce;

        ce = urlHttpCode > 0 ? "E3" : "E1";
        if (200 != urlHttpCode) {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.WEB_PAGE_LOAD, "te", ce);
        }
        ApmMgrDelegate.getInstance().recordPoint(ApmDataEnum.WEB_PAGE_LOAD, -2);
        ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.WEB_PAGE_LOAD, -2);


    }

    @Override
    public void setBlinkContentWidth(final int width, final int precent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(width, precent, this, 68019398080012L).isSupported) {
            return;
        }
    }

    /**
     * Acts only when this page is on top of the stack and not leaving. The delegate positions the
     * bar, and the WebView's reserved bottom margin is removed.
     */
    @Override
    public void setPlayerBarLocation(@IntRange(from = -2147483648L) final int cy, final boolean visible,
            @IntRange(from = -2147483648L) final int precent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(cy, visible, precent, this, 67924908797966L).isSupported) {
            return;
        }
        runOnUITread(new Runnable() {

            @Override
            public void run() {
                //runs in UI thread
                if (isOnStackTop() && getDelegate() != null) {
                    if (!isLeaving()) {
                        getDelegate().placePlayingBar(cy, visible, precent);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
                        params.bottomMargin = 0;
                        mWebView.setLayoutParams(params);
                    }
                }
            }
        });
    }

    /**
     * Never reports less than 5 percent, so 0 becomes 5 while 42 stays 42.
     */
    @Override
    public void setProgress(int newProgress) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(newProgress, this, 67817534614029L).isSupported) {
            return;
        }
        super.setProgress(Math.max(newProgress, 5));
    }


    /**
     * The time is always recorded. The progress bar report, 100 percent progress and the end
     * message happen only when a progress bar exists, which means non-immersive pages.
     */
    @Override
    public void setProgressBarReportEnd(long pro2, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(pro2, url, this, 68015103112715L).isSupported) {
            return;
        }
        this.setPage1203Time(pro2);
        if (DebugLog.isLogEnabled()) {
            DebugLog.logInfoWithStack(H5Statistics.TAG, "H5StatisticsEvent mProgressBar exist: " + (mProgressBar != null));
        }
        if (mProgressBar != null) {
            mProgressBar.reportPage1203Time(pro2);
            setProgress(100);
            sendProgressBarEndMessage(true);
        }

    }

    /**
     * The loading view appears only in immersion mode. The retry panel and the WebView are hidden
     * in every case.
     */
    @Override
    public void showLoadingView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67877664157195L).isSupported) {
            return;
        }
        if (loadingView != null) {
            if (loadingView.getVisibility() != View.VISIBLE && evleNiaArgs.getImmersion()) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.INVISIBLE);
        }

        if (mWebView != null) {
            mWebView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posts to the UI thread, because callers such as onActivityCreated may call it from a path
     * that is not the UI thread.
     */
    @Override
    public void showRefreshBar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67890549059086L).isSupported) {
            return;
        }

        runOnUITread(() -> showErrorPage());
    }

    /**
     * Shows the WebView and hides the retry panel and loading view, undoing showLoadingView and
     * showErrorPage.
     */
    @Override
    public void showWebView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67894844026383L).isSupported) {
            return;
        }
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.INVISIBLE);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }
}
