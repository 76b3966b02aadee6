/*
 * Maps a pay-order result code and message to and from a Hippy map.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PayOrderRsp extends BaseResponse{
    /**
     * 状态码
     */
    public Long code;

    @Override
    public PayOrderRsp fromMap(HippyMap evvivoMap) {
        PayOrderRsp data = new PayOrderRsp();
        // The code field declared in this class hides the inherited one of the same name, so
        // fromMap and toMap read and write this class's Long, while message is the inherited
        // field.
        data.code = evvivoMap.getLong("code");
        data.code = evvivoMap.getLong("code");
        data.message = evvivoMap.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code", code);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
