/*
 * Converts a response with a text string plus the inherited code and message between a HippyMap
 * and a typed object. Both directions use the keys "text", "code" and "message".
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class AsrChangeEventRsp extends BaseResponse {
    public String text;

    /**
     * Reads into a new instance; the instance it is called on is not changed.
     */
    @Override
    public AsrChangeEventRsp fromMap(HippyMap evvivoMap) {
        AsrChangeEventRsp asrChangeEventRsp = new AsrChangeEventRsp();
        asrChangeEventRsp.text = evvivoMap.getString("text");
        asrChangeEventRsp.code = evvivoMap.getLong("code");
        asrChangeEventRsp.message = evvivoMap.getString("message");
        return asrChangeEventRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("text", this.text);
        evvivoMap.pushLong("code", this.code);
        evvivoMap.pushString("message", this.message);
        return evvivoMap;
    }
}
