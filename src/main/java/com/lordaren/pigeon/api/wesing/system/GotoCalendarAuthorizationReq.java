/*
 * An empty request with no fields: fromMap returns a new instance without reading the map, and
 * toMap returns an empty map, so only the type itself sets it apart.
 */
package com.lordaren.pigeon.api.wesing.system;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GotoCalendarAuthorizationReq extends BaseRequest {
    public GotoCalendarAuthorizationReq() {
    }

    @Override
    public GotoCalendarAuthorizationReq fromMap(HippyMap evvivoMap) {
        GotoCalendarAuthorizationReq obj = new GotoCalendarAuthorizationReq();

        return obj;
    }

    @Override
    public HippyMap toMap() {
        return new HippyMap();
    }
}
