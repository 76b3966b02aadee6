/*
 * Wraps the business entries to preload as a HippyArray, together with a subcode and the inherited
 * code and message. fromMap and toMap copy each of these under the key of the same name.
 */
package com.lordaren.pigeon.api.wesing.preload;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PreloadListRsp extends BaseResponse {
    /**
     * 需要预加载的列表
     */
    public HippyArray preloadBusiness = new HippyArray();
    /**
     * 业务错误码
     */
    public Long subcode;

    @Override
    public PreloadListRsp fromMap(HippyMap evvivoMap) {
        PreloadListRsp obj = new PreloadListRsp();
        // Replaces the empty default array with the map's entry, so that default only applies to
        // instances created with new.
        obj.preloadBusiness = evvivoMap.getArray("preloadBusiness");
        obj.subcode = evvivoMap.getLong("subcode");
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushArray("preloadBusiness", preloadBusiness);
        evvivoMap.pushLong("subcode", subcode);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }
}
