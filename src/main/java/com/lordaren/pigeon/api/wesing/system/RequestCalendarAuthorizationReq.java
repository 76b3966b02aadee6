/*
 * An empty request with no fields: fromMap discards the map and returns a new instance, and toMap
 * always returns a new empty map.
 */
package com.lordaren.pigeon.api.wesing.system;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class RequestCalendarAuthorizationReq extends BaseRequest {
    public RequestCalendarAuthorizationReq() {
    }

    @Override
    public RequestCalendarAuthorizationReq fromMap(HippyMap evvivoMap) {
        RequestCalendarAuthorizationReq obj = new RequestCalendarAuthorizationReq();

        return obj;
    }

    @Override
    public HippyMap toMap() {
        return new HippyMap();
    }
}
