/*
 * Carries no data: fromMap ignores its map and toMap returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnErrorEventReq extends BaseRequest {
    /**
     * Returns a new empty request whatever the map contains.
     */
    @Override
    public OnErrorEventReq fromMap(HippyMap evvivoMap) {
        OnErrorEventReq object = new OnErrorEventReq();
        return object;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }
}
