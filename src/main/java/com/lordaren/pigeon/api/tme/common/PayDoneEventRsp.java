/*
 * Response holding a code, a message and an untyped data value, moved between a HippyMap and a new
 * object; data goes through get and pushObject, so it keeps whatever type the map held.
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PayDoneEventRsp extends BaseResponse {
    public Long code;
    public String message;
    /**
     * data is a plain Object, so callers must cast or inspect it before use.
     */
    public Object data;

    @Override
    public PayDoneEventRsp fromMap(HippyMap map) {
        PayDoneEventRsp success = new PayDoneEventRsp();
        success.code = map.getLong("code");
        success.message = map.getString("message");
        success.data = map.get("data");
        success.code = map.getLong("code");
        success.message = map.getString("message");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code",code);
        map.pushString("message",message);
        map.pushObject("data",data);
        map.pushLong("code",code);
        map.pushString("message",message);
        return map;
    }
}
