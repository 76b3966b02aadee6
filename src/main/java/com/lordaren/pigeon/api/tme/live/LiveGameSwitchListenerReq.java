/*
 * Defines a request that carries no payload. fromMap ignores the map it is given and returns a new
 * blank instance, and toMap always produces an empty HippyMap, so a round trip holds nothing.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class LiveGameSwitchListenerReq extends BaseRequest {
    @Override
    public LiveGameSwitchListenerReq fromMap(HippyMap evvivoMap) {
        LiveGameSwitchListenerReq result = new LiveGameSwitchListenerReq();
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        return result;
    }

}
