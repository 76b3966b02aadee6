/*
 * Carries one Long timestamp under the key timestamp. OcrGetRTCTimestampEventRsp uses the same
 * key, so the two classes share that field layout apart from code and message.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OcrSetRTCTimestampReq extends BaseRequest {
    public Long timestamp;

    @Override
    public OcrSetRTCTimestampReq fromMap(HippyMap data) {
        OcrSetRTCTimestampReq instance = new OcrSetRTCTimestampReq();
        instance.timestamp = (Long) data.getLong("timestamp");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("timestamp", timestamp);
        return evvivoMap;
    }

}
