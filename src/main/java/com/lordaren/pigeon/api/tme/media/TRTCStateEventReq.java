/*
 * A request with no fields: fromMap ignores its input and returns a new empty instance, and toMap
 * always yields an empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class TRTCStateEventReq extends BaseRequest {

    @Override
    public TRTCStateEventReq fromMap(HippyMap from) {
        TRTCStateEventReq to = new TRTCStateEventReq();
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        return to;
    }
}
