/*
 * Reports whether preloading is available through the isPreload flag, with a subcode and the
 * inherited code and message. Each value is copied to and from the map key of the same name.
 */
package com.lordaren.pigeon.api.wesing.preload;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PreloadRsp extends BaseResponse {
    /**
     * 是否有预加载能力
     */
    public Boolean isPreload;
    /**
     * 业务错误码
     */
    public Long subcode;

    /**
     * Builds a separate instance from the map, reading isPreload with the boolean getter and the
     * numeric fields with the long getter.
     */
    @Override
    public PreloadRsp fromMap(HippyMap evvivoMap) {
        PreloadRsp obj = new PreloadRsp();
        obj.isPreload = evvivoMap.getBoolean("isPreload");
        obj.subcode = evvivoMap.getLong("subcode");
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushBoolean("isPreload", isPreload);
        evvivoMap.pushLong("subcode", subcode);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }
}
