/*
 * Converts an error response with its own returnCode plus the inherited code and message between a
 * HippyMap and a typed object.
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class TapeErrorEventRsp extends BaseResponse {
    /**
     * returnCode is a separate key from code; both are copied, and neither is interpreted here.
     */
    public Long returnCode;

    @Override
    public TapeErrorEventRsp fromMap(HippyMap evvivoMap) {
        TapeErrorEventRsp tapeErrorEventRsp = new TapeErrorEventRsp();
        tapeErrorEventRsp.returnCode = evvivoMap.getLong("returnCode");
        tapeErrorEventRsp.code = evvivoMap.getLong("code");
        tapeErrorEventRsp.message = evvivoMap.getString("message");
        return tapeErrorEventRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("returnCode", this.returnCode);
        evvivoMap.pushLong("code", this.code);
        evvivoMap.pushString("message", this.message);
        return evvivoMap;
    }
}
