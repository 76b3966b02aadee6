/*
 * This request has no payload: fromMap returns a new empty instance whatever the map holds, and
 * toMap produces a HippyMap with no entries.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class TownStateEventReq extends BaseRequest {

    @Override
    public TownStateEventReq fromMap(HippyMap from) {
        TownStateEventReq to = new TownStateEventReq();
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        return to;
    }
}
