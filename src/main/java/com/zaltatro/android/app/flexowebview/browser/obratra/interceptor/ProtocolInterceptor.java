/*
 * Lets only requests whose URL passes isHttpUrl continue down the chain. Empty URLs and other
 * schemes get null, which ends interception and leaves the load to the WebView.
 */
package com.zaltatro.android.app.flexowebview.browser.obratra.interceptor;

import android.text.TextUtils;

import app.obratra.ObraTraRequest;
import com.zaltatro.android.app.flexowebview.browser.obratra.utils.LogUtil;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import webresource.WebResourceHttpError;

/**
 * 仅处理http和https
 */
public class ProtocolInterceptor implements Interceptor {

    @Override
    public WebResourceHttpError intercept(Chain chain) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(chain, this, 68616398542863L);
            if (result.isSupported) {
                return (WebResourceHttpError) result.result;
            }
        }

        ObraTraRequest request = chain.request();

        // An empty URL stops the chain before isHttpUrl is consulted.
        if (TextUtils.isEmpty(request.url)) {
            if (DebugLog.getReportLogEnabled()) {
                LogUtil.info("ObraTraManager_ProtocolInterceptor", "request.url is empty");
            }
            return null;
        }

        if (request.isHttpUrl()) {
            // Factor 0 hands the request to the next built-in step, MainPageInterceptor.
            return chain.proceed(request, 0);
        }

        if (DebugLog.getReportLogEnabled()) {
            LogUtil.info("ObraTraManager_ProtocolInterceptor", "request.url not WebProtocol");
        }
        return null;
    }
}
