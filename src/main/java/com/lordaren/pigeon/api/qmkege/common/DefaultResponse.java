/*
 * Converts only the inherited status fields, code and message, between a HippyMap and an object.
 * fromMap reads those two keys into a new instance, and toMap pushes them back under the same
 * names.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class DefaultResponse extends BaseResponse {
    @Override
    public DefaultResponse fromMap(HippyMap data) {
        DefaultResponse response = new DefaultResponse();
        response.code = data.getLong("code");
        response.message = data.getString("message");
        return response;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("code", code);
        data.pushString("message", message);
        return data;
    }
}
