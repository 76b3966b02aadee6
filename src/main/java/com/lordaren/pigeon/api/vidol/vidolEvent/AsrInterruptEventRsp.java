/*
 * Converts a response with no fields of its own, only the code and message inherited from
 * BaseResponse, to and from a HippyMap. Both methods use the same two keys.
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class AsrInterruptEventRsp extends BaseResponse {
    @Override
    public AsrInterruptEventRsp fromMap(HippyMap evvivoMap) {
        AsrInterruptEventRsp asrInterruptEventRsp = new AsrInterruptEventRsp();
        asrInterruptEventRsp.code = evvivoMap.getLong("code");
        asrInterruptEventRsp.message = evvivoMap.getString("message");
        return asrInterruptEventRsp;
    }

    /**
     * For code 0 and message "ok" the returned map holds "code" = 0 and "message" = "ok".
     */
    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("code", this.code);
        evvivoMap.pushString("message", this.message);
        return evvivoMap;
    }
}
