/*
 * Turns a HippyMap event payload into a typed response that holds an event name, untyped data, and
 * the code and message fields inherited from BaseResponse; toMap writes the same four keys.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class TRTCStateEventRsp extends BaseResponse {
    public String event;
    public Object data;

    @Override
    public TRTCStateEventRsp fromMap(HippyMap from) {
        TRTCStateEventRsp to = new TRTCStateEventRsp();
        to.event = from.getString("event");
        // data is stored as a plain Object, with no type check here, so any value under "data"
        // fits.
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
