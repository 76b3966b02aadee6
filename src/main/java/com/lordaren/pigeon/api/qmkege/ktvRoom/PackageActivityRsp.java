/*
 * Maps a response with a data map, a result code and a message to and from a HippyMap. The code
 * and message fields are inherited from BaseResponse. fromMap creates a new instance rather than
 * filling this one.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PackageActivityRsp extends BaseResponse {

    public HippyMap data;

    @Override
    public PackageActivityRsp fromMap(HippyMap evvivoMap) {
        PackageActivityRsp rsp = new PackageActivityRsp();
        if (evvivoMap.getMap("data") != null) {
            rsp.data = new HippyMap();
        }
        rsp.code = evvivoMap.getLong("code");
        rsp.message = evvivoMap.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        // Keys are pushed in the order data, code, message, matching the names fromMap reads.
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushMap("data", this.data);
        evvivoMap.pushLong("code", this.code);
        evvivoMap.pushString("message", this.message);
        return evvivoMap;
    }
}
