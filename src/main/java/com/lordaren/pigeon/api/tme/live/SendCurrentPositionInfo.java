/*
 * Defines a request with a Long offsetY and a Boolean isTop. fromMap copies both keys from a
 * HippyMap into a new instance, and toMap writes them back under the same names. Being a request,
 * it carries no code or message fields.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SendCurrentPositionInfo extends BaseRequest {
    public Long offsetY;
    public Boolean isTop;

    @Override
    public SendCurrentPositionInfo fromMap(HippyMap evvivoMap) {
        SendCurrentPositionInfo result = new SendCurrentPositionInfo();
        result.offsetY = evvivoMap.getLong("offsetY");
        result.isTop = evvivoMap.getBoolean("isTop");
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        result.pushLong("offsetY", offsetY);
        result.pushBoolean("isTop", isTop);
        return result;
    }

}
