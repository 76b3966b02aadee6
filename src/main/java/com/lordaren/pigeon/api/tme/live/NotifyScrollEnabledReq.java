/*
 * Defines a request that carries no data. fromMap ignores the HippyMap it receives and returns a
 * new instance, and toMap produces an empty HippyMap, so neither direction moves any key.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class NotifyScrollEnabledReq extends BaseRequest {
    @Override
    public NotifyScrollEnabledReq fromMap(HippyMap evvivoMap) {
        NotifyScrollEnabledReq result = new NotifyScrollEnabledReq();
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        return result;
    }

}
