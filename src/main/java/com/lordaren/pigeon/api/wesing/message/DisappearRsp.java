/*
 * Maps a disappear response to and from a HippyMap. It carries a subcode, a time kept as a string,
 * the instance ID, and the inherited code and message.
 */
package com.lordaren.pigeon.api.wesing.message;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/** @noinspection ALL*/
public class DisappearRsp extends BaseResponse {
    public Long subcode;
    public String time;
    public String instanceId;

    @Override
    public DisappearRsp fromMap(HippyMap map) {
        DisappearRsp tmp = new DisappearRsp();

        tmp.subcode = map.getLong("subcode");

        tmp.time = map.getString("time");

        tmp.instanceId = map.getString("instanceId");

        tmp.code = map.getLong("code");

        tmp.message = map.getString("message");

        return tmp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap out = new HippyMap();

        // toMap writes the same five keys that fromMap reads, so a map produced here can be
        // decoded back into an equivalent response.
        out.pushLong("subcode", this.subcode);

        out.pushString("time", this.time);

        out.pushString("instanceId", this.instanceId);

        out.pushLong("code", this.code);

        out.pushString("message", this.message);

        return out;
    }
}
