/*
 * Response carrying a numeric isInMinimize value next to the inherited code and message, mapped to
 * and from a HippyMap one key at a time.
 */
package com.lordaren.pigeon.api.qmkege.gameTools;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * getCurrentGameStatus的response对象
 */
public class GetCurrentGameStatus extends BaseResponse {

    public Long isInMinimize;

    @Override
    public GetCurrentGameStatus fromMap(HippyMap evvivoMap) {
        GetCurrentGameStatus obj = new GetCurrentGameStatus();
        // basic类型的变量，直接取值
        obj.isInMinimize = evvivoMap.getLong("isInMinimize");
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("isInMinimize", isInMinimize);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);

        return evvivoMap;
    }
}
