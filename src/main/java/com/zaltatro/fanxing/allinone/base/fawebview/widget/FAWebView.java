/*
 * FrameLayout wrapper that builds one inner web view, either X5WebView or OriginalWebView, and
 * forwards loading, settings, client and view calls to it. The constructor calls createWebView,
 * which reads the static coreProvider and adds the chosen view at full size. createWebView also
 * builds the optional AckStrategy and the TouchEventFilter that dispatchTouchEvent consults.
 * setWebViewClient wraps the caller's WebViewCallback in InnerWebViewClient, which posts to the
 * main looper: it shows a tap-to-retry error overlay on load errors and hides it when an icon
 * arrives. Most methods first defer to SwordProxy and skip their body when SwordSwitches.switches6
 * is set and the proxy reports isSupported.
 */
package com.zaltatro.fanxing.allinone.base.fawebview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.fanxing.allinone.base.fawebview.widget.ack.IFAAckWebView;
import com.zaltatro.fanxing.allinone.base.fawebview.widget.adapter.FAWebChromeClient;
import com.zaltatro.fanxing.allinone.base.fawebview.widget.adapter.ICoreWebView;
import com.zaltatro.fanxing.allinone.base.fawebview.widget.adapter.IFAWebSettings;
import com.zaltatro.fanxing.allinone.base.fawebview.widget.adapter.impl.original.OriginalWebView;
import com.zaltatro.fanxing.allinone.base.fawebview.widget.adapter.impl.x5.X5WebView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import app.web.delegate.DelegatingWebViewClient;
import app.webview.ack.AckConfig;
import app.webview.ack.AckStrategy;
import app.webview.ack.AckWebViewClient;
import app.webview.callback.CallbackWebViewClient;
import app.webview.callback.WebViewCallback;
import app.webview.config.WebViewSwitch;
import app.webview.touch.TouchEventFilter;
import device.profile.NetworkUtils;

import java.util.Map;

public class FAWebView extends FrameLayout implements IFAAckWebView {
    /**
     * Shared by all instances and read only in createWebView, so a provider set after a view is
     * built does not change that view's core.
     */
    private static IWebViewCoreProvider coreProvider;
    /**
     * Null until createWebView assigns it; every forwarding method checks it before use and drops
     * the call or returns an empty value when it is null.
     */
    private ICoreWebView webView;
    /**
     * Created on the first network error and reused afterwards; later errors only change its
     * listener and visibility.
     */
    private TextView errorView;
    /**
     * Non-null only when AckConfig.isEnabled() was true at construction; setWebViewClient then
     * adds an AckWebViewClient layer.
     */
    private AckStrategy clientHook;

    public FAWebView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        createWebView();
    }

    /**
     * Built in createWebView; dispatchTouchEvent asks it whether each event may reach the
     * children.
     */
    private TouchEventFilter touchFilter;

    public FAWebView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        createWebView();
    }

    /**
     * Only views created after this call see the new provider. With null, later views use
     * OriginalWebView.
     */
    public static void setWebViewCoreProvider(IWebViewCoreProvider iWebViewCoreProvider) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(iWebViewCoreProvider, null, 613819547541555L).isSupported) {
            coreProvider = iWebViewCoreProvider;
        }
    }

    /**
     * On API levels below 28 this does nothing, since WebView.setDataDirectorySuffix exists only
     * from API 28.
     */
    public static void setDataDirectorySuffix(String str) {
        if ((SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(str, null, 613909741856304L).isSupported) && Build.VERSION.SDK_INT >= 28) {
            WebView.setDataDirectorySuffix(str);
        }
    }

    private void createWebView() {
        IWebViewCoreProvider iWebViewCoreProvider;
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 613823842508852L).isSupported) {
            // If the provider throws, is not ready, or reports another core type, webView stays
            // null here and the fallback below creates an OriginalWebView.
            iWebViewCoreProvider = coreProvider;
            if (iWebViewCoreProvider != null) {
                try {
                    int coreType = iWebViewCoreProvider.getCoreType();
                    // core type 2 selects the X5 web view
                    if (iWebViewCoreProvider.isCoreReady() && coreType == 2) {
                        this.webView = new X5WebView(getContext());
                    }
                } catch (Exception unused) {
                }
            }
            if (this.webView == null) {
                this.webView = new OriginalWebView(getContext());
            }
            View view = (View) this.webView;
            // A view can have only one parent, so the inner view is detached from any previous
            // parent before it is added here.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // -1 is MATCH_PARENT for both width and height, so the inner view fills this layout.
            addView(view, -1, -1);
            // AckConfig is read once per instance here; changing it later does not affect views
            // already built.
            if (AckConfig.isEnabled()) {
                this.clientHook = new AckStrategy(this);
            }
            this.touchFilter = new TouchEventFilter(this);
        }
    }

    private void showNetworkErrorView(View.OnClickListener onClickListener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(onClickListener, this, 613944101595184L).isSupported) {
            return;
        }
        Log.d("FAWebView", "FAWebView showNetworkErrorView");
        // The overlay is added after the inner view, so the FrameLayout draws it on top and it
        // covers the page.
        if (this.errorView == null) {
            TextView textView2 = new TextView(getContext());
            this.errorView = textView2;
            textView2.setBackgroundColor(Color.parseColor("#dddddd"));
            // 17 is Gravity.CENTER, which centres the fixed message text in the overlay.
            this.errorView.setGravity(17);
            this.errorView.setText("\u7f51\u7edc\u5f02\u5e38, \u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5");
            addView(this.errorView, -1, -1);
        }
        // The listener is replaced on each call, so a tap acts on the most recent error.
        this.errorView.setOnClickListener(onClickListener);
        // 0 is View.VISIBLE. hideNetworkErrorView sets 8, View.GONE, which shows the page again
        // without removing the overlay.
        this.errorView.setVisibility(0);
    }

    private void hideNetworkErrorView() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 613948396562481L).isSupported) {
            return;
        }
        View view = this.errorView;
        // Nothing to hide before the first error has created the overlay.
        if (view == null) {
            return;
        }
        view.setVisibility(8);
    }

    private void loadUrl(String str, Map<String, String> map) {
        // A null or empty URL returns here without hiding the overlay or touching the page.
        if ((SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(str, map, this, 613841022378544L).isSupported) || TextUtils.isEmpty(str)) {
            return;
        }
        // Any error overlay is hidden before each new load.
        hideNetworkErrorView();
        ICoreWebView iCoreWebView = this.webView;
        if (iCoreWebView != null) {
            iCoreWebView.loadUrl(str, map);
        }
    }

    @Override
    public void reloadUrl(String str, Map<String, String> map) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(str, map, this, 613952691529778L).isSupported) {
            return;
        }
        ICoreWebView iCoreWebView = this.webView;
        if (iCoreWebView != null) {
            // about:blank clears the current page first. If str is empty, loadUrl then returns
            // early and the view is left blank.
            iCoreWebView.loadUrl("about:blank");
        }
        loadUrl(str, map);
    }

    public void setWebChromeClient(FAWebChromeClient fAWebChromeClient) {
        if ((SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(fAWebChromeClient, this, 613888267019315L).isSupported) || this.webView == null) {
            return;
        }
        this.webView.setFAWebChromeClient(fAWebChromeClient);
    }

    public void setWebViewClient(final WebViewCallback webViewCallback) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(webViewCallback, this, 613883972052018L).isSupported) {
            return;
        }
        if (this.webView != null) {
            // A null callback gives a null innermost client, and the wrappers below may still be
            // built around that null.
            DelegatingWebViewClient client = webViewCallback == null ? null : new InnerWebViewClient(webViewCallback);
            if (this.clientHook != null) {
                client = new AckWebViewClient(client, this.clientHook);
            }
            if (WebViewSwitch.isWebViewEnabled()) {
                // With both switches on, the chain is CallbackWebViewClient around
                // AckWebViewClient around InnerWebViewClient, so the Callback layer sees events
                // first.
                client = new CallbackWebViewClient(client);
            }
            this.webView.setFAWebViewClient(client);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(motionEvent, this, 613956986497075L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        // When the filter rejects an event, it is not dispatched to the children and false reports
        // it as unconsumed.
        if (this.touchFilter.shouldDispatch(motionEvent)) {
            return super.dispatchTouchEvent(motionEvent);
        }
        return false;
    }

    public IX5WebViewExtension getX5WebViewExtension() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 613901151921206L);
            if (proxy0Arg.isSupported) {
                return (IX5WebViewExtension) proxy0Arg.result;
            }
        }
        if (this.webView != null) {
            return this.webView.getX5WebViewExtension();
        }
        return null;
    }

    public IFAWebSettings getSettings() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 613879677084721L);
            if (proxy0Arg.isSupported) {
                return (IFAWebSettings) proxy0Arg.result;
            }
        }
        if (this.webView != null) {
            return this.webView.getFAWebSettings();
        }
        return null;
    }

    public String getUrl() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 613875382117424L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Returns an empty string rather than null when no inner view exists.
        return this.webView != null ? this.webView.getUrl() : "";
    }

    @Override
    public void setLayerType(int i, Paint paint) {
        // The layer type is applied only to the inner view, not to this layout.
        if ((SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(Integer.valueOf(i), paint, this, 613918331790898L).isSupported) || this.webView == null) {
            return;
        }
        this.webView.setLayerType(i, paint);
    }

    @Override
    public void setBackgroundColor(int i) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), this, 613914036823601L).isSupported) {
            return;
        }
        // Unlike the other forwarding setters, the colour is applied both to this layout and to
        // the inner view.
        super.setBackgroundColor(i);
        if (this.webView == null) {
            return;
        }
        this.webView.setBackgroundColor(i);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean z) {
        // The scrollbar, touch-listener and focus-listener setters act on the inner view only,
        // leaving this layout's own settings unchanged.
        if ((SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 613922626758195L).isSupported) || this.webView == null) {
            return;
        }
        this.webView.setHorizontalScrollBarEnabled(z);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean z) {
        if ((SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 613926921725492L).isSupported) || this.webView == null) {
            return;
        }
        this.webView.setVerticalScrollBarEnabled(z);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        if ((SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(onTouchListener, this, 613935511660086L).isSupported) || this.webView == null) {
            return;
        }
        this.webView.setOnTouchListener(onTouchListener);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        if ((SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(onFocusChangeListener, this, 613931216692789L).isSupported) || this.webView == null) {
            return;
        }
        this.webView.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setWebContentsDebugable(boolean z) {
        if ((SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 613905446888503L).isSupported) || this.webView == null) {
            return;
        }
        this.webView.setWebContentsDebugable(z);
    }

    private class InnerWebViewClient extends DelegatingWebViewClient {
        /**
         * Created on first use by getHandler and bound to the main looper, so posted work runs on
         * the main thread whichever thread delivered the callback.
         */
        private Handler handler;

        public InnerWebViewClient(WebViewCallback webViewCallback) {
            super(webViewCallback);
        }

        private Handler getHandler() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 613815252574258L);
                if (proxy0Arg.isSupported) {
                    return (Handler) proxy0Arg.result;
                }
            }
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }
            return this.handler;
        }

        @Override
        public void onReceivedIcon(ICoreWebView iCoreWebView, String str, Bitmap bitmap) {
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy3Arg(iCoreWebView, str, bitmap, this, 613810957606961L).isSupported) {
                // An arriving icon hides any error overlay, with the hide posted to the main
                // thread.
                super.onReceivedIcon(iCoreWebView, str, bitmap);
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        FAWebView.this.hideNetworkErrorView();
                    }
                });
            }
        }

        @Override
        public void onReceivedLegacyError(final ICoreWebView iCoreWebView, int i, String str, String str2) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(iCoreWebView, Integer.valueOf(i), str, str2, this, 613806662639664L).isSupported) {
                return;
            }
            Log.d("FAWebView", "FAWebView InnerWebViewClient onReceivedError");
            // The overlay work runs on the main looper. If the passed view is null, nothing is
            // stopped and no overlay appears.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ICoreWebView view = iCoreWebView;
                    if (view == null) {
                        return;
                    }
                    // Loading stops before the overlay is shown over the failed page.
                    view.stopLoading();
                    FAWebView.this.showNetworkErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            // On tap, the page reloads only while a network connection exists.
                            // Otherwise a short toast (duration 0, Toast.LENGTH_SHORT) shows a
                            // fixed message and the overlay stays.
                            if (NetworkUtils.isConnected(FAWebView.this.getContext())) {
                                iCoreWebView.reload();
                            } else {
                                Toast.makeText(FAWebView.this.getContext(), "\u7f51\u7edc\u672a\u8fde\u63a5\uff0c\u8bf7\u8054\u7f51\u540e\u518d\u8bd5", 0).show();
                            }
                        }
                    });
                }
            });
        }
    }
}
