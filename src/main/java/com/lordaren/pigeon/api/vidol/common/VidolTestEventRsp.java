/*
 * Test event response that pairs a Long id with the inherited code and message; fromMap fills a
 * new instance from the three keys, and toMap writes them back, so the two methods stay symmetric.
 */
package com.lordaren.pigeon.api.vidol.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class VidolTestEventRsp extends BaseResponse {
    public Long id;

    @Override
    public VidolTestEventRsp fromMap(HippyMap map) {
        VidolTestEventRsp response = new VidolTestEventRsp();
        response.id = map.getLong("id");
        response.code = map.getLong("code");
        response.message = map.getString("message");
        return response;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("id", this.id);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);
        return map;
    }
}
