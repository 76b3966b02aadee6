/*
 * The current user's entry in the current-room response, holding one long, roleType, which fromMap
 * reads under "roleType" into a new instance and toMap writes back.
 */
package com.lordaren.pigeon.api.wesing.wSRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class RoomUserInfo extends PigeonAbsObject {
    public Long roleType;

    @Override
    public RoomUserInfo fromMap(HippyMap args) {
        RoomUserInfo obj = new RoomUserInfo();
        obj.roleType = args.getLong("roleType");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("roleType", roleType);
        return map;
    }
}
