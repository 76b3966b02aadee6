/*
 * Defines a response with a Long iThemeId plus the inherited code and message. fromMap reads the
 * keys iThemeId, code and message from a HippyMap into a new instance, and toMap writes the same
 * three keys back.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SendToGetiThemeIdRsp extends BaseResponse {
    public Long iThemeId;

    @Override
    public SendToGetiThemeIdRsp fromMap(HippyMap evvivoMap) {
        SendToGetiThemeIdRsp result = new SendToGetiThemeIdRsp();
        result.iThemeId = evvivoMap.getLong("iThemeId");
        result.code = evvivoMap.getLong("code");
        result.message = evvivoMap.getString("message");
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        result.pushLong("iThemeId", iThemeId);
        result.pushLong("code", code);
        result.pushString("message", message);
        return result;
    }

}
