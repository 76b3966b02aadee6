/*
 * Carries the business url whose resources should be preloaded; fromMap and toMap move that single
 * string to and from the url key.
 */
package com.lordaren.pigeon.api.wesing.preload;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class PreloadReq extends BaseRequest {
    /**
     * 预加载资源的业务url
     */
    public String url;

    @Override
    public PreloadReq fromMap(HippyMap evvivoMap) {
        PreloadReq obj = new PreloadReq();
        obj.url = evvivoMap.getString("url");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("url", url);
        return evvivoMap;
    }
}
