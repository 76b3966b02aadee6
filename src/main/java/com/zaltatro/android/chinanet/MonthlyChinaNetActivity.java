/*
 * Activity that shows the carrier traffic-package introduction page in a WebView, switching
 * between a loading bar, a refresh bar and the page itself. onCreate builds the title bar, then
 * initView wires the WebView, its client, its chrome client and a JavaScript bridge, and
 * initColors picks colors from the current skin. The URL from config is then loaded unless the
 * offline check holds. The client callbacks switch panels as the page finishes, gets its title or
 * fails, and a Handler posts toasts. onDestroy tears the WebView down under a lock.
 */
package com.zaltatro.android.chinanet;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import app.upload.SkinColorIds;
import app.upload.ColorFilterHelper;
import app.upload.SkinDrawableFactory;

import app.realtime.ConfigManager2;

import jsbridge.JsWebChromeClient;

import java.util.HashMap;

public class MonthlyChinaNetActivity extends KGSwipeBackActivity {

    protected WebView webView;
    protected LinearLayout loadingBar; /* 加载中    */
    protected LinearLayout refreshBar; /* 刷新      */
    protected String url;

    private ImageView backButton;

    protected static HashMap<String, Integer> styleIdMap = new HashMap<String, Integer>();

    // msgError 加载失败
    // msgToast 提示操作信息
    protected final int msgLoad = 1;
    /**
     * msgError expects a String in obj, used as the message's format argument; msgToast expects a
     * string resource ID in arg1.
     */
    protected final int msgError = 2;
    protected final int msgToast = 3;

    protected Handler messageHandler = new SafeHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgError: {
                    // Wrapping obj in an Object[] passes it as the varargs array itself, so it
                    // becomes the first format argument of kg_download_error_tips.
                    Object[] array = {(String) msg.obj};
                    showToast(getString(R.string.kg_download_error_tips, array));
                    break;
                }
                case msgToast: {
                    int messageID = msg.arg1;
                    showToast(messageID);
                    break;
                }
            }

        }
    };

    protected boolean destroyed = false;
    protected Object lock = new Object();

    public boolean hasMenu() {
        return false;
    }

    public boolean hasPlayingBar() {
        return false;
    }

    /**
     * Becomes true the first time the page reports a title, so only that first title forces the
     * content panel; it is read and written through the static accessors below.
     */
    private boolean pageLoaded;

    protected class MonthlyWebViewClient extends DataCollectWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            showWebView();
            super.onPageFinished(view, url);

        }

        /**
         * The failed page is replaced with an empty document so the WebView's own error text is
         * not kept, and the refresh bar is then shown in place of the content.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showWebView();
            view.loadData("<html><p></p></html>", "text/html", "utf-8");
            showErrorView();
        }

        /**
         * Every navigation is loaded inside this same WebView and reported as handled, so links
         * never leave the activity; as before each loadUrl in this class,
         * removeJavascriptInterface is called on webView first.
         */
        @TargetApi(11)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            JsWebChromeClient.removeJavascriptInterface(webView);
            view.loadUrl(url);
            return true;
        }
    }

    class MonthlyWebChromeClient extends JsWebChromeClient {
        public MonthlyWebChromeClient(String androidJSRegisterName, Class jsInterface) {
            super(androidJSRegisterName, jsInterface);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * The first title reveals the content panel, which can happen before onPageFinished fires.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!MonthlyChinaNetActivity.isPageLoaded(MonthlyChinaNetActivity.this)) {
                MonthlyChinaNetActivity.setPageLoaded(MonthlyChinaNetActivity.this, true);
                showWebView();
            }
        }

    }

    /**
     * Hook for the object exposed to page script; the same call supplies both the bridge object
     * and the class given to the chrome client, so an override changes both.
     */
    protected Object getJsInterface() {
        return "";
    }

    /**
     * Goes through messageHandler so it can be called from any thread; the resource ID travels in
     * arg1.
     */
    protected void showToastMessage(int messageID) {
        messageHandler.obtainMessage(msgToast, messageID, 0).sendToTarget();
    }

    /**
     * Each of the three show methods makes exactly one of the loading bar, refresh bar and WebView
     * visible and hides the other two.
     */
    protected void showLoadingView() {
        loadingBar.setVisibility(View.VISIBLE);
        refreshBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    protected void showErrorView() {
        refreshBar.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    protected void showWebView() {
        webView.setVisibility(View.VISIBLE);
        refreshBar.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Selectors for resolveColor; codeFive and codeSix both resolve to the custom theme color.
     */
    private final int codeOne = 1;

    private final int codeTwo = 2;

    private final int codeThree = 3;

    private final int codeFour = 4;

    private final int codeFive = 5;

    private final int codeSix = 6;

    protected String backgroundColor;

    protected String textColor;

    protected String subTextColor;

    protected String hintColor;

    protected String titleColor;

    protected String accentColor;

    /**
     * Turns an ARGB hex string into RGB by dropping the two characters after '#': "#ff72aad6"
     * becomes "#72aad6". Null or empty input, and '#' strings shorter than nine characters such as
     * "#72aad6", give "". Longer '#' strings are cut to six digits, and strings without '#' are
     * returned unchanged.
     */
    private String normalizeColor(String c) {
        if (!TextUtils.isEmpty(c)) {
            if (c.startsWith("#")) {
                if (c.length() < 9) {
                    return "";
                }
                c = "#" + c.substring(3, 9);
            }
        } else {
            return "";
        }
        return c;
    }

    /**
     * Codes one to four read a skin color resource from ColorFilterHelper as text. Five and six
     * take SkinDrawableFactory's theme color, and any other code falls back to the default color.
     * Every result passes through normalizeColor.
     */
    private String resolveColor(int codeID) {
        int colorID;
        SkinColorIds sci = ColorFilterHelper.getColorIds();
        switch (codeID) {
            case codeOne:
                colorID = sci.getPrimaryColorRes();
                break;
            case codeTwo:
                colorID = sci.getDefaultColorRes();
                break;
            case codeThree:
                colorID = sci.getSecondaryColorRes();
                break;
            case codeFour:
                colorID = sci.getAccentColorRes();
                break;
            case codeFive:
                return normalizeColor(SkinDrawableFactory.getThemeColor(getActivity()));
            case codeSix:
                return normalizeColor(SkinDrawableFactory.getThemeColor(getActivity()));
            default:
                colorID = sci.getDefaultColorRes();
        }
        return normalizeColor(getString(colorID));
    }

    /**
     * Fixed defaults are set first. A custom theme then takes both accent and background from the
     * theme color. Built-in skins choose only the accent by skin index, with index 0, index 1 and
     * every other index each mapped to a fixed color.
     */
    private void initColors() {
        backgroundColor = "#ffffff";
        textColor = "#000000";
        subTextColor = "#666666";
        hintColor = "#666666";
        titleColor = "#ffffff";
        if (SkinDrawableFactory.isCustomTheme(getActivity())) {
            accentColor = resolveColor(codeFive);
            backgroundColor = resolveColor(codeSix);
        } else {
            int skindex = SkinDrawableFactory.getSkinIndex();
            if (skindex == 0) {
                accentColor = "#72AAD6";
            } else if (skindex == 1) {
                accentColor = "#DB778F";
            } else {
                accentColor = "#2A2A2A";
            }
        }
    }

    /**
     * Must run after setContentView: it throws a RuntimeException when any of the three required
     * views is missing from the layout. It then configures the WebView with JavaScript on,
     * password saving off and UTF-8 as the default encoding.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(11)
    private void initView() {
        webView = (WebView) findViewById(com.zaltatro.android.R.ViewIdResources.app_wv);
        if (webView == null) {
            throw new RuntimeException("Your content must have a TextView whose id attribute is " + "'R.id.app_wv'");
        }
        loadingBar = (LinearLayout) findViewById(com.zaltatro.android.R.ViewIdResources.kg_common_loading_bar);
        if (loadingBar == null) {
            throw new RuntimeException("Your content must have a TextView whose id attribute is " + "'R.id.loading_bar'");
        }
        refreshBar = (LinearLayout) findViewById(com.zaltatro.android.R.ViewIdResources.refresh_bar);
        if (refreshBar == null) {
            throw new RuntimeException("Your content must have a TextView whose id attribute is " + "'R.id.refresh_bar'");
        }
        if (refreshBar == null) {
            throw new RuntimeException("Your content must have a TextView whose id attribute is " + "'R.id.common_title_colse_button'");
        }
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        // 设置字符编码集
        webSettings.setDefaultTextEncodingName("utf-8");
        // LOAD_NO_CACHE sends every load to the network, so the page is never served from the
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new MonthlyWebViewClient());
        webView.setWebChromeClient(new MonthlyWebChromeClient(getAndroidJsRegisterName(),
                getJsInterface().getClass()));
        // Page script reaches the bridge object under the global name from
        // getAndroidJsRegisterName.
        webView.addJavascriptInterface(getJsInterface(), getAndroidJsRegisterName());
        refreshBar.findViewById(com.zaltatro.android.R.ViewIdResources.btn_refresh)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reloads only when SystemUtils.isLegacySpecialDevice is true for the
                        // application context; otherwise a no-network toast is posted and the
                        // error panel stays.
                        if (SystemUtils
                                .isLegacySpecialDevice(MonthlyChinaNetActivity.this.getActivity().getApplicationContext())) {
                            showLoadingView();
                            JsWebChromeClient.removeJavascriptInterface(webView);
                            webView.loadUrl(url);
                        } else {
                            showToastMessage(R.string.comm_no_network);
                        }
                    }
                });
    }

    static boolean isPageLoaded(final MonthlyChinaNetActivity activity) {
        return activity.pageLoaded;
    }

    static void setPageLoaded(final MonthlyChinaNetActivity activity, boolean ipageLoaded) {
        activity.pageLoaded = ipageLoaded;
    }

    public String getAndroidJsRegisterName() {
        return "android";
    }

    /**
     * Order matters: the title delegate is enabled and initialized before getTitleDelegate is
     * used, and initView must run before showLoadingView and the page load, which use the views it
     * looks up.
     */
    @TargetApi(11)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.kg_old_retrieve_password_fragment);
        this.enableTitleDelegate();
        this.initDelegates();
        getTitleDelegate().setTitle("Tunely流量包");
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setPlaceholderVisible(false);

        SystemUtils.adjustStatusBarView(findViewById(com.zaltatro.android.R.ViewIdResources.kg_login_title_bar),
                this.getActivity());

        backButton = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.kg_login_title_bar_btn_back);
        backButton.setImageResource(R.drawable.comm_titlebar_back_selector);

        // The title back button closes the activity directly, skipping web history, after hiding
        // the soft keyboard.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                finish();
            }
        });
        initView();
        initColors();
        showLoadingView();

        url = ConfigManager2.getInstance().getString(KGConfigKeys.TelecomIntroPageUrl);
        // When both checks hold, nothing is loaded; the refresh bar and the default dialog are
        // shown instead.
        if (NetworkUtils.isOfflineMode(this) && SystemUtils.isLegacySpecialDevice(this)) {
            showErrorView();
            SystemUtils.showDefaultDialog(this);
        } else {
            JsWebChromeClient.removeJavascriptInterface(webView);
            webView.loadUrl(url);
        }
    }

    /**
     * Pending msgLoad messages are dropped before teardown. Under lock, the WebView is emptied,
     * its cache including disk files is cleared, and it is destroyed and set to null.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        messageHandler.removeMessages(msgLoad);
        synchronized (lock) {
            if (webView != null) {
                webView.removeAllViews();
                webView.clearCache(true);
                webView.destroy();
                webView = null;
            }
        }
        super.onDestroy();

    }

    /**
     * BACK steps back through web history while there is any; at the first page it falls through
     * to the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After the colors are recomputed, the page is told of the change by running its
     * notifySkinChanged script function through a javascript: URL, so the page must define that
     * function.
     */
    @TargetApi(11)
    @Override
    protected void onSkinColorChanged() {
        super.onSkinColorChanged();
        initColors();
        JsWebChromeClient.removeJavascriptInterface(webView);
        webView.loadUrl("javascript:notifySkinChanged()");
    }

}
