/*
 * Holds the state of bundle interception for one WebView and runs each resource request through an
 * interceptor chain. shouldInterceptRequest wraps the URL in an ObraTraRequest that carries this
 * session's download listener, and runChain places custom interceptors before the built-in ones.
 * Interceptors write back here: bundleQuery supplies a bundle to requests that name none, and
 * loadingShown with pendingUrl mark that a loading page was served, so a 200 download result
 * reloads the page once.
 */
package com.zaltatro.android.app.flexowebview.browser.obratra;

import android.net.Uri;
import android.text.TextUtils;

import app.obratra.ObraTraRequest;
import com.zaltatro.android.app.flexowebview.browser.obratra.interceptor.DownloadInterceptor;
import com.zaltatro.android.app.flexowebview.browser.obratra.interceptor.Interceptor;
import com.zaltatro.android.app.flexowebview.browser.obratra.interceptor.LoadingPageInterceptor;
import com.zaltatro.android.app.flexowebview.browser.obratra.interceptor.MainPageInterceptor;
import com.zaltatro.android.app.flexowebview.browser.obratra.interceptor.OfflineFileInterceptor;
import com.zaltatro.android.app.flexowebview.browser.obratra.interceptor.ProtocolInterceptor;
import com.zaltatro.android.app.flexowebview.browser.obratra.interceptor.RealInterceptorChain;
import com.zaltatro.android.app.flexowebview.browser.obratra.utils.LogUtil;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import webresource.WebResourceHttpError;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个webView的一次会话
 */
public class BundleWebSession {

    /**
     * Set when a loading page replaced an HTML page; the listener reloads only while it is true,
     * then clears it.
     */
    public boolean loadingShown = false;

    public String pendingUrl = "";

    /**
     * url 里 tbundle 参数
     */
    public String bundleQuery = "";

    public IH5BundleWebView webView;

    public BundleWebSession(IH5BundleWebView webView) {
        this.webView = webView;
    }

    /**
     * 先执行自定义拦截器，再执行内置拦截器
     */
    private WebResourceHttpError runChain(IBundleConfig config, ObraTraRequest request) {
        // A supported proxy result replaces the whole method body; the other guards of this form
        // work the same way.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(config, request, this, 68715182792206L);
            if (result.isSupported) {
                return (WebResourceHttpError) result.result;
            }
        }
        // Built-in interceptors are created anew for each request and hold this session and
        // config.
        List<Interceptor> interceptorList = new ArrayList<>();

        // Custom interceptors run first, so they can answer or stop a request before the built-in
        // ones; a null list is skipped.
        if (config != null && config.getInterceptors() != null) {
            interceptorList.addAll(config.getInterceptors());
        }

        interceptorList.add(new ProtocolInterceptor());
        interceptorList.add(new MainPageInterceptor(this));
        interceptorList.add(new DownloadInterceptor(config, this));
        interceptorList.add(new OfflineFileInterceptor(config, this));
        interceptorList.add(new LoadingPageInterceptor(config, this));

        // Starting at index 0 runs the first interceptor, and each one decides whether to call
        // proceed for the next.
        Interceptor.Chain chain = new RealInterceptorChain(interceptorList, 0, request);
        return chain.proceed(request, 0);
    }

    public WebResourceHttpError shouldInterceptRequest(IBundleConfig config, IH5BundleWebView webView, String strUrl) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(config, webView, strUrl, this, 68710887824909L);
            if (result.isSupported) {
                return (WebResourceHttpError) result.result;
            }
        }
        if (TextUtils.isEmpty(strUrl)) {
            return null;
        }
        Uri url = Uri.parse(strUrl);
        if (url == null) {
            return null;
        }

        if (DebugLog.getReportLogEnabled()) {
            LogUtil.info("ObraTraManager_WebInterceptRequest", "shouldInterceptRequest url=" + url.toString());
        }
        // Because the request carries this session's listener, a download started for it reports
        // back here.
        ObraTraRequest request = new ObraTraRequest(webView, url, downloadListener);

        WebResourceHttpError interceptedResponse = runChain(config, request);

        return interceptedResponse;
    }

    private IBundleConfig.IBundleDownloadListener downloadListener = new IBundleConfig.IBundleDownloadListener() {
        @Override
        public void onDownloaded(int error, String msg) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(error, msg, this, 68702297890315L).isSupported) {
                return;
            }
            if (error == 200) {
                // The WebView's current URL overwrites the value DownloadInterceptor stored.
                pendingUrl = webView.getUrl();
                if (DebugLog.getReportLogEnabled()) {
                    LogUtil.info("ObraTraManager_WebInterceptRequest", "download success!, url = " + pendingUrl);
                }
                if (loadingShown && !TextUtils.isEmpty(pendingUrl)) {
                    // location.replace reloads in place without adding a history entry, so the
                    // page is requested again and can be served from the downloaded bundle.
                    webView.loadUrl("javascript:window.location.replace(" + "\"" + pendingUrl + "\"" + ")");
                    // reset
                    loadingShown = false;
                    pendingUrl = "";
                }
            }
        }
    };
}
