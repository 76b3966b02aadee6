/*
 * An empty request: fromMap ignores its map and returns a fresh instance, and toMap yields an
 * empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.info;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class CurrentEnvInfoChangeEventReq extends BaseRequest {
    @Override
    public CurrentEnvInfoChangeEventReq fromMap(HippyMap evvivoMap) {
        // No keys are read, so any input map, empty or not, gives the same result.
        return new CurrentEnvInfoChangeEventReq();
    }

    @Override
    public HippyMap toMap() {
        return new HippyMap();
    }

}
