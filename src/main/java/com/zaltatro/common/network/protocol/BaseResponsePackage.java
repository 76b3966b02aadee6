/*
 * Response package base whose three accept checks (headers, a value and a status code) pass
 * everything by default. Each check first offers its argument to SwordProxy while
 * SwordSwitches.switches6 is set, and a supported proxy result replaces the default answer.
 * Subclasses supply the ResponsePackage members.
 */
package com.zaltatro.common.network.protocol;

import com.zaltatro.common.network.AbsHttpClient;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.apache.http.Header;

public abstract class BaseResponsePackage<T> implements ResponsePackage<T>, AbsHttpClient.IHttpProperty {
    @Override
    public boolean acceptsHeaders(Header[] arrayOfHeader) {
        // The proxy path runs only while switches6 is non-null; an unsupported result falls
        // through to the default below.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult2 = SwordProxy.proxy1Arg(arrayOfHeader, this, 567030173121589L);
            if (proxyResult2.isSupported) {
                return ((Boolean) proxyResult2.result).booleanValue();
            }
        }
        // No header filtering happens here: any header array is accepted.
        return true;
    }

    @Override
    public boolean acceptsValue(String paramString) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult3 = SwordProxy.proxy1Arg(paramString, this, 567021583186995L);
            if (proxyResult3.isSupported) {
                return ((Boolean) proxyResult3.result).booleanValue();
            }
        }
        return true;
    }

    @Override
    public boolean acceptsStatusCode(int paramInt) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult4 = SwordProxy.proxy1Arg(paramInt, this, 567025878154292L);
            if (proxyResult4.isSupported) {
                return ((Boolean) proxyResult4.result).booleanValue();
            }
        }
        // Every status code is accepted by default, error codes included.
        return true;
    }
}
