/*
 * Carries an appId and a HippyArray of players for starting a game. fromMap and toMap copy both
 * under keys of the same name.
 */
package com.lordaren.pigeon.api.wesing.thirdPartyGame;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GameStartReq extends BaseRequest {
    /**
     * 小程序 appid
     */
    public String appId;
    /**
     * 玩家列表
     */
    public HippyArray players = new HippyArray();

    @Override
    public GameStartReq fromMap(HippyMap evvivoMap) {
        GameStartReq obj = new GameStartReq();
        obj.appId = evvivoMap.getString("appId");
        // The map's players array replaces the empty default, so that default only matters for
        // instances created with new.
        obj.players = evvivoMap.getArray("players");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("appId", appId);
        evvivoMap.pushArray("players", players);
        return evvivoMap;
    }
}
