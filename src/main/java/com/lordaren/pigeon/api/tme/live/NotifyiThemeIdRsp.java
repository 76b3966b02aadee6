/*
 * Defines a response with two Long values, iThemeId and notifyType, plus the inherited code and
 * message. fromMap reads all four keys from a HippyMap into a new instance, and toMap pushes the
 * same four keys back under the same names, so a round trip keeps every field.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class NotifyiThemeIdRsp extends BaseResponse {
    public Long iThemeId;
    /**
     * Stored exactly as received. This class applies no range or meaning to it.
     */
    public Long notifyType;

    @Override
    public NotifyiThemeIdRsp fromMap(HippyMap evvivoMap) {
        NotifyiThemeIdRsp result = new NotifyiThemeIdRsp();
        result.iThemeId = evvivoMap.getLong("iThemeId");
        result.notifyType = evvivoMap.getLong("notifyType");
        result.code = evvivoMap.getLong("code");
        result.message = evvivoMap.getString("message");
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        result.pushLong("iThemeId", iThemeId);
        result.pushLong("notifyType", notifyType);
        result.pushLong("code", code);
        result.pushString("message", message);
        return result;
    }

}
