/*
 * A typed response carrying an event name, an untyped data value and the inherited code and
 * message, copied to and from a HippyMap under four matching keys.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class TownSingStateChangeRsp extends BaseResponse {
    public String event;
    public Object data;

    @Override
    public TownSingStateChangeRsp fromMap(HippyMap from) {
        TownSingStateChangeRsp to = new TownSingStateChangeRsp();
        to.event = from.getString("event");
        to.data = from.get("data");
        // code and message are fields inherited from BaseResponse and are filled here alongside
        // this class's own event and data.
        to.code = from.getLong("code");
        to.message = from.getString("message");
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        to.pushString("event", event);
        // pushObject is used because data has no fixed type, while the other three keys use typed
        // push methods.
        to.pushObject("data", data);
        to.pushLong("code", code);
        to.pushString("message", message);
        return to;
    }
}
