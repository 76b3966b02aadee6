/*
 * An empty request for querying calendar authorization: fromMap ignores the map and returns a new
 * instance, and toMap always produces an empty map.
 */
package com.lordaren.pigeon.api.wesing.system;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetCalendarAuthorizationReq extends BaseRequest {
    public GetCalendarAuthorizationReq() {
    }

    @Override
    public GetCalendarAuthorizationReq fromMap(HippyMap evvivoMap) {
        GetCalendarAuthorizationReq obj = new GetCalendarAuthorizationReq();

        return obj;
    }

    @Override
    public HippyMap toMap() {
        return new HippyMap();
    }
}
