/*
 * Carries a single duration value to and from a Hippy map under the key duration; unlike the
 * response classes, it reads and writes no code or message.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AsrNoExiAtInterruptReq extends BaseRequest{
    /**
     * 无交互时长
     */
    public Long duration;
    

    @Override
    public AsrNoExiAtInterruptReq fromMap(HippyMap evvivoMap) {
        AsrNoExiAtInterruptReq data = new AsrNoExiAtInterruptReq();
        data.duration = evvivoMap.getLong("duration");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("duration", duration);
        return map;
    }
}
