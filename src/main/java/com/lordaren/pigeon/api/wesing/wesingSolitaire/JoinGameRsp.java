/*
 * Response holding only the inherited code and message, converted between a HippyMap and a new
 * instance with matching keys in fromMap and toMap.
 */
package com.lordaren.pigeon.api.wesing.wesingSolitaire;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class JoinGameRsp extends BaseResponse {

    @Override
    public JoinGameRsp fromMap(HippyMap data) {
        JoinGameRsp rsp_data = new JoinGameRsp();
        rsp_data.code = data.getLong("code");
        rsp_data.message = data.getString("message");
        return rsp_data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("code", code);
        data.pushString("message", message);
        return data;
    }
}
