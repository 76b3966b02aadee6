/*
 * Converts a log response, which holds only the inherited code and message, to and from a
 * HippyMap.
 */
package com.lordaren.pigeon.api.joox.unary;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class LogRsp extends BaseResponse {

    @Override
    public LogRsp fromMap(HippyMap map) {
        LogRsp rsp = new LogRsp();
        // The keys code and message here match those pushed in toMap.
        rsp.code = map.getLong("code");
        rsp.message = map.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
