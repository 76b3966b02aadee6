/*
 * Converts a shake sensor response between an object and a HippyMap, carrying a Long subcode plus
 * the inherited code and message.
 */
package com.lordaren.pigeon.api.qmkege.aMSOneshot;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OneShotBannerShakeSensorRsp extends BaseResponse {
    public Long subcode;

    @Override
    public OneShotBannerShakeSensorRsp fromMap(HippyMap map) {
        OneShotBannerShakeSensorRsp rsp = new OneShotBannerShakeSensorRsp();
        // subcode is read with getLong like code, and toMap writes it back with pushLong under the
        // same key.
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
