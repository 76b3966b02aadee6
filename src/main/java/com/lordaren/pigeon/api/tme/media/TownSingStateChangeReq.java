/*
 * A request with no fields: fromMap disregards the map it is given and returns a new instance,
 * while toMap returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class TownSingStateChangeReq extends BaseRequest {

    @Override
    public TownSingStateChangeReq fromMap(HippyMap from) {
        TownSingStateChangeReq to = new TownSingStateChangeReq();
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        return to;
    }
}
