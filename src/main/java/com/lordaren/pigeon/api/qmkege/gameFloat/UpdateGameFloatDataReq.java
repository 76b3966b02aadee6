/*
 * Request with three string values (gameUrl, cover and eventId) that are converted to and from a
 * HippyMap field by field.
 */
package com.lordaren.pigeon.api.qmkege.gameFloat;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * updateGameFloatData的request对象
 */
public class UpdateGameFloatDataReq extends BaseRequest {

    public String gameUrl;
    public String cover;
    public String eventId;

    @Override
    public UpdateGameFloatDataReq fromMap(HippyMap evvivoMap) {
        // A fresh object receives the values, so new UpdateGameFloatDataReq().fromMap(map) is how
        // an instance is built from a map.
        UpdateGameFloatDataReq obj = new UpdateGameFloatDataReq();
        // basic类型的变量，直接取值
        obj.gameUrl = evvivoMap.getString("gameUrl");
        obj.cover = evvivoMap.getString("cover");
        obj.eventId = evvivoMap.getString("eventId");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        // These keys match the ones read in fromMap, so a map produced here parses back into the
        // same field values.
        evvivoMap.pushString("gameUrl", gameUrl);
        evvivoMap.pushString("cover", cover);
        evvivoMap.pushString("eventId", eventId);

        return evvivoMap;
    }
}
