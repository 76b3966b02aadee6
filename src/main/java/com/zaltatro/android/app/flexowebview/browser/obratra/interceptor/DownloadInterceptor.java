/*
 * Resolves which bundle a request belongs to and serves it from the offline files further down the
 * chain when they are present. Otherwise it starts a bundle download and chooses among a network
 * load, an empty response or a loading page. It reads session.bundleQuery and writes loadingShown
 * and pendingUrl, which the session's listener uses once the download finishes.
 */
package com.zaltatro.android.app.flexowebview.browser.obratra.interceptor;

import android.text.TextUtils;

import app.obratra.ObraTraRequest;
import com.zaltatro.android.app.flexowebview.browser.obratra.BundleWebSession;
import com.zaltatro.android.app.flexowebview.browser.obratra.IBundleConfig;
import com.zaltatro.android.app.flexowebview.browser.obratra.utils.LogUtil;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import webresource.WebResourceHttpError;
import bundleevent.BundleLoadEvent;

public class DownloadInterceptor implements Interceptor {

    private IBundleConfig config;

    private BundleWebSession session;

    public DownloadInterceptor(IBundleConfig config, BundleWebSession session) {
        this.config = config;
        this.session = session;
    }

    @Override
    public WebResourceHttpError intercept(Chain chain) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(chain, this, 68607808608269L);
            if (result.isSupported) {
                return (WebResourceHttpError) result.result;
            }
        }

        ObraTraRequest request = chain.request();

        // A bundle taken from the session is marked as download-started, so this request neither
        // reports 404 nor triggers another download.
        if (config != null && config.shouldUseQueryBundle() && TextUtils.isEmpty(request.bundleName)) {
            request.bundleName = session.bundleQuery;
            request.downloadStarted = true;
        }

        // Without a bundle the chain stops and the WebView loads from the network.
        if (TextUtils.isEmpty(request.bundleName)) {
            return null;
        }

        // Runs the next interceptor, which in the built-in order is the offline file lookup.
        WebResourceHttpError response = chain.proceed(request, 0);

        if (response != null) {
            if (DebugLog.getReportLogEnabled()) {
                LogUtil.info("ObraTraManager_HTMLInterceptor", "resource exists, return offline");
            }
            return response;
        } else {
            // The 404 event reports a named bundle that has no local file.
            if (!TextUtils.isEmpty(request.bundleName) && !request.downloadStarted) {
                if (config != null) {
                    BundleLoadEvent event = new BundleLoadEvent(404, request.url);
                    config.reportLoadStatus(event);
                }
            }
        }

        // An empty disableDownload string allows the download; getLocalOnlyFlag is passed as the
        // flags argument.
        if (TextUtils.isEmpty(request.disableDownload) && !request.downloadStarted && config != null) {
            if (DebugLog.getReportLogEnabled()) {
                LogUtil.info("ObraTraManager_HTMLInterceptor", "begin to downloading...");
            }
            config.downloadBundle(request.bundleName, request.getLocalOnlyFlag(), request.downloadListener);
        }

        // With localOnly set, a non-HTML resource gets a response with a null stream instead of a
        // network load.
        if (!TextUtils.isEmpty(request.localOnly) && !request.isHtmlPage()) {
            if (DebugLog.getReportLogEnabled()) {
                LogUtil.info("ObraTraManager_HTMLInterceptor", "not web page, return 404 not Found");
            }
            response = new WebResourceHttpError("text/plain", "UTF-8", null);
            return response;
        }

        if (!TextUtils.isEmpty(request.localOnly) && request.isHtmlPage()) {
            if (DebugLog.getReportLogEnabled()) {
                LogUtil.info("ObraTraManager_HTMLInterceptor", "try show loading page");
            }
            // These two fields let the download listener reload this page once the bundle arrives.
            session.loadingShown = true;
            session.pendingUrl = request.url;
            // Runs the loading-page step directly with the current chain; that step reads only
            // chain.request().
            return new LoadingPageInterceptor(config, session).intercept(chain);
        }

        return null;
    }
}
