/*
 * Response holding four strings (cover, link, gameName and gameId) plus the inherited code and
 * message. Each value is copied to and from a HippyMap under a key spelled exactly like its field
 * name.
 */
package com.lordaren.pigeon.api.qmkege.gameFloat;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * getGameFloatDefaultData的response对象
 */
public class GetGameFloatDefaultDataRsp extends BaseResponse {

    public String cover;
    public String link;
    public String gameName;
    public String gameId;

    @Override
    public GetGameFloatDefaultDataRsp fromMap(HippyMap evvivoMap) {
        // A new instance is filled and returned, and the receiver keeps its own values.
        GetGameFloatDefaultDataRsp obj = new GetGameFloatDefaultDataRsp();
        // basic类型的变量，直接取值
        obj.cover = evvivoMap.getString("cover");
        obj.link = evvivoMap.getString("link");
        obj.gameName = evvivoMap.getString("gameName");
        obj.gameId = evvivoMap.getString("gameId");
        // Code and message are not declared in this class but come from BaseResponse's hierarchy;
        // they are read last, with the same getters as the local fields.
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("cover", cover);
        evvivoMap.pushString("link", link);
        evvivoMap.pushString("gameName", gameName);
        evvivoMap.pushString("gameId", gameId);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);

        return evvivoMap;
    }
}
