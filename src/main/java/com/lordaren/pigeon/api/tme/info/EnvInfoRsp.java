/*
 * Converts a flat snapshot of room, show, song, user and game context, plus the shared code and
 * message fields, between a HippyMap and public fields. fromMap reads every key into a new object,
 * and toMap pushes the same keys in the same order, so each field name doubles as its map key.
 * Adding a field means editing three places (the declaration, fromMap and toMap) with the same key
 * string and matching accessor types, or the field will not survive a round trip.
 */
package com.lordaren.pigeon.api.tme.info;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class EnvInfoRsp extends BaseResponse {
    public String roomId;
    public String showId;
    public String anchorId;
    public String sourceType;
    public String roomType;
    public String showType;
    public String roleType;
    public String ugcId;
    public String ugcUid;
    public String songName;
    public String nickName;
    public String songMid;
    public String albumId;
    public String userRole;
    public String gameType;
    public String subGameType;
    /**
     * gameId is the only numeric context field; ktvGameId nearby is a string, so each goes through
     * its own typed accessor and the two are not interchangeable.
     */
    public Long gameId;
    public String emDisplayType;
    public String ktvGameId;
    public String pageSource;
    public String ktvFromRoute;
    public String userLevel;
    public String itemType;
    public String traceId;
    public String algorithmType;
    public String algorithmId;


    @Override
    public EnvInfoRsp fromMap(HippyMap evvivoMap) {
        // The returned object is new; the instance fromMap is called on keeps its own values.
        EnvInfoRsp target = new EnvInfoRsp();
        target.roomId = evvivoMap.getString("roomId");
        target.showId = evvivoMap.getString("showId");
        target.anchorId = evvivoMap.getString("anchorId");
        target.sourceType = evvivoMap.getString("sourceType");
        target.roomType = evvivoMap.getString("roomType");
        target.showType = evvivoMap.getString("showType");
        target.roleType = evvivoMap.getString("roleType");
        target.ugcId = evvivoMap.getString("ugcId");
        target.ugcUid = evvivoMap.getString("ugcUid");
        target.songName = evvivoMap.getString("songName");
        target.nickName = evvivoMap.getString("nickName");
        target.songMid = evvivoMap.getString("songMid");
        target.albumId = evvivoMap.getString("albumId");
        target.userRole = evvivoMap.getString("userRole");
        target.gameType = evvivoMap.getString("gameType");
        target.subGameType = evvivoMap.getString("subGameType");
        // Read with getLong because gameId is a Long; the matching write in toMap is pushLong.
        target.gameId = evvivoMap.getLong("gameId");
        target.emDisplayType = evvivoMap.getString("emDisplayType");
        target.ktvGameId = evvivoMap.getString("ktvGameId");
        target.pageSource = evvivoMap.getString("pageSource");
        target.ktvFromRoute = evvivoMap.getString("ktvFromRoute");
        target.userLevel = evvivoMap.getString("userLevel");
        target.itemType = evvivoMap.getString("itemType");
        target.traceId = evvivoMap.getString("traceId");
        target.algorithmType = evvivoMap.getString("algorithmType");
        target.algorithmId = evvivoMap.getString("algorithmId");
        // code and message are not declared in this class but are still carried through the same
        // map alongside the context fields.
        target.code = evvivoMap.getLong("code");
        target.message = evvivoMap.getString("message");
        return target;
    }

    @Override
    public HippyMap toMap() {
        // Keys are pushed in the same order fromMap reads them, which keeps the two lists easy to
        // compare when a field is added.
        HippyMap map = new HippyMap();
        map.pushString("roomId", roomId);
        map.pushString("showId", showId);
        map.pushString("anchorId", anchorId);
        map.pushString("sourceType", sourceType);
        map.pushString("roomType", roomType);
        map.pushString("showType", showType);
        map.pushString("roleType", roleType);
        map.pushString("ugcId", ugcId);
        map.pushString("ugcUid", ugcUid);
        map.pushString("songName", songName);
        map.pushString("nickName", nickName);
        map.pushString("songMid", songMid);
        map.pushString("albumId", albumId);
        map.pushString("userRole", userRole);
        map.pushString("gameType", gameType);
        map.pushString("subGameType", subGameType);
        // This must stay pushLong so the value written here is what getLong reads back in fromMap.
        map.pushLong("gameId", gameId);
        map.pushString("emDisplayType", emDisplayType);
        map.pushString("ktvGameId", ktvGameId);
        map.pushString("pageSource", pageSource);
        map.pushString("ktvFromRoute", ktvFromRoute);
        map.pushString("userLevel", userLevel);
        map.pushString("itemType", itemType);
        map.pushString("traceId", traceId);
        map.pushString("algorithmType", algorithmType);
        map.pushString("algorithmId", algorithmId);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
