/*
 * Defines a response with a Boolean status plus the inherited code and message. fromMap reads the
 * keys status, code and message from a HippyMap into a new instance, and toMap writes the same
 * keys back.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class NotifyDisappearRsp extends BaseResponse {
    public Boolean status;

    @Override
    public NotifyDisappearRsp fromMap(HippyMap evvivoMap) {
        NotifyDisappearRsp result = new NotifyDisappearRsp();
        result.status = evvivoMap.getBoolean("status");
        result.code = evvivoMap.getLong("code");
        result.message = evvivoMap.getString("message");
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        result.pushBoolean("status", status);
        result.pushLong("code", code);
        result.pushString("message", message);
        return result;
    }

}
