/*
 * Converts a response that holds canBuy along with the inherited code and message.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetIosProductGroupBuyStatusRsp extends BaseResponse {
    public Long canBuy;


    @Override
    public GetIosProductGroupBuyStatusRsp fromMap(HippyMap data) {
        GetIosProductGroupBuyStatusRsp rsp = new GetIosProductGroupBuyStatusRsp();
        // canBuy is carried as a Long rather than a Boolean, so its meaning rests on the numeric
        // value sent by the other side of the bridge.
        rsp.canBuy = data.getLong("canBuy");
        rsp.code = data.getLong("code");
        rsp.message = data.getString("message");

        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("canBuy", canBuy);
        map.pushLong("code", code);
        map.pushString("message", message);

        return map;
    }
}
