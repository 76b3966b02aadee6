/*
 * Converts the VIP panel's numeric result, together with the inherited code and message, between a
 * HippyMap and a response object.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenVipPanelRsp extends BaseResponse {
    /**
     * 结果
     * number类型
     */
    public Long result;

    @Override
    public OpenVipPanelRsp fromMap(HippyMap map) {
        OpenVipPanelRsp obj = new OpenVipPanelRsp();
        obj.result = map.getLong("result");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    /**
     * Emits result, code and message under the same keys that fromMap reads, in a map created for
     * this call.
     */
    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("result", result);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
         return evvivoMap;
    }
}
