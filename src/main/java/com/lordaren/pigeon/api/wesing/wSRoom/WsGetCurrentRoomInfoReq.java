/*
 * Empty request asking for the current room's info. With no fields, fromMap ignores its map and
 * returns a new instance, and toMap returns an empty map.
 */
package com.lordaren.pigeon.api.wesing.wSRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class WsGetCurrentRoomInfoReq extends BaseRequest {
    @Override
    public WsGetCurrentRoomInfoReq fromMap(HippyMap args) {
        WsGetCurrentRoomInfoReq req = new WsGetCurrentRoomInfoReq();
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }
}
