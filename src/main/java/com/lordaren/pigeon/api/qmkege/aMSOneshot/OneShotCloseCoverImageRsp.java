/*
 * Maps a close cover image response, holding a Long subcode and the inherited code and message, to
 * and from a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.aMSOneshot;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OneShotCloseCoverImageRsp extends BaseResponse {
    public Long subcode;

    @Override
    public OneShotCloseCoverImageRsp fromMap(HippyMap map) {
        OneShotCloseCoverImageRsp rsp = new OneShotCloseCoverImageRsp();
        // Each field is read under the key toMap writes it with, so the two methods stay in step.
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
