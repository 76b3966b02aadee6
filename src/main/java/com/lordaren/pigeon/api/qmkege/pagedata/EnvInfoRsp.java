/*
 * Response describing the environment of the current page: room, show and anchor identifiers, the
 * work and song in view, game and display types, and routing and tracing values. All twenty-six
 * own fields are strings. fromMap copies each one from the key of the same name into a fresh
 * instance, then adds the inherited code and message. toMap writes the same twenty-eight keys in
 * the same order. A key changed in one method but not in the other stops that field from surviving
 * a round trip.
 */
package com.lordaren.pigeon.api.qmkege.pagedata;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 页面环境信息
 */
public class EnvInfoRsp extends BaseResponse {

    // 直播间id
    public String roomId;

    // 业务id
    public String showId;

    // 当前房间主播uid
    public String anchorId;

    // 入口类型
    public String sourceType;

    // 当前房间类型
    public String roomType;

    // 直播间类型
    public String showType;

    // 当前用户直播间角色
    public String roleType;

    // 作品id
    public String ugcId;

    // 作品uid
    public String ugcUid;

    // 歌曲名
    public String songName;

    // 昵称
    public String nickName;

    // 歌曲id
    public String songMid;

    // 专辑id
    public String albumId;

    // 用户支付角色
    public String userRole;

    // 游戏类型
    public String gameType;

    // 子游戏类型
    public String subGameType;

    // 游戏id
    public String ktvGameId;

    // 展示类型
    public String emDisplayType;

    // 页面来源
    public String pageSource;

    // 上一个K歌页面
    public String ktvFromRoute;

    // 用户等级
    public String userLevel;

    // topSourceType
    public String topSourceType;

    // itemType
    public String itemType;

    // traceId
    public String traceId;

    // algorithmType
    public String algorithmType;

    // algorithmId
    public String algorithmId;

    @Override
    public EnvInfoRsp fromMap(HippyMap evvivoMap) {
        // A new object is filled rather than this one, so the caller must use the returned value.
        EnvInfoRsp obj = new EnvInfoRsp();
        obj.roomId = evvivoMap.getString("roomId");
        obj.showId = evvivoMap.getString("showId");
        obj.anchorId = evvivoMap.getString("anchorId");
        obj.sourceType = evvivoMap.getString("sourceType");
        obj.roomType = evvivoMap.getString("roomType");
        obj.showType = evvivoMap.getString("showType");
        obj.roleType = evvivoMap.getString("roleType");
        obj.ugcId = evvivoMap.getString("ugcId");
        obj.ugcUid = evvivoMap.getString("ugcUid");
        obj.songName = evvivoMap.getString("songName");
        obj.nickName = evvivoMap.getString("nickName");
        obj.songMid = evvivoMap.getString("songMid");
        obj.albumId = evvivoMap.getString("albumId");
        obj.userRole = evvivoMap.getString("userRole");
        obj.gameType = evvivoMap.getString("gameType");
        obj.subGameType = evvivoMap.getString("subGameType");
        obj.ktvGameId = evvivoMap.getString("ktvGameId");
        obj.emDisplayType = evvivoMap.getString("emDisplayType");
        obj.pageSource = evvivoMap.getString("pageSource");
        obj.ktvFromRoute = evvivoMap.getString("ktvFromRoute");
        obj.userLevel = evvivoMap.getString("userLevel");
        obj.topSourceType = evvivoMap.getString("topSourceType");
        obj.itemType = evvivoMap.getString("itemType");
        obj.traceId = evvivoMap.getString("traceId");
        obj.algorithmType = evvivoMap.getString("algorithmType");
        obj.algorithmId = evvivoMap.getString("algorithmId");
        // code and message are inherited from BaseResponse and are read after the page fields;
        // code is the only value in this class read as a Long.
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        // The output order follows fromMap field by field, which keeps the two lists easy to
        // compare when a field is added.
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
        map.pushString("ktvGameId", ktvGameId);
        map.pushString("emDisplayType", emDisplayType);
        map.pushString("pageSource", pageSource);
        map.pushString("ktvFromRoute", ktvFromRoute);
        map.pushString("userLevel", userLevel);
        map.pushString("topSourceType", topSourceType);
        map.pushString("itemType", itemType);
        map.pushString("traceId", traceId);
        map.pushString("algorithmType", algorithmType);
        map.pushString("algorithmId", algorithmId);
        // The inherited code and message are appended after the page fields, matching the read
        // order in fromMap.
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
