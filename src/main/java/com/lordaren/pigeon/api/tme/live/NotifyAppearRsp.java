/*
 * Defines a response with a Boolean status plus the inherited code and message. These three travel
 * through a HippyMap under the keys status, code and message, read by fromMap and written by
 * toMap.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class NotifyAppearRsp extends BaseResponse {
    /**
     * This is a boxed Boolean, so it stays null on an object made with the constructor until
     * fromMap or a caller sets it.
     */
    public Boolean status;

    @Override
    public NotifyAppearRsp fromMap(HippyMap evvivoMap) {
        NotifyAppearRsp result = new NotifyAppearRsp();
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
