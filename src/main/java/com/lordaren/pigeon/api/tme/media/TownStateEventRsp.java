/*
 * Converts between a HippyMap and a response with event, data, code and message, reading and
 * writing each under the key of the same name.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class TownStateEventRsp extends BaseResponse {
    public String event;
    public Object data;

    @Override
    public TownStateEventRsp fromMap(HippyMap from) {
        TownStateEventRsp to = new TownStateEventRsp();
        to.event = from.getString("event");
        to.data = from.get("data");
        to.code = from.getLong("code");
        to.message = from.getString("message");
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        to.pushString("event", event);
        to.pushObject("data", data);
        to.pushLong("code", code);
        to.pushString("message", message);
        return to;
    }
}
