/*
 * Response with code and message. Declaring code in this class hides the inherited field of the
 * same name, so fromMap and toMap here read and write this class's field.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class LogoutRsp extends BaseResponse {
    /**
     * code
     */
    public Long code;

    @Override
    public LogoutRsp fromMap(HippyMap map) {
        LogoutRsp data = new LogoutRsp();
        data.code = map.getLong("code");
        data.code = map.getLong("code");
        data.message = map.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code", code);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
