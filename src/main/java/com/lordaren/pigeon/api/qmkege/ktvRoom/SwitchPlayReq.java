/*
 * Maps a request with a game type number, a game name and an extension value to and from a
 * HippyMap. fromMap returns a new instance built from the map.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SwitchPlayReq extends BaseRequest {

    public Long gameType;
    public String gameName;
    /**
     * Typed as Object, so it can hold any value the map stores under "mapExt".
     */
    public Object mapExt;

    @Override
    public SwitchPlayReq fromMap(HippyMap evvivoMap) {
        SwitchPlayReq req = new SwitchPlayReq();
        req.gameType = evvivoMap.getLong("gameType");
        req.gameName = evvivoMap.getString("gameName");
        // Uses the untyped get, so whatever value sits under this key is stored as is, with no
        // conversion to a specific type.
        req.mapExt = evvivoMap.get("mapExt");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("gameType", this.gameType);
        evvivoMap.pushString("gameName", this.gameName);
        // pushObject mirrors the untyped read in fromMap, writing the stored value back under the
        // same key.
        evvivoMap.pushObject("mapExt", this.mapExt);
        return evvivoMap;
    }
}
