/*
 * Response carrying only the inherited code and message. fromMap copies the "code" and "message"
 * entries into a new instance, and toMap writes the same two keys back.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class DefaultResponse extends BaseResponse {
    @Override
    public DefaultResponse fromMap(HippyMap map) {
        DefaultResponse data = new DefaultResponse();
        data.code = map.getLong("code");
        data.message = map.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
