/*
 * Configures a WebView and routes its events. The constructor sets JavaScript, storage, cache,
 * zoom, geolocation and cookie settings, appends the host package and version to the user agent,
 * and wires a JsBridge whose page requests come back through loadUrl. The inner WebViewClient and
 * WebChromeClient record firstUrl and currentUrl as pages start, pass downloads and URL overrides
 * to the WebEventListener set by setWebViewEvenDispatcher, grant geolocation only to the first
 * page's origin, and let JsBridge consume confirm() dialogs. Alerts also appear as toasts posted
 * to the main looper.
 */
package talvarix.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.File;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public class KcWebView extends WebView {

    /**
     * Bound to the main looper so onJsAlert can show its Toast on the UI thread whatever thread
     * calls it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until setWebViewEvenDispatcher runs; while null, downloads are dropped and
     * shouldOverrideUrlLoading returns false, so the WebView loads every URL itself.
     */
    private WebEventListener eventListener;
    /**
     * Set by onPageStarted only while empty and used as the only origin allowed geolocation; it is
     * public, so clearing it lets the next page start replace it.
     */
    public String firstUrl = null;
    /**
     * Updated on each page start and on each download, where it takes the page URL at that moment.
     */
    private String currentUrl = null;
    private boolean zoomEnabled = true;

    /**
     * Package-private so TargetUrlWebView.onDestroy can release it; null if the constructor threw
     * before creating it.
     */
    JsBridge jsBridge;
    private Context context;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public KcWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private KcWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The whole setup sits in one try: if any step throws, for instance getPackageInfo, every
        // later setting is skipped silently and the view keeps a partial configuration.
        try {
            this.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    // Captures the page URL, not the download URL, before passing the download on.
                    currentUrl = getUrl();
                    if (eventListener != null) {
                        eventListener.startDownload(url, contentDisposition);
                    }
                }
            });
            this.setWebViewClient(new WebViewClientImpl());
            this.setWebChromeClient(new WebChromeClientImpl());
            this.getSettings().setJavaScriptEnabled(true);
            this.getSettings().setDatabaseEnabled(true);
            this.getSettings().setDomStorageEnabled(true);
            this.getSettings().setUseWideViewPort(true);
            this.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            this.getSettings().setSavePassword(false);
            this.getSettings().setAllowContentAccess(false);

            String ua = this.getSettings().getUserAgentString();

            PackageManager pm = AppContext.getContext().getPackageManager();
            String packageName = this.context.getPackageName();
            int versionCode = pm.getPackageInfo(packageName, 0).versionCode;
            // Example: a stock user agent with package a.b at versionCode 42 becomes the stock
            // string followed by " a.b/42".
            String newUA = ua + " " + packageName + "/" + versionCode;
            this.getSettings().setUserAgentString(newUA);

            String phoneModel = CompliancePhoneInfoUtil.getModelName();
            // Zoom stays off when the model name is null or starts with oms in any case, e.g.
            // "OMS-1" or "oms2".
            if (phoneModel != null && !phoneModel.toLowerCase()
                    .startsWith("oms")) {
                if (zoomEnabled) {
                    this.getSettings().setSupportZoom(true);
                    this.getSettings().setBuiltInZoomControls(true);
                }
            }

            // When JsBridge asks for a new page, the request comes back here and loads in this
            // same view.
            jsBridge = new JsBridge(context, new JsCallback() {
                @Override
                public void onLoadUrl(String url) {
                    KcWebView.this.loadUrl(url);
                }
            });

            File file = AppContext.getContext().getDir("database", Context.MODE_PRIVATE);
            String cachePath = file.getPath();

            this.getSettings().setGeolocationEnabled(true);
            this.getSettings().setGeolocationDatabasePath(cachePath);
            // Below level 21, mixed content and third-party cookies keep the WebView defaults.
            if (CompliancePhoneInfoUtil.getBuildVersion() >= 21) {
                this.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            if (CompliancePhoneInfoUtil.getBuildVersion() >= 21) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
            }

            // From level 11, these three JavaScript interfaces are removed from the view.
            if (11 <= CompliancePhoneInfoUtil.getBuildVersion()) {
                this.removeJavascriptInterface("searchBoxJavaBridge_");
                this.removeJavascriptInterface("accessibility");
                this.removeJavascriptInterface("accessibilityTraversal");
            }

        } catch (Throwable ignored) {
        }
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Pass null to detach; the clients and the download listener check for null before each use.
     */
    public void setWebViewEvenDispatcher(WebEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @SdkMark(code = 58)
    final class WebViewClientImpl extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // true means the listener took the URL and the WebView does not load it; false lets
            // the load go on.
            if (eventListener != null) {
                return eventListener.handleCustomScheme(view, url);
            }
            return false;
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            try {
                // errors from the base implementation are ignored
                super.onPageFinished(view, url);
            } catch (Exception e) {
            }
            if (null != eventListener) {
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Only the first page start with a non-empty URL sets firstUrl; redirects and later
            // navigations leave it unchanged.
            if (TextUtils.isEmpty(firstUrl)) {
                firstUrl = url;
            }
            currentUrl = url;

            if (eventListener != null) {
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (eventListener != null) {
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url,
                                           boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (eventListener != null) {
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            if (eventListener != null) {
            }
        }

        private WebViewClientImpl() {
        }

    }

    @SdkMark(code = 58)
    final class WebChromeClientImpl extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (eventListener != null) {
            }
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation,
                                     WebChromeClient.CustomViewCallback callback) {

            super.onShowCustomView(view, requestedOrientation, callback);

            if (eventListener != null) {
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (eventListener != null) {
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (eventListener != null) {
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // The grant depends only on isFirstUrlOrigin, and retain is false, so the answer is
            // not remembered.
            callback.invoke(origin, isFirstUrlOrigin(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        private boolean isFirstUrlOrigin(String origin) {
            if (TextUtils.isEmpty(firstUrl) || TextUtils.isEmpty(origin)) {
                return false;
            }
            Uri first = Uri.parse(firstUrl);
            Uri requested = Uri.parse(origin);
            String firstHost = first.getHost();
            return firstHost != null
                    && firstHost.equalsIgnoreCase(requested.getHost())
                    && TextUtils.equals(first.getScheme(), requested.getScheme())
                    && first.getPort() == requested.getPort();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (eventListener != null) {
            }
        }

        @Override
        public boolean onJsAlert(WebView view, final String url, final String message,
                                 JsResult result) {
            // The toast is posted to the main looper, and the alert then goes on to the base-class
            // handling.
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // A confirm() whose message JsBridge handles is answered with confirm and consumed, so
            // the page gets true and no dialog is shown.
            if (!TextUtils.isEmpty(message) && jsBridge != null && jsBridge.handleMessage(url, message)) {
                if (result != null) {
                    result.confirm();
                }
                return true;
            }

            if (eventListener != null) {
            }
            if (super.onJsConfirm(view, url, message, result)) {
                return true;
            }
            return false;
        }
    }
}
