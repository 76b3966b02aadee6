/*
 * Carries only the inherited code and message, so the whole outcome of the call lies in those two
 * values. fromMap reads both keys into a new instance, and toMap writes them back.
 */
package com.lordaren.pigeon.api.wesing.system;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GotoCalendarAuthorizationRsp extends BaseResponse {
    @Override
    public GotoCalendarAuthorizationRsp fromMap(HippyMap evvivoMap) {
        GotoCalendarAuthorizationRsp obj = new GotoCalendarAuthorizationRsp();
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }
}
