/*
 * Forwards web view lifecycle, loading, error and request callbacks to a wrapped WebViewCallback
 * chosen at construction. Each override first runs a SwordProxy check on switches6 that can
 * consume the event. When the delegate is null, notifications are dropped, navigation falls back
 * to the superclass, interception returns null and override queries return false. SSL errors reach
 * both the delegate and the superclass, in that order.
 */
package app.web.delegate;

import android.graphics.Bitmap;

import com.zaltatro.fanxing.allinone.base.fawebview.widget.adapter.ICoreWebView;
import com.zaltatro.fanxing.allinone.base.fawebview.widget.adapter.SslError;
import com.zaltatro.fanxing.allinone.base.fawebview.widget.adapter.SslErrorHandler;
import com.zaltatro.fanxing.allinone.base.fawebview.widget.adapter.WebResourceRequest;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import webcallback.WebResourceError2;
import webcallback.WebResourceHttpError;
import webcallback.WebViewCallback;

// 把回调转发给内部的 delegate；onReceivedError 只交给父类处理
public class DelegatingWebViewClient extends WebViewCallback {
    /**
     * This may be null. It is set by the constructor, and because it is protected, subclasses may
     * reassign it. Each method reads it again on every call.
     */
    protected WebViewCallback delegate;

    public DelegatingWebViewClient(WebViewCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void doUpdateVisitedHistory(ICoreWebView view, String url, boolean isReload) {
        // When switches6 is non-null and the proxy reports isSupported, the event counts as
        // handled, and neither the delegate nor the superclass sees it. Every override opens with
        // this same guard.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(view, url, isReload, this, 613995641203252L).isSupported) {
            return;
        }
        if (this.delegate != null) {
            this.delegate.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 614025705974835L).isSupported) {
            return;
        }
        if (this.delegate != null) {
            this.delegate.onDestroy();
        }
    }

    @Override
    public void onPageCommitVisible(ICoreWebView view, String url) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, url, this, 614008526105143L).isSupported) {
            return;
        }
        if (this.delegate != null) {
            this.delegate.onPageCommitVisible(view, url);
        }
    }

    @Override
    public void onPageFinished(ICoreWebView view, String url) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, url, this, 613974166366263L).isSupported) {
            return;
        }
        if (this.delegate != null) {
            this.delegate.onPageFinished(view, url);
        }
    }

    @Override
    public void onLoadResource(ICoreWebView view, String url) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, url, this, 613969871398966L).isSupported) {
            return;
        }
        if (this.delegate != null) {
            this.delegate.onLoadResource(view, url);
        }
    }

    @Override
    public void onReceivedIcon(ICoreWebView view, String url, Bitmap icon) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(view, url, icon, this, 613965576431669L).isSupported) {
            return;
        }
        if (this.delegate != null) {
            this.delegate.onReceivedIcon(view, url, icon);
        }
    }

    @Override
    public void onReceivedLegacyError(ICoreWebView view, int errorCode, String description, String failingUrl) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(view, errorCode, description, failingUrl, this, 614004231137846L).isSupported) {
            return;
        }
        if (this.delegate != null) {
            this.delegate.onReceivedLegacyError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(ICoreWebView view, WebResourceRequest request, WebResourceError2 error) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(view, request, error, this, 613999936170549L).isSupported) {
            return;
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(ICoreWebView view, WebResourceRequest request, WebResourceHttpError httpError) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(view, request, httpError, this, 614012821072944L).isSupported) {
            return;
        }
        if (this.delegate != null) {
            this.delegate.onReceivedHttpError(view, request, httpError);
        }
    }

    @Override
    public void onReceivedSslError(ICoreWebView view, SslErrorHandler handler, SslError error) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(view, handler, error, this, 614017116040241L).isSupported) {
            return;
        }
        // The delegate runs first, and then the superclass handler is always called as well, so
        // both may act on the same SslErrorHandler.
        if (this.delegate != null) {
            this.delegate.onReceivedSslError(view, handler, error);
        }
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean handleNavigationRequest(ICoreWebView view, WebNavigationRequest request) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(view, request, this, 614021411007538L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Unlike the interception and override methods below, which return fixed values without a
        // delegate, this one falls back to the superclass default when no delegate is set.
        return this.delegate != null ? this.delegate.handleNavigationRequest(view, request) : super.handleNavigationRequest(view, request);
    }

    @Override
    public WebResourceHttpError shouldInterceptRequest(ICoreWebView view, WebResourceRequest request, ResourceInterceptCallback callback) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(view, request, callback, this, 613991346235955L);
            if (proxyResult.isSupported) {
                return (WebResourceHttpError) proxyResult.result;
            }
        }
        // With no delegate this returns null directly, and the superclass is not consulted.
        return this.delegate != null ? this.delegate.shouldInterceptRequest(view, request, callback) : null;
    }

    @Override
    public WebResourceHttpError shouldInterceptUrl(ICoreWebView view, String url, ResourceInterceptCallback callback) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(view, url, callback, this, 613987051268658L);
            if (proxyResult.isSupported) {
                return (WebResourceHttpError) proxyResult.result;
            }
        }
        // This mirrors shouldInterceptRequest for plain URLs: the delegate's answer is used, or
        // null when there is none.
        return this.delegate != null ? this.delegate.shouldInterceptUrl(view, url, callback) : null;
    }

    @Override
    public boolean shouldOverrideRequest(ICoreWebView view, WebResourceRequest request) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(view, request, this, 613982756301361L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Short-circuit evaluation returns false when there is no delegate, without calling the
        // superclass.
        return this.delegate != null && this.delegate.shouldOverrideRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrl(ICoreWebView view, String url) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(view, url, this, 613978461334064L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // As with shouldOverrideRequest, a missing delegate yields false.
        return this.delegate != null && this.delegate.shouldOverrideUrl(view, url);
    }
}
