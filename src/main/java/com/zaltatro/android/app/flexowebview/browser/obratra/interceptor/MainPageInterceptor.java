/*
 * Copies the bundle name of an HTML page request into the session so that later requests without
 * their own bundle can reuse it, then always passes the request on.
 */
package com.zaltatro.android.app.flexowebview.browser.obratra.interceptor;

import android.text.TextUtils;

import app.obratra.ObraTraRequest;
import com.zaltatro.android.app.flexowebview.browser.obratra.BundleWebSession;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import webresource.WebResourceHttpError;

/**
 * 把主页面的tbundle回写到session
 */
public class MainPageInterceptor implements Interceptor {

    private BundleWebSession session;

    public MainPageInterceptor(BundleWebSession session) {
        this.session = session;
    }

    @Override
    public WebResourceHttpError intercept(Chain chain) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(chain, this, 68612103575566L);
            if (result.isSupported) {
                return (WebResourceHttpError) result.result;
            }
        }
        ObraTraRequest request = chain.request();

        // Non-HTML requests and requests without a bundle leave bundleQuery unchanged;
        // DownloadInterceptor reads it only when the config allows the query bundle.
        if (request.isHtmlPage() && !TextUtils.isEmpty(request.bundleName)) {
             session.bundleQuery = request.bundleName;
        }

        return chain.proceed(request, 0);
    }
}
