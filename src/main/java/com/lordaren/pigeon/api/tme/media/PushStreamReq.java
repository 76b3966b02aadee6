/*
 * Carries a single bpsLevel value between a HippyMap and a Java request object. fromMap builds a
 * new instance from the map, and toMap writes the value back under the same key.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class PushStreamReq extends BaseRequest {
    public Long bpsLevel;

    @Override
    public PushStreamReq fromMap(HippyMap map) {
        PushStreamReq model = new PushStreamReq();
        model.bpsLevel = map.getLong("bpsLevel");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("bpsLevel", this.bpsLevel);
        return map;
    }
}
