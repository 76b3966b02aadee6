/*
 * Response carrying only the inherited code and message, read into a new instance by fromMap and
 * written to a new HippyMap by toMap.
 */
package com.lordaren.pigeon.api.wesing.wesingSolitaire;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class StartGameRsp extends BaseResponse {

    @Override
    public StartGameRsp fromMap(HippyMap data) {
        StartGameRsp rsp_data = new StartGameRsp();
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
