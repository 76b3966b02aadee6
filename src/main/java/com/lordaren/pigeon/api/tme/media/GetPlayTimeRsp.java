/*
 * Converts a response carrying a Long timestamp, plus the inherited code and message, to and from
 * a HippyMap, reading and writing the same three keys.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetPlayTimeRsp extends BaseResponse {
    public Long timestamp;
    @Override
    public GetPlayTimeRsp fromMap(HippyMap data) {
        GetPlayTimeRsp rsp = new GetPlayTimeRsp();
        rsp.timestamp = data.getLong("timestamp");
        rsp.code = data.getLong("code");
        rsp.message = data.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("timestamp", this.timestamp);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);
        return map;
    }
}
