/*
 * Defines a request that carries nothing. fromMap ignores the incoming HippyMap and returns a new
 * instance, and toMap returns an empty HippyMap, so no keys are read or written.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class NotifyContentOffsetYReq extends BaseRequest {
    @Override
    public NotifyContentOffsetYReq fromMap(HippyMap evvivoMap) {
        NotifyContentOffsetYReq result = new NotifyContentOffsetYReq();
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        return result;
    }

}
