/*
 * Converts a result response made of a text string, a numeric result and the inherited code and
 * message between a HippyMap and a typed object, using the same four keys in each direction.
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class AsrResultEventRsp extends BaseResponse {
    /**
     * result and code are distinct keys: result belongs to this class, while code comes from
     * BaseResponse.
     */
    public Long result;
    public String text;

    /**
     * Builds a new instance from the map, so the receiver keeps its own values.
     */
    @Override
    public AsrResultEventRsp fromMap(HippyMap evvivoMap) {
        AsrResultEventRsp asrResultEventRsp = new AsrResultEventRsp();
        asrResultEventRsp.text = evvivoMap.getString("text");
        asrResultEventRsp.result = evvivoMap.getLong("result");
        asrResultEventRsp.code = evvivoMap.getLong("code");
        asrResultEventRsp.message = evvivoMap.getString("message");
        return asrResultEventRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("text", this.text);
        evvivoMap.pushLong("result", this.result);
        evvivoMap.pushLong("code", this.code);
        evvivoMap.pushString("message", this.message);
        return evvivoMap;
    }
}
