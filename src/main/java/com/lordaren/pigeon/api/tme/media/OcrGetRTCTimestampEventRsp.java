/*
 * Carries one timestamp together with the inherited code and message. It converts them to and from
 * a HippyMap under the keys timestamp, code and message.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OcrGetRTCTimestampEventRsp extends BaseResponse {
    public Long timestamp;

    @Override
    public OcrGetRTCTimestampEventRsp fromMap(HippyMap data) {
        OcrGetRTCTimestampEventRsp instance = new OcrGetRTCTimestampEventRsp();
        // The timestamp is read as a Long. OcrSetRTCTimestampReq sends a value under the same key
        // name, timestamp.
        instance.timestamp = (Long) data.getLong("timestamp");
        instance.code = (Long) data.getLong("code");
        instance.message = (String) data.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("timestamp", timestamp);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }

}
