/*
 * Base class on RequestBase for short-video requests, where subclasses must supply the URL and get
 * default request type and module name. No body is produced by default, so requests are GET unless
 * a subclass overrides getPostRequestEntity to return an entity, which turns getRequestType to
 * POST.
 */
package com.zaltatro.shortvideo.rxprot;

import com.zaltatro.common.network.protocol.RequestBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.apache.http.HttpEntity;

/**
 * description: 短视频相关
 */
public abstract class SvAbsRequestPackage extends RequestBase {

    /**
     * Left abstract so each subclass has to name its own endpoint.
     */
    @Override
    public abstract String getUrl();

    @Override
    public HttpEntity getPostRequestEntity() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 306926954407965L);
            if (swordProxyResult.isSupported) {
                return (HttpEntity) swordProxyResult.result;
            }
        }

        return null;
    }

    @Override
    public String getRequestType() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 306931249375262L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }

        // Calls getPostRequestEntity, so an override that builds an entity does that work again
        // every time the type is queried.
        if (getPostRequestEntity() == null) {
            return "GET";
        } else {
            return "POST";
        }
    }

    @Override
    public String getRequestModuleName() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 306935544342559L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }

        // One fixed module name for all subclasses unless overridden.
        return "sv_record_plugin";
    }
}
