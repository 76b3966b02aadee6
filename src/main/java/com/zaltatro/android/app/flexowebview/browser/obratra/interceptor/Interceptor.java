/*
 * Chain-of-responsibility contract: an interceptor gets a chain, reads its request, and either
 * returns a response or calls proceed to run the next one.
 */
package com.zaltatro.android.app.flexowebview.browser.obratra.interceptor;

import app.obratra.ObraTraRequest;
import webresource.WebResourceHttpError;

/**
 * <p>责任链拦截器接口</p>
 */
public interface Interceptor {
    interface Chain {
        ObraTraRequest request();

        WebResourceHttpError proceed(ObraTraRequest request, int factor);
    }

    WebResourceHttpError intercept(Chain chain);
}
