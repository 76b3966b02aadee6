/*
 * Room owner entry nested in the current-room response under "ownerInfo", holding the owner's ID,
 * level and nickname. fromMap builds a new instance from those three keys, and toMap writes them
 * back. Its fields are a subset of RoomHostUserInfo's, with identical keys.
 */
package com.lordaren.pigeon.api.wesing.wSRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class RoomOwnerInfo extends PigeonAbsObject {
    public Long userId;
    public Long userLevel;
    public String userNick;

    @Override
    public RoomOwnerInfo fromMap(HippyMap args) {
        RoomOwnerInfo obj = new RoomOwnerInfo();
        obj.userId = args.getLong("userId");
        obj.userLevel = args.getLong("userLevel");
        obj.userNick = args.getString("userNick");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("userId", userId);
        map.pushLong("userLevel", userLevel);
        map.pushString("userNick", userNick);
        return map;
    }
}
