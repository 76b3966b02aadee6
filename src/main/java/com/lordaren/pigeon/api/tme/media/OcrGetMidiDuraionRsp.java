/*
 * Carries a duration Long together with the inherited code and message status fields. All three
 * are converted to and from a HippyMap under same-named keys.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OcrGetMidiDuraionRsp extends BaseResponse {
    public Long duration;

    @Override
    public OcrGetMidiDuraionRsp fromMap(HippyMap data) {
        // code and message come from the same map as duration, so one map holds both the payload
        // and the result status.
        OcrGetMidiDuraionRsp instance = new OcrGetMidiDuraionRsp();
        instance.duration = (Long) data.getLong("duration");
        instance.code = (Long) data.getLong("code");
        instance.message = (String) data.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("duration", duration);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }

}
