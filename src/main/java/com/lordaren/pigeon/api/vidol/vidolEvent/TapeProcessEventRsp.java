/*
 * Converts a progress response with a process number plus the inherited code and message between a
 * HippyMap and a typed object.
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class TapeProcessEventRsp extends BaseResponse {
    /**
     * process is copied as a Long without any range check, so this class enforces no particular
     * scale for it.
     */
    public Long process;

    @Override
    public TapeProcessEventRsp fromMap(HippyMap evvivoMap) {
        TapeProcessEventRsp tapeProcessEventRsp = new TapeProcessEventRsp();
        tapeProcessEventRsp.process = evvivoMap.getLong("process");
        tapeProcessEventRsp.code = evvivoMap.getLong("code");
        tapeProcessEventRsp.message = evvivoMap.getString("message");
        return tapeProcessEventRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("process", this.process);
        evvivoMap.pushLong("code", this.code);
        evvivoMap.pushString("message", this.message);
        return evvivoMap;
    }
}
