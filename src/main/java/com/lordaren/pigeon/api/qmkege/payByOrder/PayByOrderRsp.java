/*
 * Carries a pay-by-order result, an orderId and a subcode next to the code and message status
 * pair, and converts it to and from a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.payByOrder;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PayByOrderRsp extends BaseResponse {
    public String orderId;
    public Long subcode;
    public String message;

    /**
     * Returns a new response filled from the map; code is inherited from the base response,
     * because this class does not declare it.
     */
    @Override
    public PayByOrderRsp fromMap(HippyMap evvivoMap) {
        PayByOrderRsp object = new PayByOrderRsp();
        object.orderId = evvivoMap.getString("orderId");
        object.subcode = evvivoMap.getLong("subcode");
        object.message = evvivoMap.getString("message");
        object.code = evvivoMap.getLong("code");
        object.message = evvivoMap.getString("message");
        return object;
    }

    /**
     * Writes each field under the key that fromMap reads it from.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("orderId", orderId);
        map.pushLong("subcode", subcode);
        map.pushString("message", message);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
