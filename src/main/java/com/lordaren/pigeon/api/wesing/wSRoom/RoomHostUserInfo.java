/*
 * Host user entry nested in the current-room response. WsGetCurrentRoomInfoRsp builds it from the
 * "hostInfo" submap through fromMap and writes it back through toMap. It holds the user's ID,
 * nickname and level plus the mic ID and mic state, with the same five keys used in both
 * directions.
 */
package com.lordaren.pigeon.api.wesing.wSRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class RoomHostUserInfo extends PigeonAbsObject {
    public Long userId;
    public String userNick;
    public Long userLevel;
    public String micId;
    public Long micState;

    @Override
    public RoomHostUserInfo fromMap(HippyMap args) {
        // Returns a separate object, and the receiver, created only to reach this method, is left
        // empty.
        RoomHostUserInfo obj = new RoomHostUserInfo();
        obj.userId = args.getLong("userId");
        obj.userNick = args.getString("userNick");
        obj.userLevel = args.getLong("userLevel");
        obj.micId = args.getString("micId");
        obj.micState = args.getLong("micState");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("userId", userId);
        map.pushString("userNick", userNick);
        map.pushLong("userLevel", userLevel);
        map.pushString("micId", micId);
        map.pushLong("micState", micState);
        return map;
    }
}
