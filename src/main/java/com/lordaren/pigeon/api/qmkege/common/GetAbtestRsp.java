/*
 * Converts a response whose result is a nested HippyMap, along with the inherited code and
 * message.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetAbtestRsp extends BaseResponse {

    public HippyMap result;


    @Override
    public GetAbtestRsp fromMap(HippyMap data) {
        GetAbtestRsp rsp = new GetAbtestRsp();
        HippyMap external = data.getMap("result");
        if(external != null) {
            rsp.result = new HippyMap();
        }
        rsp.code = data.getLong("code");
        rsp.message = data.getString("message");

        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushMap("result", result);

        map.pushLong("code", code);
        map.pushString("message", message);

        return map;
    }
}
