/*
 * Returns a String res with the inherited code and message, using the same keys and types as
 * PKBroadcastMsgRsp.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PKWaitMsgRsp extends BaseResponse {
    public String res;

    @Override
    public PKWaitMsgRsp fromMap(HippyMap data) {
        PKWaitMsgRsp instance = new PKWaitMsgRsp();
        // fromMap builds a separate instance, so callers must use its return value, because the
        // receiver keeps its old fields.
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
