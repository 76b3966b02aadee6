/*
 * Defines a response that carries only the inherited code and message. fromMap reads those two
 * keys into a new instance, and toMap writes them back under the same names, so a round trip keeps
 * both values.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class LiveGameSwitchListenerRsp extends BaseResponse {

    @Override
    public LiveGameSwitchListenerRsp fromMap(HippyMap evvivoMap) {
        LiveGameSwitchListenerRsp result = new LiveGameSwitchListenerRsp();
        result.code = evvivoMap.getLong("code");
        result.message = evvivoMap.getString("message");
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        result.pushLong("code", code);
        result.pushString("message", message);
        return result;
    }

}
