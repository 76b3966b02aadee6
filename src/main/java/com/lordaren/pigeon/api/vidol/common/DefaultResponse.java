/*
 * Pairs a Long id with the code and message inherited from BaseResponse; fromMap and toMap use the
 * same three keys, so a map written by one can be read by the other.
 */
package com.lordaren.pigeon.api.vidol.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class DefaultResponse extends BaseResponse {
    public Long id;

    @Override
    public DefaultResponse fromMap(HippyMap map) {
        DefaultResponse response = new DefaultResponse();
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
