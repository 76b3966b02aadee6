/*
 * Wraps DelegatingWebViewClient so that an optional IFAWebViewAckStrategy sees resource loads and
 * load errors first. Each resource load is reported to onLoadFinish, which may cancel a pending
 * retry, and is then passed on. A network or HTTP error on a URL the strategy will retry triggers
 * retry and is not passed on; any other error reaches the superclass as usual.
 */
package app.webview.ack;

import androidx.annotation.Nullable;

import app.web.delegate.DelegatingWebViewClient;
import app.webview.callback.WebResourceError2;
import app.webview.callback.WebResourceHttpError;
import app.webview.callback.WebViewCallback;

import com.zaltatro.fanxing.allinone.base.fawebview.widget.ack.IFAWebViewAckStrategy;
import com.zaltatro.fanxing.allinone.base.fawebview.widget.adapter.ICoreWebView;
import com.zaltatro.fanxing.allinone.base.fawebview.widget.adapter.WebResourceRequest;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @description: 支持ack的webviewCLient代理
 **/
public class AckWebViewClient extends DelegatingWebViewClient {
    /**
     * May be null, in which case every callback goes straight to the superclass.
     */
    private IFAWebViewAckStrategy ackStrategy;
    public AckWebViewClient(WebViewCallback webViewCallback, @Nullable IFAWebViewAckStrategy ackStrategy) {
        super(webViewCallback);
        this.ackStrategy = ackStrategy;
    }

    @Override
    public  void onLoadResource(ICoreWebView view, String url) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, url, this, 614034295909429L).isSupported) {
            return;
        }
        if (ackStrategy != null) {
            // Called for every resource; the strategy itself decides whether the URL belongs to
            // the current ack load.
            ackStrategy.onLoadFinish(url);
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(ICoreWebView view, WebResourceRequest request, WebResourceError2 error) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(view, request, error, this, 614038590876726L).isSupported) {
            return;
        }
        // When a retry is chosen, the error is not passed on, so the delegate does not see a
        // failure that the next host may still fix. The boolean from retry is ignored, even when
        // no reload happens.
        if (ackStrategy != null && request != null && request.getUrl() != null && ackStrategy.shouldRetry(request.getUrl().toString())) {
            ackStrategy.retry();
        } else {
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedHttpError(ICoreWebView view, WebResourceRequest request, WebResourceHttpError error) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(view, request, error, this, 614042885844023L).isSupported) {
            return;
        }
        // Applies the same rule as onReceivedError to HTTP status errors, forwarding to the
        // superclass only when no retry is chosen.
        if (ackStrategy != null && request != null && request.getUrl() != null && ackStrategy.shouldRetry(request.getUrl().toString())) {
            ackStrategy.retry();
        } else {
            super.onReceivedHttpError(view, request, error);
        }
    }
}
