/*
 * Converts a go-target-page response, with a Long subcode and the inherited code and message,
 * between an object and a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.aMSOneshot;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OneShotGoTargetPageRsp extends BaseResponse {
    public Long subcode;

    @Override
    public OneShotGoTargetPageRsp fromMap(HippyMap map) {
        OneShotGoTargetPageRsp rsp = new OneShotGoTargetPageRsp();
        // subcode and code are both read as longs and message as a string, matching the push calls
        // in toMap.
        rsp.subcode = map.getLong("subcode");
        rsp.code = map.getLong("code");
        rsp.message = map.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("subcode", subcode);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
