/*
 * Carries no data: fromMap ignores its map and toMap returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnCompleteEventReq extends BaseRequest {
    /**
     * Returns a new empty request whatever the map contains.
     */
    @Override
    public OnCompleteEventReq fromMap(HippyMap evvivoMap) {
        OnCompleteEventReq object = new OnCompleteEventReq();
        return object;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }
}
