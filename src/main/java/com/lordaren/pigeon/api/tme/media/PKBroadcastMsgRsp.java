/*
 * Returns a String result, res, with the inherited code and message, mapped to and from a HippyMap
 * under the same three keys.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PKBroadcastMsgRsp extends BaseResponse {
    public String res;

    @Override
    public PKBroadcastMsgRsp fromMap(HippyMap data) {
        PKBroadcastMsgRsp instance = new PKBroadcastMsgRsp();
        // The key layout matches PKWaitMsgRsp key for key, so both responses read the same map
        // shape.
        instance.res = (String) data.getString("res");
        instance.code = (Long) data.getLong("code");;
        instance.message = (String) data.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("res", res);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }
}
