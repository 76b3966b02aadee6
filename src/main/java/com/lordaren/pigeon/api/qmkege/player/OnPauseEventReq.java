/*
 * Carries no data: fromMap ignores its map and toMap returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnPauseEventReq extends BaseRequest{
    /**
     * Returns a new empty request whatever the map contains.
     */
    @Override
    public OnPauseEventReq fromMap(HippyMap evvivoMap) {
        OnPauseEventReq object = new OnPauseEventReq();
        return object;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }
}
