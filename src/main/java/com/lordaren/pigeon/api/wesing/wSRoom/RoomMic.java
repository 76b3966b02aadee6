/*
 * One mic seat in a room, holding the seat's ID, position, state and score plus the occupying
 * user's ID, level and nickname. fromMap and toMap map each of the seven fields to a key of the
 * same name. WsGetCurrentRoomInfoRsp keeps its mic list as a raw HippyArray, so that response does
 * not turn its entries into this class.
 */
package com.lordaren.pigeon.api.wesing.wSRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class RoomMic extends PigeonAbsObject {
    public String micId;
    public Long micPosition;
    public Long micState;
    public Long score;
    public Long userId;
    public Long userLevel;
    public String userNick;

    @Override
    public RoomMic fromMap(HippyMap args) {
        RoomMic obj = new RoomMic();
        // micId is read as a string, and every other value except userNick is read as a long.
        obj.micId = args.getString("micId");
        obj.micPosition = args.getLong("micPosition");
        obj.micState = args.getLong("micState");
        obj.score = args.getLong("score");
        obj.userId = args.getLong("userId");
        obj.userLevel = args.getLong("userLevel");
        obj.userNick = args.getString("userNick");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("micId", micId);
        map.pushLong("micPosition", micPosition);
        map.pushLong("micState", micState);
        map.pushLong("score", score);
        map.pushLong("userId", userId);
        map.pushLong("userLevel", userLevel);
        map.pushString("userNick", userNick);
        return map;
    }
}
