/*
 * An empty request: fromMap ignores its input and returns a new instance, and toMap returns an
 * empty HippyMap, so only the call itself carries meaning.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OcrGetRTCTimestampEventReq extends BaseRequest {
    @Override
    public OcrGetRTCTimestampEventReq fromMap(HippyMap data) {
        return new OcrGetRTCTimestampEventReq();
    }

    @Override
    public HippyMap toMap() {
        return new HippyMap();
    }

}
