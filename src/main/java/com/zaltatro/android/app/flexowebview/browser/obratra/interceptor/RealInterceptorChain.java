/*
 * Chain position over a shared interceptor list, with final fields. proceed runs the interceptor
 * at this index and gives it a new chain that points past it, so each call to proceed moves one
 * step on. Running off the end returns null, which callers treat as no interception.
 */
package com.zaltatro.android.app.flexowebview.browser.obratra.interceptor;

import androidx.annotation.IntRange;

import app.obratra.ObraTraRequest;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import webresource.WebResourceHttpError;

import java.util.List;

public class RealInterceptorChain implements Interceptor.Chain {

    private final List<Interceptor> interceptors;

    private final ObraTraRequest request;

    /**
     * Index of the interceptor that the next proceed call runs; the first chain uses 0.
     */
    private final int index;

    public RealInterceptorChain(List<Interceptor> interceptors, int index, ObraTraRequest request) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
    }

    @Override
    public WebResourceHttpError proceed(ObraTraRequest request, @IntRange(from = Integer.MIN_VALUE) int factor) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(request, factor, this, 68629283445258L);
            if (result.isSupported) {
                return (WebResourceHttpError) result.result;
            }
        }
        // The check uses index + factor while the interceptor taken is still the one at index;
        // with factor 0, size 5 and index 5 the chain ends with null.
        if (index + factor >= interceptors.size()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logError("RealInterceptorChain index = "+index + "" +
                        "interceptors size = "+interceptors.size());
            }
            return null;
        }

        // The new chain carries the request passed in, not this chain's field, so an interceptor
        // may pass a changed request on; factor 1 at index 2 gives a next index of 4, which skips
        // interceptor 3.
        Interceptor.Chain next = new RealInterceptorChain(interceptors, index + 1 + factor, request);
        Interceptor interceptor = interceptors.get(index);
        WebResourceHttpError response = interceptor.intercept(next);
        return response;
    }

    @Override
    public ObraTraRequest request() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 68624988477961L);
            if (result.isSupported) {
                return (ObraTraRequest) result.result;
            }
        }
        return request;
    }
}
