/*
 * Test event request holding a Long id; toMap reads the field directly and writes it under id, and
 * fromMap reads that key into a new instance.
 */
package com.lordaren.pigeon.api.vidol.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class VidolTestEventReq extends BaseRequest {

    public Long id;

    @Override
    public VidolTestEventReq fromMap(HippyMap map) {
        VidolTestEventReq req = new VidolTestEventReq();
        req.id = map.getLong("id");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("id", id);
        return map;
    }
}
