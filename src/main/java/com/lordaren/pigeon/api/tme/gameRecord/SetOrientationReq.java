/*
 * Carries a single orientation number between a HippyMap and a Java object: fromMap reads the
 * "orientation" key into a fresh request, and toMap writes it back under the same key, so the two
 * calls round-trip.
 */
package com.lordaren.pigeon.api.tme.gameRecord;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetOrientationReq extends BaseRequest {
    public Long orientation;

    @Override
    public SetOrientationReq fromMap(HippyMap evvivoMap) {
        // A new instance is built rather than filling this one, so the receiver stays unchanged
        // and only the returned object holds the value.
        SetOrientationReq target = new SetOrientationReq();
        target.orientation = evvivoMap.getLong("orientation");
        return target;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("orientation", orientation);
        return map;
    }

}
