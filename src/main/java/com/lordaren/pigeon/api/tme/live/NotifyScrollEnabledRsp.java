/*
 * Defines a response with a Boolean status plus the inherited code and message. fromMap copies the
 * three keys status, code and message from a HippyMap into a new instance, and toMap writes them
 * back under identical names.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class NotifyScrollEnabledRsp extends BaseResponse {
    /**
     * This is a boxed Boolean, so it stays null on an object made with the constructor until it is
     * assigned.
     */
    public Boolean status;

    @Override
    public NotifyScrollEnabledRsp fromMap(HippyMap evvivoMap) {
        NotifyScrollEnabledRsp result = new NotifyScrollEnabledRsp();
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
