/*
 * Maps a card-event response to and from a Hippy map, pairing operateType with the code and
 * message inherited from BaseResponse.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ExploreCardEventRsp extends BaseResponse{
    /**
     * 上报类型
     */
    public String operateType;

    @Override
    public ExploreCardEventRsp fromMap(HippyMap evvivoMap) {
        ExploreCardEventRsp data = new ExploreCardEventRsp();
        data.operateType = evvivoMap.getString("operateType");
        data.code = evvivoMap.getLong("code");
        data.message = evvivoMap.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("operateType", operateType);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
