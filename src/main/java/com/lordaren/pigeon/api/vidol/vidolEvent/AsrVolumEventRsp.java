/*
 * Converts a response holding a volume number plus the inherited code and message between a
 * HippyMap and a typed object.
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class AsrVolumEventRsp extends BaseResponse {
    /**
     * The volume value is passed through as received; this class applies no scaling or range
     * check.
     */
    public Long volume;

    @Override
    public AsrVolumEventRsp fromMap(HippyMap evvivoMap) {
        AsrVolumEventRsp asrVolumEventRsp = new AsrVolumEventRsp();
        asrVolumEventRsp.volume = evvivoMap.getLong("volume");
        asrVolumEventRsp.code = evvivoMap.getLong("code");
        asrVolumEventRsp.message = evvivoMap.getString("message");
        return asrVolumEventRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("volume", this.volume);
        evvivoMap.pushLong("code", this.code);
        evvivoMap.pushString("message", this.message);
        return evvivoMap;
    }
}
