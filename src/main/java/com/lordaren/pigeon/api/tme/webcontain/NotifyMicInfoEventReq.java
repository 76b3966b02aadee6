/*
 * Request with no payload: fromMap gives a fresh instance regardless of its input, and toMap gives
 * an empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class NotifyMicInfoEventReq extends BaseRequest {
    @Override
    public NotifyMicInfoEventReq fromMap(HippyMap dataObject) {
        NotifyMicInfoEventReq realObject = new NotifyMicInfoEventReq();
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        return dataObject;
    }
}
