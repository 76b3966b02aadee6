/*
 * Shows a URL in a WebView with a title bar and a close button, and exposes a JavaScript bridge
 * named external to the page. onViewCreated runs a fixed order: bind views, read the url, title
 * and fromDialog arguments, size the status bar spacer, wire the close button, then configure and
 * load the WebView; later steps rely on fields set by earlier ones. Links open inside the WebView,
 * and each started page URL is recorded so bridge commands run only while that page's scheme and
 * authority match the starting URL's. When opened from the dialog, destroying the view hands
 * control back to the activity's privacy flow.
 */
package com.zaltatro.common.privacy;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import resid.LayoutIds;
import resid.ViewIds;

import org.json.JSONObject;

import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
public class PrivacyWebFragment extends Fragment {
    private WebView webView;
    private View webContainer;
    private TextView titleView;
    private ImageView closeButton;
    private String url;
    private String title;
    private boolean fromDialog;
    /**
     * Written by onPageStarted on the UI thread and read by bridge calls, which WebView delivers
     * on another thread, hence volatile.
     */
    private volatile String pageUrl;

    private static String originOf(String value) {
        if (value == null) {
            return null;
        }
        Uri uri = Uri.parse(value);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return null;
        }
        String authority = uri.getAuthority();
        return (scheme + "://" + (authority == null ? "" : authority)).toLowerCase(Locale.ROOT);
    }

    private boolean isPageFromOrigin() {
        String origin = originOf(url);
        // A null origin never matches, so a starting URL without a scheme, or a page not yet
        // started, makes every bridge command return early.
        return origin != null && origin.equals(originOf(pageUrl));
    }

    private int getStatusBarHeight() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 493921246218L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Looks up the platform status_bar_height dimension by name; the result stays -1 when it
        // is absent.
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    private void setupCloseButton() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 485331311624L).isSupported) {
            return;
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the fragment destroys its view, which runs onDestroyView and, for the
                // dialog case, resumes the privacy flow.
                getFragmentManager().beginTransaction().remove(PrivacyWebFragment.this).commit();
            }
        });
    }

    private void readArguments() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 476741376526L).isSupported) {
            return;
        }
        // Arguments must be set before the view is created, and titleView must already be bound,
        // which is why bindViews runs first.
        Bundle b = getArguments();
        url = b.getString("PARAM_URL");
        title = b.getString("PARAM_TITLE");
        fromDialog = b.getBoolean("FROM_DIALOG");
        titleView.setText(title);
    }

    private void bindViews(View v) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v, this, 472446409229L).isSupported) {
            return;
        }
        closeButton = v.findViewById(ViewIds.closeButton);
        closeButton.setColorFilter(Color.BLACK);
        titleView = v.findViewById(ViewIds.titleText);
        webView = v.findViewById(ViewIds.webView);
        // The statusBarView view is held as webContainer and is the one resized by
        // applyStatusBarHeight.
        webContainer = v.findViewById(ViewIds.statusBarView);
    }

    private void setupWebView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 489626278921L).isSupported) {
            return;
        }
        // JavaScript and DOM storage are enabled so the page can run its scripts and reach the
        // bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(view, title, this, 463856474635L).isSupported) {
                    return;
                }
                super.onReceivedTitle(view, title);
                // The page title fills the header only when no title argument was supplied.
                if (TextUtils.isEmpty(PrivacyWebFragment.this.title)) {
                    titleView.setText(title);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy2Arg(view, url, this, 618475299343L);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                }
                // Every navigation is loaded in this WebView; returning true tells WebView the
                // request was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each started page URL is recorded for the origin check in superCall.
                pageUrl = url;
            }
        });

        // Exposed to page scripts as external; only methods marked @JavascriptInterface are
        // callable from the page.
        webView.addJavascriptInterface(new JsBridge(), "external");

        // Loads the url taken from the arguments, so readArguments must have run.
        webView.loadUrl(url);
    }

    protected class JsBridge implements JSBridgeExternal {
        public JsBridge() {}

        @JavascriptInterface
        public String superCall(int method) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(method, this, 588410528264L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // Unless the proxy answers, this overload always returns an empty string.
            return "";
        }

        @JavascriptInterface
        public String superCall(int method, String args) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(method, args, this, 584115560463L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            String result = "";

            // Commands are ignored unless the current page has the same scheme and authority as
            // the starting URL.
            if (!isPageFromOrigin()) {
                return result;
            }

            try {
                JSONObject jsonObject;
                switch (method) {
                    // Command 123 opens args.url: a target ending in .html is posted to the main
                    // thread and loaded in this WebView, anything else goes to other apps through
                    // an ACTION_VIEW intent.
                    case 123:
                        jsonObject = new JSONObject(args);
                        final String targetUrl = jsonObject.optString("url");
                        if (!targetUrl.endsWith(".html")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(targetUrl));
                            if (getActivity() != null) {
                                getActivity().startActivity(intent);
                            }
                        }
                        else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(targetUrl);
                                }
                            });
                        }
                        break;
                    // Command 1191 opens PrivacyManagerFragment; page 2 sets the personalize flag,
                    // page 3 the ad flag, and 1 or any other value sets none.
                    case 1191:
                        jsonObject = new JSONObject(args);
                        int page = jsonObject.optInt("page");
                        PrivacyManagerFragment privacyManagerFragment = new PrivacyManagerFragment();
                        Bundle b = new Bundle();

                        switch (page) {
                            case 1:
                                break;
                            case 2:
                                b.putBoolean("IS_PERSONALIZE_PAGE", true);
                                break;
                            case 3:
                                b.putBoolean("IS_AD_PAGE", true);
                                break;
                        }

                        privacyManagerFragment.setArguments(b);
                        // Added over the same container and pushed on the back stack as
                        // privacy_manager.
                        getActivity().getFragmentManager().beginTransaction().add(ViewIds.fragmentContainer, privacyManagerFragment).addToBackStack("privacy_manager").commit();
                        break;
                }
            }
            catch (Exception e) {
                // failures from the page are ignored
            }

            // Always empty: the bridge sends no data back to the page.
            return result;
        }

    }

    private void applyStatusBarHeight() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 481036343823L).isSupported) {
            return;
        }
        // The spacer takes the status bar's height so content starts below it.
        ViewGroup.LayoutParams lp = webContainer.getLayoutParams();
        lp.height = getStatusBarHeight();
        webContainer.setLayoutParams(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 468151441932L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        // Requests dark status bar icons; the call replaces any other system UI flags set on the
        // decor view.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Inflated without a parent, so layout params on the XML root are not applied.
        return inflater.inflate(LayoutIds.privacyWebFragment, null);
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 498216213515L).isSupported) {
            return;
        }
        // When FROM_DIALOG is set, the host must be AppStartPrivacyActivity, or the cast throws.
        if (fromDialog) {
           ((AppStartPrivacyActivity)getActivity()).showPrivacyFlow();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Order matters: readArguments writes into titleView bound here, and setupWebView loads
        // the url that readArguments sets.
        bindViews(v);
        readArguments();
        applyStatusBarHeight();
        setupCloseButton();
        setupWebView();
    }

    /**
     * Empty interface implemented by JsBridge.
     */
    public interface JSBridgeExternal {
    }
}
