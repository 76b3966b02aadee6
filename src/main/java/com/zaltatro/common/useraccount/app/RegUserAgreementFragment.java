/*
 * Shows a web page in a WebView inside a swipe-back screen, taking the page address and title from
 * the launching intent's "url" and "title" extras. onCreate sets up the title bar, views and
 * WebView settings, then loads the address behind a loading bar. PageWebViewClient shows the
 * WebView when a page finishes, and on an error swaps in a blank page and a refresh bar, and the
 * refresh button reloads. Page script can call "external".superCall with a JSON argument to open
 * its "url" through a VIEW intent. Nearly every method first offers the call to SwordProxy: when
 * switches1 is set and the proxy reports the call as supported, the method body is skipped and the
 * proxy's result, if any, is used.
 */
package com.zaltatro.common.useraccount.app;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.view.web.DataCollectWebExternal;
import com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient;
import com.zaltatro.common.module.swipeback.ModuleSwipeBackActivity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.resources.LayoutIds;
import app.user.CommonEnvManager;
import jsbridge.JsWebChromeClient;

import org.json.JSONException;
import org.json.JSONObject;

public class RegUserAgreementFragment extends ModuleSwipeBackActivity {
    private View loadingBar;
    private View refreshBar;
    private WebView webView = null;
    private String url = "";
    private String title = "";
    /**
     * Set by onReceivedError and cleared only by the refresh handler. onPageFinished also fires
     * for the blank error page, and this flag stops it from showing the WebView over the refresh
     * bar.
     */
    private boolean hasError = false;

    /**
     * Registered with the WebView under the name "external", so page script reaches these methods
     * as external.superCall(...).
     */
    public class JavaWebExternal extends DataCollectWebExternal {
        public JavaWebExternal() {
        }

        @Override
        @JavascriptInterface
        public String superCall(int methodNo) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(methodNo, this, 32186485395469L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return "";
        }

        @Override
        @JavascriptInterface
        public String superCall(int methodNo, String param) throws JSONException {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(methodNo, param, this, 32182190428172L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            super.superCall(methodNo, param);
            RegUserAgreementFragment.this.openUrlByOuter(param);
            return "";
        }

    }

    private void initData() {
        // Either extra is null when absent, and the title is passed to the title bar as it is. A
        // null or empty url makes onCreate skip the first load.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31138513359881L).isSupported) {
            this.url = getActivity().getIntent().getStringExtra("url");
            this.title = getActivity().getIntent().getStringExtra("title");
            getTitleDelegate().setTitleText(this.title);
            getTitleDelegate().setMenuVisible(false);
            getTitleDelegate().setBackVisible(true);
        }
    }

    private void initView() {
        this.webView = (WebView) findViewById(R.id.web_view);
        this.loadingBar = findViewById(R.id.loading_bar);
        this.refreshBar = findViewById(R.id.refresh_bar);
        // The refresh button lives inside refreshBar, so it is reachable only while showRefreshBar
        // has made the bar visible.
        this.refreshBar.findViewById(R.id.btn_refresh).setOnClickListener(this.refreshClickListener);
    }

    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        @TargetApi(11)
        public void onClick(View v) {
            if (SystemUtils.isLegacySpecialDevice(RegUserAgreementFragment.this.getActivity())) {
                // hasError is cleared before reloading so that the next onPageFinished can reveal
                // the page again.
                RegUserAgreementFragment.this.hasError = false;
                RegUserAgreementFragment.this.showLoadingView();
                // -1 is WebSettings.LOAD_DEFAULT, so the reload goes through the network instead
                // of any cache-only mode chosen in initWebView.
                RegUserAgreementFragment.this.webView.getSettings().setCacheMode(-1);
                JsWebChromeClient.removeJavascriptInterface(RegUserAgreementFragment.this.webView);
                RegUserAgreementFragment.this.webView.loadUrl(RegUserAgreementFragment.this.url);
            }
        }
    };

    @TargetApi(11)
    private void initWebView() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31134218392584L).isSupported) {
            WebSettings settings = this.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSavePassword(false);
            settings.setDefaultTextEncodingName("utf-8");
            // The name "external" must match the one passed to CustomWebChromeClient below, which
            // gets the same interface class.
            this.webView.addJavascriptInterface(new JavaWebExternal(), "external");
            JsWebChromeClient.removeJavascriptInterface(this.webView);
            this.webView.setWebViewClient(new PageWebViewClient());
            this.webView.setWebChromeClient(new CustomWebChromeClient("external", JavaWebExternal.class));
            // A failure while setting the database path is reported and does not stop the rest of
            // the settings from being applied.
            try {
                settings.setDatabaseEnabled(true);
                String dir = getActivity().getDir("database", 0).getAbsolutePath();
                settings.setDatabasePath(dir);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
            settings.setDomStorageEnabled(true);
            // Cache mode by case: not a legacy special device gives 1 (LOAD_CACHE_ELSE_NETWORK); a
            // legacy device where checkNetMode returns true gives -1 (LOAD_DEFAULT); any other
            // legacy device gives 3 (LOAD_CACHE_ONLY).
            if (!SystemUtils.isLegacySpecialDevice(getActivity())) {
                settings.setCacheMode(1);
            } else if (CommonEnvManager.checkNetMode()) {
                settings.setCacheMode(-1);
            } else {
                settings.setCacheMode(3);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("webdev", "mode:" + this.webView.getSettings().getCacheMode());
            }
        }
    }

    private void showRefreshBar() {
        // showRefreshBar, showLoadingView and showWebView each leave exactly one of the three
        // views visible. INVISIBLE rather than GONE keeps the layout size stable while they swap.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31147103294475L).isSupported) {
            this.refreshBar.setVisibility(View.VISIBLE);
            this.loadingBar.setVisibility(View.INVISIBLE);
            this.webView.setVisibility(View.INVISIBLE);
        }
    }

    private void showLoadingView() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31142808327178L).isSupported) {
            this.loadingBar.setVisibility(View.VISIBLE);
            this.refreshBar.setVisibility(View.INVISIBLE);
            this.webView.setVisibility(View.INVISIBLE);
        }
    }

    private void showWebView() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31151398261772L).isSupported) {
            this.webView.setVisibility(View.VISIBLE);
            this.refreshBar.setVisibility(View.INVISIBLE);
            this.loadingBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each override hands the call to JsWebChromeClient unless the proxy handles it. onJsAlert
     * then returns the proxy's Boolean in place of the base result.
     */
    class CustomWebChromeClient extends JsWebChromeClient {
        public CustomWebChromeClient(String interfaceName, Class nativeInterface) {
            super(interfaceName, nativeInterface);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy4Arg(view, url, message, result, this, 31967442060298L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(view, newProgress, this, 31971737027595L).isSupported) {
                super.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(view, title, this, 31976031994892L).isSupported) {
                super.onReceivedTitle(view, title);
            }
        }
    }

    private class PageWebViewClient extends DataCollectWebViewClient {
        private PageWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(view, url, this, 34059091164681L).isSupported) {
                super.onPageFinished(view, url);
                // webView is null after onDestroy, so a late page callback does not touch views
                // that are being torn down.
                if (!RegUserAgreementFragment.this.hasError && RegUserAgreementFragment.this.webView != null) {
                    RegUserAgreementFragment.this.showWebView();
                }
            }
        }

        @Override
        @TargetApi(11)
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(view, url, this, 34050501229583L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            // Every link is loaded in this same WebView. Returning true tells the WebView not to
            // load the url a second time itself.
            JsWebChromeClient.removeJavascriptInterface(RegUserAgreementFragment.this.webView);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy4Arg(view, errorCode, description, failingUrl, this, 34054796197384L).isSupported) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A blank page replaces the browser's own error content before the refresh bar is
                // shown.
                view.loadData("<html><p></p></html>", "text/html", "utf-8");
                RegUserAgreementFragment.this.showRefreshBar();
                RegUserAgreementFragment.this.hasError = true;
            }
        }
    }

    @Override
    @TargetApi(11)
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: setContentView must precede initView's findViewById, initData
        // supplies the url, and initWebView attaches the clients before loadUrl so that loading
        // and error callbacks reach this screen.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(savedInstanceState, this, 31129923424783L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RegUserAgreementFragment", "onCreate!");
            }
            super.onCreate(savedInstanceState);
            setContentView(LayoutIds.regUserAgreementLayout);
            enableTitleDelegate();
            initDelegates();
            initData();
            initView();
            initWebView();
            // With an empty or missing url nothing is loaded, and the three views keep the
            // visibility set in the layout.
            if (!TextUtils.isEmpty(this.url)) {
                showLoadingView();
                JsWebChromeClient.removeJavascriptInterface(this.webView);
                this.webView.loadUrl(this.url);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31155693229069L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RegUserAgreementFragment", "onDestroy!");
            }
            super.onDestroy();
            // Child views are removed before destroy, and the field is nulled so later callbacks
            // skip showWebView.
            if (this.webView != null) {
                ((ViewGroup) this.webView).removeAllViews();
                this.webView.destroy();
                this.webView = null;
            }
        }
    }

    /**
     * Reads a JSON object such as {"url": u} and opens u with a VIEW intent in whatever app
     * handles it.
     */
    public void openUrlByOuter(String superRule) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(superRule, this, 31159988196366L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Empty input does nothing. Malformed JSON or a missing "url" key throws inside the try
        // and also opens nothing.
        if (!TextUtils.isEmpty(superRule)) {
            try {
                JSONObject json = new JSONObject(superRule);
                String url = json.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));

                    // A url that no installed app can handle makes startActivity throw, and that
                    // exception is caught by the block below.
                    startActivity(intent);
                }
            } catch (Exception e) {
            }
        }
    }
}
