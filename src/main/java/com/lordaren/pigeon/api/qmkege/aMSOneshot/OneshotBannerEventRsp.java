/*
 * Converts a banner event response, with a Long subcode plus the inherited code and message,
 * between an object and a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.aMSOneshot;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OneshotBannerEventRsp extends BaseResponse {
    public Long subcode;

    @Override
    public OneshotBannerEventRsp fromMap(HippyMap map) {
        OneshotBannerEventRsp rsp = new OneshotBannerEventRsp();
        // Keys and types here mirror the pushLong and pushString calls in toMap.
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
