/*
 * Response converting isOriginal, a Long, together with the inherited code and message between a
 * HippyMap and Java. fromMap reads the same three keys that toMap writes, so a map produced by
 * toMap can be read back by fromMap.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SetOriginalStateRsp extends BaseResponse {
    public Long isOriginal;

    @Override
    public SetOriginalStateRsp fromMap(HippyMap map) {
        SetOriginalStateRsp model = new SetOriginalStateRsp();
        model.isOriginal = map.getLong("isOriginal");
        model.code = map.getLong("code");
        model.message = map.getString("message");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("isOriginal", this.isOriginal);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);
        return map;
    }
}
