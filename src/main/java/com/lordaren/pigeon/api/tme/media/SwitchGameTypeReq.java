/*
 * Maps one gameType value between a HippyMap and a typed request: fromMap builds a new instance
 * rather than filling the one it is called on, and toMap writes the same key back.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SwitchGameTypeReq extends BaseRequest {
    public Long gameType;

    @Override
    public SwitchGameTypeReq fromMap(HippyMap from) {
        SwitchGameTypeReq to = new SwitchGameTypeReq();
        to.gameType = from.getLong("gameType");
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        to.pushLong("gameType", gameType);
        return to;
    }
}
