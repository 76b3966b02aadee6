/*
 * Maps a response to and from a HippyMap. The response has only the code and message fields
 * inherited from BaseResponse. fromMap returns a new instance.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class KtvInfoChangeRsp extends BaseResponse {

    @Override
    public KtvInfoChangeRsp fromMap(HippyMap evvivoMap) {
        KtvInfoChangeRsp rsp = new KtvInfoChangeRsp();
        rsp.code = evvivoMap.getLong("code");
        rsp.message = evvivoMap.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        // Pushes code and then message, the same keys fromMap reads, so both fields survive a
        // round trip.
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("code", this.code);
        evvivoMap.pushString("message", this.message);
        return evvivoMap;
    }
}
