package com.zaltatro.galnovel.web;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

/**
 * A sonic (offline-bundle) session bound to one WebView page: SSR and CSR wrappers implement it,
 * SonicSessionManager starts one per url, and the web clients ask it for resources and js calls.
 */
public interface IKGXSonicSessionWrapper {

    /**
     * Creates the session for the url; false when it could not be created.
     */
    boolean initSession(String url, Map<String, String> reqHeader, String localBundlePath, WebView webView);

    /**
     * The session's response for a resource request, or null to let the WebView load it.
     */
    WebResourceResponse requestResource(String url);

    /**
     * True when the session handled the js api url.
     */
    boolean handleJsApi(String url);

    void pageFinish(String url);

    void destroy();
}
