/*
 * Web view client for KGFelxoWebFragment that sends each navigation and resource request down a
 * chain. Extension command URLs go to the fragment's JS bridge, or are left for the WebView to
 * load. Next come the fragment's Sonic session, then the delegate from getBwcWebDelegate, and last
 * the base client. When DevOpsEnvironment is enabled, WebPreloader can answer resource loads
 * first. Page-finish events are passed on to the Sonic session. Every override first asks
 * SwordProxy and uses its result when the proxy reports the call as supported.
 */
package com.zaltatro.android.app.flexowebview;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.galnovel.web.IKGXSonicSessionWrapper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import devops.env.DevOpsEnvironment;
import devops.env.WebPreloader;

class ResourceWebClient extends AbsBaseFlexoWebFragment.EvleNiaViewClient {
    /**
     * The owning fragment; every method asks it for the Sonic session, the scheme check and the
     * delegate.
     */
    final KGFelxoWebFragment fragment;

    ResourceWebClient(KGFelxoWebFragment kGFelxoWebFragment) {
        // EvleNiaViewClient is an inner class of the fragment
        kGFelxoWebFragment.super();
        this.fragment = kGFelxoWebFragment;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(webView, str, this, 79641579756046L).isSupported) {
            return;
        }
        super.onPageFinished(webView, str);
        // Looked up per WebView and may be null, in which case the Sonic step is skipped.
        IKGXSonicSessionWrapper sonicSession = this.fragment.getSonicSession(webView);
        if (sonicSession != null) {
            sonicSession.pageFinish(str);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(webView, str, this, 79654464658441L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Extension command URLs never reach Sonic or the delegate; the bridge's return value
        // alone decides whether the WebView keeps the navigation.
        if (this.fragment.isExtensionCommandScheme(str)) {
            return this.fragment.handJSBridgeScheme(str);
        }
        IKGXSonicSessionWrapper sonicSession = this.fragment.getSonicSession(webView);
        boolean handleJsApi = false;
        if (sonicSession != null) {
            // A true result means Sonic took the URL, so the WebView is told not to load it.
            handleJsApi = sonicSession.handleJsApi(str);
            DebugLog.logInfoWithStack("KGFelxoWebFragment.sonic", "session.handleJsApi: " + handleJsApi);
        }
        if (handleJsApi) {
            return true;
        } else if (KGFelxoWebFragment.getBwcWebDelegate(this.fragment) != null
                && KGFelxoWebFragment.getBwcWebDelegate(this.fragment).shouldOverrideUrlLoading(webView, str)) {
            return true;
        } else {
            return super.shouldOverrideUrlLoading(webView, str);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        String str;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(webView, webResourceRequest, this, 79650169691144L);
            if (proxyResult.isSupported) {
                return (WebResourceResponse) proxyResult.result;
            }
        }
        // The preloader is asked before the null-request and scheme checks, so its response wins
        // over every later step.
        if (DevOpsEnvironment.isEnabled()) {
            WebResourceResponse handleRequest = WebPreloader.handleRequest(webResourceRequest);
            if (handleRequest != null) {
                return handleRequest;
            }
        }
        if (webResourceRequest == null) {
            // A null request skips Sonic and the delegate and goes straight to the base client.
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
        Uri url = webResourceRequest.getUrl();
        if (url == null) {
            // A missing URL becomes an empty string, so the checks below get a string instead of
            // null.
            str = "";
        } else {
            str = url.toString();
        }
        if (this.fragment.isExtensionCommandScheme(str)) {
            // Returning null lets the WebView load the resource itself rather than serving a Sonic
            // or delegate response.
            return null;
        }
        // A non-null Sonic response, such as a cached page, is returned as is.
        WebResourceResponse callGetSonicWebResourceResponse = KGFelxoWebFragment.accessGetSonicWebResourceResponse(this.fragment, webView, str);
        if (callGetSonicWebResourceResponse != null) {
            return callGetSonicWebResourceResponse;
        }
        if (KGFelxoWebFragment.getBwcWebDelegate(this.fragment) != null) {
            // The delegate's answer is returned even when it is null, so the base client is not
            // asked in that case.
            return KGFelxoWebFragment.getBwcWebDelegate(this.fragment).shouldInterceptRequest(webView, webResourceRequest);
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(webView, str, this, 79645874723343L);
            if (proxyResult.isSupported) {
                return (WebResourceResponse) proxyResult.result;
            }
        }
        // Unlike the request overload, the scheme check here runs before the preloader, and the
        // preloader gets null as its second argument.
        if (this.fragment.isExtensionCommandScheme(str)) {
            return null;
        }
        if (DevOpsEnvironment.isEnabled()) {
            WebResourceResponse handleUrl = WebPreloader.handleUrl(str, null);
            if (handleUrl != null) {
                return handleUrl;
            }
        }
        WebResourceResponse callGetSonicWebResourceResponse = KGFelxoWebFragment.accessGetSonicWebResourceResponse(this.fragment, webView, str);
        if (callGetSonicWebResourceResponse != null) {
            return callGetSonicWebResourceResponse;
        }
        if (KGFelxoWebFragment.getBwcWebDelegate(this.fragment) != null) {
            // As in the request overload, the delegate's result is final once a delegate exists.
            return KGFelxoWebFragment.getBwcWebDelegate(this.fragment).shouldInterceptRequest(webView, str);
        }
        return super.shouldInterceptRequest(webView, str);
    }
}
