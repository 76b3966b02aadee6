/*
 * Carries a game switch request made of two numeric game types and one flag; fromMap copies each
 * from a HippyMap into a new instance and toMap writes each back.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ChangeGameReq extends BaseRequest {
    public Long gameType;

    public Long subGameType;

    public Boolean isExitRoom;

    @Override
    public ChangeGameReq fromMap(HippyMap evvivoMap) {
        ChangeGameReq instance = new ChangeGameReq();
        instance.gameType = evvivoMap.getLong("gameType");
        instance.subGameType = evvivoMap.getLong("subGameType");
        // This value is read with getBoolean, so the map must hold a boolean under isExitRoom, not
        // a string or a number.
        instance.isExitRoom = evvivoMap.getBoolean("isExitRoom");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("gameType", gameType);
        evvivoMap.pushLong("subGameType", subGameType);
        evvivoMap.pushBoolean("isExitRoom", isExitRoom);
        return evvivoMap;
    }
}
