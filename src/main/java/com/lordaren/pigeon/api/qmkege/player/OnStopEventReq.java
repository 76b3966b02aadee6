/*
 * Empty request payload for the stop event; fromMap ignores its map and returns a new instance,
 * and toMap returns an empty map.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnStopEventReq extends BaseRequest {

    @Override
    public OnStopEventReq fromMap(HippyMap evvivoMap) {
        OnStopEventReq t = new OnStopEventReq();
        return t;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }
}
